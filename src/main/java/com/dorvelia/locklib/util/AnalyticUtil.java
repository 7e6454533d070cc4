/*
 * Holds one shared analytics tracker and sends screen views, timing events, ad-received events and
 * caught exceptions through it. initialize must run first, because it fills the static tracker
 * that every send method reads through getGaTracker without a null check. It also sets a
 * one-second local dispatch period, turns dry run off so hits are actually sent, and sets library
 * logging to verbose.
 */
package com.dorvelia.locklib.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dorvelia.locklib.R;

import java.util.HashMap;

public class AnalyticUtil {

    private static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.VERBOSE;

    private static final int GA_DISPATCH_PERIOD = 1;
    private static final boolean GA_IS_DRY_RUN = false;

    
    private static GoogleAnalytics mGa;
    private static Tracker mTracker;

    public static void initialize(Context context) {
        mGa = GoogleAnalytics.getInstance(context);
        mTracker = mGa.getTracker(context.getString(R.string.ga_trackingId));

        GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
        mGa.setDryRun(GA_IS_DRY_RUN);
        mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);
    }

    public static Tracker getGaTracker() {
        return mTracker;
    }
    
    public static GoogleAnalytics getGaInstance() {
        return mGa;
    }
    

    public static void sendScreen(String screenName) {
        HashMap<String, String> hitParameters = new HashMap<String, String>();
        // A raw hit map: an appview hit carrying SCREEN_NAME is how this analytics library records
        // a screen view.
        hitParameters.put(Fields.HIT_TYPE, "appview");
        hitParameters.put(Fields.SCREEN_NAME, screenName);
        getGaTracker().send(hitParameters);
    }

    public static void sendPasscodeTime(long second) {
        // The seconds go into the action field as text, with no label or value; for example, 12
        // sends category passcode_time with action 12.
        getGaTracker().send(MapBuilder.createEvent("passcode_time", String.valueOf(second), null, null).build());
    }

    public static void sendPatternTime(long second) {
        getGaTracker().send(MapBuilder.createEvent("pattern_time", String.valueOf(second), null, null).build());
    }
    
    public static void sendPasscodeAd(boolean received) {
        // received becomes the text true or false in the action field.
        getGaTracker().send(MapBuilder.createEvent("passcode_ad_received", String.valueOf(received), null, null).build());
    }
    
    public static void sendPatternAd(boolean received) {
        getGaTracker().send(MapBuilder.createEvent("pattern_ad_received", String.valueOf(received), null, null).build());
    }

    /**
     * Null throwables and throwables without a message are dropped; all others are sent as
     * non-fatal exceptions with the prefix "Catched: ".
     */
    public static void sendCatchedException(Throwable tr) {
        if (tr != null) {
            String message = tr.getMessage();

            if (!TextUtils.isEmpty(message)) {
                getGaTracker().send(MapBuilder.createException("Catched: " + message, false).build());
            }
        }
    }

}
