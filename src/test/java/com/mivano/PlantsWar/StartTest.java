/*
 * Starts the game activity under Robolectric and checks that its GL view sits in the game layout,
 * the window is fullscreen, and the engine gets its setup values, with a Taiwan locale changing
 * the country and language codes from 2 to 5.
 */
package com.mivano.PlantsWar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.WindowManager;

import com.mivano.PlantsWar.uc.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends GameCase {
	@Test
	public void startShowsTheGameAndHandsTheEngineItsSetup() {
		GameActivity activity = start().get();

		assertSame(activity.findViewById(R.id.game_layout), activity._glView.getParent());
		// Masking keeps only the fullscreen bit, so other window flags cannot fail the check.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertEngine("login 25 abc", "payPlatform 5", "country 2", "language 2");
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void traditionalChineseLocaleGivesTaiwanCodes() {
		start();

		assertEngine("country 5", "language 5");
	}
}
