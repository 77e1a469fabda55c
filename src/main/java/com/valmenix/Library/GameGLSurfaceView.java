/*
 * Hosts the game renderer on a GL surface and forwards setup, lifecycle and touch input to native
 * code. The constructor passes the APK and data paths to native init, maps the locale's country
 * and language to integer codes, sends the app version name, configures EGL and attaches a
 * GameRenderer, and only then publishes itself in a static field that StaticPause uses. Touch
 * events go to native code as start, point and end batches tagged with a type. Pause and Resume
 * toggle the renderer's pause flag around the native pause and resume calls.
 */
package com.valmenix.Library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import com.mivano.PlantsWar.GameActivity;

public class GameGLSurfaceView extends GLSurfaceView {
	private static final int ANDROID_SDK_VERSION = Integer
			.parseInt(Build.VERSION.SDK);

	public static final int CountryCodeNULL = 0;
	public static final int CountryCodeKR = 1;
	public static final int CountryCodeUS = 2;
	public static final int CountryCodeJP = 3;
	public static final int CountryCodeCN = 4;
	public static final int CountryCodeTW = 5;
	public static final int CountryCodeTH = 6;
	public static final int CountryCodeGM = 7;
	public static final int CountryCodeFR = 8;
	public static final int CountryCodeIT = 9;
	public static final int CountryCodeOTHER = 99;

	public static final int LanguageCodeNULL = 0;
	public static final int LanguageCodeKR = 1;
	public static final int LanguageCodeUS = 2;
	public static final int LanguageCodeJP = 3;
	public static final int LanguageCodeCN_SC = 4;
	public static final int LanguageCodeCN_TW = 5;
	public static final int LanguageCodeTH = 6;
	public static final int LanguageCodeGM = 7;
	public static final int LanguageCodeFR = 8;
	public static final int LanguageCodeIT = 9;
	public static final int LanguageCodeOTHER = 99;

	public static GameGLSurfaceView _thisView = null;

	Activity _activity;
	GameRenderer _renderer;

	boolean downCount = false;
	float downX = 0;
	float downY = 0;

