/*
 * Runs the client side of a networked flag-matching card game. It lays out the table to fit the
 * screen, draws dealt and played cards as animated FlagView objects, and relays this player's
 * actions to the host through MainMenu.sendMessageClient as short dot-separated strings such as
 * "H.H.1", "P.P.1", "C.2.3" or "R.T". Moves from the host come in through hitCardClient,
 * passCardClient, clickOnCardClient and reverseCardClient, which update the four hands, the centre
 * card mCardCenter, the turn marker Who_Turn and the turn lights. conditionGame decides whether a
 * card may be played on the centre card, and every card that lands in the centre is recorded as
 * collected in the MATCHFLAG preferences. Almost all state is static and shared, so removeAllView
 * and resetPoint must clear it between games and on destroy.
 */
package com.ellalor.game.match_flags_plus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.card.CardImage;
import com.ellalor.game.match_flags_plus.card.Define;
import com.ellalor.game.match_flags_plus.common.Const;
import com.ellalor.game.match_flags_plus.common.FlagData;
import com.ellalor.game.match_flags_plus.common.FlagUltils;
import com.ellalor.game.match_flags_plus.common.FlagView;
import com.ellalor.game.match_flags_plus.common.Log;
import com.ellalor.game.match_flags_plus.sound.SoundManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import jp.Adlantis.Android.AdlantisView;

/**
 * Lint's commit warning is suppressed because one SharedPreferences.Editor is created in onCreate,
 * kept in the static field edit, and committed later by initDB and saveFlagCard rather than where
 * it was obtained.
 */
@SuppressLint("CommitPrefEdits")
public class ClientGameActivity extends Activity {
	/**
	 * Tag used for most log lines in this activity.
	 */
	private static final String TAG = "ClientGameActivity";
	/**
	 * Invisible score line: its text colour is set to transparent, so updateScore changes text
	 * that never shows on screen.
	 */
	private static TextView testScore;
	private static Button btTransfer;
	public static ImageButton btnPause;
	public static ImageView cardStack;
	/**
	 * Square target area in the middle of the table where played cards land; computed once by
	 * initCenterParams and read by every card move to the centre.
	 */
	private static RelativeLayout.LayoutParams centerParams;
	private AdlantisView adlan = null;
	public static RelativeLayout layoutMain;
	/**
	 * The running activity itself, kept in a static field so the runnables and anonymous listeners
	 * can inflate views and finish the activity through it.
	 */
	public static Context mContext;
	/**
	 * Set by checkInListCard to the last card it examined, which is the first matching card when a
	 * match was found.
	 */
	public static FlagData cardtmpCPU;
	public static Handler handler;
	/**
	 * One Dialog shared by every createDialog case; each case swaps its content view, so only one
	 * game dialog can be shown at a time.
	 */
	public static Dialog dialog;
	public static Typeface font;
	/**
	 * Preferences file "MATCHFLAG": key "0" holds the initialisation marker and keys "1" to "256"
	 * hold a 0/1 collected state for each flag index.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences.Editor edit;
	/**
	 * Ready handshake: flagReady1 becomes true when this player presses the deal button, and
	 * hideIconStart waits until flagReady2 is also true before dealing.
	 */
	public static boolean flagReady1 = false;
	public static boolean flagReady2 = false;
	/**
	 * Card on top of the centre pile; null before the first centre card and after removeAllView.
	 * conditionGame compares candidate cards against it.
	 */
	public static FlagData mCardCenter;
	/**
	 * Card size in pixels, replaced in onCreate by 150 and 180 times scaleX so cards keep their
	 * proportions on any screen width.
	 */
	public static float mWCard = Define.CardWidthFix,
			mHCard = Define.CardHeightFix;
	public static float mWCardZoomOut, mHCardZoomOut;
	public static Button mBtStand;
	public static ImageView mBtHit;
	private static ImageView round1st;
	private static ImageView round2nd;
	private static ImageView round3nd;
	private static ImageView round4nd;
	private static ImageView player1Name;
	private static ImageView player2Name;
	private static ImageView player3Name;
	/**
	 * Hands on screen: mCardPlayer1 is this device's player, dealt to through hitCardClient ids 1,
	 * 2, 3 and 4 for mCardPlayer1, mCardPlayer2, mCardCPU1 and mCardCPU2 in that order.
	 */
	public static ArrayList<FlagView> mCardPlayer1 = new ArrayList<FlagView>();
	public static ArrayList<FlagView> mCardPlayer2 = new ArrayList<FlagView>();
	public static ArrayList<FlagView> mCardCPU1 = new ArrayList<FlagView>();
	public static ArrayList<FlagView> mCardCPU2 = new ArrayList<FlagView>();
	public static Random random = new Random();
	/**
	 * Placeholder layout values that onCreate overwrites with values derived from the real display
	 * size.
	 */
	public static float mOffsetX = 5, mCurrentX = 200.0f, mCurrentY = 200.0f,
			mWidth = 480.0f, mHeight = 800.0f;
	/**
	 * Coin size, set in onCreate to half the card width and copied into Define.coinWidth and
	 * Define.coinHeight.
	 */
	public static int mWButtonCoin = 42;
	private Animation bounceAnim;
	private static SoundManager mSoundManager;
	public static SharedPreferences mPref;
	/**
	 * Base layout units: infWidth is a quarter of the screen width minus a thirtieth, infHeight a
	 * tenth of the screen height. On a 480 by 800 screen these are 104 and 80 pixels.
	 */
	private static float infWidth, infHeight;
	/**
	 * Two full-size backgrounds for the centre area; exactly one is shown, depending on isReverse.
	 */
	private static ImageView ivRound, revRound;
	/**
	 * Whether background music should play; the volume dialog toggles it and saves it as "bg_on"
	 * in the "setting_sound" preferences.
	 */
	public static boolean onSoundBG = true;
	public static boolean hitChangeOnce = false;
	public static boolean haveCardSuitableConditionCPU = false; // co
																// thang
																// card
																// hop
																// voi
																// conditionGame
																// trong
																// CPU khong ?
	public static int NUMBER_CARD_INIT = 4;
	/**
	 * Whose turn the client thinks it is: 1 lets this player act, and 3, 4 and 5 are set for the
	 * other seats; removeAllView puts it back to -1.
	 */
	public static int Who_Turn = -1;
	/**
	 * Played cards still on screen in the centre, oldest first; clearCenterCard removes the oldest
	 * from the layout once more than three are kept.
	 */
	private static ArrayList<FlagView> lastCard = new ArrayList<FlagView>();
	/**
	 * Toggled by reverseCardClient; picks revRound when true and ivRound when false.
	 */
	private static boolean isReverse = false;
	/**
	 * True between pressing the hit button and playing a card or standing;
	 * setFocusAllCardCompatible uses it to decide whether to auto-pass or show the stand button.
	 */
	private static boolean isClickHit = false;
	/**
	 * Turn indicator pairs, one on and one off image per seat; turnOnLight and turnOffLight keep
	 * exactly one of each pair visible.
	 */
	private static ImageView onLightP1, onLightP2, onLightP3, onLightP4,
			offLightP1, offLightP2, offLightP3, offLightP4;
	/**
	 * Screen-to-design ratios, the screen width over 900 and the height over 1400, passed to
	 * CardImage.loadCardImage and used to size cards.
	 */
	public static float scaleX, scaleY;
	public static int volumeTemp;
	public static int x0, y0;
	/**
	 * Holds the last outgoing message text; CountSend counts how many send attempts have been
	 * made.
	 */
	public static String sendData = null;
	public static int CountSend = 0;
	/**
	 * Inflated overlay layouts, kept so transferCard, restartGame and other methods can show, hide
	 * or remove them later.
	 */
	public static View mLnDeal, button_draw_pass, mBGLight, mBGRound,
			mPlayerName, mNumRound;

