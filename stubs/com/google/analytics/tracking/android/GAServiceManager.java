package com.google.analytics.tracking.android;

/** Stand-in for Google Analytics v3's dispatcher: hits are never dispatched. */
public class GAServiceManager {
    private static final GAServiceManager sInstance = new GAServiceManager();
    public static GAServiceManager getInstance() {
        return sInstance;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }
}
