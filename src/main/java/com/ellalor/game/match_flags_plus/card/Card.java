package com.ellalor.game.match_flags_plus.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.ellalor.game.match_flags_plus.common.Log;

/**
 * Card view positioned inside a RelativeLayout through margins. x and y are layout margins, width
 * and height are the face size, and index selects the flag bitmap, with 0 drawing nothing.
 */
@SuppressLint({"DrawAllocation", "DrawAllocation"})
public class Card extends View {

    private float x;
    private float y;
    private int index = 1;
    private float height = 0, width = 0;
    private boolean oc_status = false;
    private boolean ol_status = false;
    private boolean mov_status = false;
    private int frameColor = 0;
    private float frameWidth = 0;

    // if true : render frame around card else not
    private boolean isRender = false;

    private RelativeLayout.LayoutParams lp = null;
    private Context mcontext;
    private float scaleX, scaleY;
    private int positionOnTable = -1;

    public Card(Context context) {
        super(context);
    }

    // Layout params are applied immediately, so the card takes its place as soon as it is added to
    // a RelativeLayout.
    public Card(Context context, int i, float x, float y, float h, float w,
                float scaleX, float scaleY, boolean stt, boolean ol) {
        super(context);
        mcontext = context;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        index = i;
        this.x = x;
        this.y = y;
        height = h;
        width = w;
        oc_status = stt;
        ol_status = ol;
        resetLayout();

        setClickable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap resizeBitmap = null;
        // Nothing is drawn until a size and a non-zero index are set.
        if (width == 0 || height == 0 || index == 0) {
            return;
        }

        // With a frame, the view is larger by frameWidth on each side and the card is drawn offset
        // by frameWidth, as renderCard lays it out.
        if (isRender) {
            // draw frame for card
            Paint mPaint = new Paint();
            mPaint.setColor(frameColor);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            Path frame = new Path();
            RectF rect = new RectF(0, 0, width + frameWidth * 2, height
                    + frameWidth * 2);
            frame.addRoundRect(rect, frameWidth, frameWidth, Path.Direction.CCW);
            canvas.drawPath(frame, mPaint);

            // draw card
            Matrix matrix = new Matrix();
            // Both bitmap caches are static and lazily filled, so the first draw of each index
            // decodes from resources.
            if (CardImage.CloseCard == null) {

                CardImage.loadCardImage(mcontext, scaleX, scaleY, 0);
            }
            // Scale is always taken from the closed-card bitmap, and open faces reuse the same
            // matrix. This assumes every CardList bitmap has the CloseCard size, which holds
            // because loadCardImage scales them all to the same width and height.
            float resizeScaleWidth = width
                    / CardImage.CloseCard.getWidth();
            float resizeScaleHeight = height
                    / CardImage.CloseCard.getHeight();
            matrix.postScale(resizeScaleWidth, resizeScaleHeight);
            if (oc_status == false) {
                resizeBitmap = Bitmap.createBitmap(CardImage.CloseCard, 0, 0,
                        CardImage.CloseCard.getWidth(), CardImage.CloseCard.getHeight(), matrix, true);

                // x,y la vi tri ve
                canvas.drawBitmap(resizeBitmap, frameWidth, frameWidth, null);
                // Each draw frees its temporary scaled bitmap right after; at the cached size
                // createBitmap hands back the cached source itself, which stays.
                if (resizeBitmap != CardImage.CloseCard)
                    resizeBitmap.recycle();
            } else {
                if (CardImage.CardList[index] == null)
                    CardImage.loadCardImage(mcontext, scaleX, scaleY, index);
                // Only the top-left 90% of the width and 80% of the height of the flag is used.
                // For example, a 100 x 60 bitmap is cropped to 90 x 48 before scaling.
                resizeBitmap = Bitmap.createBitmap(CardImage.CardList[index], 0, 0,
                        CardImage.CardList[index].getWidth() * 9 / 10,
                        CardImage.CardList[index].getHeight() * 8 / 10, matrix, true);

                // x,y la vi tri ve
                canvas.drawBitmap(resizeBitmap, frameWidth, frameWidth, null);
                resizeBitmap.recycle();
            }
        } else {
            Matrix matrix = new Matrix();
            if (CardImage.CloseCard == null) {

                CardImage.loadCardImage(mcontext, scaleX, scaleY, 0);
            }
            float resizeScaleWidth = width
                    / CardImage.CloseCard.getWidth();
            float resizeScaleHeight = height
                    / CardImage.CloseCard.getHeight();
            matrix.postScale(resizeScaleWidth, resizeScaleHeight);

            if (oc_status == false) {
                resizeBitmap = Bitmap.createBitmap(CardImage.CloseCard, 0, 0,
                        CardImage.CloseCard.getWidth(), CardImage.CloseCard.getHeight(), matrix, true);

                // x,y la vi tri ve
                canvas.drawBitmap(resizeBitmap, 0, 0, null);
                if (resizeBitmap != CardImage.CloseCard)
                    resizeBitmap.recycle();
            } else {
                if (CardImage.CardList[index] == null)
                    CardImage.loadCardImage(mcontext, scaleX, scaleY, index);
                Log.d("Card:onDraw", CardImage.CardList.length + "_________" + index);
                resizeBitmap = Bitmap.createBitmap(CardImage.CardList[index], 0, 0,
                        CardImage.CardList[index].getWidth() * 9 / 10,
                        CardImage.CardList[index].getHeight() * 8 / 10, matrix, true);
                // x,y la vi tri ve
                canvas.drawBitmap(resizeBitmap, (width - resizeBitmap.getWidth())
                        / 2, (height - resizeBitmap.getHeight()) / 2, null);
                resizeBitmap.recycle();
            }
        }
    }

