/*
 * Starts the main menu and checks its first screen: the title image is loaded, the six buttons
 * carry their labels, a shape image is already in the menu's static bitmap cache, and Exit
 * finishes the activity.
 */
package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ImageView;

import com.ellalor.game.match_flags.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void startsWithTitleAndSixButtons() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

		assertNotNull(((ImageView) menu.findViewById(R.id.title_menu)).getDrawable());
		// Labels and ids are paired by index, so both arrays must keep the same order and length.
		String[] labels = { "VS CPU", "2 Players", "Collection", "Exit", "Sound", "Rules" };
		int[] ids = { R.id.start_vs_cpu, R.id.start_2_player, R.id.collection, R.id.exit_bt,
				R.id.sound_bt, R.id.game_rule_bt };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(labels[i], ((Button) menu.findViewById(ids[i])).getText().toString());
		}
		// the menu caches the card back, the areas' backgrounds and the shapes
		assertNotNull(MainMenu.getBitmapFromMemCache("SHAPE06"));
		menu.findViewById(R.id.exit_bt).performClick();
		assertTrue(menu.isFinishing());
	}
}
