/*
 * Stand-in for China Unicom's pay SDK (not the real SDK, which no registry serves; no billing
 * service is reached): payOnline answers through the caller's listener with the caller's order
 * id, unpaid unless a test set the next answer.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Utils";
	/**
	 * Result codes: 1 paid, 2 failed, 3 cancelled.
	 */
	private static final int PAY_FAILED = 2;
	private static final Utils s_utils = new Utils();
	private static int s_nextResult = PAY_FAILED;

	public interface UnipayPayResultListener {
		void PayResult(String orderId, int resultCode, int fee, String msg);
	}

	public static Utils getInstances() {
		return s_utils;
	}

	/**
	 * For tests only: the result code of the next payOnline.
	 */
	public static void setNextResult(int resultCode) {
		s_nextResult = resultCode;
	}

	public void onPause(Context context) {
		Log.d(TAG, "onPause");
	}

	public void onResume(Context context) {
		Log.d(TAG, "onResume");
	}

	/**
	 * type: "0" pay, "1" subscribe, "2" unsubscribe.
	 */
	public void payOnline(Context context, String code, String type, String orderId,
			UnipayPayResultListener listener) {
		Log.d(TAG, "payOnline " + code + " " + type + " " + orderId);
		int resultCode = s_nextResult;
		s_nextResult = PAY_FAILED;
		listener.PayResult(orderId, resultCode, 0, "result " + resultCode);
	}
}
