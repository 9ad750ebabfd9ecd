package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.FlagView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the tests share: the user's moves at a game table, time passing, and a look inside. */
class Play {

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The card of the user's hand that the game has highlighted as playable, if any. */
	static FlagView playable(Activity game) {
		ViewGroup main = game.findViewById(R.id.layoutmain);
		for (int i = 0; i < main.getChildCount(); i++) {
			View v = main.getChildAt(i);
			if (v instanceof FlagView && ((FlagView) v).isRender() && v.isClickable()) {
				return (FlagView) v;
			}
		}
		return null;
	}

	/** One move of the user: a highlighted card, else Draw when it shows. */
	static void move(Activity game) {
		FlagView card = playable(game);
		View draw = game.findViewById(R.id.draw_button);
		if (card != null) {
			card.performClick();
		} else if (draw.getVisibility() == View.VISIBLE) {
			draw(draw);
		}
	}

	static void draw(View draw) {
		long t = SystemClock.uptimeMillis();
		// VsComputer draws on touch, the two-player games on click
		draw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		draw.performClick();
	}

	/** The user leaves a game: Back only asks, Yes closes the screen, which is then destroyed. */
	static void leave(ActivityController<? extends Activity> screen) {
		Activity game = screen.get();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(game.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_button).performClick();
		assertTrue(game.isFinishing());
		screen.pause().stop().destroy();
	}

	static Object get(Object owner, String name) throws Exception {
		Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}

	/** The name AwardsActivity shows in place 1, 2 or 3: its labels follow the back button, first place first. */
	static String placed(AwardsActivity podium, int place) {
		ViewGroup layout = podium.findViewById(R.id.layoutaward);
		return ((android.widget.TextView) layout.getChildAt(place)).getText().toString();
	}
}
