/*
 * Stand-in for China Mobile's billing SDK (not the real SDK, which no registry serves; no billing
 * service is reached): doBilling answers through the caller's callback with the caller's pay code,
 * unpaid unless a test set the next answer; exit answers as the player confirming.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	/**
	 * Result codes: 1 paid, 2 failed, 3 cancelled.
	 */
	private static final int BILLING_FAILED = 2;
	private static int s_nextResult = BILLING_FAILED;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public interface GameExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}

	/**
	 * For tests only: the result code of the next doBilling.
	 */
	public static void setNextResult(int resultCode) {
		s_nextResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
		Log.d(TAG, "initializeApp " + activity.getPackageName());
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		Log.d(TAG, "doBilling " + billingIndex + " " + cpParam);
		int resultCode = s_nextResult;
		s_nextResult = BILLING_FAILED;
		callback.onResult(resultCode, billingIndex, cpParam);
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		Log.d(TAG, "exit");
		callback.onConfirmExit();
	}
}
