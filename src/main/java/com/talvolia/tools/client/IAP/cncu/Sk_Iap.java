/*
 * Sends purchases to the purchase manager's payOnLine with the product's CU pay code, on the UI
 * thread. It also forwards resume and pause events to the Utils singleton. init caches the main
 * activity. Until then, purchases fail, and exitGame and lifecycle forwarding are skipped.
 */
package com.talvolia.tools.client.IAP.cncu;

import android.app.Activity;
import android.util.Log;

import com.mivano.PlantsWar.GameActivity;
import com.talvolia.tools.client.IAP.SK_BaseIAP;
import com.talvolia.tools.client.IAP.SkPayInfo;
import com.talvolia.tools.client.IAP.SkyPayInfoMgr;
import com.talvolia.tools.client.SkGameInterface;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;

public class Sk_Iap extends SK_BaseIAP {
	private Activity s_act = null;
	private HashMap<String, String> iap_items = new HashMap<String, String>();

	@Override
	public void init() {
		s_act = SkGameInterface.getMainActivity();
	}

	@Override
	public void uninit() {
	}

	@Override
	public void moreGame() {
	}

	@Override
	public void exitGame() {
		if (s_act != null) {
			s_act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SkGameInterface.showQuitPrompt();
				}
			});
		}
	}

	@Override
	public void buyProduct(final String sProductId, boolean bUseSMS) {
		// An unknown product id fails immediately, without reaching payOnLine.
		final SkPayInfo info = SkyPayInfoMgr.getInstance().getInfo(sProductId);
		if (info == null) {
			buyFailed(sProductId, "iap cm error is no iap " + sProductId);
		} else if (s_act != null) {
			s_act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					System.out.println("info.getPayCode_CU() = " + info.getPayCode_CU());
					// The payment outcome is not reported back from this class.
					GameActivity._thisActivity._purchaseManager.payOnLine(info.getPayCode_CU());
				}
			});
		} else {
			buyFailed(sProductId, "iap cu init failed!!!");
			Log.e("", "iap cu init failed!!!");
		}
	}

	@Override
	public void onCreateApp() {
		super.onCreateApp();
	}

	/**
	 * The superclass runs first. Utils is told only after init has cached an activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (s_act != null) {
			Utils.getInstances().onResume(s_act);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (s_act != null) {
			Utils.getInstances().onPause(s_act);
		}
	}
}
