/*
 * Singleton that plays short card-game sound effects through a SoundPool and loops background
 * music through a MediaPlayer. Callers get the instance, call initSounds with a Context, then call
 * loadSounds before playing anything. Effects are played and stopped by the index constants 1 to
 * 11. Both effect and music volume follow the device's music-stream level, which the dialog from
 * volumeSetting changes. cleanup releases both players and drops the singleton, so the next
 * getInstance needs initSounds again.
 */
package com.ellalor.game.match_flags_plus.sound;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.Log;

import java.util.HashMap;

/**
 * 効果音発声専用クラス
 */
public class SoundManager {
	private static final String TAG = "SoundManagerd";
	private final static String DB_SOUND = "db_sound";
	private final static String OFF_SOUND_BG = "off_sound_bg";
	/**
	 * Each constant equals the 1-based position of its resource in the loadSounds table; e.g.
	 * GET_CARD_1 is 7, the cardset sample.
	 */
	public static final int CARD_PLAYER_SELECT = 1;
	public static final int CARD_CPU_SELECT = 2;
	public static final int PLAYER_WIN = 3;
	public static final int PLAYER_DRAW = 4;
	public static final int PLAYER_ROUND = 5;
	public static final int PLAYER_BET = 6;
	public static final int GET_CARD_1 = 7;
	public static final int GET_CARD_2 = 8;
	public static final int REVERSE_CARD = 9;
	public static final int SKIP_TURN = 10;
	public static final int REVERSE_TURN = 11;

	private static final float BGM_MAX_VOL = 0.5f;

	private SoundPool mSoundPool;
	/**
	 * Maps an effect index to the sample id that SoundPool.load returned.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap;
	// stream id of each sound's last play, which stopSound stops
	private HashMap<Integer, Integer> mStreamMap = new HashMap<Integer, Integer>();
	private MediaPlayer mBGInGame = null;
	private AudioManager mAudioManager;
	private Context mContext;
	private static SoundManager _instance;
	// volume variable
	private int maxVolume, volumeTemp;

	public static synchronized SoundManager getInstance() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	@SuppressLint("UseSparseArrays")
	public void initSounds(Context theContext) {
		mContext = theContext;
		// up to 4 simultaneous streams on the music stream
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Registers a sample under any index; reusing an index replaces the sample loaded there
	 * before.
	 */
	public void addSound(int Index, int SoundID) {
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}

	public void loadSounds() {
		SharedPreferences prefs = mContext.getSharedPreferences(DB_SOUND, Context.MODE_PRIVATE);
		boolean isOffSound = prefs.getBoolean(OFF_SOUND_BG, false);
		int i = 0;
		int se_id_tbl[] = {R.raw.se_card01, R.raw.se_card02, R.raw.jingle_winner,
				R.raw.jingle_draw, R.raw.jingle_round, R.raw.se_over, R.raw.cardset, R.raw.getcard,
				R.raw.reverse, R.raw.card_skip, R.raw.card_reverse
				};
		for (int ibuf : se_id_tbl) {
			// The counter is incremented before the put, so the first resource gets key 1,
			// matching CARD_PLAYER_SELECT.
			i = i + 1;
			mSoundPoolMap.put(i, mSoundPool.load(mContext, ibuf, 1));
		}
		
		mBGInGame = MediaPlayer.create(mContext.getApplicationContext(), R.raw.bgm);
	}

