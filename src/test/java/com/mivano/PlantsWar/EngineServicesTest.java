/*
 * Tests what GameActivity's login, analytics and device-fact helpers send onward. Login calls are
 * checked against the engine list that GameCase's shadows fill. Analytics are checked against the
 * log tags of the analytics SDK, and device facts against stubbed telephony, connectivity and
 * locale state.
 */
package com.mivano.PlantsWar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.valmenix.Library.DefaultFunction;
import com.valmenix.Library.SDKLoginManager;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class EngineServicesTest extends GameCase {
	/**
	 * Polls up to 200 times, sleeping 10 ms and running the main looper on each pass, so about 2 s
	 * in all. If the call never shows up, it fails and prints the whole list.
	 */
	private static void awaitEngine(String call) throws InterruptedException {
		for (int i = 0; i < 200 && !engine.contains(call); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(call + " not in " + engine, engine.contains(call));
	}

	@Test
	public void loginHandsTheDeviceIdAndCachesIt() throws Exception {
		// Set before start(), so the first login hands the engine the device id 860001.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860001");
		SDKLoginManager login = start().get()._sdkLoginManager;
		// Clears what startup recorded, so the list holds only the login calls that follow.
		engine.clear();

		login.SdkLoginSetsdkId();
		awaitEngine("login 25 860001");
		engine.clear();
		// No wait here: the second login is expected to answer at once with the same entry, served
		// from the cached id.
		login.SdkLoginSetsdkId();
		assertEquals(Arrays.asList("login 25 860001"), engine);

		engine.clear();
		// After a reset the next login is not answered at once. Right after the call the list
		// holds only "reset", and the login entry turns up later.
		login.NativeResetGame();
		login.SdkLoginSetsdkId();
		assertEquals(Arrays.asList("reset"), engine);
		awaitEngine("login 25 860001");

		login.LoginButtonEvent();
		login.NativeSaveGame();
		assertEngine("loginButton", "save");
	}

	@Test
	public void analyticsReachUmeng() {
		GameActivity activity = start().get();
		// Counts the tag's entries first, so the final check counts only the calls made below.
		int logs = ShadowLog.getLogsForTag("UMGameAgent").size();

		activity._umManager.UserRegister();
		activity._umManager.UserLogin(7);
		activity._umManager.LevelStart(2, 5);
		// According to the assertions below, result 1 gives finishLevel and result 0 gives
		// failLevel.
		activity._umManager.LevelEnd(2, 5, 1);
		activity._umManager.LevelEnd(2, 5, 0);
		activity._umManager.LevelEnd(2, 5, 2);
		activity._umManager.MadeNotifyId("PW_And.v1.MonthCard");
		activity._umManager.PaySuccess("PW_And.v1.MonthCard", 30);

		assertTrue(logged("MobclickAgent", "onEvent UserRegister"));
		assertTrue(logged("UMGameAgent", "onProfileSignIn 7"));
		assertTrue(logged("UMGameAgent", "startLevel Level 2_5"));
		assertTrue(logged("UMGameAgent", "finishLevel Level 2_5"));
		assertTrue(logged("UMGameAgent", "failLevel Level 2_5"));
		assertTrue(logged("MobclickAgent", "onEvent MadeNotifyId {MadeNotifyId=PW_And.v1.MonthCard}"));
		assertTrue(logged("MobclickAgent", "onEvent PaySuccess {productID=PW_And.v1.MonthCard}"));
		assertTrue(logged("UMGameAgent", "pay 30.0 100.0 19"));
		// Signed in, started, finished, failed, paid: state 2 sends nothing.
		assertEquals(logs + 5, ShadowLog.getLogsForTag("UMGameAgent").size());
	}

	/**
	 * Under hdpi the density is 1.5, so 11 dp is 16.5 px, which the test expects as 17.
	 */
	@Test
	@Config(qualifiers = "hdpi")
	public void deviceFactsForTheEngine() {
		GameActivity activity = start().get();
		DefaultFunction facts = activity._defaultFunction;
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

		// The network ISO comes back upper-cased. An empty ISO gives "US" under the default locale
		// and "ZZ" once the locale is zh.
		shadowOf(telephony).setNetworkCountryIso("kr");
		assertEquals("KR", facts.GetCountryCode());
		shadowOf(telephony).setNetworkCountryIso("");
		assertEquals("US", facts.GetCountryCode());
		activity.getResources().getConfiguration().locale = new Locale("zh");
		assertEquals("ZZ", facts.GetCountryCode());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only a connected Wi-Fi network reads as "Wifi". A disconnected one, or no Wi-Fi info at
		// all, reads as "3G".
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("Wifi", facts.GetDeviceNetwork());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals("3G", facts.GetDeviceNetwork());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertEquals("3G", facts.GetDeviceNetwork());

		// The address depends on the host running the test, so only its shape is checked: empty,
		// or dotted IPv4 that is not loopback.
		String ip = facts.GetIPAddress();
		assertTrue(ip, ip.isEmpty() || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
		assertEquals(17, facts.dpToPx(11));

		// OpenWeb is expected to start an ACTION_VIEW intent carrying the URL unchanged.
		facts.OpenWeb("http://localhost/news");
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://localhost/news", web.getDataString());

		// getHashKey prints to System.out, which GameCase captures in out; either a hash line or
		// an error line passes.
		activity.getHashKey();
		assertTrue(out.toString().contains("KeyHash:") || out.toString().contains("Error : "));
	}
}
