package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AwardsTest {

	/** Each row's total in its first round, with its round wins and losses. */
	static void rows(int[] totals, int[] wins, int[] losses) {
		MainMenu.currentPoint = new int[4][];
		for (int i = 0; i < 4; i++) {
			MainMenu.currentPoint[i] = new int[] { totals[i], 0, 0, 0 };
		}
		MainMenu.numWin = wins;
		MainMenu.numLose = losses;
	}

	static List<String> podium(int caller) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AwardsActivity.class);
		AwardsActivity awards = Robolectric.buildActivity(AwardsActivity.class,
				intent.putExtra(AwardsActivity.CALLER, caller)).setup().get();
		return Arrays.asList(Play.placed(awards, 1), Play.placed(awards, 2), Play.placed(awards, 3));
	}

	@Test
	public void equalTotalsRankByMoreWinsThenFewerLosses() {
		// CPU1 and CPU3 on 7, after CPU1 has taken the lead from You: CPU1 won two rounds, CPU3 one
		rows(new int[] { 10, 7, 9, 7 }, new int[] { 0, 2, 0, 1 }, new int[] { 1, 0, 0, 0 });
		assertEquals(Arrays.asList("CPU1", "CPU3", "CPU2"), podium(AwardsActivity.FROM_PLAYER));
		// CPU1 and CPU3 on 9 with no wins: CPU3 lost once, CPU1 twice
		rows(new int[] { 10, 9, 12, 9 }, new int[] { 1, 0, 0, 0 }, new int[] { 0, 2, 0, 1 });
		assertEquals(Arrays.asList("CPU3", "CPU1", "You"), podium(AwardsActivity.FROM_PLAYER));
	}

	@Test
	public void awardsShownAgainKeepTheirPlaces() {
		rows(new int[] { 10, 7, 12, 9 }, new int[4], new int[4]);
		assertEquals(Arrays.asList("CPU1", "CPU3", "You"), podium(AwardsActivity.FROM_PLAYER));
		assertEquals(Arrays.asList("CPU1", "CPU3", "You"), podium(AwardsActivity.FROM_PLAYER));
	}

	@Test
	public void bothPhonesNameTheSameComputerPlayerInEachPlace() {
		int[] none = new int[4];
		// the host's rows: You, CPU1, Opponent, CPU2
		rows(new int[] { 10, 7, 12, 9 }, none, none);
		assertEquals(Arrays.asList("CPU1", "CPU2", "You"), podium(AwardsActivity.FROM_SERVER));
		// the same game on the joining phone: You, the host's CPU2, Opponent, the host's CPU1
		rows(new int[] { 12, 9, 10, 7 }, none, none);
		assertEquals(Arrays.asList("CPU1", "CPU2", "Opponent"), podium(AwardsActivity.FROM_CLIENT));
	}
}
