/*
 * Shows a detail page for one flag, chosen by the zero-based "position" extra of the launching
 * intent. onCreate sizes the image and text views from the display width and density and sets the
 * first state of the previous and next buttons. It then calls adView, which reads the "MATCHFLAG"
 * preferences to show either the flag with its details or the card back. onClick moves image_pos
 * by one, redraws through adView when the new position is in range, and updates the buttons.
 * Preference keys, FlagData and drawable names all use the one-based number image_pos + 1.
 */
package com.ellalor.game.match_flags_plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.FlagData;
import com.ellalor.game.match_flags_plus.common.Log;

public class ViewImage extends Activity implements View.OnClickListener {
    private static final String TAG = "ViewImage";
    private RelativeLayout mainlayout = null;
    private ImageView image = null;
    private ImageButton btPrev = null;
    private ImageButton btNext = null;
    private TextView name = null;
    private TextView city = null;
    private TextView land = null;
    private ImageView shape = null;
    private TextView head = null;
    private float mWidth = 0;

    /**
     * Zero-based index of the flag on screen; onClick changes it and adView reads it.
     */
    private int image_pos = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() Start");
        setContentView(R.layout.viewflipper);

        Display display = getWindowManager().getDefaultDisplay();
        // Display width in pixels, which drives the image size and margins below.
        mWidth = display.getWidth();
        mainlayout = (RelativeLayout) findViewById(R.id.viewflipper);

        float density = getApplicationContext().getResources()
                .getDisplayMetrics().density;

        Intent i = getIntent();
        // The launching intent must carry extras; a missing "position" key reads as 0, the Bundle
        // default.
        image_pos = i.getExtras().getInt("position");

        btNext = (ImageButton) mainlayout.findViewById(R.id.button_next);
        btNext.setOnClickListener(this);

        btPrev = (ImageButton) mainlayout.findViewById(R.id.button_prev);
        btPrev.setOnClickListener(this);

        // Position 0 or below disables previous and leaves next with its layout background; 255 or
        // above disables next; any other value enables both with animated backgrounds.
        if (image_pos <= 0) {
            btPrev.setClickable(false);
            btNext.setClickable(true);
            btPrev.setBackgroundResource(R.drawable.previous_disable);
        } else if (image_pos >= 255) {
            btPrev.setClickable(true);
            btNext.setClickable(false);
            btPrev.setBackgroundResource(R.anim.previous);
            btNext.setBackgroundResource(R.drawable.next_disable);
        } else {
            btPrev.setClickable(true);
            btNext.setClickable(true);
            btPrev.setBackgroundResource(R.anim.previous);
            btNext.setBackgroundResource(R.anim.xml_next_button);
        }

        Log.d(TAG + ":::::", density + " ****************");

        image = (ImageView) mainlayout.findViewById(R.id.image);
        // The cast binds before the arithmetic, so the side is integer three-fifths of the width,
        // centred by leftMargin: width 1080 gives a 648 square with leftMargin 540 - 324 = 216.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) mWidth * 3 / 5, (int) mWidth * 3 / 5);
        lp.leftMargin = (int) mWidth / 2 - lp.width / 2;

        // The top margin is one-sixth of the width, divided by density above 1: width 1080 at
        // density 3 gives 60; width 480 at density 1 gives 80.
        if (density > 1)
            lp.topMargin = (int) (mWidth / 6 / density);
        else
            lp.topMargin = (int) mWidth / 6;
        image.setLayoutParams(lp);

        name = (TextView) mainlayout.findViewById(R.id.name);
        // Shrinks text horizontally by density; at density 2 the scale is 0.5.
        name.setTextScaleX(1 / density);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The top margin is 30 divided by density, so 15 px at density 2.
        llp.setMargins(0, (int) (30 / density), 0, 0);
        name.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        name.setLayoutParams(llp);

        city = (TextView) mainlayout.findViewById(R.id.city);
        city.setTextScaleX(1 / density);

        land = (TextView) mainlayout.findViewById(R.id.land);
        land.setTextScaleX(1 / density);

        shape = (ImageView) mainlayout.findViewById(R.id.shape);

        head = (TextView) mainlayout.findViewById(R.id.head);
        head.setTextScaleX(1 / density);

