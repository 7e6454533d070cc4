package com.dorvelia.locklib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.util.LockerUtil;

/**
 * Starts the locker after boot when the lock is on and the "auto start" setting allows it.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Android creates the application before it delivers to any receiver in the process, so
        // Preferences is already initialized here.
        Preferences preferences = Preferences.getInstance();
        // Both must hold. If either is off, the boot leaves the locker stopped.
        if (preferences.isLockEnable() && preferences.isAutoStart()) {
            LockerUtil.startService(context);
        }
    }
}
