/*
 * Shared base for the game's Robolectric tests. Each shadowed native method appends one text entry
 * to the static engine list. Before each test the list is emptied and System.out is redirected
 * into out; afterwards the real console is put back. Helpers start the activity, run the main
 * looper, search ShadowLog, and read or write private fields by reflection.
 */
package com.mivano.PlantsWar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valmenix.Library.GameGLSurfaceView;
import com.valmenix.Library.GameNotificationManager;
import com.valmenix.Library.GameRenderer;
import com.valmenix.Library.GcmHelper;
import com.valmenix.Library.InAppPurchaseManager;
import com.valmenix.Library.SDKLoginManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the engine's part: the shadows below record, in order, what the Java side hands the
 * engine's native methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { GameCase.Purchase.class, GameCase.Login.class, GameCase.View.class,
		GameCase.Gcm.class, GameCase.Notifications.class, GameCase.Renderer.class })
public abstract class GameCase {
	// Static and shared by every test and shadow. start() already adds startup entries, so tests
	// that compare the exact list clear it again after starting.
	static final List<String> engine = new ArrayList<String>();
	// Collects everything printed with System.out during a test, so tests can search it for
	// println output.
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	// Captured when the class loads, before any redirection, so restoreConsole can always put the
	// real stream back.
	private static final PrintStream console = System.out;

	@Before
	public void clearEngine() {
		engine.clear();
		out.reset();
		// Auto-flush makes each println land in out at once, before the test reads it.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	/** Sets the SIM's operator and starts the application again, as a new SIM would. */
	static void sim(String operator) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
		app.onCreate();
	}

	static ActivityController<GameActivity> start() {
		// setup() creates, starts, resumes and shows the activity, so startup entries are recorded
		// before the test body runs.
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	static void idle() {
		// Runs the tasks queued on the main looper, such as posted callbacks and delivered
		// broadcasts, so their effects are visible to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Matches the whole message exactly; a message that only contains the text does not count.
	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	// Checks only that each call is present, not its order or count; tests that care about order
	// compare the list with assertEquals.
	static void assertEngine(String... calls) {
		for (String call : calls) {
			assertTrue(call + " not in " + engine, engine.contains(call));
		}
	}

	// getDeclaredField looks only at the runtime class itself, so a field inherited from a
	// superclass is not found and the call throws.
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	// Entries look like "success N100 PW_And.v1.MonthCard": the order id comes first, then the
	// product id.
	@Implements(InAppPurchaseManager.class)
	public static class Purchase {
		@Implementation
		protected void nativeAndroidSetPayPlatformID(int id) {
			engine.add("payPlatform " + id);
		}

		@Implementation
		protected void nativePurchaseCallbackSuccess(String orderId, String productId) {
			engine.add("success " + orderId + " " + productId);
		}

		@Implementation
		protected void nativePurchaseCallbackFailure() {
			engine.add("failure");
		}

		@Implementation
		protected void nativePurchaseCallbackRestore() {
			engine.add("restore");
		}
	}

	@Implements(SDKLoginManager.class)
	public static class Login {
		@Implementation
		protected void nativeSdkLoginCallback(int code, String ssoid) {
			engine.add("login " + code + " " + ssoid);
		}

		@Implementation
		protected void nativeSdkLoginButtonEvent() {
			engine.add("loginButton");
		}

		@Implementation
		protected void nativeGameSave() {
			engine.add("save");
		}

		@Implementation
		protected void nativeResetGame() {
			engine.add("reset");
		}
	}

	// Extends ShadowGLSurfaceView so that the rest of the view keeps Robolectric's usual
	// GLSurfaceView shadow.
	@Implements(GameGLSurfaceView.class)
	public static class View extends ShadowGLSurfaceView {
		@Implementation
		protected void nativeSetCountryCode(int code) {
			engine.add("country " + code);
		}

		@Implementation
		protected void nativeSetLanguageCode(int code) {
			engine.add("language " + code);
		}

		@Implementation
		protected void nativeDefaultPause() {
			engine.add("pause");
		}

		@Implementation
		protected void nativeDefaultResume() {
			engine.add("resume");
		}

		@Implementation
		protected void nativeDefaultDone() {
			engine.add("done");
		}

		@Implementation
		protected void nativeDefaultBack() {
			engine.add("back");
		}

		@Implementation
		protected void nativeDefaultTouchStart(int type) {
			engine.add("start " + type);
		}

		@Implementation
		protected void nativeDefaultTouch(float x, float y) {
			// Coordinates are cast to int, so a touch at (1.0, 2.0) is recorded as "1,2".
			engine.add((int) x + "," + (int) y);
		}

		@Implementation
		protected void nativeDefaultTouchEnd() {
			engine.add("end");
		}
	}

	@Implements(GcmHelper.class)
	public static class Gcm {
		@Implementation
		protected void nativeSetPushToken(String regId) {
			engine.add("pushToken " + regId);
		}
	}

	@Implements(GameNotificationManager.class)
	public static class Notifications {
		@Implementation
		protected void nativeNotificationManagerData(String token, String version) {
			engine.add("notificationData " + token + " " + version);
		}
	}

	@Implements(GameRenderer.class)
	public static class Renderer {
		@Implementation
		protected void nativeDefaultRender() {
			engine.add("render");
		}
	}
}