        // Runs last because adView writes to every view looked up above.
        adView();
        Log.i(TAG, "image_pos" + image_pos);
    }

    /**
     * Shows the flag and its details when its preference entry equals 1, otherwise the card back
     * with the text and shape views hidden.
     */
    public void adView() {
        int noflag_resID = R.drawable.poker_flag;

        SharedPreferences sharePrefs = getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);
        // The int sum runs before string concatenation, so image_pos 4 reads key "5"; an absent
        // key defaults to 0 and takes the card-back branch.
        if (sharePrefs.getInt(image_pos + 1 + "", 0) == 1) {

            Bitmap bMap = null;

            try {
                name.setVisibility(View.VISIBLE);
                city.setVisibility(View.VISIBLE);
                shape.setVisibility(View.VISIBLE);
                land.setVisibility(View.VISIBLE);
                head.setVisibility(View.VISIBLE);
                // FlagData is built from the one-based number; its name, city, land, head, type,
                // shape and area fields drive everything below.
                FlagData iflag = new FlagData(image_pos + 1);
                name.setText(getResources().getString(iflag.name));
                int count = 0;
                // Outside positions 0 to 193 only the name is shown; city, area and population
                // texts are cleared.
                if (image_pos < 0 || image_pos > 193) {
                    Log.d(TAG, "o cho nay   : " + count++);
                    city.setText("");
                    land.setText("");
                    head.setText("");
                } else {
                    city.setText(getResources().getString(iflag.city));
                    land.setText(iflag.land + " km^2");
                    head.setText(iflag.head + " man");
                }

                Bitmap bmShape = null;
                // A non-zero type always uses shape06; with type 0, shapes 1 to 5 pick shape01 to
                // shape05 and any other value picks shape06.
                if (iflag.type != 0) {
                    bmShape = BitmapFactory.decodeResource(getResources(),
                            R.drawable.shape06);
                } else {
                    switch (iflag.shape) {
                        case 1:
                            bmShape = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.shape01);
                            break;
                        case 2:
                            bmShape = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.shape02);
                            break;
                        case 3:
                            bmShape = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.shape03);
                            break;
                        case 4:
                            bmShape = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.shape04);
                            break;
                        case 5:
                            bmShape = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.shape05);
                            break;
                        default:
                            bmShape = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.shape06);
                    }
                }

                // Falls back to shape06 when the chosen decode returned null.
                if (bmShape == null) {
                    bmShape = BitmapFactory.decodeResource(getResources(),
                            R.drawable.shape06);
                }
                shape.setImageBitmap(bmShape);
                shape.setVisibility(View.VISIBLE);
                final String fileName;

                // Pads the one-based number to three digits: image_pos 4 gives "flag005", 41 gives
                // "flag042", 150 gives "flag151".
                if ((image_pos + 1) < 10) {
                    fileName = "flag00" + (image_pos + 1);
                } else if ((image_pos + 1) <= 99) {
                    fileName = "flag0" + (image_pos + 1);
                } else {
                    fileName = "flag" + (image_pos + 1);
                }

                Log.d("ImageView", "Chuan bi load bitmap");

                // The drawable is found by name at run time; if bMap comes back null, the image
                // view keeps what it showed before.
                bMap = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier(fileName, "drawable",
                                getPackageName()));

                if (bMap != null) {
                    // The 20 px side padding leaves the region background visible around the flag.
                    image.setPadding(20, 0, 20, 0);
                    image.setImageBitmap(bMap);
                    image.setVisibility(View.VISIBLE);
                    // Type 3 gets the olympic background; otherwise area 0 to 5 picks a region
                    // background, and any other area leaves the previous background in place.
                    if (iflag.type == 3) {
                        image.setBackgroundResource((R.drawable.olympic));
                    } else {
                        switch (iflag.area) {
                            case 0:
                                image.setBackgroundResource((R.drawable.asia));
                                break;
                            case 1:
                                image.setBackgroundResource((R.drawable.americal));
                                break;
                            case 2:
                                image.setBackgroundResource((R.drawable.euro));
                                break;
                            case 3:
                                image.setBackgroundResource((R.drawable.oceania));
                                break;
                            case 4:
                                image.setBackgroundResource((R.drawable.arab));
                                break;
                            case 5:
                                image.setBackgroundResource((R.drawable.africa));
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is logged and a collection requested; views updated before the
                // failure keep their new state.
                Log.e("Error BitmapFactory.decodeResource", e.toString());
                System.gc();
            }
        } else {
            Log.d("ImageView", "La bai chua duoc danh");
            // Card-back branch: the poker_flag image replaces the flag and
            // setBackgroundResource(0) removes any region background.
            Bitmap bMap = null;
            try {
                bMap = BitmapFactory.decodeResource(getResources(),
                        noflag_resID);
                name.setVisibility(View.INVISIBLE);
                city.setVisibility(View.INVISIBLE);
                shape.setVisibility(View.INVISIBLE);
                land.setVisibility(View.INVISIBLE);
                head.setVisibility(View.INVISIBLE);
                if (bMap != null) {
                    image.setBackgroundResource(0);
                    image.setImageBitmap(bMap);
                }
            } catch (Exception e) {
                Log.e("Error BitmapFactory.decodeResource", e.toString());
                System.gc();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_prev:
                // Moves back first, then redraws only for positions 0 to 193.
                image_pos--;
                if (image_pos >= 0 && image_pos <= 193) {
                    adView();
                }
                // At 0 or below, previous is disabled and its foreground image cleared; otherwise
                // both buttons are enabled.
                if (image_pos <= 0) {
                    btPrev.setClickable(false);
                    btPrev.setBackgroundResource(R.drawable.previous_disable);
                    btPrev.setImageBitmap(null);
                } else {
                    btPrev.setClickable(true);
                    btNext.setClickable(true);
                    btPrev.setBackgroundResource(R.anim.previous);
                    btNext.setBackgroundResource(R.anim.xml_next_button);
                }
                break;
            case R.id.button_next:
                image_pos++;
                // Forward redraws positions up to 193, the last, where next is disabled.
                if (image_pos <= 193) {
                    adView();
                }
                // At 193 or above only next is disabled; previous keeps its current state.
                if (image_pos >= 193) {
                    btNext.setClickable(false);
                    btNext.setBackgroundResource(R.drawable.next_disable);
                } else {
                    btNext.setClickable(true);
                    btPrev.setClickable(true);
                    btNext.setBackgroundResource(R.anim.xml_next_button);
                    btPrev.setBackgroundResource(R.anim.previous);
                }
                break;

        }
        Log.d(TAG, "Image_post after click : " + image_pos);
    }

}
