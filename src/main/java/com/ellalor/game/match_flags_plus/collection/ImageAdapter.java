/*
 * Supplies the 248 cells of a grid of flag thumbnails, showing each collected flag's picture and a
 * generic card back for the rest. For every cell, getView reads progress from the private
 * "MATCHFLAG" preferences, where the key is the flag number as a decimal string and the value 1
 * marks it collected. Cells map to flags by position + 1. The first olympic number shows the
 * olympic flag and cell 248 shows the UN flag, each unlocked by any collected flag in its range.
 */
package com.ellalor.game.match_flags_plus.collection;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.card.Define;
import com.ellalor.game.match_flags_plus.common.Const;
import com.ellalor.game.match_flags_plus.common.Log;

public class ImageAdapter extends BaseAdapter {

    private Context mContext;

    public ImageAdapter(Context c) {
        mContext = c;
    }

    /**
     * The count is fixed, so position 247 is the last cell and maps to flag 248, the UN cell in
     * getView.
     */
    public int getCount() {
        return 248;
    }

    /**
     * No item objects or ids are exposed, so callers can rely only on getView.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            // These sizes are raw pixel values from Const, 100 by 134, and are not scaled for
            // screen density.
            imageView.setLayoutParams(new AbsListView.LayoutParams(Const.THUMB_WIDTH, Const.THUMB_HEGHT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        SharedPreferences sharePrefs = mContext.getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);
        int flag_enable1 = sharePrefs.getInt(position + 1 + "", 0);
        boolean flag_enable_olympic = false;
        boolean flag_enable_union = false;
        // Both range scans run again on every getView call and read every key in the range, even
        // after a match is found.
        for (int idx = Define.OLYMPIC_FLAG_START_NUMBER; idx <= Define.OLYMPIC_FLAG_END_NUMBER; idx++) {
            int flag_enable_check = sharePrefs.getInt(idx + "", 0);
            if (flag_enable_check == 1) {
                flag_enable_olympic = true;
            }
        }
        for (int idx = Define.SKIP_FLAG_START_NUMBER; idx <= Define.SKIP_FLAG_END_NUMBER; idx++) {
            int flag_enable_check = sharePrefs.getInt(idx + "", 0);
            if (flag_enable_check == 1) {
                flag_enable_union = true;
            }
        }
        // Example: position 0 checks key "1" and, if it holds 1, loads the drawable named flag1 by
        // name through getIdentifier.
        if (position + 1 < Define.OLYMPIC_FLAG_START_NUMBER) {
            if (flag_enable1 == 1) {
                String mFile = "flag" + (position + 1);


                try {
                    Bitmap mIcon_val = BitmapFactory.decodeResource(mContext.getResources(),
                            mContext.getResources().getIdentifier(mFile, "drawable", mContext.getPackageName()));
                    // A null decode falls back to the card back, so the cell still shows an image.
                    if (mIcon_val != null) {
                        imageView.setImageBitmap(mIcon_val);
                    } else {
                        imageView.setImageResource(R.drawable.poker_flag);
                    }
                } catch (Exception e) {
                    // A decoding error is logged and a garbage collection is requested; no image
                    // is set in this case.
                    Log.e("Error BitmapFactory.decodeResource", e.toString());
                    System.gc();
                }
            } else {
                imageView.setImageResource(R.drawable.poker_flag);
            }
        } else if (position + 1 == Define.OLYMPIC_FLAG_START_NUMBER) {
            if (flag_enable_olympic) {
                imageView.setImageResource(R.drawable.flag_olympic);
            } else {
                imageView.setImageResource(R.drawable.poker_flag);
            }
        } else if (position + 1 == 248) {
            if (!flag_enable_union) {
                imageView.setImageResource(R.drawable.poker_flag);
            } else {
                imageView.setImageResource(R.drawable.flag_un);
            }
        }
        return imageView;
    }

}
