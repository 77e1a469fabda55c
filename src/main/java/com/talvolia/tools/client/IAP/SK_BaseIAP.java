/*
 * Base class that every carrier IAP extends. Subclasses supply init, uninit, moreGame, exitGame
 * and buyProduct, and report each outcome through buySuccess, buyCancel or buyFailed, which pass
 * it to the stored listener. The onCreateApp, onResume and onPause hooks do nothing unless a
 * subclass overrides them. setPayListener has to come before any outcome is reported, because
 * _listener starts null and the three report methods call it directly.
 */
package com.talvolia.tools.client.IAP;

import com.talvolia.tools.client.SkGameInterface;

/**
 * A carrier's IAP. Each purchase's outcome goes to the listener given to
 * SkGameInterface.setPayListener.
 */
public abstract class SK_BaseIAP {
	private SkGameInterface.onResultListener _listener = null;

	public abstract void init();
	public abstract void uninit();
	public abstract void moreGame();
	public abstract void exitGame();
	public abstract void buyProduct(String sProductId, boolean bUseSMS);

	public void onCreateApp() {
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	public void setPayListener(SkGameInterface.onResultListener listener) {
		_listener = listener;
	}

	public void buySuccess(String sProductId) {
		_listener.onSuccess(sProductId);
	}

	public void buyCancel(String sProductId) {
		_listener.onCancel(sProductId);
	}

	public void buyFailed(String sProductId, String sError) {
		_listener.onFailed(sProductId, sError);
	}
}
