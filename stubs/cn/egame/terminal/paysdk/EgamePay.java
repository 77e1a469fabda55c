/*
 * Stand-in for China Telecom's Egame pay SDK (not the real SDK, which no registry serves; no
 * billing service is reached): pay answers through the caller's listener with the caller's
 * params, unpaid unless a test set the next answer.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	/**
	 * Answers: 1 paid, 2 failed (payFailed with error 2), 3 cancelled.
	 */
	private static final int PAY_FAILED = 2;
	private static int s_nextResult = PAY_FAILED;

	/**
	 * For tests only: the answer to the next pay.
	 */
	public static void setNextResult(int result) {
		s_nextResult = result;
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.d(TAG, "pay " + params);
		int result = s_nextResult;
		s_nextResult = PAY_FAILED;
		switch (result) {
		case 1:
			listener.paySuccess(params);
			break;
		case 3:
			listener.payCancel(params);
			break;
		default:
			listener.payFailed(params, result);
			break;
		}
	}
}
