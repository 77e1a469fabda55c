/*
 * Keeps the activity it is constructed with in a private field.
 */
package com.valmenix.Library;

import android.app.Activity;

public class CallActivityMenuInitial {
	private Activity _activity;

	public CallActivityMenuInitial(Activity activity) {
		_activity = activity;
	}
}
