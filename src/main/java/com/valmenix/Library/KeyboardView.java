package com.valmenix.Library;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * The game's text field. It stands in the activity's layout while the game takes text input.
 */
public class KeyboardView {
	private Activity _activity;
	/**
	 * The text field while it is up; null while it is down.
	 */
	private EditText _textField = null;

	public KeyboardView(Activity activity) {
		_activity = activity;
	}

	public boolean GetEnable() {
		return _textField != null;
	}

	/**
	 * Hides the soft keyboard and takes the text field out of the layout.
	 */
	public void HideTextFieldView() throws UnsupportedEncodingException {
		InputMethodManager imm = (InputMethodManager) _activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_textField.getWindowToken(), 0);
		((ViewGroup) _textField.getParent()).removeView(_textField);
		_textField = null;
	}
}
