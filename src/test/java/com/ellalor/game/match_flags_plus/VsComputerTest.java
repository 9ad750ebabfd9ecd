package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.FlagData;
import com.ellalor.game.match_flags_plus.common.FlagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VsComputerTest {

	static VsComputer startGame(MainMenu menu) {
		menu.findViewById(R.id.start_vs_cpu).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(VsComputer.class.getName(), intent.getComponent().getClassName());
		VsComputer game = Robolectric.buildActivity(VsComputer.class, intent).setup().get();
		game.findViewById(R.id.deal_button).performClick();
		Play.idle(7000);
		return game;
	}

	static int total(int[] row) {
		return row[0] + row[1] + row[2] + row[3];
	}

	@Test
	public void playsFourRoundsAndAwardsRankTheTotals() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		VsComputer game = startGame(menu);
		for (String hand : new String[] { "User", "fvCom1", "fvCom2", "fvCom3" }) {
			assertEquals(4, ((java.util.List<?>) Play.get(game, hand)).size());
		}
		assertNotNull(Play.get(game, "centerCard"));

		Intent awards = null;
		for (int step = 0; step < 3000 && awards == null; step++) {
			Play.move(game);
			Play.idle(500);
			awards = shadowOf(game).getNextStartedActivity();
		}
		assertNotNull(awards);
		assertEquals(4, MainMenu.curRound);
		int[] totals = new int[4];
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			totals[i] = total(MainMenu.currentPoint[i]);
			min = Math.min(min, totals[i]);
		}

		AwardsActivity podium = Robolectric.buildActivity(AwardsActivity.class, awards).setup().get();
		int row = Arrays.asList("You", "CPU1", "CPU2", "CPU3").indexOf(Play.firstRank(podium));
		assertEquals(min, totals[row]);
		podium.findViewById(R.id.bt_award_back).performClick();
		assertTrue(podium.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void faceUpCardDrawsOnARealCanvas() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		FlagView card = new FlagView(menu, new FlagData(FlagRulesTest.JAPAN), 200, 200);
		card.openFlag();
		card.setRender(true);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		card.draw(new Canvas(bitmap));
		assertTrue(bitmap.getPixel(100, 100) != 0);
	}
}
