/*
 * Stand-in for China Telecom's Egame analytics (not the real SDK): logs each event it is handed.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class EgameAgent {
	private static final String TAG = "EgameAgent";

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "onEvent " + event);
	}

	public static void onEvent(Context context, String event, HashMap<String, String> values) {
		Log.d(TAG, "onEvent " + event + " " + values);
	}
}
