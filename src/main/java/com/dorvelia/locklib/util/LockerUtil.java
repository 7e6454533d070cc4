/*
 * Static helpers that start the lock screens and the locking service. showLockScreen reads the
 * saved lock type and opens the pattern or PIN activity, passing it a ResultReceiver. When the
 * caller supplies no receiver, the default one grants the package a temporary allow on RESULT_OK,
 * which BlockReceiver checks on its next broadcast. startService arms the lock alarm and starts
 * LockService.
 */
package com.dorvelia.locklib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dorvelia.locklib.activity.LockAcitivty;
import com.dorvelia.locklib.activity.PatternActivity;
import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.service.LockService;

import group.pals.android.lib.ui.lockpattern.util.Settings;

/**
 * initialize must run before the other methods, because they use the static preferences and manager
 * without null checks.
 */
public class LockerUtil {
    private static Preferences mPreferences;
    private static LockerManager mLockerManager;

    public static void initialize(Context context) {
        mPreferences = Preferences.getInstance();
        mLockerManager = LockerManager.getInstance();
        // Setting Integer.MAX_VALUE retries means the pattern screen effectively never runs out of
        // attempts.
        Settings.Display.setMaxRetries(context, Integer.MAX_VALUE);

    }

    public static void showLockScreen(Context context, String packageName) {
        showLockScreen(context, packageName, null);
    }

    public static void showLockScreen(Context context, String packageName, final ResultReceiver resultReceiver) {
        // Any value other than the two lock types logs an error and shows nothing.
        int lockType = mPreferences.getLockType();

        if (lockType == Constant.LOCK_TYPE_PATTERN) {
            comparePattern(context, packageName, resultReceiver);
        } else if (lockType == Constant.LOCK_TYPE_PIN) {
            comparePasscode(context, packageName, resultReceiver);
        } else {
            Log.e("Unknown lock type: " + lockType);
        }
    }

    public static void comparePattern(final Context context, final String packageName, final ResultReceiver resultReceiver) {
        Intent intent = new Intent(PatternActivity.ACTION_COMPARE_PATTERN, null, context, PatternActivity.class);

        ResultReceiver rec = resultReceiver;

        // A caller-supplied receiver replaces the default one, so this code then sets no temporary
        // allow and the caller must handle the result itself.
        if (rec == null) {
            // With a null Handler, onReceiveResult runs directly on whichever thread sends the
            // result.
            rec = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    onReceivePatternResult(context, resultCode, resultData, packageName);
                }
            };
        }

        intent.putExtra(PatternActivity.EXTRA_RESULT_RECEIVER, rec);


        // The stored pattern text goes into EXTRA_PATTERN as a char array for the activity to
        // compare against.
        String pattern = mPreferences.getLockPattern();
        char[] patternData = pattern.toCharArray();
        
        intent.putExtra(PatternActivity.EXTRA_PATTERN,patternData);
        // NEW_TASK is required when starting from a non-activity context such as a receiver;
        // NO_HISTORY keeps the lock screen out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, leaves the temporary allow unchanged.
     */
    private static void onReceivePatternResult(Context context, int resultCode, Bundle resultData, String packageName) {
        if (resultCode == Activity.RESULT_OK) {
            mLockerManager.setTemporaryAllow(packageName, true);
        }
    }

    public static void comparePasscode(final Context context, final String packageName, ResultReceiver resultReceiver) {
        // Same flow as comparePattern, but it targets LockAcitivty with the action compare_pin and
        // also sends the package name.
        Intent intent = new Intent("compare_pin", null, context, LockAcitivty.class);

        ResultReceiver rec = resultReceiver;

        if (rec == null) {
            rec = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    onReceivePinResult(context, resultCode, resultData, packageName);
                }
            };
        }

        intent.putExtra(Constant.EXTRA_RESULT_RECEIVER, rec);
        intent.putExtra(Constant.EXTRA_LOCK_PACKAGE, packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same rule as onReceivePatternResult, but public.
     */
    public static void onReceivePinResult(Context context, int resultCode, Bundle resultData, String packageName) {
        if (resultCode == Activity.RESULT_OK) {
            mLockerManager.setTemporaryAllow(packageName, true);
        }
    }

    public static void startService(Context context) {
        // Arms the lock alarm with ALARM_INTERVAL_SHORT first, then starts LockService.
        mLockerManager.startLock(context, Constant.ALARM_INTERVAL_SHORT);


        Intent intent = new Intent(context, LockService.class);
        context.startService(intent);

        
    }
}
