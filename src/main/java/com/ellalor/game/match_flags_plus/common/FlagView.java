/*
 * Shows one flag card, face down or face up, and moves, scales or rotates it with view animations.
 * closeFlag loads the card back, and openFlag loads the flag picture, its name, a region
 * background and a shape icon, all scaled from fwidth and fheight. onDraw reads only bitmaps these
 * two methods assign, so one of them must run before the first draw. The direction value turns
 * either face by a quarter or half turn. The animation listeners block clicks, set
 * MainMenu.isMoving while a move or scale runs, and commit the final place as RelativeLayout
 * margins.
 */
package com.ellalor.game.match_flags_plus.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.MainMenu;
import com.ellalor.game.match_flags_plus.data.SCREEN;

@SuppressLint({ "DrawAllocation", "DrawAllocation", "DrawAllocation",
		"DrawAllocation", "DrawAllocation" })
public class FlagView extends ImageView {
	// Values for direction. The field starts at 0, which matches none of them, so onDraw draws
	// without rotation, just as for DIRECTION_BELOW.
	public static final int DIRECTION_BELOW = 1;
	public static final int DIRECTION_TOP = 2;
	public static final int DIRECTION_RIGHT = 3;
	public static final int DIRECTION_LEFT = 4;
	private Typeface font;
	private float angle;
	private float scaleX, scaleY;
	private boolean isBold;
	// bmClose is the card back, bmOpen the flag picture, bmBg the region background and bmShape
	// the small icon; each is scaled to this card's size before use.
	private Bitmap bmShape, bmBg, bmOpen, bmClose;
	private int Duration;
	// Position fields behind the overridden getX and setX; they become layout margins when params
	// are rebuilt and do not move the view by themselves.
	private float x, y;
	private float fwidth, fheight;
	private String name;
	private boolean oc_status;
	private RelativeLayout.LayoutParams lp = null;
	private boolean ismove;
	// When true, onDraw outlines an open card in red and makes it clickable.
	private boolean isRender = false;
	private float textSize;
	private FlagData flagdata;
	private int direction;

	public FlagView(Context context) {
		super(context);
	}

	// The card's width and height drive every bitmap scale and layout size. Moves that take a
	// target size use the 800 ms duration set here, and the name stays at the small font until
	// such a move raises it to SCREEN.FONT_M.
	public FlagView(Context context, FlagData flag, float w, float h) {
		super(context);
		this.flagdata = flag;
		this.fwidth = w;
		this.fheight = h;
		this.setDuration(800);
		this.isBold = false;
		this.scaleX = 1;
		this.textSize = SCREEN.FONT_S;
		// Goes through the project Log, so it prints only when Log.B_DEBUG_LOG is on.
		Log.d("----------------FlagView:", textSize + " : %%%%%%%%%%%%%");
	}

	public Bitmap getBmClose() {
		return bmClose;
	}

	public boolean isBold() {
		return isBold;
	}

	public void setBold(boolean isBold) {
		this.isBold = isBold;
	}

	public float getFwidth() {
		return fwidth;
	}

	public void setFwidth(float fwidth) {
		this.fwidth = fwidth;
	}

	public float getFheight() {
		return fheight;
	}

	public void setFheight(float fheight) {
		this.fheight = fheight;
	}

	public int getFl_direction() {
		return direction;
	}

	public void setFl_direction(int fl_direction) {
		this.direction = fl_direction;
	}

	public boolean isOc_status() {
		return oc_status;
	}

