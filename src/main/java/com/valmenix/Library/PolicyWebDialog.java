/*
 * Keeps the activity given at construction in a private field.
 */
package com.valmenix.Library;

import android.app.Activity;

public class PolicyWebDialog {
	private Activity _activity;

	public PolicyWebDialog(Activity activity) {
		_activity = activity;
	}
}
