/*
 * Receives the alarm broadcasts that GameNotificationManager schedules and posts a notification
 * titled with the app name and showing the stored message. The notification id comes from the
 * alarm's extras, so it matches the number that GameNotificationManager later cancels.
 */
package com.valmenix.Library;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.mivano.PlantsWar.uc.R;

public class GameNotificationReceiver extends BroadcastReceiver{
	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onReceive(Context context, Intent intent) {
		String appName = context.getString(R.string.app_name);
		Bundle extras = intent.getExtras();
		String msg = extras.getString(GameNotificationManager.INTENT_MESSAGE);
		int id = extras.getInt(GameNotificationManager.INTENT_ID);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification.Builder requires API level 11 or above.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.iconpay)
				.setContentTitle(appName)
				.setContentText(msg)
				.build();
		mNotificationManager.notify(id, notification);
	}
}
