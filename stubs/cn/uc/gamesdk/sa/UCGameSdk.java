/*
 * Stand-in for UC's game SDK (not the real SDK, which no registry serves): it logs what it is
 * handed, reports a finished init to the listeners set, and answers exit as the player confirming.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import java.util.HashMap;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk s_sdk = new UCGameSdk();
	private HashMap<Integer, Object> _callbacks = new HashMap<Integer, Object>();

	public static UCGameSdk defaultSdk() {
		return s_sdk;
	}

	/**
	 * 0: the SDK init listener, a UCCallbackListener; 1: the pay init listener, an
	 * SDKCallbackListener.
	 */
	public void setCallback(int type, Object listener) {
		Log.d(TAG, "setCallback " + type);
		_callbacks.put(type, listener);
	}

	@SuppressWarnings("unchecked")
	public void init(Activity activity, Bundle data) {
		Log.d(TAG, "init " + activity.getPackageName() + " " + data);
		UCCallbackListener<String> sdkInit = (UCCallbackListener<String>) _callbacks.get(0);
		if (sdkInit != null) {
			sdkInit.callback(1, "init " + activity.getPackageName());
		}
		SDKCallbackListener payInit = (SDKCallbackListener) _callbacks.get(1);
		if (payInit != null) {
			payInit.onSuccessful(1, new Response(100, null));
		}
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle state) {
		Log.d(TAG, "lifeCycle " + state);
	}

	public void exit(Activity activity, UCCallbackListener<String> listener) {
		Log.d(TAG, "exit");
		listener.callback(10, "exit");
	}
}
