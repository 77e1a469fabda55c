/*
 * Routes in-app purchases through the GameInterface billing library. init caches the main activity
 * and initializes billing with it. buyProduct looks up the product's pay info and then, on the UI
 * thread, calls doBilling with its CM pay code and the purchase manager's notify id. The callback
 * maps each result code to buySuccess, buyCancel or buyFailed. init must run first, since
 * purchases and exitGame need the cached activity.
 */
package com.talvolia.tools.client.IAP.cncm;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.mivano.PlantsWar.GameActivity;
import com.talvolia.tools.client.IAP.SK_BaseIAP;
import com.talvolia.tools.client.IAP.SkPayInfo;
import com.talvolia.tools.client.IAP.SkyPayInfoMgr;
import com.talvolia.tools.client.SkGameInterface;

import java.util.HashMap;

public class Sk_Iap extends SK_BaseIAP {
	/**
	 * Stays null until init; buyProduct and exitGame check it before use.
	 */
	private Activity s_act = null;
	private HashMap<String, String> iap_items = new HashMap<String, String>();

	@Override
	public void init() {
		System.out.print("skylog: iap cm init");
		s_act = SkGameInterface.getMainActivity();
		GameInterface.initializeApp(s_act);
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
	public void onCreateApp() {
		super.onCreateApp();
		System.out.print("skylog: iap cm onCreateApp");
	}

	@Override
	public void buyProduct(final String sProductId, boolean bUseSMS) {
		// An unknown product id fails at once, without calling billing.
		final SkPayInfo info = SkyPayInfoMgr.getInstance().getInfo(sProductId);
		if (info == null) {
			buyFailed(sProductId, "iap cm error is no iap " + sProductId);
		} else if (s_act != null) {
			s_act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GameInterface.doBilling(s_act, true, true,
							info.getPayCode_CM(), GameActivity._thisActivity._purchaseManager._notifyId,
							new GameInterface.IPayCallback() {
								public void onResult(int resultCode, String billingIndex, Object arg) {
									// Only codes 1 and 3 are mapped; any other code, such as 2,
									// reaches buyFailed with "error code is 2".
									switch (resultCode) {
									// 1: success
									case 1:
										buySuccess(sProductId);
										break;

									// 3: cancelled by user
									case 3:
										buyCancel(sProductId);
										break;
									default:
										buyFailed(sProductId,
												"error code is " + resultCode);
										break;
									}
								}
							});
				}
			});
		} else {
			// Reached when init never ran or found no main activity.
			buyFailed(sProductId, "iap cm init failed!!!");
			Log.e("", "iap cm init failed!!!");
		}
	}
}
