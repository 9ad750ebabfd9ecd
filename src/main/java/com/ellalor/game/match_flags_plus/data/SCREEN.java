/*
 * Measures the default display once and keeps screen and font sizes in static fields that other
 * classes read. initialize must run with an Activity before use, and widths over 480 px select the
 * larger fonts and set isTablet.
 */
package com.ellalor.game.match_flags_plus.data;

import android.app.Activity;
import android.view.Display;

/**
 * 画面サイズ、フォントサイズ管理クラス
 */
public class SCREEN {
	public static int WIDTH;
	public static int HEIGHT;

	public static float FONT_S;
	public static float FONT_M;
	public static float FONT_L;
	public static int BANNER;
	public static boolean isTablet;

	private SCREEN(Activity activity) {
		Display disp = activity.getWindowManager().getDefaultDisplay();
		WIDTH = disp.getWidth();
		if (WIDTH > 480) {
			// Height leaves room for the 75 px banner; e.g. an 800 px tall display gives HEIGHT
			// 725.
			HEIGHT = disp.getHeight() - 75;
			BANNER = 75;

			FONT_S = 30;
			FONT_M = 40;

			isTablet = true;
		} else {
			HEIGHT = disp.getHeight() - 75;
			BANNER = 75;

			FONT_S = 18;
			FONT_M = 28;

			isTablet = false;
		}
	}

	public static void initialize(Activity activity) {
		new SCREEN(activity);
	}
}
