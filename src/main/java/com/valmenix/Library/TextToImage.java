/*
 * Stores the activity passed in at construction in a private field.
 */
package com.valmenix.Library;

import android.app.Activity;

public class TextToImage {
	private Activity _activity;

	public TextToImage(Activity activity) {
		_activity = activity;
	}
}
