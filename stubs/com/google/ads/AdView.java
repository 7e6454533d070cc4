package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the legacy AdMob SDK's banner: a plain empty view that loads nothing, so no ad ever
 * arrives and its listener is never called.
 */
public class AdView extends View implements Ad {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
    }
}
