/*
 * Drives the menu's side screens: the flag collection and its detail pages, the rules page in
 * English or Japanese, the sound dialog from the menu and from a running game, and the pause
 * dialog. Collected flags are read from the "MATCHFLAG" preferences, where a flag number's key
 * holds 1 once that flag is collected. The collection test therefore plays a vs-computer game
 * first, until at least one flag is in and one is out. Play and VsComputerTest.startGame supply
 * the moves and the game start.
 */
package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.data.InnerHtml;
import com.ellalor.game.match_flags_plus.common.FlagData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	@Test
	public void collectionShowsCollectedFlagsAndTheirDetails() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		VsComputer game = VsComputerTest.startGame(menu);
		SharedPreferences prefs = menu.getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);
		int collected = 0, missing = 0;
		// Stops once both kinds are known, or after 300 moves. Each pass rescans numbers 1 to 192
		// and keeps the last of each kind, so both end as the highest such numbers.
		for (int step = 0; step < 300 && (collected == 0 || missing == 0); step++) {
			Play.move(game);
			Play.idle(1000);
			for (int i = 1; i <= 192; i++) {
				if (prefs.getInt("" + i, 0) == 1) {
					collected = i;
				} else {
					missing = i;
				}
			}
		}
		assertEquals(12345, prefs.getInt("0", 0));

		menu.findViewById(R.id.collection).performClick();
		Collection grid = Robolectric.buildActivity(Collection.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		GridView cells = grid.findViewById(R.id.gridview);
		// The grid has 194 cells. A flag's cell is its number minus one, as the getView calls
		// below use.
		assertEquals(194, cells.getAdapter().getCount());
		ImageView faceDown = (ImageView) cells.getAdapter().getView(missing - 1, null, cells);
		ImageView faceUp = (ImageView) cells.getAdapter().getView(collected - 1, null, cells);
		// A flag not yet collected shows the card back; a collected one shows another drawable.
		assertEquals(R.drawable.poker_flag, shadowOf(faceDown.getDrawable()).getCreatedFromResId());
		assertNotEquals(R.drawable.poker_flag, shadowOf(faceUp.getDrawable()).getCreatedFromResId());

		shadowOf(cells).performItemClick(collected - 1);
		ViewImage view = Robolectric.buildActivity(ViewImage.class, shadowOf(grid).getNextStartedActivity())
				.setup().get();
		// Texts are compared with a fresh FlagData for the same number: name and city as string
		// resources, land and head with a unit suffix.
		FlagData flag = new FlagData(collected);
		assertEquals(view.getString(flag.name), text(view, R.id.name));
		assertEquals(view.getString(flag.city), text(view, R.id.city));
		assertEquals(flag.land + " km^2", text(view, R.id.land));
		assertEquals(flag.head + " man", text(view, R.id.head));
		assertEquals(View.VISIBLE, view.findViewById(R.id.shape).getVisibility());

		// Steps to a neighbour that exists, Next unless this is flag 192, then steps back. The
		// neighbour's name is visible only if that flag is collected too.
		view.findViewById(collected < 192 ? R.id.button_next : R.id.button_prev).performClick();
		int shown = collected < 192 ? collected + 1 : collected - 1;
		assertEquals(prefs.getInt("" + shown, 0) == 1 ? View.VISIBLE : View.INVISIBLE,
				view.findViewById(R.id.name).getVisibility());
		view.findViewById(collected < 192 ? R.id.button_prev : R.id.button_next).performClick();
		assertEquals(view.getString(flag.name), text(view, R.id.name));
	}

	@Test
	public void nextFromTheLastButOneCardShowsTheLastCard() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE).edit().putInt("194", 1).commit();
		ViewImage view = Robolectric.buildActivity(ViewImage.class,
				new Intent(menu, ViewImage.class).putExtra("position", 192)).setup().get();
		view.findViewById(R.id.button_next).performClick();
		assertEquals(view.getString(new FlagData(194).name), text(view, R.id.name));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void rulesShowTheEnglishOrJapanesePageAndClose() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.game_rule_bt).performClick();
		InnerHtml rules = Robolectric.buildActivity(InnerHtml.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		// Opening the asset afterwards checks that the loaded file exists among the assets.
		assertEquals("file:///android_asset/game_rule/introduction_en.html",
				shadowOf((WebView) rules.findViewById(R.id.innerHtml)).getLastLoadedUrl());
		rules.getAssets().open("game_rule/introduction_en.html").close();
		rules.findViewById(R.id.backbar).performClick();
		assertTrue(rules.isFinishing());

		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.JAPAN);
		try {
			menu.findViewById(R.id.game_rule_bt).performClick();
		} finally {
			// Restored in finally, so a failing click cannot leave later tests in Japanese.
			Locale.setDefault(before);
		}
		Intent japanese = shadowOf(menu).getNextStartedActivity();
		// The "HTML" extra has no .html suffix; the open below adds it.
		assertEquals("game_rule/introduction_jp", japanese.getStringExtra("HTML"));
		rules.getAssets().open("game_rule/introduction_jp.html").close();
	}

	static MediaPlayer music(VsComputer game) throws Exception {
		// Reflection: the game's mSoundManager field, then that object's mBGInGame player.
		return (MediaPlayer) Play.get(Play.get(game, "mSoundManager"), "mBGInGame");
	}

	@Test
	public void soundSettingsSetTheVolumeAndTheMusicSwitch() throws Exception {
		// Every source gets a length of 60000 ms and no preparation delay, so shadow players can
		// start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.sound_bt).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.seek)).setProgress(3);
		((CheckBox) dialog.findViewById(R.id.on_off_sound_bg)).performClick();
		dialog.findViewById(R.id.btn_dialog_seekbar_ok).performClick();
		// Unticking music and pressing OK stores bg_on false and sets the music stream to the
		// bar's value, 3.
		assertFalse(menu.getSharedPreferences("setting_sound", Context.MODE_PRIVATE).getBoolean("bg_on", true));
		AudioManager audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		VsComputer game = VsComputerTest.startGame(menu);
		// The stored switch carries into a new game: music stays off while card sounds still play.
		assertFalse(music(game).isPlaying());
		SoundPool effects = (SoundPool) Play.get(Play.get(game, "mSoundManager"), "mSoundPool");
		assertTrue(shadowOf(effects).wasResourcePlayed(R.raw.se_card02));

		// Menu item 1 opens the same dialog; ticking music again turns it on at once.
		shadowOf(game).clickMenuItem(1);
		dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.on_off_sound_bg)).performClick();
		dialog.findViewById(R.id.btn_dialog_seekbar_ok).performClick();
		assertTrue(music(game).isPlaying());
	}

	@Test
	public void pauseShowsTheDialogAndResumeGoesBackToPlay() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		VsComputer game = VsComputerTest.startGame(menu);
		assertTrue(music(game).isPlaying());
		game.findViewById(R.id.btnPause).performClick();
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		assertFalse(music(game).isPlaying());
		pause.findViewById(R.id.resume_button).performClick();
		assertFalse(pause.isShowing());
		assertTrue(music(game).isPlaying());
		Play.move(game);
	}
}
