package com.valmenix.Library;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Tools {
	/**
	 * "cm", "cu" or "ct" by the SIM's operator, else "". The results are literals, so callers may
	 * compare them with ==.
	 */
	public static String getSimType(Context context) {
		switch (InAppPurchaseManager.getOperatorByMnc(InAppPurchaseManager.getOperator(context))) {
		case 1:
			return "cm";
		case 2:
			return "cu";
		case 3:
			return "ct";
		}
		return "";
	}

	public static String getDeviceID(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
