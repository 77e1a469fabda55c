/*
 * Drives GameActivity through Robolectric to check its lifecycle, keys, touches and
 * accelerometer-driven music handling. It reads the engine calls that GameCase's shadows record,
 * System.out captured in out, and private fields read by reflection.
 */
package com.mivano.PlantsWar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mivano.PlantsWar.uc.R;
import com.valmenix.Library.BroadReceiver;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

public class GameActivityTest extends GameCase {
	/**
	 * Reads Sound's private _pause flag, which Pause sets and Resume clears.
	 */
	private static boolean soundPaused(GameActivity activity) throws Exception {
		return (Boolean) field(activity._sound, "_pause");
	}

	@Test
	public void lifecycleSavesPausesResumesAndEnds() throws Exception {
		ActivityController<GameActivity> game = start();
		GameActivity activity = game.get();
		// GameGLSurfaceView's private renderer, fetched by reflection so the test can check its
		// pause flag and draw a frame by hand.
		Object renderer = field(activity._glView, "_renderer");

		// Pausing is expected to save and pause the engine, set BroadReceiver._pause, and pause
		// both the sound and the renderer.
		game.pause();
		assertEngine("save", "pause");
		assertTrue(BroadReceiver._pause);
		assertTrue(soundPaused(activity));
		assertTrue((Boolean) field(renderer, "_pause"));
		((android.opengl.GLSurfaceView.Renderer) renderer).onDrawFrame(null);
		assertFalse(engine.contains("render"));

		// Behind the lock screen the music waits for the unlock broadcast.
		shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		// With the keyguard in restricted input mode, resume wakes the engine and clears the
		// receiver flag. The sound stays paused until the unlock broadcast arrives.
		game.resume();
		assertEngine("resume");
		assertFalse(BroadReceiver._pause);
		assertTrue(soundPaused(activity));
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		// Runs the main looper so the registered BroadReceiver actually gets the broadcast.
		idle();
		assertFalse(soundPaused(activity));

		// Not while the game is paused.
		game.pause();
		// BroadReceiver._pause is true again here, so the receiver skips resumeSound and the sound
		// stays paused.
		activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertTrue(soundPaused(activity));

		// Each of these four steps is expected to be passed on to the UC SDK's lifecycle log.
		game.stop().restart().start().newIntent(new Intent());
		assertTrue(logged("UCGameSdk", "lifeCycle LIFE_ON_STOP"));
		assertTrue(logged("UCGameSdk", "lifeCycle LIFE_ON_RESTART"));
		assertTrue(logged("UCGameSdk", "lifeCycle LIFE_ON_START"));
		assertTrue(logged("UCGameSdk", "lifeCycle LIFE_ON_NEW_INTENT"));

		engine.clear();
		// Destroy is expected to save, send "done", clear the static activity, unregister
		// BroadReceiver and kill the process.
		game.stop().destroy();
		assertEngine("save", "done");
		assertNull(GameActivity._thisActivity);
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(receiver.broadcastReceiver instanceof BroadReceiver);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void keysMoveVolumeCloseTheTextFieldAndReachTheEngine() throws Exception {
		GameActivity activity = start().get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Starting at 5 makes the steps checkable: volume up gives 6, volume down gives 5 again,
		// on both the stream and Sound._systemVolume.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(6, activity._sound._systemVolume);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
		assertEquals(5, activity._sound._systemVolume);

		// Back first takes down an open text field, then reaches the engine.
		EditText textField = new EditText(activity);
		((RelativeLayout) activity.findViewById(R.id.game_layout)).addView(textField);
		set(activity._keyboardView, "_textField", textField);
		// The first back press only takes the field down: GetEnable turns false, the field leaves
		// its parent, and the engine gets no "back".
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(activity._keyboardView.GetEnable());
		assertNull(textField.getParent());
		assertFalse(engine.contains("back"));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEngine("back");

		// HOME is expected to pause the sound. An unhandled key such as A makes onKeyDown return
		// false.
		activity.onKeyDown(KeyEvent.KEYCODE_HOME, null);
		assertTrue(soundPaused(activity));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	/**
	 * Builds a MotionEvent from x,y pairs, giving pointer i the id i. For example,
	 * touch(ACTION_MOVE, 3, 4, 5, 6) makes two pointers at (3,4) and (5,6). The trailing arguments
	 * set meta and button state 0, precision 1, and device, edge flags, source and flags 0.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = xy[2 * i];
			points[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheEngine() {
		GameActivity activity = start().get();
		engine.clear();
		// Pointer index 1 moved into the action's index bits, so ACTION_POINTER_DOWN | second
		// means the second pointer went down.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		activity._glView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 2));
		activity._glView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 3, 4, 5, 6));
		activity._glView.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 3, 4, 7, 8));
		activity._glView.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 3, 4, 9, 10));
		activity._glView.onTouchEvent(touch(MotionEvent.ACTION_UP, 11, 12));
		activity._glView.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 13, 14));

		// Each event is expected to give start <type>, one point per pointer, then end. Down is
		// type 0, move is 1, up and cancel are 2. Pointer down and pointer up send only the
		// pointer at the action index, so the pointer-down event gives "start 0", "7,8", "end".
		assertEquals(Arrays.asList("start 0", "1,2", "end", "start 1", "3,4", "5,6", "end",
				"start 0", "7,8", "end", "start 2", "9,10", "end", "start 2", "11,12", "end",
				"start 2", "13,14", "end"), engine);
	}

	@Test
	public void screenTurnRotatesTheMusicOncePerOrientation() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		start();

		// Both readings put gravity on y, so the music is expected to rotate only once. Splitting
		// with limit -1 keeps trailing empty pieces, which makes pieces minus one the number of
		// occurrences.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 9.8f, 0 }).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 9.8f, 0 }).build());
		assertEquals(1, out.toString().split("pause & resume sound", -1).length - 1);

		// Switching to landscape with gravity on x counts as a new orientation, which makes a
		// second rotation.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 9.8f, 0, 0 }).build());
		assertEquals(2, out.toString().split("pause & resume sound", -1).length - 1);
	}
}
