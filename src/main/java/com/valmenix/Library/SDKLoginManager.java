/*
 * Reports a login result to native code, using a device ID as the user id. The constructor reports
 * success right away with a fixed string, and SdkLoginSetsdkId either resends the cached ID or
 * first obtains it on the UI thread. NativeResetGame clears the cache, so the next
 * SdkLoginSetsdkId fetches the ID again.
 */
package com.valmenix.Library;

import android.app.Activity;

public class SDKLoginManager {
	private static final String TAG = "SDKLoginManager";
	
	protected boolean mIsLandscape;
	public String ssoid_Note= null;
	protected String mAccessToken = null;
	private boolean mIsInOffline = false;
	private Activity _main;

	public SDKLoginManager(Activity activity) {
		 this._main = activity;
		 nativeSdkLoginInit();
		 nativeSdkLoginCallback(SdkLoginSuccess, "abc");
	}

	public void SDKLogin() {
		this.ssoid_Note = Tools.getDeviceID(_main);
		nativeSdkLoginCallback(SdkLoginSuccess, ssoid_Note);
	}

	public void LoginButtonEvent() {
		nativeSdkLoginButtonEvent();
	}

	public void SdkLoginSetsdkId() {
		if (ssoid_Note != null) {
			System.out.println("SdkLoginSetsdkId111 ");
			nativeSdkLoginCallback(SdkLoginSuccess, ssoid_Note);
		} else {
			// The worker thread only posts SDKLogin to the UI thread, so the ID is read and
			// reported there after this method returns.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					_main.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SDKLogin();
						}
					});
				}
			});

			thread.start();
			System.out
					.println("SdkLoginSetsdkId222 ");
		}
	}

	public void NativeResetGame(){
		ssoid_Note = null;
		nativeResetGame();
	}
	
	public void NativeSaveGame(){
		nativeGameSave();
	}
	
	private final static int SdkLoginSuccess = 25;

	private native void nativeSdkLoginInit();
	private native void nativeSdkLoginCallback(int code, String ssoid);
	private native void nativeSdkLoginButtonEvent();
	private native void nativeSDKLoginSendSid(String sid, String ssoid);
	private native void nativeGameSave();
	private native void nativeResetGame();
}
