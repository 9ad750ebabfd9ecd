/*
 * Shows a title-less pause screen whose only control is a large, centred RESUME label. Tapping the
 * label finishes this activity, so the user returns to the activity beneath it. The screen also
 * inflates its own options menu.
 */
package com.ellalor.game.match_flags_plus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalor.game.match_flags.R;

public class PauseScreen extends Activity {
	private TextView tvResume;
	private String rsText= "RESUME";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pause_screen);
		
		tvResume = (TextView) findViewById(R.id.tvOnResume);
		tvResume.setText(rsText);
		tvResume.setTextSize(50);
		tvResume.setGravity(Gravity.CENTER);

		// The label is sized to the whole display, so a tap anywhere on its full-screen area ends
		// the pause.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		lp.leftMargin = 0;
		lp.topMargin = 0;
		tvResume.setLayoutParams(lp);

		tvResume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PauseScreen.this.finish();

			}
		});
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_pause_screen, menu);
		return true;
	}

}
