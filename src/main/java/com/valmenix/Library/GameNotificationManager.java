/*
 * Schedules local notifications through alarms and, unless constructed in local-only mode, reads a
 * stored push registration id and hands it with the app version to native code. Scheduled alarms
 * are numbered by a counter that serves as both the alarm request code and the notification id.
 * Pause saves that counter to preferences. Resume, like the constructor, reloads it, cancels every
 * alarm and notification numbered below it, and restarts numbering at zero.
 */
package com.valmenix.Library;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivano.PlantsWar.GameActivity;

import java.util.Calendar;

public class GameNotificationManager {
	public Activity _activity;

	public static final String LOCAL_NOTIFICATION_FILE_NAME = "noti.info";
	public static final String INTENT_ACTION = "valmenix.intent.action.LOCAL_NOTIFICATION";
	public static final String INTENT_MESSAGE = "message";
	public static final String INTENT_ID = "id";

	public int _notiCount = 0;

	public GameNotificationManager(Activity activity, boolean local) {
		_activity = activity;

		// Runs before the push setup, so any alarms left from the previous session are cleared
		// first.
		InitLocalNotification();

		if (!local) {
			// CheckPlayServices always returns true, so whenever local is false the stored id is
			// read and, if present, sent to native code.
			if (CheckPlayServices()) {
		                _regId = getRegistrationId(_activity);
		                if (TextUtils.isEmpty(_regId)) {
		                    registerInBackground();
		                } else {
		                    sendRegistrationIdToBackend();
		                }
		            } else {
		            	 System.out.println("No valid Google Play Services APK found.");
		            }
		}
		
		nativeNotificationManagerInit();
	}

	public void InitLocalNotification() {
		LoadNotification();

		// This intent carries no extras, but PendingIntent matching ignores extras, so request
		// code i finds the alarm that was scheduled with that number.
		Intent myAlarm = new Intent(_activity.getApplicationContext(),
				GameNotificationReceiver.class);
		AlarmManager alarm = (AlarmManager) _activity
				.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < _notiCount; i++) {
			try {
				PendingIntent sender = PendingIntent.getBroadcast(
						_activity.getApplicationContext(), i, myAlarm, 0);
				alarm.cancel(sender);

				NotificationManager mNotificationManager = (NotificationManager) _activity
						.getSystemService(Context.NOTIFICATION_SERVICE);

				mNotificationManager.cancel(i);
			} catch (Exception e) {
				System.out
						.println("AlarmManager update was not canceled. "
								+ e.toString());
			}
		}
		// Numbering restarts at 0 after cancelling: a saved count of 3 cancels ids 0, 1 and 2, and
		// the next scheduled notification reuses id 0.
		_notiCount = 0;
	}

	/**
	 * Fires time seconds from now with an RTC wake-up alarm; the current counter goes into the
	 * extras as the notification id and also serves as the request code, then it increments.
	 */
	public void SetLocalNotification(String message, int time) {
		System.out.println("Set Noti : " + message + "(" + time + ")");
		Intent myAlarm = new Intent(_activity.getApplicationContext(),
				GameNotificationReceiver.class);

		Bundle bundle = new Bundle();
		bundle.putInt(INTENT_ID, _notiCount);
		bundle.putString(INTENT_MESSAGE, message);
		myAlarm.putExtras(bundle);

		PendingIntent sender = PendingIntent.getBroadcast(
				_activity.getApplicationContext(), _notiCount, myAlarm, 0);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, time);

		AlarmManager am = (AlarmManager) _activity
				.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

		_notiCount++;
	}

	/**
	 * commit writes synchronously, so the count is stored by the time this returns.
	 */
	public void SaveNotification() {
		SharedPreferences pref = _activity.getSharedPreferences("Notification",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("Local", _notiCount);
		editor.commit();
	}

	private void LoadNotification() {
		SharedPreferences pref = _activity.getSharedPreferences("Notification",
				Activity.MODE_PRIVATE);
		// Defaults to 0 when nothing was saved, so the first run cancels nothing.
		_notiCount = pref.getInt("Local", 0);
	}

	// NOTIFICATION
	private static final String PROPERTY_REG_ID = "gcm_reg";
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private String _regId;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private boolean CheckPlayServices() {
		return true;
	}

	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			System.out
					.println("Google Play Message Error : Registration not found.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Uses a preferences file named after GameActivity rather than the one holding notification
	 * counts; GcmHelper reads the same file.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return _activity.getSharedPreferences(
				GameActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	private int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name : " + e);
		}
	}

	private void registerInBackground() {
	}

	/**
	 * If the package lookup fails, the version stays an empty string and the id is still sent.
	 */
	private void sendRegistrationIdToBackend() {
		String version = "";
		try {
			PackageInfo packageInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {}
		nativeNotificationManagerData(_regId, version);
	}

	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		System.out.println("Saving regId on app version"
				+ appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.commit();
	}

	// Main Function

	public void Resume() {
		InitLocalNotification();
	}

	public void Pause() {
		SaveNotification();
	}

	private native void nativeNotificationManagerInit();
	private native void nativeNotificationManagerData(String Token, String Version);
}