	@SuppressLint("NewApi")
	public GameGLSurfaceView(Activity activity) {
		super(activity);
		_activity = activity;

		PackageManager packageManager = activity.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Without the application info there are no APK or data paths for native init, so
			// construction stops here.
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		String apkFilePath = appInfo.sourceDir;
		String dataPath = appInfo.dataDir;
		nativeDefaultInit(apkFilePath, dataPath);

		String country = activity.getResources().getConfiguration().locale
				.getCountry();
		System.out.println("country : " + country);
		int countryCode;
		// Matching is a substring search on the locale country; only KR, JP, CN, TW and TH are
		// recognised, and every other country, including an empty one, maps to the US code.
		if (country.indexOf("KR") >= 0)
			countryCode = CountryCodeKR;
		else if (country.indexOf("JP") >= 0)
			countryCode = CountryCodeJP;
		else if (country.indexOf("CN") >= 0)
			countryCode = CountryCodeCN;
		else if (country.indexOf("TW") >= 0)
			countryCode = CountryCodeTW;
		else if (country.indexOf("TH") >= 0)
			countryCode = CountryCodeTH;
		else
			countryCode = CountryCodeUS;
		nativeSetCountryCode(countryCode);

		String language = activity.getResources().getConfiguration().locale
				.getLanguage();
		System.out.println("lang : " + language);
		int languageCode;
		if (language.indexOf("ko") >= 0)
			languageCode = LanguageCodeKR;
		else if (language.indexOf("ja") >= 0)
			languageCode = LanguageCodeJP;
		else if (language.indexOf("zh") >= 0) {
			// Chinese depends on the country already chosen: a zh_TW locale gives CountryCodeTW
			// and so LanguageCodeCN_TW, while zh_CN or any other region gives the simplified code.
			if (countryCode == CountryCodeTW)
				languageCode = LanguageCodeCN_TW;
			else
				languageCode = LanguageCodeCN_SC;
		} else if (language.indexOf("th") >= 0)
			languageCode = LanguageCodeTH;
		else
			languageCode = LanguageCodeUS;

		nativeSetLanguageCode(languageCode);

		try {
			PackageInfo packageInfo = _activity.getPackageManager().getPackageInfo(
					_activity.getPackageName(), 0);
			nativeSetVersion(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("init-error", e.getMessage());
		}

		if (ANDROID_SDK_VERSION >= Build.VERSION_CODES.HONEYCOMB) {
			System.out.println("pause!!");
			// Asks the view to keep its EGL context while paused on API level 11 and above.
			this.setPreserveEGLContextOnPause(true);
		}
		// Requests 8-bit red, green, blue and alpha with a 16-bit depth buffer and an 8-bit
		// stencil buffer; this must come before setRenderer.
		this.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		_renderer = new GameRenderer(_activity);
		this.setRenderer(_renderer);

		System.out.println("surface view start");
		// Assigned last, so StaticPause reaches a fully built view; StaticPause needs a view to
		// have been constructed, since it dereferences this field.
		_thisView = this;
	}

	public static void StaticPause() {
		_thisView.nativeDefaultPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the activity disables touch, events are still consumed by returning true, but
		// nothing reaches native code.
		if (!GameActivity._thisActivity.enableTouch())
			return true;
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		// Type 1 marks a move; all active pointers are sent inside one start/end batch.
		case MotionEvent.ACTION_MOVE: // 드래그시작
			nativeDefaultTouchStart(1);
			for(int i = 0; i < event.getPointerCount(); i++) {
				nativeDefaultTouch(event.getX(i), event.getY(i));
			}
			nativeDefaultTouchEnd();
			break;
		case MotionEvent.ACTION_DOWN: // 터치가 한개일때
			// Type 0 marks a press and type 2 a release; each press or release batch carries a
			// single point.
			nativeDefaultTouchStart(0);
			float x1 = event.getX();
			float y1 = event.getY();
			nativeDefaultTouch(x1, y1);
			nativeDefaultTouchEnd();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pointer index sits in bits 8 to 15 of the action: action 0x0105 masks to 0x0100,
			// and shifting by 8 gives index 1.
			int pIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int touchID = event.getPointerId(pIndex);
			try {
				float x = event.getX(pIndex);
				float y = event.getY(pIndex);

				nativeDefaultTouchStart(0);
				nativeDefaultTouch(x, y);
				nativeDefaultTouchEnd();
			} catch (Exception e) {
				System.out.println(e);
				System.out.println("touch id : " + touchID + ", index : "
						+ pIndex);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP: // 두개의 터치중 하나의 터치가 끝날때
			int pIndex2 = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int touchID2 = event.getPointerId(pIndex2);
			try {
				float x = event.getX(pIndex2);
				float y = event.getY(pIndex2);
				// The lifting pointer is reported as a release at its own position while the other
				// pointers stay down.
				nativeDefaultTouchStart(2);
				nativeDefaultTouch(x, y);
				nativeDefaultTouchEnd();

			} catch (Exception e) {
				System.out.println(e);
				System.out.println("touch id : " + touchID2 + ", index : "
						+ pIndex2);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		// Cancel is handled like a final lift and reports a release at the primary pointer's
		// position.
		case MotionEvent.ACTION_UP: // 터치종료
			nativeDefaultTouchStart(2);
			float x2 = event.getX();
			float y2 = event.getY();
			nativeDefaultTouch(x2, y2);
			nativeDefaultTouchEnd();
			break;
		}
		
		return true;
	}

	public void Back() {
		nativeDefaultBack();
	}

	public void onDestroy() {
		System.out.println("destroy glsurfaceview");
		nativeDefaultDone();
	}

	public void Pause() {
		// The flag is set before the native pause, and Resume clears it only after the native
		// resume, so it is true for the whole time native code is paused.
		_renderer._pause = true;
		nativeDefaultPause();
	}

	public void Resume() {
		nativeDefaultResume();
		_renderer._pause = false;
	}

	private native void nativeDefaultInit(String exeName, String datPath);
	private native void nativeDefaultPause();
	private native void nativeDefaultResume();
	private native void nativeDefaultDone();
	private native void nativeSetPhone(String phone);
	private native void nativeSetCountryCode(int countryCode);
	private native void nativeSetLanguageCode(int languageCode);
	private native void nativeDefaultTouchStart(int type);
	private native void nativeDefaultTouch(float x, float y);
	private native void nativeDefaultTouchEnd();
	private native void nativeDefaultAccelerometer(float x, float y, float z);
	private native void nativeSetUDID(String uuid);
	private native void nativeSetVersion(String version);
	private native void nativeDefaultBack();
}
