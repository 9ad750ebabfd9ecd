/*
 * Plays the game against three computers, from the menu's VS CPU button through the rounds to the
 * awards screen. The tests check turn order, dialogs, posted handlers and the card pile. startGame
 * deals and lets 7 s pass so play can begin. loseByDrawing forces a lost round by filling the
 * user's hand to seven before a draw. State is read through Play.get reflection on private fields
 * and through MainMenu's static round and points fields.
 */
package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.FlagData;
import com.ellalor.game.match_flags_plus.common.FlagUltils;
import com.ellalor.game.match_flags_plus.common.FlagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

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

	static VsComputer startGame() {
		return startGame(Robolectric.buildActivity(MainMenu.class).setup().get());
	}

	/** At the user's turn, with seven cards in hand, the user draws the eighth and so loses the round. */
	static void loseByDrawing(VsComputer game) throws Exception {
		View draw = game.findViewById(R.id.draw_button);
		// Waits up to 200 × 250 ms for the user's turn, which shows the Draw button.
		for (int step = 0; step < 200 && draw.getVisibility() != View.VISIBLE; step++) {
			Play.idle(250);
		}
		// Pads the hand with flag 1 until it holds seven, so the draw below makes eight.
		while (((List<?>) Play.get(game, "User")).size() < 7) {
			game.DrawNextCard(0, new FlagData(1), -1);
		}
		Play.draw(draw);
		Play.idle(1500);
		View pass = game.findViewById(R.id.stand_button);
		// If Pass appears after the draw, pressing it hands on the turn.
		if (pass.getVisibility() == View.VISIBLE) {
			pass.performClick();
		}
	}

	static int total(int[] row) {
		// A seat's total over the four rounds of its currentPoint row.
		return row[0] + row[1] + row[2] + row[3];
	}

	@Test
	public void playsFourRoundsAndAwardsRankTheTotals() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		VsComputer game = startGame(menu);
		// After the deal, each of the four hands holds four cards and a centre card is set.
		for (String hand : new String[] { "User", "fvCom1", "fvCom2", "fvCom3" }) {
			assertEquals(4, ((java.util.List<?>) Play.get(game, hand)).size());
		}
		assertNotNull(Play.get(game, "centerCard"));

		Intent awards = null;
		// Runs at most 3000 moves, 500 ms apart, until the game starts the awards screen.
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
		// Rows of currentPoint follow the names You, CPU1, CPU2, CPU3. The first-placed name
		// therefore indexes its own total, which must be the lowest.
		int row = Arrays.asList("You", "CPU1", "CPU2", "CPU3").indexOf(Play.placed(podium, 1));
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
		// Drawing uses native graphics, so a nonzero pixel at the centre of the 200 × 200 bitmap
		// shows the face was painted.
		assertTrue(bitmap.getPixel(100, 100) != 0);
	}

	@Test
	public void roundAfterALossByDrawingStartsWithTheUsersDraw() throws Exception {
		VsComputer game = startGame();
		boolean skip;
		do {
			loseByDrawing(game);
			// the result, the score table, the next deal
			Play.idle(14500);
			// Loses round after round until the new centre card is not a skip card, or the fourth
			// round is reached.
			skip = FlagUltils.isSkipFlag((FlagData) Play.get(game, "centerCard"));
		} while (skip && MainMenu.curRound < 4);
		// a skip card in the centre gives the first turn to CPU1
		assertEquals(skip ? 1 : 0, Play.get(game, "currentPalyer"));
		// At the user's first turn only Draw shows; when a skip card gives CPU1 the first turn,
		// Draw stays hidden.
		assertEquals(skip ? View.INVISIBLE : View.VISIBLE, game.findViewById(R.id.draw_button).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.stand_button).getVisibility());
	}

	@Test
	public void aCardTappedRightAfterDrawIsTheTurnsOnePlay() throws Exception {
		VsComputer game = startGame();
		View draw = game.findViewById(R.id.draw_button);
		FlagView card = null;
		for (int step = 0; step < 400 && card == null; step++) {
			// Plays on, within 400 moves, until a user's turn begins with Draw shown and a
			// highlighted card in hand.
			card = draw.getVisibility() == View.VISIBLE ? Play.playable(game) : null;
			if (card == null) {
				Play.move(game);
				Play.idle(500);
			}
		}
		Play.draw(draw);
		Play.idle(500);
		card.performClick();
		// past the draw's re-check of the hand, before the computers' turns
		Play.idle(600);
		// 600 ms later the turn still sits with the user, seat 0. Yet Pass is hidden and no card
		// is playable, so the tap counted as the turn's one play.
		assertEquals(0, Play.get(game, "currentPalyer"));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.stand_button).getVisibility());
		assertEquals(null, Play.playable(game));
	}

	@Test
	public void backOnARoundsResultLeavesOneScoreTable() throws Exception {
		VsComputer game = startGame();
		loseByDrawing(game);
		Dialog result = ShadowDialog.getLatestDialog();
		assertNotNull(result.findViewById(R.id.tx_game_over));
		// Back on the result dialog must not open a second score table. After the wait, round 2
		// has begun and no dialog is left showing.
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Play.idle(14500);
		assertEquals(2, MainMenu.curRound);
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}
	}

	@Test
	public void leavingDuringTheDealLeavesNothingPosted() throws Exception {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.start_vs_cpu).performClick();
		ActivityController<VsComputer> controller = Robolectric
				.buildActivity(VsComputer.class, shadowOf(menu).getNextStartedActivity()).setup();
		VsComputer game = controller.get();
		game.findViewById(R.id.deal_button).performClick();
		Play.idle(3000);
		Play.leave(controller);
		// Leaving 3 s into the deal must leave none of the five handlers holding a message or
		// callback.
		for (String handler : new String[] { "handler", "comHandler1", "comHandler2", "comHandler3", "comHandler4" }) {
			assertFalse(handler, ((Handler) Play.get(game, handler)).hasMessagesOrCallbacks());
		}
	}

	@Test
	public void eachPlayedCardLiesOnThePileOnce() throws Exception {
		VsComputer game = startGame();
		List<?> pile = (List<?>) Play.get(game, "lstFlags");
		for (int step = 0; step < 40; step++) {
			Play.move(game);
			Play.idle(500);
			// A card on the pile twice would make the set smaller than the list; this is checked
			// after every move.
			assertEquals(new HashSet<>(pile).size(), pile.size());
		}
	}
}
