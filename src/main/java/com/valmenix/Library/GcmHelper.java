/*
 * Reads a stored push registration id from preferences and, if one is found and still valid for
 * the current app version, passes it to native code as the push token; all of this happens in the
 * constructor. It shares the preferences file that GameNotificationManager uses but keeps the id
 * under its own key.
 */
package com.valmenix.Library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.mivano.PlantsWar.GameActivity;

public class GcmHelper {
	protected static final String TAG = "Google Cloud Messaging Helper";

	protected static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	protected static final String PROPERTY_REG_ID = "com.ftt.plantswar2gl";

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	protected String _regId;
	protected Activity _activity;

	public GcmHelper(Activity activity) {
		this._activity = activity;

		// checkPlayServices always returns true, so this branch is the one that runs.
		if (checkPlayServices()) {
			_regId = getRegistrationId();

			if (TextUtils.isEmpty(_regId)) {
				registerInBackground();
			} else {
				sendRegistrationIdToBackend();
			}
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	private boolean checkPlayServices() {
		return true;
	}

	private String getRegistrationId() {
		final SharedPreferences prefs = getGCMPreferences(_activity);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}

		// The saved version is looked up under a key equal to the current version code as text,
		// defaulting to Integer.MIN_VALUE; anything other than an exact match with the current
		// version code yields an empty id.
		int registeredVersion = prefs.getInt(String.valueOf(getAppVersion()),
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(_activity);
		// For example, an id saved under version 5 and read after an upgrade to 6 is looked up
		// under key "6", finds nothing, and is treated as missing.
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context) {
		// 이 부분은 Play Services API Sample로 어떤 값을 넣어도 상관없다.
		return _activity.getSharedPreferences(
				GameActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void registerInBackground() {
	}

	private void sendRegistrationIdToBackend() {
		nativeSetPushToken(_regId);
	}

	private void storeRegistrationId(String regId) {
		final SharedPreferences prefs = getGCMPreferences(_activity);
		int appVersion = getAppVersion(_activity);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		// Stores the version under a key made from that same version number, matching the lookup
		// in getRegistrationId.
		editor.putInt(String.valueOf(getAppVersion()), appVersion);
		editor.commit();
	}

	private int getAppVersion() {
		try {
			PackageInfo packageInfo = _activity.getPackageManager()
					.getPackageInfo(_activity.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private native void nativeSetPushToken(String regId);
}
