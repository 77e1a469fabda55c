/*
 * Bridges native game code to Android services for one activity: the constructor publishes itself
 * and the activity in static fields, then runs two native init hooks. The other methods read
 * device state (IPv4 address, network type, country code, pixel density) or act on the activity
 * (finish it, open a URL), and each uses the static activity, so a constructor must have run
 * first.
 */
package com.valmenix.Library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class DefaultFunction {
	private Handler _handler;
	public static Activity _activity;
	public static DefaultFunction _this;

	/**
	 * The static fields are assigned before the native init calls, so they already hold this
	 * instance and this activity when those calls run.
	 */
	public DefaultFunction(Activity act) {
		DefaultFunction._this = this;
		DefaultFunction._activity = act;
		_handler = new Handler();

		nativeDefaultFunctionInit();
		nativeDeviceInfoInit();
	}

	public void Resume() {
	}

	public void Pause() {
	}

	public void Destroy() {
		if (_handler != null)
			_handler = null;
	}

	public void ExitGame() {
		_activity.finish();
	}

	public void OpenWeb(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		_activity.startActivity(intent);
	}

	/**
	 * Walks every interface and each of its addresses and returns the first non-loopback IPv4
	 * address as text; returns an empty string if none is found or enumeration throws
	 * SocketException.
	 */
	public String GetIPAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns "Wifi" only when Wi-Fi is connected or connecting. Every other case, including no
	 * connectivity service or no Wi-Fi network info, returns "3G".
	 */
	public String GetDeviceNetwork() {
		ConnectivityManager conMan = (ConnectivityManager) _activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conMan != null ? conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
		if (wifiInfo != null) {
			NetworkInfo.State wifi = wifiInfo.getState();
			if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {
				return "Wifi";
			}
		}
		return "3G";
	}

	/**
	 * Tries the network country ISO from the telephony service, then the locale's country, each
	 * upper-cased; if both come back empty, returns "ZZ".
	 */
	public String GetCountryCode() {
		String countryCode = "";
		TelephonyManager manager = (TelephonyManager) _activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null) {
			countryCode = manager.getNetworkCountryIso().toUpperCase();
			if (countryCode != null && countryCode.length() != 0)
				return countryCode;
		}
		Locale locale = _activity.getResources().getConfiguration().locale;
		if (locale != null) {
			countryCode = locale.getCountry().toUpperCase();
			if (countryCode != null && countryCode.length() != 0)
				return countryCode;
		}
		return "ZZ";
	}

	public String GetADID() {
		return "";
	}

	/**
	 * Rounds half up by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
	 * so 5 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = _activity.getResources()
				.getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

	private native void nativeDefaultFunctionInit();
	private native void nativeDeviceInfoInit();
}
