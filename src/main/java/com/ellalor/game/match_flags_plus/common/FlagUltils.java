/*
 * Pairwise match tests on FlagData, decided only from the type, area and shape fields of the two
 * cards.
 */
package com.ellalor.game.match_flags_plus.common;

// Flag type codes: 0 = normal, 1 = skip, 2 = reverse, 3 = olympic
public class FlagUltils {
	public static boolean isSkip(FlagData flag1, FlagData flag2) {
		boolean rs = false;
		// A skip card matches any card of its own area, including another skip card or a reverse
		// card.
		if ((flag1.type == 1 || flag2.type == 1)) {
			if (flag1.area == flag2.area) {
				rs = true;
			}
		}
		return rs;
	}
	
	public static boolean isSkipFlag(FlagData flag1) {
		return (flag1.type == 1);
	}
	
	public static boolean isReverseFlag(FlagData flag1) {
		return (flag1.type == 2);
	}

	public static boolean isReverse(FlagData flag1, FlagData flag2) {
		boolean rs = false;
		if ((flag1.type == 2 || flag2.type == 2)) {
			if (flag1.area == flag2.area) {
				rs = true;
			}
		}
		return rs;
	}	

	public static boolean isSameType(FlagData flag1, FlagData flag2) {
		boolean rs = false;
		// Two normal cards, or two olympic cards, never count as the same type.
		if ((flag1.type == 1 && flag2.type == 1) ||
				(flag1.type == 2 && flag2.type == 2)) {
			rs = true;
		}
		return rs;
	}
	
	public static boolean isSameArea(FlagData flag1, FlagData flag2) {
		boolean rs = false;
		if (flag1.type == 0 && flag2.type == 0) {
			if (flag1.area == flag2.area) {
				rs = true;
			}
		}
		return rs;
	}
	
	public static boolean isSimilarShape(FlagData flag1, FlagData flag2) {
		boolean rs = false;
		if (flag1.type == 0 && flag2.type == 0) {
			// Shape 0 never matches, even when both cards have it.
			if (flag1.shape != 0
				&& flag2.shape != 0) {
				if (flag1.shape == flag2.shape) {
					rs = true;
				}
			}
		}
		return rs;
	}

	public static boolean isOlympic(FlagData flag1, FlagData flag2) {
		// Returns true if either card is olympic, whatever the other card is.
		return (flag1.type == 3 || flag2.type == 3);
	}
}
