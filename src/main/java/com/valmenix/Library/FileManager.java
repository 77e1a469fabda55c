/*
 * Holds the activity handed to its constructor in a private field.
 */
package com.valmenix.Library;

import android.app.Activity;

public class FileManager {
	private Activity _activity;

	public FileManager(Activity activity) {
		_activity = activity;
	}
}
