/*
 * Holds the activity given to its constructor in a private field.
 */
package com.valmenix.Library;

import android.app.Activity;

public class WebDialog {
	private Activity _activity;

	public WebDialog(Activity activity) {
		_activity = activity;
	}
}
