package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.FlagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VsComputerTest {

	static FlagView playable(ViewGroup main) {
		for (int i = 0; i < main.getChildCount(); i++) {
			View v = main.getChildAt(i);
			if (v instanceof FlagView && ((FlagView) v).isRender() && v.isClickable()) {
				return (FlagView) v;
			}
		}
		return null;
	}

	@Test
	public void playsFourRoundsToAwards() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.start_vs_cpu).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(VsComputer.class.getName(), intent.getComponent().getClassName());
		VsComputer game = Robolectric.buildActivity(VsComputer.class, intent).setup().get();
		ViewGroup main = game.findViewById(R.id.layoutmain);
		game.findViewById(R.id.deal_button).performClick();
		Intent awards = null;
		for (int step = 0; step < 2000 && awards == null; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			View draw = game.findViewById(R.id.draw_button);
			FlagView card = playable(main);
			if (card != null) {
				System.out.println("play " + card.getFlagdata().index + " round " + MainMenu.curRound);
				card.performClick();
			} else if (draw.getVisibility() == View.VISIBLE) {
				System.out.println("draw");
				long t = SystemClock.uptimeMillis();
				draw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			} else if (game.findViewById(R.id.stand_button).getVisibility() == View.VISIBLE) {
				System.out.println("pass");
				game.findViewById(R.id.stand_button).performClick();
			}
			awards = shadowOf(game).getNextStartedActivity();
		}
		assertNotNull(awards);
		System.out.println(java.util.Arrays.deepToString(MainMenu.currentPoint));
	}
}
