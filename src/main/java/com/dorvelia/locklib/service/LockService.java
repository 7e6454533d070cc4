package com.dorvelia.locklib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.util.Constant;

/**
 * Keeps the locker's process running while the lock is on. The screen-off broadcast can only be
 * received by a receiver registered at run time, so the "relock when the screen turns off" choice
 * takes effect here.
 */
public class LockService extends Service {

	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Read at each screen-off, so a changed auto-lock choice applies without restarting
			// the service.
			if (Preferences.getInstance().getAutoLockTime() == Constant.AUTOLOCK_TIME_WHEN_SCREEN_OFF) {
				LockerManager.getInstance().clearTemporaryAllowList();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered for the service's lifetime and unregistered in onDestroy; the two must stay
		// paired.
		registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY makes the system recreate the service after killing it, which keeps the
		// process running.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mScreenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound.
		return null;
	}
}