    public void setWidth(float w) {
        width = w;
    }

    public void setHeigh(float h) {
        height = h;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setmHeight(int height) {
        this.height = height;
    }

    public void setmWidth(int width) {
        this.width = width;
    }

    // Also reapplies layout params from the current x, y, width and height, and the frame.
    public void setocStatus(boolean stt) {
        oc_status = stt;
        resetLayout();
        if (isRender)
            renderCard(frameColor, frameWidth, true);
    }

    public void setovStatus(boolean ol) {
        ol_status = ol;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getmHeight() {
        return height;
    }

    public float getmWidth() {
        return width;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public boolean getocStatus() {
        return oc_status;
    }

    public boolean getovStatus() {
        return ol_status;
    }

    public boolean getIsRender() {
        return this.isRender;
    }

    public void setIsRender(boolean ren) {
        isRender = ren;
    }

    /**
     * Move card to destination ( not have animation )
     *
     * @param origX : orginal x
     * @param origY : original y
     * @param desX  : destination x
     * @param desY  : destination y
     */
    public void moveCard(float origX, float origY, float desX, float desY) {
        setX(desX);
        setY(desY);
        resetLayout();
    }

    /**
     * move card to destination ( animation )
     *
     * @param origX : orginal x
     * @param origY : original y
     * @param desX  : destination x
     * @param desY  : destination y
     */
    public void moveCardByAnimation(float origX, float origY,
                                    final float desX, final float desY) {
        // Calls are ignored while a previous animation from this method or the sized variant is
        // still running.
        if (mov_status == false) {
            AnimationSet anim = new AnimationSet(true);

            TranslateAnimation animation = new TranslateAnimation(0, desX
                    - origX, 0, desY - origY);
            animation.setDuration(400);

            anim.addAnimation(animation);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    // The translation is only visual. Clearing it and then moving the margins
                    // avoids the card snapping back or being offset twice.
                    clearAnimation();

                    setX(desX);
                    setY(desY);
                    resetLayout();

                    // If card have frame
                    if (isRender) {
                        // The frame is restored with a fixed orange color and the current
                        // frameWidth.
                        renderCard(Color.rgb(255, 165, 0), frameWidth, true);
                    }
                    mov_status = false;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {

                }
            });
            mov_status = true;
            startAnimation(anim);
        }
    }

    /**
     * Move card to destination by animate and change size of card
     *
     * @param origX  : orginal x
     * @param origY  : original y
     * @param desX   : destination x
     * @param desY   : destination y
     * @param width  : width of card
     * @param height : height of card
     */
    public void moveCardByAnimation(float origX, float origY,
                                    final float desX, final float desY, final int width,
                                    final int height) {
        // Unlike the other overload, this does not check mov_status, so it can restart
        // mid-animation.
        AnimationSet anim = new AnimationSet(true);

        TranslateAnimation animation = new TranslateAnimation(0, desX - origX,
                0, desY - origY);
        animation.setDuration(400);

        anim.addAnimation(animation);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                clearAnimation();
                setWidth(width);
                setHeigh(height);
                setX(desX);
                setY(desY);
                resetLayout();
                mov_status = false;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {

            }
        });
        mov_status = true;
        startAnimation(anim);
    }

    /**
     * just open card
     */
    public void openCard() {
        if (oc_status == false) {
            oc_status = true;
            invalidate();
        }
    }

    /**
     * just close card
     */
    public void closeCard() {
        if (oc_status == true) {
            oc_status = false;
            invalidate();
        }
    }

    /**
     * render the card with frame
     *
     * @param color  : color of frame
     * @param delta  : is value of frame's edge
     * @param render : if true render the card else not render card
     */
    public void renderCard(int color, float delta, boolean render) {
        frameColor = color;
        frameWidth = delta;
        isRender = render;
        // The frame enlarges the layout outward by delta on every side.
        // For example, x=10 with delta 4 gives leftMargin 6 and a width 8 larger.
        if (isRender) {

            // Requires lp to be set by resetLayout, which the two-argument constructor skips, so
            // renderCard throws on a Card built that way.
            lp.leftMargin = (int) (x - frameWidth);
            lp.topMargin = (int) (y - frameWidth);
            lp.height = (int) (height + frameWidth * 2);
            lp.width = (int) (width + frameWidth * 2);
        } else {
            lp.leftMargin = (int) x;
            lp.topMargin = (int) y;
            lp.height = (int) height;
            lp.width = (int) width;
        }
        setLayoutParams(lp);
    }

    public boolean getMov_Status() {
        return mov_status;
    }

    // Reuses the existing params when attached so other layout rules are kept, and only rewrites
    // margins and size.
    private void resetLayout() {
        lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams((int) width, (int) height);
            lp.leftMargin = (int) x;
            lp.topMargin = (int) y;
        } else {
            lp.leftMargin = (int) x;
            lp.topMargin = (int) y;
            lp.height = (int) height;
            lp.width = (int) width;
        }
        setLayoutParams(lp);
    }


    public void setPositionOnTable(int positionOnTable) {
        this.positionOnTable = positionOnTable;
    }

    public int getPositionOnTable() {
        return positionOnTable;
    }
}
