package com.startapp.android.publish;

import android.content.Context;

/** Stand-in for the StartApp ad SDK (not served by any registry): shows and loads nothing. */
public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void init(Context context, String devId, String appId) {
    }

    public void onResume() {
    }

    public void showAd() {
    }

    public void loadAd() {
    }

    public void onBackPressed() {
    }
}
