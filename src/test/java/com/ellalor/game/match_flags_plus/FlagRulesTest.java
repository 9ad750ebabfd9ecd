/*
 * Checks the deck and the matching rules against real rows of FlagData.FLAGS. It uses the ids of a
 * few countries and the first ids of the special ranges; because the ids are positions in FLAGS,
 * they follow the table's row order.
 */
package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellalor.game.match_flags_plus.common.FlagData;
import com.ellalor.game.match_flags_plus.common.FlagManager;
import com.ellalor.game.match_flags_plus.common.FlagUltils;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class FlagRulesTest {
	/**
	 * Each constant is an index into FLAGS; JAPAN, for example, reads the row copied from
	 * COUNTRIES entry 84.
	 */
	static final int JAPAN = 85, CHINA = 36, ARGENTINA = 7, FRANCE = 61;
	/**
	 * SKIP_ASIA and SKIP_AMERICA are the first two skip ids, so FlagData's (i - start) % 6 gives
	 * them areas 0 and 1.
	 */
	static final int SKIP_ASIA = 193, SKIP_AMERICA = 194, REVERSE_ASIA = 220, OLYMPIC = 247;

	static FlagData card(int i) {
		return new FlagData(i);
	}

	@Test
	public void deckHoldsEachCardOnceAndNeverTheMarkerCard() {
		FlagManager deck = new FlagManager();
		Set<Integer> drawn = new HashSet<>();
		// Draws FLAGS.length - 1 cards, one for each id except 0, and then expects the deck to be
		// empty.
		for (int i = 1; i < FlagData.FLAGS.length; i++) {
			FlagData c = deck.drawNextCard();
			assertEquals(c.index, card(c.index).index);
			assertTrue("drawn twice: " + c.index, drawn.add(c.index));
		}
		assertFalse(drawn.contains(0));
		assertEquals(255, drawn.size());
		assertNull(deck.drawNextCard());
	}

	@Test
	public void matchingRulesHoldOnRealCards() {
		assertTrue(FlagUltils.isSameArea(card(JAPAN), card(CHINA)));
		assertFalse(FlagUltils.isSameArea(card(JAPAN), card(ARGENTINA)));
		// Japan's circle and Argentina's sun are the same shape across areas
		assertTrue(FlagUltils.isSimilarShape(card(JAPAN), card(ARGENTINA)));
		assertFalse(FlagUltils.isSimilarShape(card(JAPAN), card(CHINA)));

		assertTrue(FlagUltils.isSkip(card(SKIP_ASIA), card(JAPAN)));
		assertFalse(FlagUltils.isSkip(card(SKIP_AMERICA), card(JAPAN)));
		assertTrue(FlagUltils.isReverse(card(JAPAN), card(REVERSE_ASIA)));
		assertTrue(FlagUltils.isSameType(card(SKIP_ASIA), card(SKIP_AMERICA)));
		assertTrue(FlagUltils.isOlympic(card(FRANCE), card(OLYMPIC)));

		FlagData japan = card(JAPAN), france = card(FRANCE);
		// Two cards that share no area, shape or special type must fail every rule at once.
		assertFalse(FlagUltils.isSameArea(japan, france) || FlagUltils.isSimilarShape(japan, france)
				|| FlagUltils.isOlympic(japan, france) || FlagUltils.isSkip(japan, france)
				|| FlagUltils.isReverse(japan, france) || FlagUltils.isSameType(japan, france));
	}
}
