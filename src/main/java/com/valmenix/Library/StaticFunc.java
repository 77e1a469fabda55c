package com.valmenix.Library;

import android.app.Activity;

/**
 * Keeps the main activity for the static calls.
 */
public class StaticFunc {
	public static Activity _activity = null;

	public static void SetMainActivity(Activity activity) {
		_activity = activity;
	}
}
