/*
 * Mutable holder pairing a Bitmap with an android.graphics.Color; the constructor sets both, and
 * the setters replace either one with no checks on null.
 */
package com.ellalor.game.match_flags_plus.card;

import android.graphics.Bitmap;
import android.graphics.Color;

public class FlagColor {

	private Bitmap bitmap;
	private Color color;


	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public FlagColor(Bitmap bitmap, Color color){
		this.bitmap = bitmap;
		this.color = color;
	}

}
