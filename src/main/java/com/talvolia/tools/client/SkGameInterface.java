package com.talvolia.tools.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.talvolia.tools.client.IAP.SK_BaseIAP;
import com.valmenix.Library.Tools;

/**
 * The carrier billing layer: picks the SIM's IAP when the application starts and hands purchases
 * on to it.
 */
public class SkGameInterface {
	public interface onResultListener {
		void onSuccess(String sProductId);
		void onFailed(String sProductId, String sError);
		void onCancel(String sProductId);
	}

	private static SK_BaseIAP s_iap = null;
	private static Activity s_mainActivity = null;

	/**
	 * China Unicom and China Telecom SIMs get their own IAP; every other SIM gets China Mobile's,
	 * as the pay platform id defaults to China Mobile's.
	 */
	public static void onCreateApp(Application app) {
		String simType = Tools.getSimType(app);
		if (simType == "cu") {
			s_iap = new com.talvolia.tools.client.IAP.cncu.Sk_Iap();
		} else if (simType == "ct") {
			s_iap = new com.talvolia.tools.client.IAP.cnct.Sk_Iap();
		} else {
			s_iap = new com.talvolia.tools.client.IAP.cncm.Sk_Iap();
		}
		s_iap.onCreateApp();
	}

	public static void init(Activity activity) {
		s_mainActivity = activity;
		s_iap.init();
	}

	public static Activity getMainActivity() {
		return s_mainActivity;
	}

	public static void showQuitPrompt() {
		new AlertDialog.Builder(s_mainActivity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						s_mainActivity.finish();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public static void setPayListener(onResultListener listener) {
		s_iap.setPayListener(listener);
	}

	public static void buyProduct(String sProductId, boolean bUseSMS) {
		s_iap.buyProduct(sProductId, bUseSMS);
	}
}
