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

    /** Takes a banner's 320x50 dp, as the real one does, rather than all the room its container offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec), resolveSize((int) (50 * density), heightMeasureSpec));
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
    }
}
