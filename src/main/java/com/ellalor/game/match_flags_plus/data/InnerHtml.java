/*
 * Displays one HTML page bundled in the app's assets, named by the Intent's "HTML" extra, under a
 * close bar. onCreate sets up the bar first and then loads the page. Tapping the bar finishes the
 * activity. The bar's height and font size come from SCREEN's static fields, so SCREEN.initialize
 * must have run beforehand, or both are zero.
 */
package com.ellalor.game.match_flags_plus.data;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellalor.game.match_flags.R;

/**
 * Shows a bundled HTML asset page.
 */
public class InnerHtml extends Activity implements OnClickListener {
	private TextView backbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.innerhtml);

		final String html = getIntent().getStringExtra("HTML");

		initBackBar();
		initViews(html);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backbar) {
			finish();
		}
	}

	private void initBackBar() {
		backbar = (TextView) findViewById(R.id.backbar);
		backbar.setHeight(SCREEN.BANNER);
		backbar.setText(R.string.close);
		backbar.setTextSize(SCREEN.FONT_M);
		backbar.setOnClickListener(this);
	}

	private void initViews(String html) {
		WebView innerHtml = (WebView) findViewById(R.id.innerHtml);

		// isTablet is true for screens wider than 480 px.
		if (SCREEN.isTablet) {
			innerHtml.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else {
			innerHtml.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		innerHtml.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
		innerHtml.loadUrl("file:///android_asset/" + html + ".html");
	}

}
