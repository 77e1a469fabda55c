package com.mivano.PlantsWar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as Android does: Robolectric creates GameApplication from the manifest, then
 * GameActivity is created, started and resumed. Run with: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() {
		Robolectric.buildActivity(GameActivity.class).setup();
	}
}
