package com.dorvelia.locklib.activity;

import android.app.Activity;

import com.dorvelia.locklib.manager.AdManager;

/**
 * The locker's own screens close when they leave the foreground, so they never stay open
 * unlocked; a screen clears mFinishOnPause while it opens another one of its own on top.
 */
public abstract class BaseActivity extends Activity {
    /**
     * A subclass clears this before it opens another of its own screens, so pausing for that
     * screen does not close this one.
     */
    protected boolean mFinishOnPause = true;

    @Override
    protected void onPause() {
        super.onPause();
        if (mFinishOnPause) {
            finish();
        }
    }

    protected void showAds(int containerId) {
        AdManager.getInstance().showAds(this, containerId);
    }
}
