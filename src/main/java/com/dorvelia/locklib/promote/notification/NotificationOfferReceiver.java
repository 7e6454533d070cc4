/*
 * Starts NotificationOfferService each time its broadcast arrives, so every delivery triggers one
 * fresh fetch of promotion offers.
 */
package com.dorvelia.locklib.promote.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvelia.locklib.util.Log;

public class NotificationOfferReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Notification offer Broast cast received");
		Intent myIntent = new Intent(context, NotificationOfferService.class);
		context.startService(myIntent);
		
	}

}
