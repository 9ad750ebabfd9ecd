/*
 * Holds a static cache of scaled card bitmaps shared by the card views: CloseCard for the card
 * back and CardList for flag faces indexed by position. loadCardImage decodes and scales one entry
 * to the Define card size times the scale factors, only when that slot is empty, and Card.onDraw
 * calls it on demand. The ReleaseCardImage methods recycle and null all slots or a single one;
 * they index CardList directly, so a loadCardImage call must have allocated it first.
 */
package com.ellalor.game.match_flags_plus.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.Log;

public class CardImage {

    private static final String TAG = "CardImage";
    /**
     * Shared scaled card back; null until first loaded and again after a release.
     */
    public static Bitmap CloseCard = null;
    /**
     * 257 slots, so positions 1 to 256 index directly; slot 0 stays unused because the back lives
     * in CloseCard.
     */
    public static Bitmap[] CardList = null;

    public static void loadCardImage(Context context, float scaleX,
                                     float scaleY, int position) {

        Log.d(TAG, "loadCardImage() " + position + " start");

        // Target size is the Define base size times the scale factor, truncated: a base of 100 at
        // scale 1.5 gives 150.
        int widthtmp = (int) (Define.CardWidthFix1 * scaleX);
        int hightmp = (int) (Define.CardHeightFix1 * scaleY);
        Bitmap ori = null;
        String fileName;

        if (CardList == null) {
            CardList = new Bitmap[257];
        }

        if (position == 0) // poker card
        {
            // The back loads once; later calls keep the size from the first call's scale factors
            // until it is released.
            if (CloseCard == null) {
                try {
                    Log.e("Error BitmapFactory.decodeResource", "Đang ở chỗ này");
                    ori = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.poker_flag);

                    Log.e("Error BitmapFactory.decodeResource", "cái quái gì thế");
                    // createScaledBitmap returns the source itself when the size already
                    // matches; then ori is CloseCard and stays.
                    CloseCard = Bitmap.createScaledBitmap(ori, widthtmp, hightmp, true);
                    if (ori != CloseCard)
                        ori.recycle();
                    ori = null;
                } catch (Exception e) {
                    Log.e("Error BitmapFactory.decodeResource", e.toString());
                }
                // Reached only after an exception, to recycle a full-size decode that was never
                // scaled.
                if (ori != null) {
                    ori.recycle();
                }
            }
        } else {
            if (CardList == null) {
                CardList = new Bitmap[257];
            }
            // A filled slot is left as is, so later calls with other scale factors do not resize
            // it.
            if (CardList[position] == null) {
                fileName = "";
                // Maps position to a drawable name: 7 gives "flag007", 42 gives "flag042", 150
                // gives "flag150", and anything above 192 also gives "flag150".
                if (position > 192) {
                    fileName = "flag150";
                } else if (position >= 100 && position <= 192) {
                    fileName = "flag" + position;
                } else if (position >= 10 && position <= 99) {
                    fileName = "flag0" + position;
                } else if (position <= 9) {
                    fileName = "flag00" + position;
                }

                if (Define.OLYMPIC_FLAG_START_NUMBER <= position && position <= Define.OLYMPIC_FLAG_END_NUMBER) {

                    fileName = "flag_olympic";
                }
                // This check runs after the olympic one, so it wins where the two Define ranges
                // overlap.
                if (position >= Define.SKIP_FLAG_START_NUMBER && position <= Define.SKIP_FLAG_END_NUMBER) {
                    fileName = "flag_un";
                }
                try {
                    Log.d(TAG, "CardList = NULL ++++++ " + fileName);

                    ori = BitmapFactory.decodeResource(context.getResources(),
                            context.getResources().getIdentifier(fileName,
                                    "drawable", context.getPackageName()));
                    if (ori != null) {
                        CardList[position] = Bitmap.createScaledBitmap(ori, widthtmp, hightmp, true);
                    } else {
                        Log.d(TAG, "CardList = NULL ________ original != null");
                        // A null first decode triggers a collection request and one more decode.
                        System.gc();
                        ori = BitmapFactory
                                .decodeResource(context.getResources(),
                                        context.getResources().getIdentifier(fileName,
                                                "drawable", context.getPackageName()));
                        CardList[position] = Bitmap.createScaledBitmap(ori, widthtmp, hightmp, true);
                    }
                    // A third attempt follows if the slot is still empty after the scaling.
                    if (CardList[position] == null) {
                        if (ori != null) {
                            ori.recycle();
                            ori = null;
                        }
                        System.gc();
                        ori = BitmapFactory.decodeResource(
                                context.getResources(),
                                context.getResources().getIdentifier(fileName,
                                        "drawable", context.getPackageName()));
                        CardList[position] = Bitmap.createScaledBitmap(ori, widthtmp, hightmp, true);
                    }
                } catch (Exception e) {
                    // Exceptions are logged and the slot may stay null.
                    Log.e("Error BitmapFactory.decodeResource", e.toString());
                }
                // Frees the full-size decode once the scaled copy is stored, unless it is the copy.
                if (ori != null && ori != CardList[position]) {
                    ori.recycle();
                }
            }
        }

        Log.d(TAG, "loadCardImage() " + position + " end");
    }

    /**
     * Slot 0 maps to CloseCard and slots 1 to 256 to CardList; each freed bitmap is recycled and
     * nulled so the next loadCardImage call decodes it again.
     */
    public static void ReleaseCardImage() {
        Log.d(TAG, "ReleaseCardImage() start");
        for (int i = 0; i <= 256; i++) {
            if (i == 0) {
                if (CloseCard != null) {
                    Log.d(TAG, "ReleaseCardImage() CloseCard");
                    CloseCard.recycle();
                    CloseCard = null;
                }
            } else {
                if (CardList[i] != null) {
                    Log.d(TAG, "ReleaseCardImage()" + i);
                    CardList[i].recycle();
                    CardList[i] = null;
                }
            }
        }
        System.gc();
        Log.d(TAG, "ReleaseCardImage() end");
    }

    /**
     * Frees one CardList slot; pos must lie in 0 to 256, and 0 touches CardList[0], not CloseCard.
     */
    public static void ReleaseCardImage(int pos) {
        Log.d(TAG, "ReleaseCardImage() start");
        if (CardList[pos] != null) {
            Log.d(TAG, "ReleaseCardImage()" + pos);
            CardList[pos].recycle();
            CardList[pos] = null;
        }
        System.gc();
        Log.d(TAG, "ReleaseCardImage() end");
    }
}
