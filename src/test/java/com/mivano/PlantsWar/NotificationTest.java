/*
 * Tests local notifications and push tokens. Scheduled alarms are fired by hand and the posted
 * notification is checked, then a pause and resume is expected to cancel everything. Stored
 * registration data decides whether the push token reaches the engine at startup.
 */
package com.mivano.PlantsWar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

public class NotificationTest extends GameCase {
	@Test
	public void localNotificationsFireAndAreCancelledOnResume() throws Exception {
		ActivityController<GameActivity> game = start();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Taken from ShadowSystem so it shares the scheduler's clock. 3600 s becomes 3600000 ms,
		// checked with 5000 ms of slack.
		long now = ShadowSystem.currentTimeMillis();

		game.get()._notificationManager.SetLocalNotification("Harvest ready", 3600);
		game.get()._notificationManager.SetLocalNotification("Seeds ready", 3600);
		assertEquals(2, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm first = alarms.getScheduledAlarms().get(0);
		assertEquals(now + 3600000, first.getTriggerAtMs(), 5000);
		assertEquals(0, shadowOf(first.operation).getRequestCode());

		// Sending the alarm's PendingIntent fires it, and idle delivers it. The notification is
		// expected under id 0, carrying the app title and the first text.
		first.operation.send();
		idle();
		Notification posted = shadowOf(notifications).getNotification(0);
		assertEquals("PlantsWar", shadowOf(posted).getContentTitle());
		assertEquals("Harvest ready", shadowOf(posted).getContentText());

		// A pause and resume is expected to cancel every scheduled alarm and clear every posted
		// notification.
		game.pause().resume();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(0, shadowOf(notifications).size());
	}

	/**
	 * Writes the registration into the "GameActivity" preferences, with the version code as both
	 * key and value. commit() writes synchronously, so the values exist before start() reads them.
	 */
	private static void storeRegistration(int versionCode) {
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("GameActivity", Context.MODE_PRIVATE).edit();
		prefs.putString("com.ftt.plantswar2gl", "token1").putString("gcm_reg", "token1");
		prefs.putInt(String.valueOf(versionCode), versionCode).commit();
	}

	@Test
	public void pushTokenOfThisVersionReachesTheEngine() {
		storeRegistration(1);
		start();

		// Version 1 counts as this build's version, so the token is sent at startup; version 7 in
		// the next test does not.
		assertEngine("pushToken token1", "notificationData token1 1.0");
	}

	@Test
	public void pushTokenOfAnotherVersionIsNotSent() {
		storeRegistration(7);
		start();

		assertFalse(engine.contains("pushToken token1"));
	}
}
