/*
 * Hosts the game: onCreate loads the native "Game" library, sets up a full-screen window, builds
 * the login, purchase, sound, file, keyboard, dialog and analytics helpers, and places the GL
 * surface view inside game_layout. Each lifecycle override (create, start, restart, resume, pause,
 * stop, new intent, destroy) also reports its stage to the UC game SDK. onPause and onResume pause
 * and resume the GL view, sound, notification and default-function helpers and flip the static
 * BroadReceiver._pause flag. Keys adjust music volume or route Back to the text field or GL view,
 * and onDestroy saves, releases helpers and ends the whole process.
 */
package com.mivano.PlantsWar;

import static cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle.LIFE_ON_CREATE;
import static cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle.LIFE_ON_DESTROY;
import static cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle.LIFE_ON_NEW_INTENT;
import static cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle.LIFE_ON_PAUSE;
import static cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle.LIFE_ON_RESTART;
import static cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle.LIFE_ON_RESUME;
import static cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle.LIFE_ON_START;
import static cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle.LIFE_ON_STOP;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.valmenix.Library.BroadReceiver;
import com.valmenix.Library.CallActivityMenuInitial;
import com.valmenix.Library.CustomRelativeLayout;
import com.valmenix.Library.DefaultFunction;
import com.valmenix.Library.FileDownloader;
import com.valmenix.Library.FileManager;
import com.valmenix.Library.GameGLSurfaceView;
import com.valmenix.Library.GameNotificationManager;
import com.valmenix.Library.GcmHelper;
import com.valmenix.Library.InAppPurchaseManager;
import com.valmenix.Library.KeyboardView;
import com.valmenix.Library.PolicyWebDialog;
import com.valmenix.Library.SDKLoginManager;
import com.valmenix.Library.Sound;
import com.valmenix.Library.StaticFunc;
import com.valmenix.Library.TextToImage;
import com.valmenix.Library.UMManager;
import com.valmenix.Library.WebDialog;
import com.mivano.PlantsWar.uc.R;
import com.talvolia.tools.client.SkGameInterface;
import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class GameActivity extends Activity implements CustomRelativeLayout.Listener {
	/**
	 * Static handle to the live instance: set at the start of onCreate and set back to null in
	 * onDestroy, so it is null before creation and after destruction.
	 */
	public static GameActivity _thisActivity = null;
	protected DefaultFunction 	_defaultFunction = null;
	protected GameGLSurfaceView _glView = null;
	public SDKLoginManager 		_sdkLoginManager = null;
	public InAppPurchaseManager _purchaseManager = null;
	protected FileManager 		_fileManager = null;
	protected InputMethodManager _inputMethodManager = null;
	protected KeyboardView 		_keyboardView = null;
	protected Sound 			_sound = null;
	protected BroadReceiver 	_receiver;
	protected TextToImage 		_textToImage = null;

	protected WebDialog 		_webDialog = null;
	protected PolicyWebDialog 	_policyWebDialog = null;
	protected FileDownloader 	_fileDownloader	= null;
	protected GameNotificationManager	_notificationManager = null;
	protected GcmHelper 		_gcmHelper = null;
	protected CallActivityMenuInitial _callActivityMenuInitial = null;
	protected UMManager			_umManager = null;
	/**
	 * Built when the activity object is constructed, so it posts to the looper of the thread that
	 * constructs the activity.
	 */
	Handler handler = new Handler();

	/**
	 * Hook run from onCreate after the GL view, file, sound and purchase helpers exist; the
	 * keyboard view made here is the one onPause and onKeyDown check before hiding its text field.
	 */
	protected void initDefault() {
		_fileDownloader = new FileDownloader(this);
		_keyboardView 	= new KeyboardView(this);
		_webDialog		= new WebDialog(this);
		_policyWebDialog= new PolicyWebDialog(this);
		_callActivityMenuInitial = new CallActivityMenuInitial(this);
	}

	/**
	 * Hook run right after initDefault; the bundle argument is not read here. The notification
	 * manager made here is paused and resumed by onPause and onResume when non-null.
	 */
	protected void initGoogle(Bundle savedInstanceState) {
		_notificationManager = new GameNotificationManager(this, false);
		_gcmHelper = new GcmHelper(this);
	}

	/**
	 * Empty hook, called from onCreate after initSDK and before the login manager is built;
	 * subclasses can override it.
	 */
	protected void InitSystemUI() {
		;
	}

	/**
	 * Callback from the CustomRelativeLayout that onCreate registers this activity with; it does
	 * nothing here.
	 */
	@Override
	public void onViewChanged() {
		;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_thisActivity = this;
		SkGameInterface.init(_thisActivity);
	    DefaultFunction._activity = this;

		// The library has to be loaded before any helper whose constructor calls a native method,
		// such as UMManager with its nativeInit.
		System.loadLibrary("Game");

		StaticFunc.SetMainActivity(this);

		// Window features can only be requested before setContentView adds content, so both
		// features and the fullscreen and keep-screen-on flags are set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕保持常亮状态
		
		setContentView(R.layout.main);

		initSDK();
		InitSystemUI();
		
		_sdkLoginManager = new SDKLoginManager(this);
		
		_receiver = new BroadReceiver();
		// Registered only for ACTION_USER_PRESENT, which the system sends when the user unlocks
		// the device; onDestroy unregisters it.
		registerReceiver(_receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

		_inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		_sound = new Sound(this);
		// Must exist before SetImeiImsiVersionName at the end of onCreate, which dereferences it.
		_purchaseManager = new InAppPurchaseManager(this, InAppPurchaseManager.STORE_TYPE_GLOBAL);
		_glView = new GameGLSurfaceView(this);
		_fileManager = new FileManager(this);

		_umManager = new UMManager(this);

		initDefault();
		initGoogle(savedInstanceState);

		// Only prints the signing-certificate hashes; its failures are caught inside, so startup
		// continues either way.
		getHashKey();

		System.out.println("Init game start : " + getPackageName());
		_textToImage = new TextToImage(this);

		CustomRelativeLayout detector = findViewById(R.id.flayout);
		// The layout must contain a CustomRelativeLayout with id flayout; otherwise this lookup or
		// call fails at startup.
		detector.setListener(this);

		_defaultFunction = new DefaultFunction(this);

		// The GL surface is added to game_layout filling it in both directions; the layout must
		// contain that id.
		RelativeLayout layout = findViewById(R.id.game_layout);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addView(_glView, param);
		
		InitOrientationEvent();
		
		// Reported after initSDK has registered the SDK callbacks and called init.
		UCGameSdk.defaultSdk().lifeCycle(this, LIFE_ON_CREATE);
		
		// Runs last; it reads the version name and telephony identifiers and hands them to the
		// purchase manager's native side.
		SetImeiImsiVersionName();
	}
	
	
	// 监听屏幕转动，声音停顿再继续
	void InitOrientationEvent() {
		// getScreenOrientation never returns UNSPECIFIED, so the first sensor callback always
		// records an orientation and rotates the music once.
		_orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		// The degree argument is ignored: each sensor callback recomputes the display orientation,
		// and only a change from the stored value calls RotateMusic, so the fast sensor rate still
		// gives one call per change.
		_orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_FASTEST) {
			@Override
			public void onOrientationChanged(int degree) {
				int now = getScreenOrientation();
				if (_orientation != now) {
					_sound.RotateMusic();

					_orientation = now;
					System.out.println("pause & resume sound");
				} 
			}
		};
		// On devices without a usable orientation sensor the listener stays disabled and
		// RotateMusic is never triggered from here.
		if (_orientationListener.canDetectOrientation()) {
			_orientationListener.enable();
		} else {
			_orientationListener.disable();
		}
	}

	/**
	 * Last orientation seen by the listener, held as an ActivityInfo SCREEN_ORIENTATION_* value.
	 */
	private int _orientation;
	private OrientationEventListener _orientationListener;
	/**
	 * Combines the display rotation with the current pixel size so the answer is right on
	 * portrait-natural and landscape-natural devices. Example: ROTATION_90 at 1920x1080 passes the
	 * first test (rotated and wider than tall) and gives LANDSCAPE; a tablet at ROTATION_0 at
	 * 1280x800 fails both tests and gets LANDSCAPE from the second switch.
	 */
	private int getScreenOrientation() {
	    int rotation = getWindowManager().getDefaultDisplay().getRotation();
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width 	= dm.widthPixels;
	    int height 	= dm.heightPixels;
	    int orientation;
	    // if the device's natural orientation is portrait:
	    if ((rotation == Surface.ROTATION_0
	            || rotation == Surface.ROTATION_180) && height > width ||
	        (rotation == Surface.ROTATION_90
	            || rotation == Surface.ROTATION_270) && width > height) {
	        switch(rotation) {
	            case Surface.ROTATION_0:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	                break;
	            case Surface.ROTATION_90:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	                break;
	            case Surface.ROTATION_180:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	                break;
	            case Surface.ROTATION_270:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	                break;
	            default:
	                Log.e("GameActivity", "Unknown screen orientation. Defaulting to " +
	                        "portrait.");
	                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	                break;
	        }
	    } else {
	        // Natural-landscape devices: rotation 0 is landscape and rotation 90 turns it to
	        // portrait.
	        switch(rotation) {
	            case Surface.ROTATION_0:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	                break;
	            case Surface.ROTATION_90:
	                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	                break;
	            case Surface.ROTATION_180:
	                orientation =
	                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	                break;
	            case Surface.ROTATION_270:
	                orientation =
	                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	                break;
	            default:
	                Log.e("GameActivity", "Unknown screen orientation. Defaulting to " +
	                        "landscape.");
	                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	                break;
	        }
	    }
	    
	    return orientation;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10001 is offered to the purchase manager; if it reports the result
		// unhandled, or any other code arrives, the default handling runs.
		if (requestCode == 10001
					&& _purchaseManager.handleActivityResult(requestCode, resultCode, data)) {
			System.out.println("onActivityResult handled by IABUtil.");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	//get HashKey
	public void getHashKey(){
		// For each certificate the package is signed with, prints the package name and the Base64
		// text of its SHA digest, which Base64.DEFAULT ends with a newline. Any exception, such as
		// a missing package or digest algorithm, is printed and swallowed.
		String packageName = getPackageName();

		try{
			PackageInfo info = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			for(Signature signature : info.signatures){
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				System.out.println("Package:" + packageName);
				System.out.println("KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		}catch(Exception e){
			System.out.println("Error : " + e.toString());
		}
	}

	/**
	 * Always returns true in this class; subclasses can override it.
	 */
	public boolean enableTouch()
	{
		return true;
	}

	/**
	 * Null check needed because _sound is null before onCreate builds it and after onDestroy
	 * releases it.
	 */
	public void resumeSound()
	{
		if (_sound != null) {
			_sound.Resume();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		UCGameSdk.defaultSdk().lifeCycle(this, LIFE_ON_START);
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("----------------------------------------------------");
		System.out.println("onStop");
		System.out.println("----------------------------------------------------");
		
		UCGameSdk.defaultSdk().lifeCycle(this, LIFE_ON_STOP);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		Utils.getInstances().onPause(this);
		MobclickAgent.onPause(this);
		
		// An open text field is hidden first, then the native side saves the game; this save runs
		// on every pause as well as in onDestroy.
		if (_keyboardView != null && _keyboardView.GetEnable()) {
			try {
				_keyboardView.HideTextFieldView();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		_sdkLoginManager.NativeSaveGame();
		
		// Static flag shared with BroadReceiver: set on each pause and cleared in onResume.
		BroadReceiver._pause = true;
		if (_sound != null) {
			_sound.Pause();
		}
		
		if (_glView != null) {
			_glView.Pause();
		} 
		
		if (_defaultFunction != null) {
			_defaultFunction.Pause();
		}

		if (_notificationManager != null) {
			_notificationManager.Pause();
		}

		System.out.println("----------------------------------------------------");
		System.out.println("onPause");
		System.out.println("----------------------------------------------------");
		// The UC SDK hears of the pause only after all local helpers have paused.
		UCGameSdk.defaultSdk().lifeCycle(this, LIFE_ON_PAUSE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		Utils.getInstances().onResume(this);
		MobclickAgent.onResume(this);
		
		BroadReceiver._pause = false;
		System.out.println("----------------------------------------------------");
		System.out.println("onResume");
		System.out.println("----------------------------------------------------");
		
		if (_glView != null){
			_glView.Resume();
		}
		if (_notificationManager != null) {
			_notificationManager.Resume();
		}
		 
		if (_defaultFunction != null) {
			_defaultFunction.Resume();
		}

		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(
				Context.KEYGUARD_SERVICE);

		// While the keyguard is up the sound stays paused; only an unlocked screen resumes it
		// here. The later unlock produces ACTION_USER_PRESENT, which _receiver is registered for.
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			//it is locked
			System.out.println("lock!");
		} else {
			System.out.println("no lock");
			resumeSound();
		}
		
		UCGameSdk.defaultSdk().lifeCycle(this, LIFE_ON_RESUME);
	}

	@Override
	protected void onDestroy() {
		// Saves the game, then releases each helper and nulls its field so the null checks
		// elsewhere skip it.
		super.onDestroy();
		System.out.println("----------------------------------------------------");
		System.out.println("onDestroy ");
		System.out.println("----------------------------------------------------");
		_sdkLoginManager.NativeSaveGame();
		_thisActivity = null;
		
		if (_sound != null) {
			_sound.StopAllEffect();
			_sound.release();
			_sound = null;
		}
		if (_purchaseManager != null) {
			_purchaseManager.release();
			_purchaseManager = null;
		}
		if (_glView != null) {
			_glView.onDestroy();
			_glView = null;
		}
		
		if (_defaultFunction != null) {
			_defaultFunction.Destroy();
			_defaultFunction = null;
		}
		
		if (_receiver != null) {
			// Unregistering keeps the receiver registered in onCreate from outliving the activity.
			unregisterReceiver(_receiver);
		}

		UCGameSdk.defaultSdk().lifeCycle(this, LIFE_ON_DESTROY);

		System.out.println("Kill Process");
		MobclickAgent.onKillProcess(this);
		// Ends the whole process after the UC SDK and MobclickAgent are told; nothing after this
		// line runs and all static state, such as _thisActivity and BroadReceiver._pause, goes
		// with the process.
		Process.killProcess(Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("+-------------------------------");
	    System.out.println("onKeyDown\t " );
	    System.out.println("+-------------------------------");
	    
	    // Volume, Back and Home are consumed by returning true; any other key goes to the default
	    // handler and its result is returned.
	    boolean ret = true;
	    AudioManager audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    switch (keyCode)
	    {
	    	case KeyEvent.KEYCODE_VOLUME_DOWN:
	    		 // Moves the music stream one step with the system volume UI shown, then stores
	    		 // the resulting level in _sound._systemVolume; the same holds for volume up
	    		 // below.
	    		 audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	    		 if (_sound != null) {
	    		     _sound._systemVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	    		 }
	    		 break;
	    	case KeyEvent.KEYCODE_VOLUME_UP:
	    		 audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	    		 if (_sound != null) {
	    		     _sound._systemVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	    		 }
	    		 break;
			case KeyEvent.KEYCODE_BACK:
				// Back first closes an open text field; only when none is open does the GL view
				// receive Back.
				if (_keyboardView != null && _keyboardView.GetEnable()) {
					try {
						_keyboardView.HideTextFieldView();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					if (_glView != null) {
						_glView.Back();
					}
				}
				break;
			case KeyEvent.KEYCODE_HOME:
				if (_sound != null) {
					_sound.Pause();
				}
				break;
	    	default:
	    		 ret = super.onKeyDown(keyCode, event);
	    		 break;
	    }
	    
	    return ret;
	}

	public void finishApp()
	{
		// finish leads to onDestroy, which also kills the process.
		this.finish();
	}

	private void initSDK() {
		// Callback slot 0 receives the SDK init result and slot 1 the pay init result; both only
		// log what they get.
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>(){
			@Override
			public void callback(int statuscode, String msg) {
				Log.d("yy","SDK_INIT_LISTENER:callback():statuscode="+statuscode+",msg="+msg);
			}});
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener(){
			
			@Override
			public void onSuccessful(int i, Response response) {
				Log.d("yy","PAY_INIT_LISTENER:onSuccessful():i="+i+",response="+response);
			}
			
			@Override
			public void onErrorResponse(SDKError sdkerror) {
				Log.d("yy","PAY_INIT_LISTENER:onErrorResponse():sdkerror="+sdkerror.getMessage());
			}
		});
		// init is given an empty bundle; an exception is logged and onCreate carries on.
		try {
			Bundle payInitData = new Bundle();
			UCGameSdk.defaultSdk().init(this, payInitData);
		} catch (Exception e) {
			Log.e("yy","SDK init failed", e);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		UCGameSdk.defaultSdk().lifeCycle(this, LIFE_ON_NEW_INTENT);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		UCGameSdk.defaultSdk().lifeCycle(this, LIFE_ON_RESTART);
	}
	
	void SetImeiImsiVersionName() {
		// versionName stays empty if the package lookup fails, imsi stays empty when there is no
		// subscriber ID, while imei is passed exactly as returned, which can be null.
		String versionName = "";
		PackageManager manager = this.getPackageManager();    
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);    
			versionName = info.versionName;

		} catch (NameNotFoundException e) {
			System.out.println("no versinonName");
		}    
		
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		String imei  = tm.getDeviceId();
		String imsi = "";
		if(tm.getSubscriberId() != null){
			imsi = tm.getSubscriberId();
		}
		
		System.out.println("shajunimei " + imei + "   imsi:  " + imsi + "   versionName:  " + versionName);
		
		this._purchaseManager.nativeAndroidSetImeiAndImsi(imei, imsi, versionName);
	}
}
