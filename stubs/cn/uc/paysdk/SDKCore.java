/*
 * Stand-in for UC's pay SDK (not the real SDK, which no registry serves; no billing service is
 * reached): pay answers through the caller's listener with the caller's order, unpaid unless a
 * test set the next answer.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {
	private static final String TAG = "SDKCore";
	private static final String ORDER_UNPAID = "99";
	private static String s_nextOrderStatus = ORDER_UNPAID;

	public static void registerEnvironment(Application app) {
		Log.d(TAG, "registerEnvironment " + app.getPackageName());
	}

	/**
	 * For tests only: the ORDER_STATUS of the next pay's answer ("0" paid).
	 */
	public static void setNextOrderStatus(String status) {
		s_nextOrderStatus = status;
	}

	public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
		Log.d(TAG, "pay " + intent.getExtras());
		JSONObject data = new JSONObject();
		try {
			data.put("CP_ORDER_ID", intent.getStringExtra("cp_order_id"));
			data.put("ORDER_AMOUNT", intent.getStringExtra("order_amount"));
			data.put("ORDER_STATUS", s_nextOrderStatus);
		} catch (JSONException e) {
			listener.onErrorResponse(new SDKError(e.toString()));
			return;
		}
		s_nextOrderStatus = ORDER_UNPAID;
		listener.onSuccessful(Response.LISTENER_TYPE_PAY, new Response(Response.LISTENER_TYPE_PAY, data.toString()));
	}
}