	public void playSound(int index, float speed) {
		Log.d(TAG,"playSound start");
		// Skips silently when initSounds was never called, after cleanup, or when the index has no
		// loaded sample.
		if (mSoundPool != null && mSoundPoolMap.get(index) != null) {
			float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The volume is the fraction of the music-stream maximum; e.g. level 7 of 15 plays at
			// about 0.47 on both channels. The returned stream id replaces the index's previous
			// one in mStreamMap, and the sample plays with priority 1 and no loop.
			float volume = streamVolumeCurrent / streamVolumeMax;
			// the sound will play for ever if we put the loop
			// parameter to -1
			mStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), volume, volume, 1, 0, speed));
			Log.d(TAG,"playSound end");
		}
	}

	/**
	 * Only the most recent stream of that index can be stopped, because earlier overlapping plays
	 * are no longer tracked.
	 */
	public void stopSound(int index) {
		if (mStreamMap.get(index) != null) {
			mSoundPool.stop(mStreamMap.get(index));
		}
	}

	public void cleanup() {
		if (null != mBGInGame) {
			mBGInGame.release();
			mBGInGame = null;
		}
		if (null != mSoundPool) {
			mSoundPool.release();
			mSoundPool = null;
		}
		if (mSoundPoolMap != null) {
			mSoundPoolMap.clear();
		}
		mAudioManager.unloadSoundEffects();
		// Dropping the singleton makes the next getInstance build a fresh, uninitialised manager.
		_instance = null;
	}

	public void initBGInGame() {
		Log.d(TAG,"initBGInGame start");
		// Only music that exists and is not playing gets configured. It is set to loop at half the
		// music-stream fraction; e.g. level 10 of 15 gives about 0.33 per channel.
		if (mBGInGame != null && !mBGInGame.isPlaying()) {
			float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = streamVolumeCurrent / streamVolumeMax;
			mBGInGame.setLooping(true);
			mBGInGame.setVolume((BGM_MAX_VOL * volume), (BGM_MAX_VOL * volume));
		}
		Log.d(TAG,"initBGInGame end");
	}

	public void playBGInGame() {
		Log.d(TAG,"playBGInGame start");
		// Music starts only if "bg_on" in the "setting_sound" preferences is true, which is also
		// the value when it is unset.
		SharedPreferences prefs = mContext.getSharedPreferences("setting_sound", Context.MODE_PRIVATE);
		boolean isOnSound = prefs.getBoolean("bg_on", true);
		if (mBGInGame != null && !mBGInGame.isPlaying() && isOnSound) {
			mBGInGame.start();
		}
		Log.d(TAG,"playBGInGame end");
	}

	public void pauseBGInGame() {
		if (mBGInGame != null && mBGInGame.isPlaying()) {
			mBGInGame.pause();
		}
	}

	public void stopBGInGame() {
		if (mBGInGame != null) {
			mBGInGame.stop();
		}
	}

	/**
	 * Set the background music volume
	 */
	public Dialog volumeSetting() {
		Log.d(TAG, "createDialog()");

		// get Audiomanager to access to device default sound properties
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		// get the maximum volume possible
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// get the default volume
		int volVal = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// display the seekbar on a dialog window

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.seekbar);

		Button ok = (Button) dialog.findViewById(R.id.btn_dialog_seekbar_ok);
		Button cancel = (Button) dialog.findViewById(R.id.btn_dialog_seekbar_cancel);
		// displays level
		final TextView tv = (TextView) dialog.findViewById(R.id.brightness_level);
		final SeekBar volControl = (SeekBar) dialog.findViewById(R.id.seek);

		// The seek bar works in raw stream levels from 0 to maxVolume, not in percent.
		volControl.setProgress(volVal);
		// volumeTemp holds the pending level, and only the OK button applies it.
		volumeTemp = volControl.getProgress();

		volControl.setMax(maxVolume);
		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				volumeTemp = progress;
				// The percent uses integer division; e.g. level 7 of maximum 15 shows 46%.
				tv.setText(mContext.getResources().getString(R.string.volume_level) + " "
						+ (progress * 100) / maxVolume + "%");

			}
		});
		// sets the level
		tv.setText(mContext.getResources().getString(R.string.volume_level) + " "
				+ (volControl.getProgress() * 100) / maxVolume + "%");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sets the chosen level on the music stream with no flags, so no system volume
				// panel appears.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeTemp, 0);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel closes the dialog and leaves the stream volume as it was.
				dialog.dismiss();
			}
		});
		// The dialog is returned unshown, so the caller must call show().
		return dialog;
	}
}