	// ------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here: the shared dialog, preferences, ad view, sound and screen metrics
		// must exist before initResource and InitPlayerName build the table from them.
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate start");
		mContext = this;
		dialog = new Dialog(mContext);
		// The dialog's window is made transparent and untitled once; every later createDialog case
		// inherits these settings.
		dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sp = getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);
		edit = sp.edit();
	
		// The country code is only written to the log; the result of the equality check below is
		// not stored.
		String country = Locale.getDefault().getCountry();
		
		Log.i(TAG, "JAPAN = " + Locale.JAPAN.getCountry());
		Log.i(TAG, "country = " + country);
		
		country.equalsIgnoreCase(Locale.JAPAN.getCountry());
		// Ad_lan
		float ad_density = getApplicationContext().getResources().getDisplayMetrics().density;
		setContentView(R.layout.advertisement_lantis);
		RelativeLayout.LayoutParams layoutParamsAd = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsAd.height = (int) (Const.BANNER_HEIGHT * ad_density);
		adlan = new AdlantisView(this);
		adlan.setLayoutParams(layoutParamsAd);
		layoutMain = (RelativeLayout) this.findViewById(R.id.layoutmain);

		layoutMain.addView(adlan);
		// end ad_lan
		handler = new Handler();
		loadSound();
		mSoundManager.initBGInGame();
		// find Screen width and height
		Display display = getWindowManager().getDefaultDisplay();
		// Worked example for a 480 by 800 display: infWidth = 120 - 16 = 104, infHeight = 80,
		// scaleX = 0.533, mWCard = 80, mHCard = 96, mCurrentX = 400, mCurrentY = 352, mOffsetX
		// about 186.
		mHeight = display.getHeight();
		mWidth = display.getWidth();
		infWidth = (mWidth / 4) - (mWidth / 30);
		infHeight = (mHeight) / 10;
		Log.d(TAG, "mWidth + mHeight = " + mWidth + " ," + mHeight);
		scaleX = mWidth / Const.BG_WIDTH;
		scaleY = mHeight / Const.BG_HEIGHT;
		mWCard = Define.CardWidthOrg * scaleX;
		mHCard = Define.CardHeightOrg * scaleX;
		// Writing the computed size back into Define lets restartGame restore mWCard and mHCard
		// from it later.
		Define.CardWidthFix = (int) mWCard;
		Define.CardHeightFix = (int) mHCard;
		mCurrentX = mWidth - mWCard;
		mCurrentY = mHeight / 2 - mHCard / 2;
		Log.d(TAG, "mCurrentX = " + mCurrentX + " mCurrentY" + mCurrentY);
		mOffsetX = mWidth / 2 - mWCard * 2 / 3;
		// for buttoncoin
		mWButtonCoin = ((int) mWCard / 2);
		Define.coinWidth = Define.coinHeight = mWButtonCoin;
		font = Typeface.createFromAsset(getAssets(), "fonts/vogueeb.ttf");
		bounceAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
		bounceAnim.setZAdjustment(Animation.ZORDER_TOP);
		Log.d("SWITCH", "initDAB ==" + sp.getInt("0", 0));
		// The preferences are seeded only when key "0" does not yet hold the marker that initDB
		// writes, so collected flags survive later launches.
		if (sp.getInt("0", 0) != 12345) {
			Log.d("SWITCH", "initDAB ==" + sp.getInt("0", 0));
			initDB();
		}
		// initResource must run before InitPlayerName and before any dealing, because it loads
		// card images and sets centerParams that card moves depend on.
		initResource();
		InitPlayerName();
		
		Log.d(TAG, "onCreate end");
	}

	/**
	 * Writes the marker under key "0" and resets keys "1" to "256" to 0 in one commit, so the
	 * check in onCreate skips this on later launches.
	 */
	private void initDB() {
		Log.d("SWITCH", "sp = ?" + sp + sp.edit());
		sp = getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);
		edit = sp.edit();
		edit.putInt("0", 12345);
		// The loop bound 257 means 256 flag entries, indices 1 through 256.
		for (int pos = 1; pos < 257; pos++) {
			// flag [pos] --0 mean uncollected
			// -- 1 is collected
			edit.putInt("" + pos, 0);
		}
		edit.commit();
	}

	@Override
	protected void onPause() {
		// Only the background music is paused here; the game state stays as it is while the
		// activity is not in front.
		super.onPause();
		Log.d(TAG, "onPause start");
		mSoundManager.pauseBGInGame();
		
		Log.d(TAG, "onPause end");
	}

	@Override
	protected void onDestroy() {
		// Clears the static scores, hands and flags first, because these fields outlive the
		// activity and would otherwise carry over into the next game.
		super.onDestroy();

		Log.d(TAG, "onDestroy start");
		resetPoint();
		removeAllView();
		mSoundManager.stopBGInGame();
		mSoundManager.cleanup();
		handler.removeCallbacksAndMessages(null);
		// Card bitmaps are released last, after every FlagView that might draw them has been
		// removed from the layout.
		CardImage.ReleaseCardImage();
		
		Log.d(TAG, "onDestroy end");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume start");
		mSoundManager.playBGInGame();
		Log.d(TAG, "onResume end");
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		Log.d(TAG, "onKeyDown start");
		
		// The back key opens the exit-confirmation dialog (case 1) and goes no further.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			createDialog(Const.ID_EXIT_GAME).show();
			return true;
		}
		
		Log.d(TAG, "onKeyDown end");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// A single menu item, identified by Menu.FIRST, that opens the volume dialog.
		menu.add(0, Menu.FIRST, Menu.NONE, "").setIcon(R.drawable.sound_on);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case Menu.FIRST:
			Dialog dialog = volumeSetting();
			dialog.show();
			break;
		
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds a fresh round_layout overlay and shows only the image for the given round; any value
	 * outside 1 to 4 leaves all four hidden. With infWidth 104 and infHeight 80 on a 480-wide
	 * screen, each image is 120 by 80 at left 184, top 480.
	 */
	public void InitRound(int round) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) ((mWidth / 2) - infHeight - mWidth / 12),// width
				(int) infHeight);// height
		
		lp.leftMargin = (int) (infWidth + infHeight);

		// The cast applies to infHeight before the multiplication, so the margin is the truncated
		// height times six.
		lp.topMargin = (int) infHeight * 6;

		
		mNumRound = inflater.inflate(R.layout.round_layout, null);
		
		layoutMain.addView(mNumRound, lp);
		round1st = (ImageView) mNumRound.findViewById(R.id.round1st);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				(int) ((mWidth / 2) - infHeight - mWidth / 12),// width
				(int) infHeight);// height
		
		lp1.leftMargin = (int) (infWidth + infHeight);

		lp1.topMargin = (int) infHeight * 6;

		
		round1st.setLayoutParams(lp1);
		round1st.setVisibility(View.INVISIBLE);

		round2nd = (ImageView) mNumRound.findViewById(R.id.round2nd);
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				(int) ((mWidth / 2) - infHeight - mWidth / 12),// width
				(int) infHeight);// height
		
		lp2.leftMargin = (int) (infWidth + infHeight);

		lp2.topMargin = (int) infHeight * 6;

		
		round2nd.setLayoutParams(lp2);
		round2nd.setVisibility(View.INVISIBLE);

		round3nd = (ImageView) mNumRound.findViewById(R.id.round3nd);
		
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				(int) ((mWidth / 2) - infHeight - mWidth / 12),// width
				(int) infHeight);// height
		
		lp3.leftMargin = (int) (infWidth + infHeight);

		lp3.topMargin = (int) infHeight * 6;

		
		round3nd.setLayoutParams(lp3);
		round3nd.setVisibility(View.INVISIBLE);

		round4nd = (ImageView) mNumRound.findViewById(R.id.round4nd);
		
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				(int) ((mWidth / 2) - infHeight - mWidth / 12),// width
				(int) infHeight);// height
		
		lp4.leftMargin = (int) (infWidth + infHeight);

		lp4.topMargin = (int) infHeight * 6;

		
		round4nd.setLayoutParams(lp4);
		round4nd.setVisibility(View.INVISIBLE);

		// Each call inflates a new overlay on top of the earlier ones, since none are removed
		// here.
		switch (round) {
		case 1:
			round1st.setVisibility(View.VISIBLE);
			
			break;
		case 2:
			round2nd.setVisibility(View.VISIBLE);
			
			break;
		case 3:
			round3nd.setVisibility(View.VISIBLE);
			
			break;
		case 4:
			round4nd.setVisibility(View.VISIBLE);
			
			break;
		default:

			break;
		}
	}

	// Initialing Player Name
	public void InitPlayerName() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) mWidth,// width
				(int) mHeight);// height
		lp.leftMargin = 0;

		lp.topMargin = 0;

		mPlayerName = inflater.inflate(
				R.layout.client_player_name_layout, null);

		layoutMain.addView(mPlayerName, lp);
		
		mPlayerName.setVisibility(View.INVISIBLE);
		
		player1Name = (ImageView) mPlayerName.findViewById(R.id.cpu1Name);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				(int) infHeight,// width
				(int) infHeight);// height
		
		lp1.leftMargin = 0;
		
		lp1.topMargin = (int) infHeight;

		player1Name.setLayoutParams(lp1);
		player1Name.setVisibility(View.VISIBLE);

		player2Name = (ImageView) mPlayerName.findViewById(R.id.cpu2Name);
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				(int) infHeight,// width
				(int) infHeight);// height
		
		// The second name sits centred horizontally: with infHeight 80 on a 480-wide screen its
		// left margin is 240 - 40 = 200.
		lp2.leftMargin = (int) (mWidth / 2 - lp2.width / 2);
		
		// With infHeight 80 this gives 20 - 40 = -20, so the icon is pushed partly above the top
		// edge.
		lp2.topMargin = (int) (infHeight) / 4 - lp2.height / 2;
		
		player2Name.setLayoutParams(lp2);

		player3Name = (ImageView) mPlayerName.findViewById(R.id.cpu3Name);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				(int) infHeight,// width
				(int) infHeight);// height
		// The third name is pinned to the right edge: 480 - 80 = 400 on a 480-wide screen.
		lp3.leftMargin = (int) (mWidth - infHeight);
		
		lp3.topMargin = (int) infHeight;

		
		player3Name.setLayoutParams(lp3);
		
		player3Name.setVisibility(View.VISIBLE);

		// The stack image is where new cards appear before they fly to a hand; hitCardClient
		// starts every card near the same corner.
		cardStack = (ImageView) mPlayerName.findViewById(R.id.cardStack);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				(int) infWidth,// width
				(int) infWidth);// height
		
		lp4.leftMargin = (int) infHeight / 4;
		
		lp4.topMargin = (int) infHeight / 4;
		cardStack.setLayoutParams(lp4);

		// pause on game
		btnPause = (ImageButton) mPlayerName.findViewById(R.id.btnPause);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				(int) infHeight,// width
				(int) infHeight);// height
		lp5.topMargin = (int) (infHeight / 4);
		// Placed one and a quarter icon widths from the right edge: 480 - 100 = 380 for an
		// 80-pixel icon.
		lp5.leftMargin = (int) (mWidth - (lp5.width * 5.0f) / 4);
		btnPause.setLayoutParams(lp5);
		btnPause.setOnClickListener(new View.OnClickListener() {
			// Pausing stops the music and swaps the button image; the resume button in dialog case
			// 19 restores both.
			public void onClick(View v) {
				mSoundManager.pauseBGInGame();
				btnPause.setBackgroundResource(R.drawable.pausex);
				createDialog(Const.ID_PAUSE_DIALOG).show();
			}
		});
	}

	/**
	 * Inflates the turn-light overlay over the centre area and sizes each on/off image to an
	 * infHeight square; every "on" image starts hidden so no seat is lit yet. Uses the same
	 * rectangle as the centre background so the lights line up with it.
	 */
	public void initLight() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (mWidth * 2) / 3,// width
				(int) (((mHeight * 13) / 20) - 2 * infWidth));
		
		lp.leftMargin = (int) mWidth / 6;
		
		lp.topMargin = (int) (mHeight * 3 / 20);

		mBGLight = inflater.inflate(R.layout.bg_light_layout, null);
		
		layoutMain.addView(mBGLight, lp);

		onLightP1 = (ImageView) mBGLight.findViewById(R.id.bglightonP1);
		
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) onLightP1
				.getLayoutParams();
		
		lp1.width = (int) infHeight;
		
		lp1.height = (int) infHeight;
		onLightP1.setLayoutParams(lp1);
		
		onLightP1.setVisibility(View.INVISIBLE);

		offLightP1 = (ImageView) mBGLight.findViewById(R.id.bglightoffP1);
		
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) offLightP1
				.getLayoutParams();
		
		lp2.width = (int) infHeight;
		
		lp2.height = (int) infHeight;
		offLightP1.setLayoutParams(lp2);

		onLightP2 = (ImageView) mBGLight.findViewById(R.id.bglightonP2);
		
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) onLightP2
				.getLayoutParams();
		
		lp3.width = (int) infHeight;
		
		lp3.height = (int) infHeight;

		
		onLightP2.setLayoutParams(lp3);
		
		onLightP2.setVisibility(View.INVISIBLE);

		offLightP2 = (ImageView) mBGLight.findViewById(R.id.bglightoffP2);
		
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) offLightP2
				.getLayoutParams();
		
		lp4.width = (int) infHeight;
		
		lp4.height = (int) infHeight;
		
		offLightP2.setLayoutParams(lp4);

		onLightP3 = (ImageView) mBGLight.findViewById(R.id.bglightonP3);
		
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) onLightP3
				.getLayoutParams();
		
		lp5.width = (int) infHeight;
		
		lp5.height = (int) infHeight;
		
		onLightP3.setLayoutParams(lp5);
		
		onLightP3.setVisibility(View.INVISIBLE);

		offLightP3 = (ImageView) mBGLight.findViewById(R.id.bglightoffP3);
		
		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) offLightP3
				.getLayoutParams();
		
		lp6.width = (int) infHeight;
		
		lp6.height = (int) infHeight;
		
		offLightP3.setLayoutParams(lp6);

		onLightP4 = (ImageView) mBGLight.findViewById(R.id.bglightonP4);
		
		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) onLightP4
				.getLayoutParams();
		
		lp7.width = (int) infHeight;
		
		lp7.height = (int) infHeight;
		
		onLightP4.setLayoutParams(lp7);
		
		onLightP4.setVisibility(View.INVISIBLE);

		offLightP4 = (ImageView) mBGLight.findViewById(R.id.bglightoffP4);
		
		RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) offLightP4
				.getLayoutParams();
		
		lp8.width = (int) infHeight;
		
		lp8.height = (int) infHeight;
		
		offLightP4.setLayoutParams(lp8);
	}

	/**
	 * Player numbers 1 to 3 select seats 1 to 3; any other number, including 0, falls through to
	 * seat 4.
	 */
	public void turnOffLight(int player) {
		switch (player) {
		case 1:
			onLightP1.setVisibility(View.INVISIBLE);
			offLightP1.setVisibility(View.VISIBLE);
			break;
		case 2:
			onLightP2.setVisibility(View.INVISIBLE);
			offLightP2.setVisibility(View.VISIBLE);
			break;
		case 3:
			onLightP3.setVisibility(View.INVISIBLE);
			offLightP3.setVisibility(View.VISIBLE);
			break;

		default:
			onLightP4.setVisibility(View.INVISIBLE);
			offLightP4.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * First turns every light off, then lights one seat. The loop passes 0, 1, 2, 3, and 0 reaches
	 * the default branch, so all four seats are cleared. Passing 0 therefore lights seat 4.
	 */
	public void turnOnLight(int player) {
		for (int i = 0; i < 4; i++) {
			turnOffLight(i);
		}
		switch (player) {
		case 1:
			onLightP1.setVisibility(View.VISIBLE);
			offLightP1.setVisibility(View.INVISIBLE);
			break;
		case 2:
			onLightP2.setVisibility(View.VISIBLE);
			offLightP2.setVisibility(View.INVISIBLE);
			break;
		case 3:
			onLightP3.setVisibility(View.VISIBLE);
			offLightP3.setVisibility(View.INVISIBLE);
			break;

		default:
			onLightP4.setVisibility(View.VISIBLE);
			offLightP4.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Builds the fixed table controls: loads card images, adds the deal bar, the centre
	 * backgrounds, the draw and pass buttons, the hidden score text, and finally computes
	 * centerParams. Must run after the screen metrics are set in onCreate.
	 */
	public void initResource() {
		Log.d(TAG, "intResource start");
		CardImage.loadCardImage(mContext, scaleX, scaleY, 0);
		// Derived from the coin size: with mWButtonCoin 40 the hit bar is 60 pixels high and the
		// text height 13.
		int wBtHit = mWButtonCoin * 3 / 2;
		int hText = mWButtonCoin / 3;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) mWidth, 150);
		lp.topMargin = 0;
		lp.leftMargin = 0;

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				(int) mWidth, hText * 2);

		float x = 5;
		float y = mHeight / 2 - mHCard / 2;
		lp1.topMargin = (int) y;
		lp1.leftMargin = (int) x;

		// An empty view one and a half card widths tall is added at the top of the layout.
		int wSuf = (int) mWCard * 3 / 2;
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				(int) mWidth, wSuf);
		lp2.topMargin = 0;
		lp2.leftMargin = 0;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View lnSufflier = new  View(mContext);
		layoutMain.addView(lnSufflier, lp2);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				(int) mWidth, wBtHit);
		mLnDeal = inflater.inflate(R.layout.deal_layout, null);
		// The deal bar sits at 1020/1400 of the screen height: 582 pixels on an 800-pixel screen.
		lp3.topMargin = (int) (1020 * mHeight / Const.BG_HEIGHT);
		
		layoutMain.addView(mLnDeal, lp3);
		
		mBGRound = inflater.inflate(R.layout.bg_round_layout,
				null);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				(int) (mWidth * 2) / 3, // width
				(int) (((mHeight * 13) / 20) - 2 * infWidth)); // height
		
		lp4.leftMargin = (int) mWidth / 6;
		
		lp4.topMargin = (int) (mHeight * 3 / 20);
		
		layoutMain.addView(mBGRound, lp4);
		
		ivRound = (ImageView) mBGRound.findViewById(R.id.bground);
		
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				(int) (mWidth * 2) / 3, // width
				(int) (((mHeight * 13) / 20) - 2 * infWidth)); // height

		
		lp5.leftMargin = 0;
		lp5.topMargin = 0;
		
		ivRound.setLayoutParams(lp5);
		
		ivRound.setVisibility(View.INVISIBLE);

		revRound = (ImageView) mBGRound.findViewById(R.id.bgroundx);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				(int) (mWidth * 2) / 3, // width
				(int) (((mHeight * 13) / 20) - 2 * infWidth)); // height

		lp6.leftMargin = 0;
		lp6.topMargin = 0;
		
		revRound.setLayoutParams(lp6);
		
		revRound.setVisibility(View.INVISIBLE);
		
		RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
				(int) mWidth, // width
				(int) infHeight); // height

		lp7.leftMargin = 0;
		// With infHeight 80 and infWidth 104 this is 640 - 208 - 5.2, so the button row starts at
		// 426 pixels.
		lp7.topMargin = (int) (infHeight * 8 - 2 * infWidth - infWidth / 20);

		button_draw_pass = inflater.inflate(R.layout.draw_and_pass, null);
		
		layoutMain.addView(button_draw_pass, lp7);
		mBtHit = (ImageView) button_draw_pass.findViewById(R.id.draw_button);
		
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				(int) infWidth, // width
				((int) infHeight) * 2 / 3); // height

		
		lp8.leftMargin = ((int) infHeight);
		
		lp8.topMargin = 0;
		
		mBtHit.setLayoutParams(lp8);
		
		mBtHit.setVisibility(View.INVISIBLE);

		mBtHit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "onClick start");
				// Ignored while a card animation is running, so a turn cannot start in the middle
				// of a move.
				if (!MainMenu.isMoving) {
					playSoundClickButton();
					// Claims the turn locally and marks that a hit happened;
					// setFocusAllCardCompatible later reads isClickHit to decide whether to show
					// the stand button or pass automatically.
					Who_Turn = 1;
					hitChangeOnce = true;
					isClickHit = true;
					hitCard(1);
					mBtHit.setVisibility(View.INVISIBLE);
					Log.d(TAG, "onClick end");
				}
			}
		});

		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				(int) infWidth,// width
				((int) infHeight) * 2 / 3);// height
		
		lp9.leftMargin = (int) (mWidth * 3 / 4) - lp9.width / 2;
		lp9.topMargin = 0;

		mBtStand = (Button) button_draw_pass.findViewById(R.id.stand_button);
		
		mBtStand.setLayoutParams(lp9);
		
		mBtStand.setVisibility(View.INVISIBLE);
		mBtStand.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "onClick start");

				// Standing ends the turn: focus is removed from the hand and "P.P.1" is sent,
				// since sendToServerBluetoothEvent prefixes the letter again.
				if (!MainMenu.isMoving) {
					isClickHit = false;
					disableFocusAllCard(mCardPlayer1);
					// send message pass card
					sendToServerBluetoothEvent("P.1");

					playSoundClickButton();
					mBtStand.setVisibility(View.INVISIBLE);
					mBtHit.setVisibility(View.INVISIBLE);
					
				}
			}
		});

		btTransfer = (Button) mLnDeal.findViewById(R.id.deal_button);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) mWidth / 4,
				(int) mHeight / 10);
		// Deal button size from the hit height: 60 gives a 150 by 60 button.
		params.width = wBtHit * 5 / 2;
		params.height = wBtHit;
		btTransfer.setLayoutParams(params);
		btTransfer.setBackgroundResource(R.drawable.deal_button);
		flagReady1 = false;
		// Pressing deal marks this side ready, tells the host with "R.T", and starts
		// hideIconStart, which keeps polling once per second until both sides are ready.
		btTransfer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btTransfer.setBackgroundResource(R.drawable.deal_pressed);
				flagReady1 = true;
				sendToServerReady();
				handler.post(hideIconStart);
			}

		});

		// The score text is transparent, so updateScore's output is laid out but not visible.
		testScore = new TextView(mContext);
		testScore.setGravity(Gravity.CENTER);
		testScore.setTextColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(
				(int) (mWidth / 2), (int) (mHeight / 10));

		lp10.leftMargin = (int) mWidth / 4;

		lp10.topMargin = (int) mHeight / 2;
		layoutMain.addView(testScore, lp10);
		initCenterParams();
		
		Log.d(TAG, "intResource end");
	}

	/**
	 * Computes the square landing area for played cards: half the centre area's height, centred
	 * horizontally and vertically inside it. On a 480 by 800 screen the area is 312 high, so the
	 * square is 156 by 156 at left 240 - 78 = 162, top 120 + 156 - 78 = 198.
	 */
	public void initCenterParams() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (mWidth * 2) / 3, // width
				(int) (((mHeight * 13) / 20) - 2 * infWidth)); // height

		lp.leftMargin = (int) mWidth / 6;
		lp.topMargin = (int) (mHeight * 3 / 20);
		centerParams = new RelativeLayout.LayoutParams(
				lp.height / 2,// width
				lp.height / 2);// height
		
		centerParams.leftMargin = (int) (mWidth / 2 - centerParams.width / 2);
		centerParams.topMargin = (int) ((mHeight * 3 / 20) + lp.height / 2 - centerParams.height / 2);

	}

	/**
	 * Only sends a hit request; the card itself arrives later through hitCardClient. Ids 1, 3, 4
	 * and 5 map to "H.1" to "H.4", so id 1 goes out as "H.H.1"; any other id sends nothing.
	 */
	private void hitCard(int idPlayerOrCPU) {
		Log.d(TAG, "hitCard start");

		// client only hit it's cards
		switch (idPlayerOrCPU) {
		case 1:
			sendToServerBluetoothEvent("H.1");
			break;
		case 3:
			sendToServerBluetoothEvent("H.2");
			break;
		case 4:
			sendToServerBluetoothEvent("H.3");
			break;
		case 5:
			sendToServerBluetoothEvent("H.4");
			break;
		default:
			break;
		}
		
		Log.d(TAG, "hitCar end");
	}

	/**
	 * Draws one card by index and flies it from near the stack to its target. Id 0 is the centre
	 * card, 1 this player's open hand, 2 to 4 the other seats with cards face down. Ids 0 and 1
	 * use full infWidth squares, the others two thirds of that size.
	 */
	public void hitCardClient(int index, int idCpuOrPlayer)
	{
		FlagData card = new FlagData(index);
		RelativeLayout.LayoutParams lp;
		Log.d(TAG,mWidth + " ------"+ mHeight+" : HitCardClient::::::::" + infWidth + "--------- :idCpurOrPlayer : "+idCpuOrPlayer);
		
		if (idCpuOrPlayer <= 1) {
			lp = new RelativeLayout.LayoutParams((int) (infWidth),// width
					(int) (infWidth));
		} else {// height
			lp = new RelativeLayout.LayoutParams((int) (infWidth * 2 / 3), // width
					(int) (infWidth * 2 / 3)); // height
		}

		Log.d(TAG,"HitCardClient::::::::" +lp.width+ "---------" + lp.height);
		
		// Every new card starts at (infHeight/2, infHeight/2), which is (40, 40) for infHeight 80,
		// near the card stack image.
		lp.leftMargin = (int) (infHeight / 2);
		lp.topMargin = (int) (infHeight / 2);

		FlagView newCard;
		float coordX = 0, coordY = 0;
		int msize;
		switch (idCpuOrPlayer) {

		// Centre card: it is shown face up, animated into centerParams, recorded as collected, and
		// its type picks the next turn. Type 1 gives the turn to seat 5 and lights seat 3; type 2
		// gives it to seat 3, lights seat 2 and flips direction; any other type also goes to seat
		// 3 but shows the normal background.
		case 0:// card center
			newCard = new FlagView(mContext, card, lp.width,lp.height);
			newCard.setFl_direction(1);
			newCard.openFlag();
			layoutMain.addView(newCard, lp);
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1);
			coordX = centerParams.leftMargin;
			coordY = centerParams.topMargin;
			// -----------------
			newCard.moveCardByAnimation(lp.leftMargin, lp.topMargin, coordX,
					coordY, centerParams.width, centerParams.height);
			// mCardCenter must be set before saveFlagCard, which reads its index.
			mCardCenter = newCard.getFlagdata();
			// Save DB
			saveFlagCard();
			
			lastCard.add(newCard);
			if (mCardCenter.type == 1) {//1T
				
				Who_Turn = 5;
				turnOnLight(3);
			} else if (mCardCenter.type == 2) {//2T
				
				Who_Turn = 3;
				turnOnLight(2);
				reverseCardClient();

			} else {//cb
				
				Who_Turn = 3;
				turnOnLight(2);
				ivRound.setVisibility(View.VISIBLE);
			}
			break;

		// player 1 : sinh card
		case 1:
			newCard = new FlagView(mContext, card, lp.width,lp.height);
			newCard.setFl_direction(1);
			newCard.openFlag();
			layoutMain.addView(newCard, lp);
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1);
			// The hand has two rows of four: slots 0 to 3 sit on the lower row and slot 4 onward
			// wrap to the row above. With width 480 and infWidth 104 the x positions are 8 + 120 ×
			// slot, on y 616 or 506 for the upper row; the fifth card (msize 4) lands at x 8, y
			// 506.
			msize = mCardPlayer1.size();
			
			if (msize >= 4) {
				coordX = (int) (mWidth / 30 / 2 + infWidth * (msize - 4) + ((msize - 4) * mWidth / 30));
				coordY = (int) (infHeight * 9 - 2 * infWidth - infWidth / 20);
			} else {
				coordX = (int) (mWidth / 30 / 2 + infWidth * msize + (msize * mWidth / 30));
				coordY = (int) (infHeight * 9 - infWidth);
			}
			
			newCard.moveCardByAnimation(lp.leftMargin, lp.topMargin, coordX,coordY);

			mCardPlayer1.add(newCard);

			// Once a centre card exists, playable cards are highlighted one second later, after
			// the deal animation has had time to run.
			if (mCardCenter != null) {
				Log.d(TAG, "Chia bai");

				handler.postDelayed(setFocusAble, 1000);

			}

			break;
		// player 2
		case 2:
			Log.d(TAG, "Chia bai cho player2 : " + index);
			newCard = new FlagView(mContext, card, lp.width,
					lp.height);
			newCard.setFl_direction(2);
			newCard.closeFlag();
			layoutMain.addView(newCard, lp);
			mCardPlayer2.add(newCard);
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1);
			
			// Seat 2's cards fan left to right 15 pixels apart from a third of the screen width:
			// 160, 175, 190 on a 480-wide screen.
			coordX = mWidth / 3 + (mCardPlayer2.size() - 1) * 15;
			coordY = infHeight / 2;
			newCard.moveCardByAnimation(lp.leftMargin, lp.topMargin, coordX,
					coordY);
			break;

		// CPU 1
		case 3:

			newCard = new FlagView(mContext, card, lp.width,
					lp.height);
			newCard.setFl_direction(4);
			newCard.closeFlag();
			layoutMain.addView(newCard, lp);
			mCardCPU1.add(newCard);
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1);
			
			coordX = 0;
			// Seat 3's cards sit on the left edge, stacking upward 15 pixels apart from infHeight
			// × 4 (320, 305, 290 for infHeight 80).
			coordY = infHeight * 4 - (mCardCPU1.size() - 1) * 15;

			newCard.moveCardByAnimation(lp.leftMargin, lp.topMargin, coordX,
					coordY);

			break;
		// CPU 2
		case 4:

			newCard = new FlagView(mContext, card, lp.width,
					lp.height);
			newCard.setFl_direction(3);
			newCard.closeFlag();
			layoutMain.addView(newCard, lp);
			mCardCPU2.add(newCard);
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1);
			// Seat 4's cards sit on the right edge, stacking downward 15 pixels apart from a fifth
			// of the screen height (160, 175, 190 on an 800-pixel screen).
			coordX = mWidth - lp.width;
			coordY = mHeight * 2.0f / 10 + (mCardCPU2.size() - 1) * 15;
			newCard.moveCardByAnimation(lp.leftMargin, lp.topMargin, coordX,coordY);
			break;

		default:
			break;
		}
		// Runs for every id, including unknown ones that add no card.
		updateScore();
	}

	/**
	 * Applies a pass from the host and hides this player's buttons. Seat 1 passes the turn to 3
	 * and lights seat 2; seat 2 hands the turn to this player, lights seat 4 through
	 * turnOnLight(0), shows the hit button and highlights playable cards; seat 3 gives the turn to
	 * 5 with light 1; seat 4 gives it to 4 with light 3.
	 */
	public void passCardClient(int player) {
		Log.d(TAG, "passCardClient---------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		mBtHit.setVisibility(View.INVISIBLE);
		mBtStand.setVisibility(View.INVISIBLE);
		switch (player) {
		case 1:
			Who_Turn = 3;
			turnOnLight(2);
			disableAllCard(1);
			break;
		case 2:
			isClickHit = false;
			Who_Turn = 1;
			turnOnLight(0);
			mBtHit.setVisibility(View.VISIBLE);
			mBtStand.setVisibility(View.INVISIBLE);
			Log.d(TAG, "Khi luot choi duoc chuyen cho player2 tai client");
			handler.post(setFocusAble);
			break;
		case 3:
			Who_Turn = 5;
			turnOnLight(1);
			disableAllCard(1);
			break;
		case 4:
			Who_Turn = 4;
			turnOnLight(3);
			disableAllCard(1);
			break;

		default:
			break;
		}

	}

	/**
	 * Ends the game from the client side: views are cleared, "CFN" is sent unchanged, and the
	 * activity finishes; the scores stay for the awards screen that MainMenu opens next.
	 */
	public void awardActivity() {
		removeAllView();
		sendToServerBluetoothEvent("CFN");
		((Activity) mContext).finish();
	}

	/**
	 * Flips the play direction and shows the matching centre background; both are hidden first so
	 * only one is ever visible.
	 */
	public void reverseCardClient() {
		mSoundManager.playSound(SoundManager.REVERSE_TURN, 1);
		isReverse = !isReverse;
		ivRound.setVisibility(View.INVISIBLE);
		revRound.setVisibility(View.INVISIBLE);

		if (!isReverse) {
			ivRound.setVisibility(View.VISIBLE);

		} else {
			revRound.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Highlights the cards that conditionGame accepts and wires them to onClickOnCard; the rest
	 * are dimmed and only play an error sound when tapped. After a hit with nothing playable, the
	 * buttons are hidden and a pass is sent one second later; after a hit with something playable,
	 * the stand button appears.
	 */
	private void setFocusAllCardCompatible(ArrayList<FlagView> cards) {
		boolean has = false;
		for (int cur = 0; cur < mCardPlayer1.size(); cur++) {
			if (conditionGame(cards.get(cur).getFlagdata())) {
				// Removing and re-adding the view moves it to the end of layoutMain's children, so
				// it draws above the other cards.
				layoutMain.removeView(cards.get(cur));
				cards.get(cur).renderCard(true);
				layoutMain.addView(cards.get(cur));
				onClickOnCard(1, mCardPlayer1.get(cur), cur);
				has = true;
			} else {
				cards.get(cur).renderCard(false);
				clickOnCardNotAllow(cards.get(cur), cur);
			}
		}
		
		if (!has && isClickHit) {
			disableFocusAllCard(mCardPlayer1);
			mBtStand.setVisibility(View.INVISIBLE);
			mBtHit.setVisibility(View.INVISIBLE);
			
			handler.postDelayed(clientPassCard, 1000);
		} else if (has && isClickHit) {
			mBtStand.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posted through the handler so the highlighting runs after the current deal or pass has
	 * finished updating the hand.
	 */
	Runnable setFocusAble = new Runnable() {
		public void run() {
			setFocusAllCardCompatible(mCardPlayer1);
		}
	};
	Runnable clientPassCard = new Runnable() {
		public void run() {
			// Sends "P.P.1", the same pass message the stand button sends.
			sendToServerBluetoothEvent("P.1");
		}
	};
	/**
	 * Polls once per second until both ready flags are true, then deals locally, confirms with
	 * "R.T", clears both flags and stops polling so the next round needs a fresh handshake.
	 */
	public Runnable hideIconStart = new Runnable() {
		public void run() {
			Log.d(TAG, hideIconStart + "...." + flagReady1 + "........." + flagReady2);
			if (flagReady1 && flagReady2) {
				playSoundClickButton();
				transferCard();
				sendToServerReady();
				flagReady1 = false;
				flagReady2 = false;
				handler.removeCallbacks(hideIconStart);
			} else {
				handler.postDelayed(hideIconStart, 1000);
			}

		}
	};

	/**
	 * Stops cards from being drawn as selectable; the click listeners already attached stay in
	 * place.
	 */
	private void disableFocusAllCard(ArrayList<FlagView> cards) {
		for (int cur = 0; cur < cards.size(); cur++) {
			cards.get(cur).setRender(false);
		}
	}

	/**
	 * Sets every score to -1, which the score table shows as blank and calTotalScore counts as 0.
	 */
	public void resetPoint() {
		MainMenu.currentPoint = new int[][] { { -1, -1, -1, -1 },
				{ -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
		MainMenu.numLose = new int[] { -1, -1, -1, -1 };
		MainMenu.numWin = new int[] { -1, -1, -1, -1 };
	}

	/**
	 * Adds each seat's remaining card count plus one to the current round's column, so a -1 slot
	 * becomes exactly the count: 3 cards left gives -1 + 4 = 3. Row 0 is this player, 1 is
	 * mCardCPU1, 2 is mCardPlayer2 and 3 is mCardCPU2, and MainMenu.curRound must be 1 to 4.
	 */
	public void updatePoint() {
		int index = MainMenu.curRound - 1;
		MainMenu.currentPoint[0][index] += mCardPlayer1.size() + 1;
		MainMenu.currentPoint[1][index] += mCardCPU1.size() + 1;
		MainMenu.currentPoint[2][index] += mCardPlayer2.size() + 1;
		MainMenu.currentPoint[3][index] += mCardCPU2.size() + 1;
	}

	public void updateScore() {
		String score = "Score : " + mCardPlayer1.size() + " : "
				+ mCardPlayer2.size() + " : " + mCardCPU1.size() + " : "
				+ mCardCPU2.size();
		testScore.setText(score);
	}

	/**
	 * Starts a round: shows the names overlay, advances MainMenu.curRound, shows the round number
	 * and normal background, adds a fresh light overlay and removes the deal bar from the layout
	 * flow with GONE.
	 */
	public void transferCard() {
		Log.d(TAG, "dealCard start");
		mPlayerName.setVisibility(View.VISIBLE);
		MainMenu.curRound++;

		InitRound(MainMenu.curRound);

		ivRound.setVisibility(View.VISIBLE);
		revRound.setVisibility(View.INVISIBLE);
		initLight();
	
		mLnDeal.setVisibility(View.GONE);

	}

	/**
	 * Removes every card view from the layout, then empties the lists and resets centre,
	 * direction, hit and turn state. The views are removed before the lists are cleared, because
	 * the lists are the only references to them.
	 */
	public void removeAllView() {
		// remove card
		for (int i = 0; i < mCardPlayer1.size(); i++) {
			layoutMain.removeView(mCardPlayer1.get(i));
		}
		for (int i = 0; i < mCardPlayer2.size(); i++) {
			layoutMain.removeView(mCardPlayer2.get(i));
		}
		for (int i = 0; i < mCardCPU1.size(); i++) {
			layoutMain.removeView(mCardCPU1.get(i));
		}
		for (int i = 0; i < mCardCPU2.size(); i++) {
			layoutMain.removeView(mCardCPU2.get(i));
		}
		for (int i = 0; i < lastCard.size(); i++) {
			layoutMain.removeView(lastCard.get(i));
		}

		mBtHit.setVisibility(View.INVISIBLE);
		mBtStand.setVisibility(View.INVISIBLE);

		mCardPlayer2.clear();
		mCardPlayer1.clear();
		mCardCPU1.clear();
		mCardCPU2.clear();
		lastCard.clear();

		mCardCenter = null;
		isReverse = false;
		isClickHit = false;
		Who_Turn = -1;
	}

	/**
	 * Attaches the play handler only when this is player 1 and it is their turn. randomRange, from
	 * 0 down to -14, nudges each played card so the centre pile looks scattered.
	 */
	private void onClickOnCard(int who, final FlagView card, final int position) {
		final float randomRange =-random.nextInt(15);
		Log.d("TOUCH", "Check out of if player = : " + Who_Turn);
		if (who == 1 && Who_Turn == 1) {
			card.renderCard(true);
			card.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Rechecked at tap time because the centre card, turn or animation state may
					// have changed since the listener was attached.
					if (Who_Turn == 1 && !MainMenu.isMoving && conditionGame(card.getFlagdata())) {
						mSoundManager.playSound(SoundManager.GET_CARD_2, 1);
						disableAllCard(1);
						FlagView cardToDeal = (FlagView) v;
						isClickHit = false;

						// get LayoutParam of cardToDeal
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardToDeal
								.getLayoutParams();
						// set on card
						card.setVisibility(View.VISIBLE);
						cardToDeal.moveCardByAnimation(
								lp.leftMargin, lp.topMargin, // source
																// position
								centerParams.leftMargin + randomRange, // target
																	// position
								centerParams.topMargin + randomRange,
								centerParams.width, centerParams.height);
						
						// Tells the host which hand slot was played, as "C.2.<position>", before
						// the list is changed, so the index still matches the host's view of the
						// hand.
						sendToServerBluetooth(position, 2);
						
						cardToDeal.bringToFront();

						// kiem tra la` 1T, 2T
						if (cardToDeal.getFlagdata().type == 1) {

							mSoundManager.playSound(SoundManager.SKIP_TURN, 1);

						} else if (cardToDeal.getFlagdata().type == 2) {
							reverseCardClient();
						}

						// The played card becomes the new centre and is recorded as collected
						// before it moves into lastCard.
						mCardCenter = cardToDeal.getFlagdata();

						// Save DB
						saveFlagCard();

						lastCard.add(cardToDeal);
						// After removal the following cards shift down one index, so
						// updateCardAfterRemove re-lays out the whole hand.
						mCardPlayer1.remove(position);

						clearCenterCard();

						updateCardAfterRemove(position);

						disableAllCard(1);
						
						clearCenterCard();
						updateScore();
					}

				} // end onClick()
			});
		} // end if
	}

	/**
	 * Applies a card played by another seat: cpu 1 plays from mCardCPU2, 2 from mCardPlayer2, 3
	 * from mCardCPU1, then that hand is re-laid out so the gap closes. Unknown values only refresh
	 * the score.
	 */
	public void clickOnCardClient(int k, int cpu) {
		switch (cpu) {
		case 1:
			playCardToCenter(k, mCardCPU2);
			sortCardAfterRemove(5, k);
			break;

		case 2:
			playCardToCenter(k, mCardPlayer2);
			sortCardAfterRemove(3, k);
			break;

		case 3:
			playCardToCenter(k, mCardCPU1);
			sortCardAfterRemove(4, k);
			break;
		default:
			break;
		}
		updateScore();
	}

	/**
	 * Moves the card at position from the given hand to the centre, face up, handling the skip and
	 * reverse effects of types 1 and 2. An out-of-range position is ignored, so a stale index from
	 * the network does nothing.
	 */
	public void playCardToCenter(int position, ArrayList<FlagView> cards) {
		float randomRange = -random.nextInt(15);
		if (position < cards.size()) {
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1);

			// get LayoutParam of cardToDeal
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cards
					.get(position).getLayoutParams();
			cards.get(position).openFlag();
			if (cards.get(position).getFlagdata().type == 1) {

				mSoundManager.playSound(SoundManager.SKIP_TURN, 1);

			}
			if (cards.get(position).getFlagdata().type == 2) {
				reverseCardClient();
			}
			mSoundManager.playSound(SoundManager.CARD_CPU_SELECT, 1);
			// move
			cards.get(position).moveCardByAnimation(
					lp.leftMargin, lp.topMargin, // source position
					centerParams.leftMargin + randomRange, // target position
					centerParams.topMargin + randomRange, centerParams.width,
					centerParams.height);

			cards.get(position).bringToFront();

			mCardCenter = cards.get(position).getFlagdata();
			// Save DB
			saveFlagCard();
			
			lastCard.add(cards.get(position));
			cards.remove(position);
			clearCenterCard();
		}
	}

	/**
	 * Tapping a card that cannot be played only gives the error sound; the index parameter is not
	 * used.
	 */
	private void clickOnCardNotAllow(final View view, final int i) {
		view.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				mSoundManager.playSound(SoundManager.PLAYER_BET, 1);
			}
		});
	}

	/**
	 * Only ids 1 (this player's hand) and 3 (mCardPlayer2) are handled; any other id changes
	 * nothing.
	 */
	private void disableAllCard(int idPlayer) {
		if (idPlayer == 1) {
			for (int z = 0; z < mCardPlayer1.size(); z++)
				mCardPlayer1.get(z).renderCard(false);
		} else if (idPlayer == 3) {
			for (int z = 0; z < mCardPlayer2.size(); z++)
				mCardPlayer2.get(z).renderCard(false);
		}
	}

	/**
	 * Re-places one opponent hand with the same spacing hitCardClient used: 3 is mCardPlayer2
	 * fanned right, 4 is mCardCPU1 stacked up the left edge, 5 is mCardCPU2 stacked down the right
	 * edge. The position argument is not needed, because every card is re-laid out.
	 */
	public void sortCardAfterRemove(int idPlayerOrCpu, int position) {

		switch (idPlayerOrCpu) {
		case 3:
			// mCardPlayer2
			for (int i = 0; i < mCardPlayer2.size(); i++) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) infWidth * 2 / 3, // width
						(int) infWidth * 2 / 3);// height
				lp.topMargin = (int) (infHeight / 2);
				lp.leftMargin = (int) (mWidth / 3 + i * 15);
				mCardPlayer2.get(i).setLayoutParams(lp);
			}
			break;

		case 4:
			// mCardCPU1
			for (int i = 0; i < mCardCPU1.size(); i++) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) infWidth * 2 / 3, // width
						(int) infWidth * 2 / 3);// height
				lp.leftMargin = 0;
				lp.topMargin = (int) infHeight * 4 - i * 15;
				mCardCPU1.get(i).setLayoutParams(lp);
			}
			break;

		case 5:
			// mCardCPU2
			for (int i = 0; i < mCardCPU2.size(); i++) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) infWidth * 2 / 3, // width
						(int) infWidth * 2 / 3);// height
				lp.leftMargin = (int) (mWidth - lp.width);
				lp.topMargin = (int) (mHeight * 2.0 / 10 + i * 15);
				mCardCPU2.get(i).setLayoutParams(lp);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Places every remaining card in this player's hand back on the two-row grid used when
	 * dealing, so slot i always sits at the same spot: i = 5 goes to x 128 on the upper row for
	 * width 480.
	 */
	protected void updateCardAfterRemove(int positionRemove) {
		// Update list card again
		for (int i = 0; i < mCardPlayer1.size(); i++) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					(int) infWidth, // width
					(int) infWidth); // height
			if (i >= 4) {
				lp.leftMargin = (int) (mWidth / 30 / 2 + infWidth * (i - 4) + ((i - 4) * mWidth / 30));
				lp.topMargin = (int) (infHeight * 9 - 2 * infWidth - infWidth / 20);
			} else {
				lp.leftMargin = (int) (mWidth / 30 / 2 + infWidth * i + (i * mWidth / 30));
				lp.topMargin = (int) (infHeight * 9 - infWidth);
			}
			mCardPlayer1.get(i).setLayoutParams(lp);
		}
	}

	// check in cpu hand is containt card equal by mCardCenter
	public boolean checkInListCard(ArrayList<FlagData> list) {
		// Clears the flag first, so an empty list returns false.
		haveCardSuitableConditionCPU = false;

		for (int i = 0; i < list.size(); i++) {
			cardtmpCPU = list.get(i);
			if (conditionGame(cardtmpCPU)) {
				haveCardSuitableConditionCPU = true;
				break;
			}
		}
		return haveCardSuitableConditionCPU;
	}

	/**
	 * A null card never matches; otherwise the card is playable if any one of the FlagUltils
	 * relations holds against the current centre card.
	 */
	private boolean conditionGame(FlagData firstCard) {
		Log.d(TAG, "conditionGame()");
		return (firstCard != null)
				&& (FlagUltils.isOlympic(firstCard, mCardCenter)
						|| FlagUltils.isReverse(firstCard, mCardCenter)
						|| FlagUltils.isSameArea(firstCard, mCardCenter)
						|| FlagUltils.isSameType(firstCard, mCardCenter)
						|| FlagUltils.isSimilarShape(firstCard, mCardCenter)
						|| FlagUltils.isSkip(firstCard, mCardCenter));
	}

	/**
	 * Keeps at most three played cards on screen: the oldest is removed and its bitmap freed once
	 * a fourth is added.
	 */
	private void clearCenterCard() {
		if (lastCard.size() > 3) {
			layoutMain.removeView(lastCard.get(0));
			lastCard.get(0).recycleBitmap();
			lastCard.remove(0);
		}
	}

	/**
	 * Sets up the shared dialog for an id and returns it; the caller must call show. 1 is exit, 2
	 * and 7 are end-of-game, 19 is pause, 14 is the score table, 18 only dismisses, and the other
	 * listed ids show a result message that leads into the score table.
	 */
	public Dialog createDialog(int id) {
		Log.d(TAG, "createDialog() start");
		// The shared dialog drops the back handling that an earlier case set on it
		dialog.setCancelable(true);
		dialog.setOnKeyListener(null);
		switch (id) {
		case Const.ID_EXIT_GAME: {
			dialog.setContentView(R.layout.dialog_exit_game_layout);
			
			TextView txTitle = (TextView) dialog.findViewById(R.id.tx_exit_game);
			txTitle.setTypeface(font);
			txTitle.setTextSize(50);
			
			Button yes = (Button) dialog.findViewById(R.id.yes_button);
			yes.setTypeface(font);
			yes.setTextSize(50);
			
			Button no = (Button) dialog.findViewById(R.id.no_button);
			no.setTypeface(font);
			no.setTextSize(50);
			
			yes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Tells the host this player is leaving with "F.F", clears the ready
					// handshake, then finishes the activity.
					sendToServerBluetoothEvent("F");
					flagReady1 = false;
					flagReady2 = false;
					((Activity) mContext).finish();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		}

		case Const.ID_GAME_OVER: {
			dialog.setContentView(R.layout.dialog_game_over_layout);
			TextView txTl = (TextView) dialog.findViewById(R.id.tx_game_over);
			txTl.setTypeface(font);
			txTl.setTextSize(50);
			txTl.setText(R.string.game_over);
			Button btResume = (Button) dialog
					.findViewById(R.id.resume_game_bt);
			btResume.setTypeface(font);
			btResume.setTextSize(50);

			Button btExit = (Button) dialog.findViewById(R.id.exit_game_bt);
			btExit.setTypeface(font);
			btExit.setTextSize(50);

			btResume.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// restartGame also dismisses the shared dialog, so the second dismiss has no
					// further effect.
					restartGame();
					dialog.dismiss();
				}
			});
			btExit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sendToServerBluetoothEvent("F");
					flagReady1 = false;
					flagReady2 = false;
					dialog.dismiss();
					((Activity) mContext).finish();
				}
			});

			// Back cannot close this dialog: it is dismissed and the same id is rebuilt and shown
			// again 100 ms later.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Log.i(TAG, "KeyEvent.KEYCODE_BACK ID_GAME_OVER");
						dialog.dismiss();
						Runnable r = new Runnable() {
							public void run() {
								createDialog(id).show();
							}
						};
						handler.postDelayed(r, 100);
						return true;
					}
					return false;
				}
			});
			break;
		}

		// All result messages use createLoseWinDialog, which shows the message for one second and
		// then replaces it with the score table.
		case Const.ID_CPU1_WIN:
			createLoseWinDialog(dialog, R.string.cpu1_win, id, false);
			break;
		case Const.ID_CPU1_LOSE:
			createLoseWinDialog(dialog, R.string.cpu1_lose, id, false);
			break;
		case Const.ID_CPU2_WIN:
			createLoseWinDialog(dialog, R.string.cpu2_win, id, false);
			break;
		case Const.ID_CPU2_LOSE:
			createLoseWinDialog(dialog, R.string.cpu2_lose, id, false);
			break;
		case Const.ID_CPU3_WIN:
			createLoseWinDialog(dialog, R.string.cpu3_win, id, false);
			break;
		case Const.ID_CPU3_LOSE:
			createLoseWinDialog(dialog, R.string.cpu3_lose, id, false);
			break;
		case Const.ID_PAUSE_DIALOG: {
			// Only a resume button is wired; it restarts the music and restores the pause icon
			// that the pause button changed.
			dialog.setContentView(R.layout.dialog_pause_game);
			Button btnResume = (Button) dialog
					.findViewById(R.id.resume_button);
			btnResume.setTypeface(font);
			btnResume.setTextSize(50);

			btnResume.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mSoundManager.playBGInGame();
					btnPause.setBackgroundResource(R.drawable.pause);
					dialog.dismiss();
				}
			});
			break;
		}

		case Const.ID_OPPONENT_WIN:
			createLoseWinDialog(dialog, R.string.opponent_win, id, false);
			break;
		case Const.ID_OPPONENT_LOSE:
			createLoseWinDialog(dialog, R.string.opponent_lose, id, false);
			break;
		case Const.ID_PLAYER_WIN:
			createLoseWinDialog(dialog, R.string.player_win, id, false);
			break;
		case Const.ID_PLAYER_LOSE:
			createLoseWinDialog(dialog, R.string.player_lose, id, false);
			break;

		case Const.ID_PLAYER_DRAW:

			dialog.setContentView(R.layout.dialog_game_over_layout);
			TextView txPlayDraw = (TextView) dialog
					.findViewById(R.id.tx_game_over);
			txPlayDraw.setTypeface(font);
			txPlayDraw.setTextSize(50);
			txPlayDraw.setText(R.string.player_draw);

			Button btResumeDraw = (Button) dialog
					.findViewById(R.id.resume_game_bt);
			btResumeDraw.setTypeface(font);
			btResumeDraw.setTextSize(50);

			Button btExitDraw = (Button) dialog.findViewById(R.id.exit_game_bt);
			btExitDraw.setTypeface(font);
			btExitDraw.setTextSize(50);
			btResumeDraw.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					restartGame();
					dialog.dismiss();
				}
			});
			btExitDraw.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					sendToServerBluetoothEvent("F");
					flagReady1 = false;
					flagReady2 = false;
					dialog.dismiss();
					((Activity) mContext).finish();
				}
			});

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Log.i(TAG, "KeyEvent.KEYCODE_BACK ID_PLAYER_DRAW");
						dialog.dismiss();
						Runnable r = new Runnable() {
							public void run() {
								createDialog(id).show();
							}
						};
						handler.postDelayed(r, 100);
						return true;
					}
					return false;
				}
			});
			break;
		// next round
		case Const.ID_NEXT_ROUND:
			createLoseWinDialog(dialog, R.string.next_round, id, false);

			break;
		// Score table. It cannot be cancelled, and every build first adds the current round's
		// points through updatePoint. Sizes come from 75% of the screen width: 480 gives 360 by
		// 276, rows 55 high, a 83-pixel name column and 55-pixel score columns.
		case Const.ID_SHOW_SCORE:
			dialog.setCancelable(false);
			updatePoint();
			dialog.setContentView(R.layout.two_player_table_show_score);
			float dialogWidth = (mWidth * 75) / 100, dialogHeight = (dialogWidth * 10) / 13;
			float dp = 15;
			TableRow r0 = (TableRow) dialog.findViewById(R.id.tableRow0);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) dialogWidth,
					(int) dialogHeight / 5);
			r0.setLayoutParams(lp2);
			TableRow.LayoutParams lp = new TableRow.LayoutParams(
					(int) dialogWidth * 3 / 13, (int) dialogHeight / 5);
			TextView roundName = (TextView) dialog.findViewById(R.id.roundname);
			roundName.setLayoutParams(lp);
			roundName.setTextSize(dp);
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			TextView rn1 = (TextView) dialog.findViewById(R.id.round01);
			rn1.setLayoutParams(lp1);
			rn1.setTextSize(dp);
			TableRow.LayoutParams lp3 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			TextView rn2 = (TextView) dialog.findViewById(R.id.round02);
			rn2.setLayoutParams(lp3);
			rn2.setTextSize(dp);
			TableRow.LayoutParams lp4 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			TextView rn3 = (TextView) dialog.findViewById(R.id.round03);
			rn3.setLayoutParams(lp4);
			rn3.setTextSize(dp);
			TableRow.LayoutParams lp5 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			TextView rn4 = (TextView) dialog.findViewById(R.id.round04);
			rn4.setLayoutParams(lp5);
			rn4.setTextSize(dp);
			TableRow.LayoutParams lp6 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			TextView rn0 = (TextView) dialog.findViewById(R.id.totalScore);
			rn0.setLayoutParams(lp6);
			rn0.setTextSize(dp);

			TableRow r1 = (TableRow) dialog.findViewById(R.id.tableRow1);
			LinearLayout.LayoutParams lp21 = new LinearLayout.LayoutParams((int) dialogWidth,
					(int) dialogHeight / 5);
			r1.setLayoutParams(lp21);
			TextView playername = (TextView) dialog.findViewById(R.id.playername);
			TableRow.LayoutParams lp7 = new TableRow.LayoutParams((int) dialogWidth * 3 / 13,
					(int) dialogHeight / 5);
			playername.setLayoutParams(lp7);
			playername.setTextSize(dp);
			// The rows are filled in this order: "Opp" from currentPoint[2], "CPU1" from [3],
			// "You" from [0] and "CPU2" from [1]; negative slots show as blank.
			playername.setText("Opp");
			TextView playerScore1 = (TextView) dialog
					.findViewById(R.id.playerScore1);
			TableRow.LayoutParams lp8 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerScore1.setLayoutParams(lp8);
			playerScore1.setTextSize(dp);
			playerScore1
					.setText((MainMenu.currentPoint[2][0] >= 0) ? String
							.valueOf(MainMenu.currentPoint[2][0]) : "");
			TextView playerScore2 = (TextView) dialog
					.findViewById(R.id.playerScore2);
			TableRow.LayoutParams lp9 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerScore2.setLayoutParams(lp9);
			playerScore2.setTextSize(dp);

			playerScore2
					.setText((MainMenu.currentPoint[2][1] >= 0) ? String
							.valueOf(MainMenu.currentPoint[2][1]) : "");
			TextView playerScore3 = (TextView) dialog
					.findViewById(R.id.playerScore3);
			TableRow.LayoutParams lp10 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerScore3.setLayoutParams(lp10);
			playerScore3.setTextSize(dp);

			playerScore3
					.setText((MainMenu.currentPoint[2][2] >= 0) ? String
							.valueOf(MainMenu.currentPoint[2][2]) : "");
			TextView playerScore4 = (TextView) dialog
					.findViewById(R.id.playerScore4);
			TableRow.LayoutParams lp11 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerScore4.setLayoutParams(lp11);
			playerScore4.setTextSize(dp);

			playerScore4
					.setText((MainMenu.currentPoint[2][3] >= 0) ? String
							.valueOf(MainMenu.currentPoint[2][3]) : "");
			TextView playerTotalScore = (TextView) dialog
					.findViewById(R.id.playerTotalScore);
			TableRow.LayoutParams lp12 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerTotalScore.setLayoutParams(lp12);
			playerTotalScore.setTextSize(dp);
			playerTotalScore
					.setText(String
							.valueOf(calTotalScore(MainMenu.currentPoint[2])));

			TableRow r2 = (TableRow) dialog.findViewById(R.id.tableRow2);
			LinearLayout.LayoutParams lp22 = new LinearLayout.LayoutParams((int) dialogWidth,
					(int) dialogHeight / 5);
			r2.setLayoutParams(lp22);
			TextView cpu1name = (TextView) dialog.findViewById(R.id.cpu1name);
			TableRow.LayoutParams lp13 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1name.setLayoutParams(lp13);
			cpu1name.setTextSize(dp);
			cpu1name.setText("CPU1");
			TextView cpu1score1 = (TextView) dialog.findViewById(R.id.cpu1Score1);
			TableRow.LayoutParams lp14 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1score1.setLayoutParams(lp14);
			cpu1score1.setTextSize(dp);
			cpu1score1
					.setText((MainMenu.currentPoint[3][0] >= 0) ? String
							.valueOf(MainMenu.currentPoint[3][0]) : "");
			TextView cpu1score2 = (TextView) dialog.findViewById(R.id.cpu1Score2);
			TableRow.LayoutParams lp15 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1score2.setLayoutParams(lp15);
			cpu1score2.setTextSize(dp);
			cpu1score2
					.setText((MainMenu.currentPoint[3][1] >= 0) ? String
							.valueOf(MainMenu.currentPoint[3][1]) : "");
			TextView cpu1score3 = (TextView) dialog.findViewById(R.id.cpu1Score3);
			TableRow.LayoutParams lp16 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1score3.setLayoutParams(lp16);
			cpu1score3.setTextSize(dp);
			cpu1score3
					.setText((MainMenu.currentPoint[3][2] >= 0) ? String
							.valueOf(MainMenu.currentPoint[3][2]) : "");
			TextView cpu1score4 = (TextView) dialog.findViewById(R.id.cpu1Score4);
			TableRow.LayoutParams lp17 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1score4.setLayoutParams(lp17);
			cpu1score4.setTextSize(dp);

			cpu1score4
					.setText((MainMenu.currentPoint[3][3] >= 0) ? String
							.valueOf(MainMenu.currentPoint[3][3]) : "");
			TextView cpu1TotalScore = (TextView) dialog
					.findViewById(R.id.cpu1TotalScore);
			TableRow.LayoutParams lp18 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1TotalScore.setLayoutParams(lp18);
			cpu1TotalScore.setTextSize(dp);
			cpu1TotalScore
					.setText(String
							.valueOf(calTotalScore(MainMenu.currentPoint[3])));

			TableRow r3 = (TableRow) dialog.findViewById(R.id.tableRow3);
			LinearLayout.LayoutParams lp23 = new LinearLayout.LayoutParams((int) dialogWidth,
					(int) dialogHeight / 5);
			r3.setLayoutParams(lp23);
			TextView cpu2name = (TextView) dialog.findViewById(R.id.cpu2name);
			TableRow.LayoutParams lp19 = new TableRow.LayoutParams((int) dialogWidth * 3 / 13,
					(int) dialogHeight / 5);
			cpu2name.setLayoutParams(lp19);
			cpu2name.setTextSize(dp);
			cpu2name.setText("You");

			TextView cpu2score1 = (TextView) dialog.findViewById(R.id.cpu2Score1);
			TableRow.LayoutParams lp20 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2score1.setLayoutParams(lp20);
			cpu2score1.setTextSize(dp);
			cpu2score1
					.setText((MainMenu.currentPoint[0][0] >= 0) ? String
							.valueOf(MainMenu.currentPoint[0][0]) : "");
			TextView cpu2score2 = (TextView) dialog.findViewById(R.id.cpu2Score2);
			TableRow.LayoutParams lp24 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2score2.setLayoutParams(lp24);
			cpu2score2.setTextSize(dp);
			cpu2score2
					.setText((MainMenu.currentPoint[0][1] >= 0) ? String
							.valueOf(MainMenu.currentPoint[0][1]) : "");
			TextView cpu2score3 = (TextView) dialog.findViewById(R.id.cpu2Score3);
			TableRow.LayoutParams lp25 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2score3.setLayoutParams(lp25);
			cpu2score3.setTextSize(dp);

			cpu2score3
					.setText((MainMenu.currentPoint[0][2] >= 0) ? String
							.valueOf(MainMenu.currentPoint[0][2]) : "");
			TextView cpu2score4 = (TextView) dialog.findViewById(R.id.cpu2Score4);
			TableRow.LayoutParams lp26 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2score4.setLayoutParams(lp26);
			cpu2score4.setTextSize(dp);
			cpu2score4
					.setText((MainMenu.currentPoint[0][3] >= 0) ? String
							.valueOf(MainMenu.currentPoint[0][3]) : "");
			TextView cpu2TotalScore = (TextView) dialog
					.findViewById(R.id.cpu2TotalScore);
			TableRow.LayoutParams lp27 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2TotalScore.setLayoutParams(lp27);
			cpu2TotalScore.setTextSize(dp);
			cpu2TotalScore
					.setText(String
							.valueOf(calTotalScore(MainMenu.currentPoint[0])));

			TableRow r4 = (TableRow) dialog.findViewById(R.id.tableRow4);
			LinearLayout.LayoutParams lp28 = new LinearLayout.LayoutParams((int) dialogWidth,
					(int) dialogHeight / 5);
			r4.setLayoutParams(lp28);
			TextView cpu3name = (TextView) dialog.findViewById(R.id.cpu3name);
			TableRow.LayoutParams lp29 = new TableRow.LayoutParams((int) dialogWidth * 3 / 13,
					(int) dialogHeight / 5);
			cpu3name.setLayoutParams(lp29);
			cpu3name.setTextSize(dp);
			cpu3name.setText("CPU2");

			TextView cpu3score1 = (TextView) dialog.findViewById(R.id.cpu3Score1);
			TableRow.LayoutParams lp30 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3score1.setLayoutParams(lp30);
			cpu3score1.setTextSize(dp);
			cpu3score1
					.setText((MainMenu.currentPoint[1][0] >= 0) ? String
							.valueOf(MainMenu.currentPoint[1][0]) : "");
			TextView cpu3score2 = (TextView) dialog.findViewById(R.id.cpu3Score2);
			TableRow.LayoutParams lp31 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3score2.setLayoutParams(lp31);
			cpu3score2.setTextSize(dp);

			cpu3score2
					.setText((MainMenu.currentPoint[1][1] >= 0) ? String
							.valueOf(MainMenu.currentPoint[1][1]) : "");
			TextView cpu3score3 = (TextView) dialog.findViewById(R.id.cpu3Score3);
			TableRow.LayoutParams lp32 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3score3.setLayoutParams(lp32);
			cpu3score3.setTextSize(dp);

			cpu3score3
					.setText((MainMenu.currentPoint[1][2] >= 0) ? String
							.valueOf(MainMenu.currentPoint[1][2]) : "");
			TextView cpu3score4 = (TextView) dialog.findViewById(R.id.cpu3Score4);
			TableRow.LayoutParams lp33 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3score4.setLayoutParams(lp33);
			cpu3score4.setTextSize(dp);

			cpu3score4
					.setText((MainMenu.currentPoint[1][3] >= 0) ? String
							.valueOf(MainMenu.currentPoint[1][3]) : "");
			TextView cpu3TotalScore = (TextView) dialog
					.findViewById(R.id.cpu3TotalScore);
			TableRow.LayoutParams lp34 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3TotalScore.setLayoutParams(lp34);
			cpu3TotalScore.setTextSize(dp);
			cpu3TotalScore
					.setText(String
							.valueOf(calTotalScore(MainMenu.currentPoint[1])));

			// Highlights the column of the round just played; any value outside 1 to 4 highlights
			// nothing.
			switch (MainMenu.curRound) {
			case 1:
				playerScore1.setBackgroundResource(R.anim.focus_round_score);
				cpu1score1.setBackgroundResource(R.anim.focus_round_score);
				cpu2score1.setBackgroundResource(R.anim.focus_round_score);
				cpu3score1.setBackgroundResource(R.anim.focus_round_score);

				break;
			case 2:
				playerScore2.setBackgroundResource(R.anim.focus_round_score);
				cpu1score2.setBackgroundResource(R.anim.focus_round_score);
				cpu2score2.setBackgroundResource(R.anim.focus_round_score);
				cpu3score2.setBackgroundResource(R.anim.focus_round_score);

				break;
			case 3:
				playerScore3.setBackgroundResource(R.anim.focus_round_score);
				cpu1score3.setBackgroundResource(R.anim.focus_round_score);
				cpu2score3.setBackgroundResource(R.anim.focus_round_score);
				cpu3score3.setBackgroundResource(R.anim.focus_round_score);

				break;
			case 4:
				playerScore4.setBackgroundResource(R.anim.focus_round_score);
				cpu1score4.setBackgroundResource(R.anim.focus_round_score);
				cpu2score4.setBackgroundResource(R.anim.focus_round_score);
				cpu3score4.setBackgroundResource(R.anim.focus_round_score);

				break;
			default:

				break;
			}

			break;
		case Const.ID_CLOSE_DIALOG:
			Log.d(TAG, "-----------------------");
			// Only dismisses; the dialog returned to the caller is the same shared instance.
			dialog.dismiss();
			break;
		default:
			break;
		}
		Log.d(TAG, "createDialog() end");
		return dialog;

	}

	/**
	 * Sums a row while treating negative slots as zero: {3, 5, -1, -1} gives 8.
	 */
	public int calTotalScore(int[] scores) {
		int tol = 0;
		for (int i = 0; i < scores.length; i++) {
			tol += scores[i] >= 0 ? scores[i] : 0;
		}
		return tol;
	}

	/**
	 * Shows a message for one second, with back swallowed so it cannot be dismissed early, then
	 * swaps the shared dialog to the score table (case 14). The isWin argument is not read.
	 */
	public void createLoseWinDialog(final Dialog dialog, int textResId,
			final int id, boolean isWin) {
		dialog.setContentView(R.layout.dialog_next_round_layout);
		TextView txC1L = (TextView) dialog.findViewById(R.id.tx_game_over);
		txC1L.setTypeface(font);
		txC1L.setTextSize(50);
		txC1L.setText(textResId);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		Runnable r = new Runnable() {
			public void run() {
				dialog.dismiss();
				createDialog(Const.ID_SHOW_SCORE).show();

			}
		};
		handler.postDelayed(r, 1000);

	}

	/**
	 * Marks the current centre card as collected by writing 1 under its index key; callers must
	 * set mCardCenter first.
	 */
	private void saveFlagCard() {
		edit.putInt(mCardCenter.index + "", 1);
		edit.commit();
		Log.d("saveFlagCard", mCardCenter.index + "");
	}

	private void loadSound() {
		Log.d(TAG, "loadSound start");
		// Sounds are loaded before onCreate calls initBGInGame again and before any card sound
		// plays.
		mSoundManager = new SoundManager();
		mSoundManager.getInstance();
		mSoundManager.initSounds(getApplicationContext());
		mSoundManager.loadSounds();
		mSoundManager.initBGInGame();
		Log.d(TAG, "loadSound end");
	}

	private void playSoundClickButton() {
		Log.d(TAG, "playSoundClickButton start");
		
		Log.d(TAG, "playSoundClickButton end");
	}

	/**
	 * Builds a separate volume dialog: the slider sets the media stream volume and the checkbox
	 * toggles background music. Nothing is saved until OK; cancel reloads the saved music setting.
	 */
	private Dialog volumeSetting() {
		Log.d(TAG, "createDialog()");
		final SharedPreferences pref = getSharedPreferences("setting_sound",
				MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		final int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		int volVal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.seekbar);
		Button ok = (Button) dialog.findViewById(R.id.btn_dialog_seekbar_ok);
		Button cancel = (Button) dialog
				.findViewById(R.id.btn_dialog_seekbar_cancel);
		final TextView tv = (TextView) dialog.findViewById(R.id.brightness_level);

		final SeekBar volControl = (SeekBar) dialog.findViewById(R.id.seek);

		
		// The label shows progress as a whole percentage of the maximum: 7 of 15 gives 700 / 15 =
		// 46%.
		volControl.setProgress(volVal);
		volumeTemp = volControl.getProgress();
		volControl.setMax(maxVolume);
		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				volumeTemp = progress;
				tv.setText(getResources().getString(R.string.volume_level)
						+ " "
						+ ((progress * 100) / maxVolume) + "%");
			}
		});

		tv.setText(getResources().getString(R.string.volume_level)
				+ " "
				+ ((volControl.getProgress() * 100) / maxVolume) + "%");
		ok.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// OK saves the music choice, applies the chosen volume to the music stream, and
				// starts or pauses the music to match.
				editor.putBoolean("bg_on",
						onSoundBG);
				editor.commit();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeTemp, 0);
				if (onSoundBG) {
					mSoundManager.playBGInGame();
				} else {
					mSoundManager.pauseBGInGame();
				}

				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onSoundBG = pref.getBoolean("bg_on",
						true);
				dialog.dismiss();
			}
		});

		CheckBox onOffMusic = (CheckBox) dialog.findViewById(R.id.on_off_sound_bg);
	
		// The checkbox starts from the saved value, and each change flips onSoundBG instead of
		// reading isChecked, so it stays in step only while both start equal.
		onSoundBG = pref.getBoolean("bg_on", true);
		onOffMusic.setChecked(onSoundBG);
		onOffMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.d(TAG, "onCheckedChanged start");
				onSoundBG = !onSoundBG;
				Log.d(TAG, "onCheckedChanged end");
			}
		});
		return dialog;
	}

	/**
	 * Clears the board and ready flags, restores the card size, removes the deal bar view, and
	 * starts the next round with transferCard after five seconds.
	 */
	public void restartGame() {
		Log.d(TAG, "restartGame start");
		dialog.dismiss();
		removeAllView();
		flagReady1 = false;
		flagReady2 = false;
		mHCard = Define.CardHeightFix;
		mWCard = Define.CardWidthFix;
		layoutMain.removeView(mLnDeal);
		
		handler.postDelayed(new Runnable(){
		public void run(){
			transferCard();	
		}},5000);
		Log.d(TAG, "restartGame end");
	}

	
	/**
	 * Always reports the key as not handled.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	
	public void onClick(View v) {

	}

	// send to server ********************
	private void sendToServerBluetooth(int position, int cpu) {
		Log.d(TAG, "sendToServerBluetooth() :: " + cpu);
		
		CountSend++;
		sendData = "";
		sendData += "C";
		sendData += ".";
		sendData += cpu;
		sendData += ".";
		sendData += position;

		try {
			Log.d(TAG, "sendToClientBluetooth : 1 : 2 : " + sendData);
			MainMenu.sendMessageClient(sendData);
		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error");
		}
	}

	// send to server **********************
	private static void sendToServerReady() {
		CountSend++;
		sendData = "";
		sendData += "R.T";
		Log.d("Client ACTIVITY", "sendToServerReady: " + sendData);
		try {
			MainMenu.sendMessageClient(sendData);
		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error");
		}
	}

	// send to server *********************
	private void sendToServerBluetoothEvent(String event) {
		
		CountSend++;
		
		sendData = "";
		Log.d(TAG, "sendToClientBluetooth : 0: " + event);
		if (event.equalsIgnoreCase("F")) { // FINISH
			sendData += "F.";
			sendData += event;
		} else if (event.equalsIgnoreCase("T")) {
			sendData += "T.";
			sendData += event;
		} else if (event.equalsIgnoreCase("CFN")) {
			sendData += event;

		}
		// Send stand or no:
		if (event.length() > 1) {
			if (event.substring(0, 1).equalsIgnoreCase("H")) {
				sendData += "H.";
				sendData += event;
			} else if (event.substring(0, 1).equalsIgnoreCase("P")) {
				sendData += "P.";
				sendData += event;
			}
		}
		

		try {
			MainMenu.sendMessageClient(sendData);

		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error");
		}
	}

	/**
	 * Both notice methods show the same long toast with the disconnect string.
	 */
	public void displayNoticement() {
		Toast.makeText(mContext, R.string.disconnect,Toast.LENGTH_LONG ).show();
	}

	public void displayToastNoticement() {
		Toast.makeText(mContext, R.string.disconnect,Toast.LENGTH_LONG ).show();
	}
}
