/*
 * Stand-in for the ad service's banner view, which can't be had here. The games only build it with
 * a Context and add it to their layout, so it is a plain empty View that shows no ads.
 */
package jp.Adlantis.Android;

import android.content.Context;
import android.view.View;

public class AdlantisView extends View {
	public AdlantisView(Context context) {
		super(context);
	}
}
