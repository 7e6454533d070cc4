/*
 * Responds to a broadcast that it logs as boot completed by calling
 * OfferDownload.setupNotificationService, so offer notifications are set up again after the device
 * restarts.
 */
package com.dorvelia.locklib.promote.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvelia.locklib.promote.OfferDownload;
import com.dorvelia.locklib.util.Log;

public class NotificationBootReceiver extends BroadcastReceiver {

	public static final int REQUEST_CODE = 1001;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("boot completed notification receiverd");
		OfferDownload.setupNotificationService(context);
	}

}
