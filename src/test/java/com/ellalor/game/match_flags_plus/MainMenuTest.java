package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
		assertEquals("VS CPU", ((Button) menu.findViewById(R.id.start_vs_cpu)).getText().toString());
		assertEquals("2 Players", ((Button) menu.findViewById(R.id.start_2_player)).getText().toString());
		assertEquals("Collection", ((Button) menu.findViewById(R.id.collection)).getText().toString());
		assertEquals("Exit", ((Button) menu.findViewById(R.id.exit_bt)).getText().toString());
		assertEquals("Sound", ((Button) menu.findViewById(R.id.sound_bt)).getText().toString());
		assertEquals("Rules", ((Button) menu.findViewById(R.id.game_rule_bt)).getText().toString());
	}
}
