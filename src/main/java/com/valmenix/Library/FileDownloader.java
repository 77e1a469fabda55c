/*
 * Stores the activity passed to its constructor in a private field.
 */
package com.valmenix.Library;

import android.app.Activity;

public class FileDownloader {
	private Activity _activity;

	public FileDownloader(Activity activity) {
		_activity = activity;
	}
}
