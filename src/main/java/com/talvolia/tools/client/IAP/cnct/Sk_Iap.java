/*
 * Handles purchases by first checking that the product id has pay info, then handing off to the
 * purchase manager's Pay_Egame, which gets no product id. No success or cancel result is reported
 * from this class.
 */
package com.talvolia.tools.client.IAP.cnct;

import com.mivano.PlantsWar.GameActivity;
import com.talvolia.tools.client.IAP.SK_BaseIAP;
import com.talvolia.tools.client.IAP.SkPayInfo;
import com.talvolia.tools.client.IAP.SkyPayInfoMgr;
import com.talvolia.tools.client.SkGameInterface;

public class Sk_Iap extends SK_BaseIAP {
	@Override
	public void init() {
	}

	@Override
	public void uninit() {
	}

	@Override
	public void moreGame() {
	}

	@Override
	public void exitGame() {
		// There is no null check here, so the main activity must already exist.
		SkGameInterface.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SkGameInterface.showQuitPrompt();
			}
		});
	}

	@Override
	public void buyProduct(final String sProductId, boolean bUseSMS) {
		SkPayInfo info = SkyPayInfoMgr.getInstance().getInfo(sProductId);
		if (info == null) {
			buyFailed(sProductId, "iap cm error is no iap " + sProductId);
		} else {
			GameActivity._thisActivity._purchaseManager.Pay_Egame();
		}
	}
}
