/*
 * Answers any broadcast it is registered for, without checking the intent's action, by having an
 * AdController load a notification.
 */
package com.selnotra.victoria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AdController notificationController = new AdController(context, "YOUR_AD_NOTIFICATION_ID");
		notificationController.loadNotification();
	}
}
