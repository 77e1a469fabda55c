package com.valmenix.Library;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The game's audio on Android: its sounds play through a SoundPool on the music stream, which the
 * activity pauses and resumes as a whole.
 */
public class Sound {
	/**
	 * The music stream's volume; GameActivity.onKeyDown keeps it in step with the volume keys.
	 */
	public int _systemVolume;
	private SoundPool _soundPool;
	private boolean _pause = false;

	public Sound(Activity activity) {
		AudioManager audio = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		_systemVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		_soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public void Pause() {
		_pause = true;
		_soundPool.autoPause();
	}

	public void Resume() {
		_pause = false;
		_soundPool.autoResume();
	}

	/**
	 * Pauses and resumes once, so the music carries on after the screen turns.
	 */
	public void RotateMusic() {
		Pause();
		Resume();
	}

	/**
	 * A SoundPool keeps no list of its streams to stop, so every one of them is paused for good.
	 */
	public void StopAllEffect() {
		_soundPool.autoPause();
	}

	public void release() {
		_soundPool.release();
		_soundPool = null;
	}
}
