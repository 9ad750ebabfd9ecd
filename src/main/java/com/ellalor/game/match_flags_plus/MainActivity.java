/*
 * Opens the vs_computer screen. onCreate only sets that layout as the content view and attaches no
 * listeners, so the screen shows the layout exactly as it is defined.
 */
package com.ellalor.game.match_flags_plus;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalor.game.match_flags.R;

public class MainActivity extends Activity
{
    TextView remain1,remain2,remain3;
    ImageView image;
    ImageButton[] card;
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.vs_computer);
    }
 

}
