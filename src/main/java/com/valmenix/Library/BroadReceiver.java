package com.valmenix.Library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivano.PlantsWar.GameActivity;

/**
 * GameActivity registers this for ACTION_USER_PRESENT. When the screen is unlocked while the game
 * is not paused, the music that onResume left paused behind the lock screen comes back.
 */
public class BroadReceiver extends BroadcastReceiver {
	/**
	 * Set by GameActivity.onPause and cleared by onResume.
	 */
	public static boolean _pause = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && !_pause) {
			System.out.println("user present : resume sound");
			GameActivity._thisActivity.resumeSound();
		}
	}
}
