package com.crashlytics.android;

import android.content.Context;

/** Stand-in for the Crashlytics SDK (not served by any registry): reports nothing. */
public class Crashlytics {
    public static void start(Context context) {
    }
}
