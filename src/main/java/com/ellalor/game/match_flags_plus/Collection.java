/*
 * Shows a grid of flag thumbnails and opens ViewImage for the tapped cell. The cell size is set on
 * the adapter before the adapter is attached, so the first views the grid creates already use it.
 */
package com.ellalor.game.match_flags_plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ellalor.game.match_flags.R;

public class Collection extends Activity {
	private float mWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view);

		Display display = getWindowManager().getDefaultDisplay();
		mWidth = display.getWidth(); // deprecated
	
		ImageAdapter imageAdap = new ImageAdapter(this);
	
		// Both sides use a quarter of the screen width, so each cell is square.
		imageAdap.setTHUMB_WIDTH((int) mWidth / 4);
		imageAdap.setTHUMB_HEGHT((int) mWidth / 4);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(imageAdap);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent i = new Intent(getApplicationContext(), ViewImage.class);
				// This is the zero-based grid position; ImageAdapter shows flag number position+1
				// in that cell.
				i.putExtra("position", position);
				startActivity(i);
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
	}

}