	public void setOc_status(boolean oc_status) {
		this.oc_status = oc_status;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public int getDuration() {
		return Duration;
	}

	public void setDuration(int duration) {
		Duration = duration;
	}

	public boolean isIsmove() {
		return ismove;
	}

	public void setIsmove(boolean ismove) {
		this.ismove = ismove;
	}

	public boolean isRender() {
		return isRender;
	}

	public void setRender(boolean isRender) {
		this.isRender = isRender;
	}

	// Returns the field, which the constructor sets to 1, instead of the view's own scale. scaleY
	// gets no start value, so it reads 0 until setScaleY is called.
	@Override
	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	// Like the scale accessors, these override View's position methods and only read and write
	// plain fields.
	@Override
	public float getX() {
		return x;
	}

	@Override
	public void setX(float x) {
		this.x = x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setY(float y) {
		this.y = y;
	}

	// An open card draws the background, flag, shape icon and name; a closed card draws the
	// rotated back. Every draw builds a new Paint and, for a closed card, a new rotated bitmap.
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		canvas.save();
		if (this.oc_status) {
			canvas.drawBitmap(this.bmBg, 0, 0, paint);
			// Centres the flag: with fwidth and fheight of 300 and a flag 200 wide, the left edge
			// is at (300 - 200) / 2 = 50.
			canvas.drawBitmap(this.bmOpen, (fwidth - bmOpen.getWidth()) / 2,
					(fheight - bmOpen.getHeight()) / 2, paint);
			// Both coordinates come from the width. For 300, the icon is fwidth / 6 = 50 wide, so
			// it starts at 125, spans 125 to 175, and has its top at 225.
			canvas.drawBitmap(this.bmShape, fwidth * 5 / 12, fwidth * 9 / 12,
					paint);
			// Ends the first save before the name is rotated, so the rotation below affects only
			// the text.
			canvas.restore();
			// 旗の名前描画
			paint.setTextSize(this.textSize);
			if (isBold) {
				paint.setFakeBoldText(true);
			}
			// 旗の横幅に合わせる
			paint.setTextScaleX(fwidth / (float) bmOpen.getWidth());
			canvas.save();
			// Turns the text about the card centre to match the card's direction: 90 for left, 270
			// for right, 180 for top, none for below.
			if (direction == DIRECTION_LEFT) {
				canvas.rotate(90, fwidth / 2, fheight / 2);
			} else if (direction == DIRECTION_RIGHT) {
				canvas.rotate(270, fwidth / 2, fheight / 2);
			} else if (direction == DIRECTION_TOP) {
				canvas.rotate(180, fwidth / 2, fheight / 2);
			}
			paint.setTypeface(Const.TYPE_FACE);
			// 中央描画
			canvas.drawText(name, (fheight - paint.measureText(name)) / 2,
					(fwidth - bmOpen.getHeight()) / 3 + getTextHeight(paint)
							/ 2, paint);
			canvas.restore();
			// The red frame marks the card as selectable. Drawing it also turns clicks back on,
			// which openFlag, closeFlag and the animation code turn off.
			if (isRender) {
				Rect rect = new Rect(0, 0, (int) fwidth, (int) fheight);
				paint.setTypeface(font);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(10 * MainMenu.density);
				RectF rectF = new RectF(rect);
				paint.setColor(Color.RED);
				canvas.drawRect(rectF, paint);
				setClickable(true);
			}
		} else if (!this.oc_status) {
			// closeFlag scaled the back to exactly fwidth by fheight, so this copies the whole
			// bitmap while rotating it about its centre.
			Matrix matrix = new Matrix();
			if (direction == DIRECTION_TOP) {
				matrix.postRotate(180, fwidth / 2, fheight / 2);
			} else if (direction == DIRECTION_LEFT) {
				matrix.postRotate(90, fwidth / 2, fheight / 2);
			} else if (direction == DIRECTION_RIGHT) {
				matrix.postRotate(270, fwidth / 2, fheight / 2);
			}
			Bitmap s = Bitmap.createBitmap(this.bmClose, 0, 0, (int) fwidth,
					(int) fheight, matrix, false);
			canvas.drawBitmap(s, 0, 0, paint);
			canvas.restore();
		}
	}

	// Returns the height of the bounds of a lowercase x at the paint's current size and typeface;
	// the name is centred vertically using half of it.
	private float getTextHeight(Paint paint) {
		Rect rect = new Rect();
		paint.getTextBounds("x", 0, 1, rect);
		float xHeight = rect.height();
		return xHeight;
	}

	// Turns the card face down. The unscaled back comes from the shared cache under FLAG_CLOSE. A
	// missing entry is decoded and cached; a recycled one is decoded again but not put back. The
	// field then holds a version scaled to the card's size.
	public void closeFlag() {
		setClickable(false);
		this.oc_status = false;
		this.bmClose = MainMenu.getBitmapFromMemCache("FLAG_CLOSE");
		if (bmClose == null) {
			this.bmClose = BitmapFactory.decodeResource(getResources(),
					R.drawable.poker_flag);
			MainMenu.addBitmapToMemoryCache("FLAG_CLOSE", bmClose);
		} else if (bmClose.isRecycled()) {
			this.bmClose = BitmapFactory.decodeResource(getResources(),
					R.drawable.poker_flag);
		}
		this.bmClose = Bitmap.createScaledBitmap(this.bmClose, (int) fwidth,
				(int) fheight, false);
	}

	// Turns the card face up and resets direction to DIRECTION_BELOW, so the face is drawn
	// unrotated.
	public void openFlag() {
		setClickable(false);
		this.oc_status = true;
		direction = DIRECTION_BELOW;
		try {// 旗の名前
			// flagdata.name is a string resource id. Any failure to read it falls back to
			// R.string.city000, after a request for garbage collection.
			this.name = getResources().getString(flagdata.name);
		} catch (Exception ex) {
			System.gc();
			this.name = getResources().getString(R.string.city000);
		}
		// Frees the previous flag picture before decoding a new one, since openFlag can run again
		// on the same card, as the six-argument move does.
		if (bmOpen != null) {
			bmOpen.recycle();
			bmOpen = null;
		}
		this.bmOpen = BitmapFactory.decodeResource(getResources(),
				this.flagdata.image);
		// The cast applies before the multiply, so for fwidth 300 the width is 300 * 2 / 3 = 200.
		// The height divides the unrounded 200 by MainMenu.scaleBitmap, so a ratio of 2 gives 100.
		bmOpen = Bitmap.createScaledBitmap(bmOpen, (int) fwidth * 2 / 3,
				(int) (fwidth * 2 / 3 / MainMenu.scaleBitmap), false);
		getBackgroundBitmap();
		getShape();
	}

	// Type 3 always uses the uncached olympic picture. Other types choose by flagdata.area from 0
	// to 5, sharing one cached bitmap per region. An area outside 0 to 5 matches no case and keeps
	// whatever bmBg already holds. The result is scaled to the card's full size.
	private void getBackgroundBitmap() {
		if (flagdata.type == 3) {
			bmBg = BitmapFactory.decodeResource(getResources(),
					R.drawable.olympic);
		} else {
			// 背景の大陸を取得する
			switch (flagdata.area) {
			case 0:
				bmBg = MainMenu
						.getBitmapFromMemCache("FLAG_ASIA");
				if (bmBg == null) {
					bmBg = BitmapFactory.decodeResource(getResources(),
							R.drawable.asia);
					MainMenu.addBitmapToMemoryCache("FLAG_ASIA",
							bmBg);
				}
				break;
			case 1:
				bmBg = MainMenu
						.getBitmapFromMemCache("FLAG_AMERICA");
				if (bmBg == null) {
					bmBg = BitmapFactory.decodeResource(getResources(),
							R.drawable.americal);
					MainMenu.addBitmapToMemoryCache("FLAG_AMERICA",
							bmBg);
				}
				break;
			case 2:
				bmBg = MainMenu.getBitmapFromMemCache("FLAG_EURO");
				if (bmBg == null) {
					bmBg = BitmapFactory.decodeResource(getResources(),
							R.drawable.euro);
					MainMenu.addBitmapToMemoryCache("FLAG_EURO", bmBg);
				}
				break;
			case 3:
				bmBg = MainMenu
						.getBitmapFromMemCache("FLAG_OCEAN");
				if (bmBg == null) {
					bmBg = BitmapFactory.decodeResource(getResources(),
							R.drawable.oceania);
					MainMenu.addBitmapToMemoryCache("FLAG_OCEAN",
							bmBg);
				}
				break;
			case 4:
				bmBg = MainMenu.getBitmapFromMemCache("FLAG_ARAB");
				if (bmBg == null) {
					bmBg = BitmapFactory.decodeResource(getResources(),
							R.drawable.arab);
					MainMenu.addBitmapToMemoryCache("FLAG_ARAB", bmBg);
				}
				break;
			case 5:
				bmBg = MainMenu
						.getBitmapFromMemCache("FLAG_AFRICA");
				if (bmBg == null) {
					bmBg = BitmapFactory.decodeResource(getResources(),
							R.drawable.africa);
					MainMenu.addBitmapToMemoryCache("FLAG_AFRICA",
							bmBg);
				}
				break;
			}
		}
		this.bmBg = Bitmap.createScaledBitmap(bmBg, (int) fwidth, (int) fheight,
				false);
	}

	// Cards whose type is not 0 always get shape06. Type 0 picks shape01 to shape05 by
	// flagdata.shape, and shape06 for any other value. A failed decode also falls back to shape06,
	// and the icon is scaled to a square one sixth of fwidth: 50 for 300.
	private void getShape() {
		Log.d("############", "Shape :    :::::::" + flagdata.shape);
		if (flagdata.type != 0) {
			bmShape = BitmapFactory.decodeResource(getResources(), R.drawable.shape06);
		} else {
			// 地図形を取得する
			switch (flagdata.shape) {
			case 1:
				bmShape = BitmapFactory.decodeResource(getResources(),
						R.drawable.shape01);
				break;
			case 2:
				bmShape = BitmapFactory.decodeResource(getResources(),
						R.drawable.shape02);
				break;
			case 3:
				bmShape = BitmapFactory.decodeResource(getResources(),
						R.drawable.shape03);
				break;
			case 4:
				bmShape = BitmapFactory.decodeResource(getResources(),
						R.drawable.shape04);
				break;
			case 5:
				bmShape = BitmapFactory.decodeResource(getResources(),
						R.drawable.shape05);
				break;
			default:
				bmShape = BitmapFactory.decodeResource(getResources(),
						R.drawable.shape06);
				break;
			}
		}
		if (bmShape == null) {
			android.util.Log.d("FlagView", "Shape--Null ---");
			bmShape = BitmapFactory.decodeResource(getResources(),
					R.drawable.shape06);
		}
		bmShape = Bitmap.createScaledBitmap(bmShape, (int) fwidth / 6,
				(int) (fwidth / 6), false);
	}

	// Frees only the flag picture and the icon; bmBg and bmClose are left as they are. An open
	// card must go through openFlag again before it is drawn.
	public void recycleBitmap() {
		if (bmOpen != null) {
			bmOpen.recycle();
			bmOpen = null;
		}
		if (bmShape != null) {
			bmShape.recycle();
			bmShape = null;
		}
	}

	public FlagData getFlagdata() {
		return flagdata;
	}

	public void setFlagdata(FlagData flagdata) {
		this.flagdata = flagdata;
	}

	// Slides the card from origin to target over a fixed 500 ms rather than Duration. The
	// animation moves only the drawing, so the end handler commits the target as margins.
	public void moveCardByAnimation(float originX, float originY, float x1,
			float y1) {
		AnimationSet animation = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, x1 - originX,
				Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, y1 - originY);
		translateAnimation.setDuration(500);
		animation.addAnimation(translateAnimation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			// For an open card, replaces bmOpen with a full-size region of itself. Then it blocks
			// clicks, hides the frame and records the move in MainMenu.isMoving.
			@Override
			public void onAnimationStart(Animation animation) {
				if (oc_status) {
					bmOpen = Bitmap.createBitmap(bmOpen, 0, 0,
							(int) fwidth * 2 / 3,
							(int) (fwidth * 2 / 3 / MainMenu.scaleBitmap));
				}
				MainMenu.isMoving = true;
				setClickable(false);
				setRender(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// A card turned left or right lies sideways, so its box swaps to fheight wide and
			// fwidth tall before the margins are set. isMoving is cleared last.
			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				if (oc_status) {
					bmOpen = Bitmap.createBitmap(bmOpen, 0, 0,
							(int) fwidth * 2 / 3,
							(int) (fwidth * 2 / 3 / MainMenu.scaleBitmap));
				}
				RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams((int) fwidth,
						(int) fheight);
				if (direction == DIRECTION_RIGHT
						|| direction == DIRECTION_LEFT) {
					lpp = new RelativeLayout.LayoutParams((int) fheight, (int) fwidth);
				}
				lpp.leftMargin = (int) x1;
				lpp.topMargin = (int) y1;
				setLayoutParams(lpp);
				MainMenu.isMoving = false;
			}
		});
		startAnimation(animation);
	}

	// Grows the card to three times its size about its centre, then, through one reversed repeat,
	// shrinks it back, 500 ms each way; fillAfter keeps the last frame.
	public void scaleCardByAnimation() {
		AnimationSet animation = new AnimationSet(true);
		ScaleAnimation animScale = new ScaleAnimation(1, 3, 1, 3, fwidth / 2,
				fheight / 2);
		animScale.setDuration(500);
		animScale.setRepeatCount(1);
		animScale.setRepeatMode(Animation.REVERSE);
		animScale.setFillAfter(true);
		animation.addAnimation(animScale);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (oc_status) {
					bmOpen = Bitmap.createBitmap(bmOpen, 0, 0,
							(int) fwidth * 2 / 3,
							(int) (fwidth * 2 / 3 / MainMenu.scaleBitmap));
				}
				setRender(false);
				setClickable(false);
				MainMenu.isMoving = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// Moves the stored position up and left by half the card size, so x 100 with fwidth
			// 200 becomes 0, and lays the card out there at its unchanged size.
			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				setFheight(fheight);
				setFwidth(fwidth);
				setX(getX() - fwidth / 2);
				setY(getY() - fheight / 2);
				if (oc_status) {
					bmOpen = Bitmap.createBitmap(bmOpen, 0, 0,
							(int) fwidth * 2 / 3,
							(int) (fwidth * 2 / 3 / MainMenu.scaleBitmap));
				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) fwidth,
						(int) fheight);
				lp.leftMargin = (int) getX();
				lp.topMargin = (int) getY();
				setLayoutParams(lp);
				MainMenu.isMoving = false;
			}
		});
		startAnimation(animation);
	}

	// Swings the card from 0 to max_angle about its centre and back over two 500 ms passes: 15
	// tilts it 15 degrees and returns it. Unlike the moves, it leaves MainMenu.isMoving untouched.
	public void rotateByAnimation(int max_angle) {
		AnimationSet animation = new AnimationSet(true);
		RotateAnimation animScale = new RotateAnimation(0, max_angle, fwidth/2, fheight/2);
		animScale.setDuration(500);
		animScale.setRepeatCount(1);
		animScale.setStartOffset(1);
		animScale.setRepeatMode(Animation.REVERSE);
		animation.addAnimation(animScale);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				setRender(false);
				setClickable(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
			}
		});
		startAnimation(animation);
	}

	// Moves the card to a new place and turns it face up there at a new size, timed by Duration.
	public void moveCardByAnimation(float originX, float originY, float x1, float y1,
			final float width, float height) {
		AnimationSet animation = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, x1 - originX,
				Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, y1 - originY);
		translateAnimation.setDuration(this.getDuration());
		animation.addAnimation(translateAnimation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			// Sets only the scaleX field, which getScaleX reports, to 1.3, then blocks clicks and
			// records the move.
			@Override
			public void onAnimationStart(Animation animation) {
				android.util.Log.d("FlagView", ">>>------>>> :" + scaleX);
				scaleX = 1.3f;
				setClickable(false);
				setRender(false);
				MainMenu.isMoving = true;
				android.util.Log.d("FlagView", ">>>>>> :" + scaleX);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// The new size is width by width, so the card ends square. openFlag rebuilds the flag,
			// background and icon at that size with the medium font, and resetLayout then applies
			// the fields as size and margins.
			@Override
			public void onAnimationEnd(Animation animation) {
				textSize = SCREEN.FONT_M;
				clearAnimation();
				setFwidth(width);
				setFheight(width);
				setY(y1);
				setX(x1);
				openFlag();
				android.util.Log.d("FlagView", ">>>>>> :::::" + scaleX);
				RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams((int) width,
						(int) width);
				lpp.leftMargin = (int) x1;
				lpp.topMargin = (int) y1;
				resetLayout();
				MainMenu.isMoving = false;
			}
		});
		startAnimation(animation);
	}

	// Lays the card out at half its stored width and height without changing fwidth or fheight, so
	// the bitmaps keep their full size. The first argument becomes the left margin and the second
	// the top.
	public void ScaleFlag(float scaleX, float scaleY) {
		this.lp = (RelativeLayout.LayoutParams) getLayoutParams();
		if (lp == null) {
			this.lp = new RelativeLayout.LayoutParams((int) fwidth / 2, (int) fheight / 2);
			lp.topMargin = (int) scaleY;
			lp.leftMargin = (int) scaleX;
		} else {
			lp.height = (int) fheight / 2;
			lp.width = (int) fwidth / 2;
			lp.topMargin = (int) scaleY;
			lp.leftMargin = (int) scaleX;
		}
		setLayoutParams(lp);
	}

	// Applies fwidth, fheight, x and y to the view, reusing its current params when it has them.
	// The cast requires RelativeLayout params.
	private void resetLayout() {
		this.lp = (RelativeLayout.LayoutParams) getLayoutParams();
		if (lp == null) {
			this.lp = new RelativeLayout.LayoutParams((int) fwidth, (int) fheight);
			lp.leftMargin = (int) x;
			lp.topMargin = (int) y;
		} else {
			lp.leftMargin = (int) x;
			lp.topMargin = (int) y;
			lp.height = (int) fheight;
			lp.width = (int) fwidth;
		}
		setLayoutParams(lp);
	}

	// Works the same way with the given size; fwidth and fheight stay as they were.
	public void resetLayout(float w, float h) {
		this.lp = (RelativeLayout.LayoutParams) getLayoutParams();
		if (lp == null) {
			this.lp = new RelativeLayout.LayoutParams((int) w, (int) h);
			lp.leftMargin = (int) x;
			lp.topMargin = (int) y;
		} else {
			lp.leftMargin = (int) x;
			lp.topMargin = (int) y;
			lp.height = (int) h;
			lp.width = (int) w;
		}
		setLayoutParams(lp);
	}

	// Sets clickability and the red frame together, then sets the current params again, which
	// requests a new layout.
	public void renderCard(boolean b) {
		setClickable(b);
		isRender = b;
		this.lp = (RelativeLayout.LayoutParams) getLayoutParams();
		setLayoutParams(lp);
	}
}
