/*
 * Runs one side of a four-seat card-matching game: the local player (turn code 1), two computer
 * seats (4 and 5) and a remote player (3) take turns laying cards that must match the center card
 * under the FlagUltils rules. Every deal, play, pass and result is sent to the remote side as a
 * short dot-separated text message through MainMenu.sendMessageServer. Moves chosen remotely come
 * back in through clickOnCardServer. Control runs through one Handler: the deal button polls until
 * both sides are ready, transferCard schedules the timed deal, and each turn ends in
 * findNextPlayer and switchPlayer, which either enable the local hand or schedule the computer
 * routines. Nearly all game state lives in static fields shared by these methods, so hands, center
 * card, turn code and the skip, reverse and end flags are reset together by removeAllView. Round
 * scores build up in MainMenu.currentPoint and appear in a summary dialog, which either starts the
 * next round or, after round 4, closes the activity.
 */
package com.ellalor.game.match_flags_plus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import com.ellalor.game.match_flags_plus.common.FlagManager;
import com.ellalor.game.match_flags_plus.common.FlagUltils;
import com.ellalor.game.match_flags_plus.common.FlagView;
import com.ellalor.game.match_flags_plus.common.Log;
import com.ellalor.game.match_flags_plus.sound.SoundManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import jp.Adlantis.Android.AdlantisView;

@SuppressLint("CommitPrefEdits")
public class ServerGameActivity extends Activity {
	private static final String TAG = "ServerGameActivity";

	/**
	 * Single dialog reused for every in-game popup. createDialog swaps its content view and
	 * listeners each time, so showing one popup replaces whatever the previous one displayed.
	 */
	public static Dialog dialog;

	/**
	 * Size and position of the played-card pile, computed once by initCenterParams. Every card
	 * played from any hand animates to this box, plus a small random offset.
	 */
	private static RelativeLayout.LayoutParams centerParams;
	private static float infHeight, infWidth;// info sizes relative to the screen
	public static Bitmap Open1Icon, Close1Icon;

	/**
	 * Ready flags for starting a round. The local deal button sets flagReady1, and hideIconStart
	 * deals only once both flags are true, then clears both. The exit and restart paths also clear
	 * them.
	 */
	public static boolean flagReady1 = false;
	public static boolean flagReady2 = false;

	private AdlantisView adlan = null;

	/**
	 * Card size starts from Define and is recomputed in onCreate as 150 and 180 times scaleX. The
	 * result is written back to Define so that restartGame can restore it.
	 */
	public static float mWCard = Define.CardWidthFix;
	public static float mHCard = Define.CardHeightFix;// width and height of a card
	public static float mHCardZoomOut, mWCardZoomOut;

	/**
	 * Screen-to-layout scale against a 900 by 1400 reference. Card height also uses scaleX, so
	 * cards keep a 5:6 shape whatever the screen ratio.
	 */
	public static float scaleX, scaleY;
	public static int x0, y0;

	public static int volumeTemp;
	public static Context mContext;

	/**
	 * Hands of on-screen card views, in deal order: mCardPlayer1 is the local player (turn 1),
	 * mCardPlayer2 the remote player (turn 3), mCardCPU1 turn 4 and mCardCPU2 turn 5. Removing a
	 * card shifts the later indexes down, so a position reported to the remote side is the index
	 * the card had before it left the hand.
	 */
	public static ArrayList<FlagView> mCardPlayer1 = new ArrayList<FlagView>();
	public static ArrayList<FlagView> mCardPlayer2 = new ArrayList<FlagView>();
	public static ArrayList<FlagView> mCardCPU1 = new ArrayList<FlagView>();
	public static ArrayList<FlagView> mCardCPU2 = new ArrayList<FlagView>();
	/**
	 * Card currently on top of the pile. conditionGame tests every candidate against it, and
	 * saveFlagCard records its index each time it changes.
	 */
	public static FlagData mCardCenter;
	/**
	 * Slots 1 to 256 are filled by swapPos and slot 0 is never written, which is why the array is
	 * one longer than the card count.
	 */
	public static int index_list[] = new int[257];
	public static Random random = new Random();

	public static FlagData cardtmpCPU;
	public static float mOffsetX = 5f;
	public static float mCurrentX = 200;
	public static float mCurrentY = 200;
	/** Screen width **/
	public static float mWidth = 480;
	/** Screen height **/
	public static float mHeight = 800;

	/**
	 * The default of 42 is replaced in onCreate by half the card width, and that value is also
	 * copied into Define.coinWidth and Define.coinHeight.
	 */
	public static int mWButtonCoin = 42;

	public static boolean onSoundBG = true;

	public static boolean hitChangeOnce = false;
	public static boolean haveCardSuitableConditionCPU = false;
	public static ImageButton btnPause;

	/**
	 * Cards dealt to each hand at round start. transferCard spaces its four deal loops by this
	 * count, so changing it shifts the timing of every later deal, including the center card at 5
	 * times this count times 600 ms.
	 */
	public static int NUMBER_CARD_INIT = 4;
	/** ID Player or CPU **/
	public static int Who_Turn = -1;
	/**
	 * Main-thread handler created in onCreate. Every delayed turn step, computer move and dialog
	 * timer is posted to it, and restartGame clears all of its pending work at once.
	 */
	public static Handler handler;

	/**
	 * Played cards still drawn on the table, oldest first. clearCenterCard removes and recycles
	 * the oldest once there are more than three.
	 */
	private static ArrayList<FlagView> lastCard = new ArrayList<FlagView>();

	/**
	 * Set when a skip card is played. findNextPlayer consumes it and advances the turn one extra
	 * seat.
	 */
	private static boolean isSkip = false;
	/**
	 * Direction flag toggled by reverseCardServer. findNextPlayer reads it to choose the normal
	 * order 1, 4, 3, 5 or the reversed order 1, 5, 3, 4.
	 */
	private static boolean isReverse = false;

	/**
	 * True only between the local player pressing hit and the next switchPlayer.
	 * setFocusAllCardCompatible uses it to decide whether a hand with no playable card passes
	 * automatically or shows the stand button.
	 */
	private static boolean isClickHit = false;

	public static int returnResult;
	public static String dataString;
	/**
	 * Counts the messages built by the three sendToClientBluetooth methods; this class never
	 * resets it.
	 */
	public static int CountSend = 0;
	/**
	 * Shared buffer for building outgoing messages. Each sender clears it first and builds its
	 * message on the main thread.
	 */
	private static String sendData = "";

	public static int gameTurn = 0;

	public static SharedPreferences mPref;

	/**
	 * Deck for the current round, replaced by loadCard at every deal. popCardList and the deal
	 * runnables draw from it, and checkFinishGame ends the round when its remaining count reaches
	 * zero.
	 */
	private static FlagManager flagManager;
	public static RelativeLayout layoutMain;
	public static int count;
	private static ImageView round1st, round2nd, round3nd, round4nd,
			player1Name, player2Name, player3Name, cardStack;
	public static ImageView mBtHit;// hit button
	public static Button mBtStand;
	public static View mPlayerName, mBGLight, mBGRound, button_draw_pass,
			mNumRound;
	private static ImageView onLightP1, offLightP1, onLightP2, offLightP2,
			onLightP3, offLightP3, onLightP4, offLightP4;
	public static View mLnDeal;
	/**
	 * Preferences file MATCHFLAG. Key "0" holds the marker written by initDB, and keys "1" to
	 * "256" hold 0 or 1 per card index; saveFlagCard sets a card's key to 1.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences.Editor edit;
	private static ImageView ivRound, revRound;

	private static SoundManager mSoundManager;
	private Animation bounceAnim;
	/**
	 * Small random offset, recomputed for each computer play, so pile cards do not sit exactly on
	 * top of each other.
	 */
	private int currentCenterCard;
	/**
	 * Latched by checkFinishGame. While it is true, further checks return at once and switchPlayer
	 * hands out no turns, until transferCard or removeAllView clears it.
	 */
	private boolean isEndGame;
	RelativeLayout.LayoutParams lpDeck;

	/**
	 * Hidden score line: its text colour is transparent, so updateScore changes its content
	 * without showing anything.
	 */
	private static TextView testScore;
	public static TextView mTxCardRemain;

	public static Typeface font;

	/**
	 * Calling when activity is first created. onCreate(Bundle) is where you
	 * should do all of your normal static set-up: to create views, to program
	 * buttons to the specified fields, etc.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("ServerGameActivity", "onCreate start");

		// set new context
		mContext = this;
		// The shared dialog gets a transparent background and no title bar. requestWindowFeature
		// has to come before any setContentView, which createDialog calls later.
		dialog = new Dialog(mContext);
		dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sp = this.getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);
		edit = sp.edit();

		// The round counter restarts at 0 and transferCard increments it before each deal, so the
		// first round is 1.
		MainMenu.curRound = 0;

		String country = Locale.getDefault().getCountry();
		Log.i("ServerGameActivity", "JAPAN = " + Locale.JAPAN.getCountry());
		Log.i("ServerGameActivity", "country = " + country);

		final DisplayMetrics metrics = getApplicationContext().getResources()
				.getDisplayMetrics();

		final float ad_density = metrics.density;

		// The ad layout has to be set before findViewById can find layoutmain, which every later
		// view is added to.
		setContentView(R.layout.advertisement_lantis);

		RelativeLayout.LayoutParams layoutParamsAd = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Ad height of 50 density-independent pixels, converted to pixels; for example, 100 px at
		// density 2.0.
		layoutParamsAd.height = (int) (Const.BANNER_HEIGHT * ad_density);
		adlan = new AdlantisView(this);
		adlan.setLayoutParams(layoutParamsAd);

		layoutMain = (RelativeLayout) findViewById(R.id.layoutmain);

		layoutMain.addView(adlan);

		// declare handler to sync time resource
		handler = new Handler();

		// loadSound creates mSoundManager, so it must run before the initBGInGame call below and
		// before any sound is played.
		loadSound();

		mSoundManager.initBGInGame();

		// get size of screen
		Display display = this.getWindowManager().getDefaultDisplay();
		// getHeight and getWidth give the display size in pixels, and every layout value below is
		// derived from them.
		mHeight = display.getHeight();
		mWidth = display.getWidth();
		// Example for a 480 by 800 screen: infWidth = 120 - 16 = 104 and infHeight = 80. Most
		// button, light and hand positions are built from these two values.
		infWidth = mWidth / 4 - mWidth / 30;
		infHeight = mHeight / 10;
		Log.d("ServerGameActivity", "mWidth + mHeight = " + mWidth + " ," + mHeight);

		// init resource for card
		scaleX = mWidth / Const.BG_WIDTH;
		scaleY = mHeight / Const.BG_HEIGHT;
		// With scaleX = 480/900 = 0.533, a card is 80 by 96 pixels. restartGame restores the
		// integer copies kept in Define.
		mWCard = Define.CardWidthOrg * scaleX;
		mHCard = Define.CardHeightOrg * scaleX;
		Define.CardWidthFix = (int) mWCard;
		Define.CardHeightFix = (int) mHCard;

		// Reference point at the right edge, vertically centred: on a 480 by 800 screen, x = 400
		// and y = 352.
		mCurrentX = mWidth - mWCard;
		mCurrentY = mHeight / 2 - mHCard / 2;
		Log.d("ServerGameActivity", "mCurrentX = " + mCurrentX + " mCurrentY"
				+ mCurrentY);
		// For a 480 by 800 screen this is 240 - 53.3 = 186.7.
		mOffsetX = mWidth / 2 - 2 * mWCard / 3;

		// init resource for button coin or play again
		mWButtonCoin = (int) mWCard / 2;
		// An 80 pixel card gives 40 pixel coin buttons.
		Define.coinWidth = Define.coinHeight = mWButtonCoin;

		// FONT TYPEFACE
		font = Typeface.createFromAsset(getAssets(), "fonts/vogueeb.ttf");

		// create animation
		bounceAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
		// ZORDER_TOP draws the bounce animation above the other views while it runs.
		bounceAnim.setZAdjustment(Animation.ZORDER_TOP);

		Log.d("SWITCH", "initDAB ==" + sp.getInt("" + 0, 0));

		// initDB runs only while key "0" lacks the marker value, so the stored per-card flags
		// survive later launches.
		if (sp.getInt("" + 0, 0) != 12345) {
			Log.d("SWITCH", "initDAB ==" + sp.getInt("" + 0, 0));
			initDB();
		}

		// initResource must follow the size calculations above. It loads card images with scaleX
		// and scaleY and sizes every control from infWidth, infHeight and the card size;
		// InitPlayerName, after it, uses the same values.
		initResource();

		InitPlayerName();

		Log.d("ServerGameActivity", "onCreate end");
	}

	// INIT DATABASE FIRST

	private void initDB() {
		Log.d("SWITCH", "sp = ?" + sp + sp.edit());
		// Reopens the preferences and editor, then writes 0 for every card key from 1 to 256 and
		// the marker under key "0", all in one commit.
		sp = this.getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);
		edit = sp.edit();

		edit.putInt("" + 0, 12345);
		for (int pos = 1; pos < 257; pos++) {
			edit.putInt("" + pos, 0);
		}
		edit.commit();
	}

	/**
	 * Calling when activity is partially invisible.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("ServerGameActivity", "onPause start");
		// Only the background music is paused here; a round in progress keeps its posted handler
		// work.
		mSoundManager.pauseBGInGame();
		Log.d("ServerGameActivity", "onPause end");
	}

	/**
	 * Calling when shutdown activity. Both system call or user interaction on
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("ServerGameActivity", "onDestroy start");
		// Scores are wiped by resetPoint first. Card views then leave the layout and the lists are
		// cleared, before the sound manager, the posted ready poll and turns, and the shared card
		// images are released.
		resetPoint();

		removeAllView();

		mSoundManager.stopBGInGame();
		mSoundManager.cleanup();
		handler.removeCallbacksAndMessages(null);

		CardImage.ReleaseCardImage();
		Log.d("ServerGameActivity", "onDestroy end");
	}

	/**
	 * Calling when user is interface with activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("ServerGameActivity", "onResume start");
		mSoundManager.playBGInGame();
		Log.d("ServerGameActivity", "onResume end");
	}

	/**
	 * Calling when press the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("ServerGameActivity", "onKeyDown start");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // press key back
			// Back opens the exit confirmation (dialog id 1) and goes no further.
			createDialog(Const.ID_EXIT_GAME).show();
			return true;
		}
		Log.d("ServerGameActivity", "onKeyDown end");
		return super.onKeyDown(keyCode, event);
	}

	/** Calling when create menu for start activity. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single item with id 1 and no title; onOptionsItemSelected maps that id to the volume
		// dialog.
		menu.add(Menu.NONE, 1, Menu.NONE, "").setIcon(R.drawable.sound_on);
		return super.onCreateOptionsMenu(menu);
	}

	/** Calling when select item in option menu. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Dialog dialog = volumeSetting();
			dialog.show();
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	public void InitRound(int round) {
		// A fresh round banner is inflated and added on every call. All four round images get the
		// same box and start hidden, and the switch shows only the one for the round number, so
		// values outside 1 to 4 leave all of them hidden. On a 480 by 800 screen the box is 120 by
		// 80 at left 184, top 480.
		mNumRound = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.round_layout, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (mWidth / 2 - infHeight - mWidth / 12),
				(int) infHeight);
		lp.leftMargin = (int) (infWidth + infHeight);
		lp.topMargin = (int) (infHeight) * 6;
		layoutMain.addView(mNumRound, lp);

		round1st = (ImageView) mNumRound.findViewById(R.id.round1st);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				(int) (mWidth / 2 - infHeight - mWidth / 12),
				(int) infHeight);
		lp1.leftMargin = (int) (infWidth + infHeight);
		lp1.topMargin = (int) (infHeight) * 6;
		round1st.setLayoutParams(lp1);
		round1st.setVisibility(View.INVISIBLE);

		round2nd = (ImageView) mNumRound.findViewById(R.id.round2nd);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				(int) (mWidth / 2 - infHeight - mWidth / 12),
				(int) infHeight);
		lp2.leftMargin = (int) (infWidth + infHeight);
		lp2.topMargin = (int) (infHeight) * 6;
		round2nd.setLayoutParams(lp2);
		round2nd.setVisibility(View.INVISIBLE);

		round3nd = (ImageView) mNumRound.findViewById(R.id.round3nd);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				(int) (mWidth / 2 - infHeight - mWidth / 12),
				(int) infHeight);
		lp3.leftMargin = (int) (infWidth + infHeight);
		lp3.topMargin = (int) (infHeight) * 6;
		round3nd.setLayoutParams(lp3);
		round3nd.setVisibility(View.INVISIBLE);

		round4nd = (ImageView) mNumRound.findViewById(R.id.round4nd);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				(int) (mWidth / 2 - infHeight - mWidth / 12),
				(int) infHeight);
		lp4.leftMargin = (int) (infWidth + infHeight);
		lp4.topMargin = (int) (infHeight) * 6;
		round4nd.setLayoutParams(lp4);
		round4nd.setVisibility(View.INVISIBLE);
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
		}
	}

	public void InitPlayerName() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) mWidth,
				(int) mHeight);
		lp.leftMargin = 0;
		lp.topMargin = 0;
		// The overlay covers the whole screen and stays hidden until transferCard shows it at the
		// deal.
		mPlayerName = inflater.inflate(R.layout.player_name_layout, null);
		layoutMain.addView(mPlayerName, lp);
		mPlayerName.setVisibility(View.INVISIBLE);
//CPU 1
		player1Name = (ImageView) mPlayerName.findViewById(R.id.cpu1Name);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				(int) infHeight,
				(int) (infHeight));
		lp1.leftMargin = 0;
		lp1.topMargin = (int) (infHeight);
		player1Name.setLayoutParams(lp1);
		player1Name.setVisibility(View.VISIBLE);
//CPU 2
		player2Name = (ImageView) mPlayerName.findViewById(R.id.cpu2Name);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				(int) infHeight,
				(int) infHeight);
		// The second image is centred horizontally. Its top margin of infHeight/4 - height/2 comes
		// out negative, for example 20 - 40 = -20, so it sits partly above the top edge.
		lp2.leftMargin = (int) (mWidth / 2 - lp2.width / 2);
		lp2.topMargin = (int) infHeight / 4 - lp2.height / 2;
		player2Name.setLayoutParams(lp2);
		player2Name.setVisibility(View.VISIBLE);
		
//CPU 3
		player3Name = (ImageView) mPlayerName.findViewById(R.id.cpu3Name);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				(int) infHeight,
				(int) infHeight);
		lp3.leftMargin = (int) (mWidth - infHeight);
		lp3.topMargin = (int) infHeight;
		player3Name.setLayoutParams(lp3);
		player3Name.setVisibility(View.VISIBLE);

		// card stack
		cardStack = (ImageView) mPlayerName.findViewById(R.id.cardStack);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				(int) infWidth,
				(int) infWidth);
		lp4.leftMargin = (int) infHeight / 4;
		lp4.topMargin = (int) infHeight / 4;
		cardStack.setLayoutParams(lp4);

		// pause button
		btnPause = (ImageButton) mPlayerName.findViewById(R.id.btnPause);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				(int) infHeight,
				(int) (infHeight));
		lp5.topMargin = (int) infHeight / 4;
		// The pause button sits one and a quarter of its own width from the right edge: 480 - 100
		// = 380 for an 80 pixel button.
		lp5.leftMargin = (int) (mWidth - lp5.width * 5f / 4f);

		btnPause.setLayoutParams(lp5);

		btnPause.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Pausing stops the music and notifies the remote side before showing the pause
				// dialog (id 19), whose resume button starts the music again.
				mSoundManager.pauseBGInGame();
				// tell the client the game is paused
				sendToClientBluetoothEvent("PAUSE");
				createDialog(Const.ID_PAUSE_DIALOG).show();
			}
		});

	}

	public void initLight() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The light panel shares the box of the round background: on a 480 by 800 screen it is 320
		// by 312 at left 80, top 120.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) mWidth * 2 / 3,
				(int) (mHeight * 13 / 20 - (2) * infWidth));
		lp.leftMargin = (int) mWidth / 6;
		lp.topMargin = (int) mHeight * 3 / 20;
		mBGLight = inflater.inflate(R.layout.bg_light_layout, null);
		layoutMain.addView(mBGLight, lp);
		onLightP1 = (ImageView) mBGLight.findViewById(R.id.bglightonP1);
		// Each light keeps the position given by its layout file and only gets an infHeight square
		// size. The on-lights start hidden, so only the off-lights show until turnOnLight runs.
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

	public void turnOffLight(int playerLight) {
		// Values 1 to 3 select lights P1 to P3; any other value, including 0, selects P4.
		switch (playerLight) {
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

	public void turnOnLight(int playerLight) {
		// Passing 0 to 3 to turnOffLight turns all four lights off, since 0 falls to the P4
		// default, and the chosen light is then switched on. Callers use 0 for the local player, 1
		// for turn 4, 2 for turn 3 and 3 for turn 5.
		for (int i = 0; i < 4; i++) {
			turnOffLight(i);
		}
		switch (playerLight) {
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

	public void initResource() {
		Log.d("ServerGameActivity", "intResource start");

		isEndGame = false;
		// Card bitmaps are loaded at the screen scale before any FlagView is created.
		CardImage.loadCardImage(mContext, scaleX, scaleY, 0);
		// init button resource, button will be shared

		int wBtHit = mWButtonCoin * 3 / 2;
		int hText = mWButtonCoin / 3;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) mWidth, 150);
		lp.topMargin = 0;
		lp.leftMargin = 0;

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				(int) mWidth,
				hText * 2);
		float x = 5;
		float y = mHeight / 2 - mHCard / 2;
		lp1.topMargin = (int) y;
		lp1.leftMargin = (int) x;

		int wSuf = (int) mWCard * 3 / 2;

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				(int) mWidth, wSuf);
		lp2.topMargin = 0;
		lp2.leftMargin = 0;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// lnSufflier is an empty placeholder view that takes up the top band, one and a half card
		// widths high.
		View lnSufflier = new View(mContext);
		layoutMain.addView(lnSufflier, lp2);

		// deal button layout
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
				(int) mWidth,
				wBtHit);
		mLnDeal = inflater.inflate(R.layout.deal_layout, null);
		// The deal row sits at 1020/1400 of the screen height, for example 582 on an 800 pixel
		// screen.
		lp3.topMargin = (int) (1020 * mHeight / Const.BG_HEIGHT);
		layoutMain.addView(mLnDeal, lp3);

		// round background
		mBGRound = inflater.inflate(R.layout.bg_round_layout, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) mWidth * 2 / 3, (int) (mHeight * 13 / 20 - 2 * infWidth));
		params.leftMargin = (int) mWidth / 6;
		params.topMargin = (int) mHeight * 3 / 20;
		layoutMain.addView(mBGRound, params);

		ivRound = (ImageView) mBGRound.findViewById(R.id.bground);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				(int) mWidth * 2 / 3, (int) (mHeight * 13 / 20 - 2
						* infWidth));
		params1.leftMargin = 0;
		params1.topMargin = 0;
		ivRound.setLayoutParams(params1);
		ivRound.setVisibility(View.INVISIBLE);

		revRound = (ImageView) mBGRound.findViewById(R.id.bgroundx);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				(int) mWidth * 2 / 3, (int) (mHeight * 13 / 20 - 2
						* infWidth));
		params2.leftMargin = 0;
		params2.topMargin = 0;
		revRound.setLayoutParams(params2);
		revRound.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				(int) mWidth, (int) infHeight);
		lp4.leftMargin = 0;
		// Top of the hit and stand row is infHeight*8 - 2*infWidth - infWidth/20, for example 640
		// - 208 - 5.2 = 426.
		lp4.topMargin = (int) (infHeight * 8 - 2 * infWidth - infWidth / 20);
		button_draw_pass = inflater.inflate(R.layout.draw_and_pass, null);
		layoutMain.addView(button_draw_pass, lp4);

		mBtHit = (ImageView) button_draw_pass.findViewById(R.id.draw_button); // Hit
																				// button
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
				(int) (infWidth), (int) infHeight * 2 / 3);
		lp5.leftMargin = (int) (infHeight);
		lp5.topMargin = 0;
		mBtHit.setLayoutParams(lp5);
		mBtHit.setVisibility(View.INVISIBLE);

		mBtHit.setOnClickListener(new View.OnClickListener() {

			// hit button: draw a card
			public void onClick(View v) {
				// Clicks are ignored while MainMenu.isMoving is true. isClickHit is set before
				// hitCard, so the focus pass that hitCard posts treats the hand as having just
				// drawn.
				if (!MainMenu.isMoving) {
					isClickHit = true;
					Log.d("ServerGameActivity", "onClick start");
					playSoundClickButton();
					hitChangeOnce = true;

					// A card is drawn only during the local turn, but the button is hidden either
					// way.
					if (Who_Turn == 1) {
						hitCard(1);
					}

					updateScore();

					mBtHit.setVisibility(View.INVISIBLE);
					Log.d("ServerGameActivity", "onClick end");
				}
			}
		});

		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				(int) infWidth, (int) infHeight * 2 / 3);
		// The stand button is centred at three quarters of the width: 360 - 52 = 308 for a 104
		// pixel button.
		lp6.leftMargin = (int) mWidth * 3 / 4 - lp6.width / 2;
		lp6.topMargin = 0;

		mBtStand = (Button) button_draw_pass.findViewById(R.id.stand_button); // Stand
																				// button
		mBtStand.setLayoutParams(lp6);
		mBtStand.setVisibility(View.INVISIBLE);

		mBtStand.setOnClickListener(new View.OnClickListener() {

			// button STAND = pass
			public void onClick(View v) {
				Log.d("ServerGameActivity", "onClick start");
				if (!MainMenu.isMoving) {

					// Stand ends the turn: highlights are cleared and isClickHit is reset.
					// passCardServer(1) then moves play on, unless checkFinishGame reports the
					// round over.
					disableFocusAllCard(mCardPlayer1);
					isClickHit = false;
					Who_Turn = 1;
					playSoundClickButton();

					if (!checkFinishGame(mCardPlayer1))// check the player still has cards
					{
						passCardServer(1);// pass card
						Log.d("ServerGameActivity", "onClick end");
					}
				}
			}
		});

		Button btTransfer = (Button) mLnDeal.findViewById(R.id.deal_button);// Deal
																				// button
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				(int) mWidth / 4, (int) mHeight / 10);
		params3.width = wBtHit * 5 / 2;
		params3.height = wBtHit;
		btTransfer.setLayoutParams(params3);
		btTransfer.setBackgroundResource(R.drawable.deal_button);

		btTransfer.setOnClickListener(new View.OnClickListener() {

			// button DEAL for start game
			public void onClick(View v) {
				// Deal marks this side ready and starts the hideIconStart polling, which deals
				// once the other side is ready too.
				btTransfer.setBackgroundResource(R.drawable.deal_pressed);
				flagReady1 = true;

				// wait until both sides are ready
				handler.post(hideIconStart);
				Log.d("ServerGameActivity", "TransferCard");
			}
		});

		// init score text

		testScore = new TextView(mContext);
		testScore.setTextColor(Color.TRANSPARENT);
		testScore.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				(int) mWidth / 2, (int) mHeight / 10);
		params4.leftMargin = (int) mWidth / 2 - params4.width / 2;
		params4.topMargin = (int) mHeight / 2;

		layoutMain.addView(testScore, params4);

		// Runs last because the pile box depends on infWidth and the screen size set above.
		initCenterParams();

		Log.d("ServerGameActivity", "intResource end");
	}

	public void initCenterParams() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) mWidth * 2 / 3,
				(int) (mHeight * 13 / 20 - 2 * infWidth));
		lp.leftMargin = (int) mWidth / 6;
		lp.topMargin = (int) mHeight * 3 / 20;

		// The pile is a square half the height of the round background box, centred in it: with a
		// 312 pixel box it is 156 square at left 162, top 198.
		centerParams = new RelativeLayout.LayoutParams(lp.height / 2,
				lp.height / 2);
		centerParams.leftMargin = (int) (mWidth / 2 - centerParams.width / 2);
		centerParams.topMargin = (int) mHeight * 3 / 20 + (lp.height / 2)
				- centerParams.height / 2;
	}

	private void setNotice() {
	}

	private void setTextCardRemain() {
	}

	private void saveFlagCard() {
		// save flag card to shared preferences file
		edit.putInt("" + mCardCenter.index, 1);
		edit.commit();

		Log.d("saveFlagCard", "" + mCardCenter.index);
	}

	private void loadCard() {

		Log.d("ServerGameActivity", "loadCard() start");
		// swapPos reorders index_list before the new FlagManager is created, and the deck object
		// is replaced each round.
		swapPos();
		flagManager = new FlagManager();
		Log.d("ServerGameActivity", "loadCard() end");
	}

	private void swapPos() {

		Log.d("ServerGameActivity", "swapPos() start");
		int card_tmp = 0;
		int pos_temp = 1; // bat dau tu so 1
		int[] index_list_temp = new int[257];

		// Starts from the identity order, with card n in slot n.
		for (card_tmp = 1; card_tmp <= 256; card_tmp++) {
			index_list[card_tmp] = card_tmp;
		}

		// lua chon so bat ky
		Random rd_pos = new Random();

		// pos is a card number from 0 to 246 stored in slot 11. The next loop copies every other
		// card number into the temporary list; for pos 40, it holds 1 to 39 and then 41 to 256 in
		// slots 1 to 255.
		int pos = rd_pos.nextInt(247);
		index_list[11] = pos; // dua the vao o giua

		for (card_tmp = 1; card_tmp <= 256; card_tmp++) {
			if (card_tmp != index_list[11]) {
				index_list_temp[pos_temp] = card_tmp;
				pos_temp++;
			}
		}

		// shuffle
		for (card_tmp = 1; card_tmp < 256; card_tmp++) {
			// Swaps each slot from 1 to 255 with a random slot from 1 to 255, mixing the 255 cards
			// kept out of slot 11.
			int countPos = index_list_temp[card_tmp];
			pos = random.nextInt(255) + 1;
			index_list_temp[card_tmp] = index_list_temp[pos];
			index_list_temp[pos] = countPos;
		}

		// Refills every slot except 11 from the shuffled list, so slot 11 keeps pos and the other
		// 255 slots get the rest in mixed order.
		pos_temp = 1;
		for (card_tmp = 1; card_tmp <= 256; card_tmp++) {
			if (card_tmp != 11) {
				index_list[card_tmp] = index_list_temp[pos_temp];
				pos_temp++;
			}
		}

		Log.d("ServerGameActivity", "swapPos() end");
	}

	public void hitCard(final int idPlayerOrCPU) {

		Log.d("ServerGameActivity", "hitCard start");

		// The card is taken from the deck first; popCardList returns null once the deck is empty.
		final FlagData flag = popCardList();

		// Cards for seat codes 1 and 2 are a full infWidth square and the others two thirds of
		// that. All of them start from the deck position at infHeight/2.
		if (idPlayerOrCPU == 1
				|| idPlayerOrCPU == 2) {
			lpDeck = new RelativeLayout.LayoutParams((int) infWidth,
					(int) infWidth);

		} else {
			lpDeck = new RelativeLayout.LayoutParams((int) (infWidth * 2 / 3),
					(int) (infWidth * 2 / 3));

		}
		lpDeck.leftMargin = (int) (infHeight / 2);
		lpDeck.topMargin = (int) (infHeight / 2);
		float coordX, coordY;
		switch (idPlayerOrCPU) {

		// Case 3 is the remote player's hand. Its cards are shown face down, fanned 15 pixels
		// apart from a third of the width, and announced as "D.1.index".
		case 3:
			newFlagView = new FlagView(mContext, flag, lpDeck.width,
					lpDeck.height);
			newFlagView.setFl_direction(2);
			newFlagView.closeFlag();
			layoutMain.addView(newFlagView, lpDeck);

			mCardPlayer2.add(newFlagView);
			coordX = mWidth / 3 + (mCardPlayer2.size() - 1) * 15;
			coordY = infHeight / 2;
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);

			newFlagView.moveCardByAnimation(lpDeck.leftMargin,
					lpDeck.topMargin, coordX, coordY);
			dealCardToClient(flag.index, 1);

			break;
		case 1:

			newFlagView = new FlagView(mContext, flag, lpDeck.width,
					lpDeck.height);
			newFlagView.openFlag();
			layoutMain.addView(newFlagView, lpDeck);

			mSoundManager.playSound(SoundManager.GET_CARD_1, 1.0f);
			// The local hand has two rows: the first four cards go on the lower row and later
			// cards on the upper one. On a 480 by 800 screen the third card (msize 2) lands at x =
			// 8 + 208 + 32 = 248, y = 616, and the fifth (msize 4) at x = 8, y = 506.
			int msize = mCardPlayer1.size();
			if (msize >= 4) {
				coordX = (int) (mWidth / 30 / 2 + infWidth * (msize - 4) + (msize - 4)
						* mWidth / 30);
				coordY = (int) (infHeight * 9 - infWidth * 2 - infWidth / 20);
			} else {
				coordX = (int) (mWidth / 30 / 2 + infWidth * msize + msize
						* mWidth / 30);
				coordY = (int) (infHeight * 9 - infWidth);
			}
			mCardPlayer1.add(newFlagView);// array flagview
			newFlagView.moveCardByAnimation(lpDeck.leftMargin,
					lpDeck.topMargin, coordX, coordY);

			// The hand's playable cards are highlighted one second later, after the new card's
			// animation. When the draw came from the hit button, that pass may also end the turn.
			handler.postDelayed(setFocusAble, 1000);
			dealCardToClient(flag.index, 2);
			updateScore();
			break;

		// Case 4, the first computer, stacks upward along the left edge from infHeight*4, 15
		// pixels per card. Case 5 stacks downward along the right edge from infHeight*2.
		case 4:
			newFlagView = new FlagView(mContext, flag, lpDeck.width,
					lpDeck.height);
			newFlagView.setFl_direction(4);
			newFlagView.closeFlag();
			layoutMain.addView(newFlagView, lpDeck);

			mCardCPU1.add(newFlagView);
			coordX = 0;
			coordY = infHeight * 4 - (mCardCPU1.size() - 1) * 15;
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);

			newFlagView.moveCardByAnimation(lpDeck.leftMargin,
					lpDeck.topMargin, coordX, coordY);

			dealCardToClient(flag.index, 4);
			break;

		case 5:
			newFlagView = new FlagView(mContext, flag, lpDeck.width,
					lpDeck.height);
			newFlagView.setFl_direction(3);
			newFlagView.closeFlag();
			layoutMain.addView(newFlagView, lpDeck);

			mCardCPU2.add(newFlagView);
			coordX = mWidth - lpDeck.width;
			coordY = infHeight * 2 + (mCardCPU2.size() - 1) * 15;
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);

			newFlagView.moveCardByAnimation(lpDeck.leftMargin,
					lpDeck.topMargin, coordX, coordY);
			dealCardToClient(flag.index, 3);
			break;

		}
		updateScore();
	}

	/***
	 * Sends a dealt card to the client as "D.player.index".
	 */
	public void dealCardToClient(int index, int player) {
		Log.d("ServerGameActivity", "DealCardToClient -->>>" + index);
		sendData = "";
		// Example: dealing card 37 to seat code 2 sends "D.2.37". Seat codes here differ from turn
		// codes: local 2, remote 1, first computer 4, second computer 3, center 0. Send failures
		// are only logged.
		sendData += "D";

		sendData += ".";
		sendData += player + "." + index;

		try {
			Log.d("ServerGameActivity", "sendToClientBluetooth : 1 : 2 : " + sendData);
			MainMenu.sendMessageServer(sendData);

		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error");
		}

	}

	/***
	 * Sends the initial center card to the client as "I.player.index".
	 */
	public void dealInitCardToClient(int index, int player) {
		Log.d("ServerGameActivity", "DealCardToClient -->>>" + index);
		sendData = "";
		// Same format with an "I" prefix, for example "I.0.37" for the opening center card.
		sendData += "I";

		sendData += ".";
		sendData += player + "." + index;

		try {
			Log.d("ServerGameActivity", "sendToClientBluetooth : 1 : 2 : " + sendData);
			MainMenu.sendMessageServer(sendData);

		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error");
		}
	}

	/***
	 * Passes the turn to the next player and informs the client.
	 */
	public void passCardServer(int idplayerOrCpu) {
		// Who_Turn is set to the seat that just passed, because findNextPlayer advances from it.
		Who_Turn = idplayerOrCpu;

		// When the remote player passes with a finished hand, nothing else happens.
		if (Who_Turn == 3 && checkFinishGame(mCardPlayer2)) {

		} else {

			findNextPlayer();

			// Each case checks the next seat's hand and tells the remote side whose turn it is:
			// turn 1 sends "P.1", 3 sends "P.2", 4 sends "P.4" and 5 sends "P.3".
			// sendToClientBluetoothEvent then prefixes these, so "P.1" goes out as "P.P.1".
			switch (Who_Turn)// decide who
			{
			case 1:
				checkFinishGame(mCardPlayer1);
				sendToClientBluetoothEvent("P.1");
				break;
			case 3:
				Log.d("ServerGameActivity",
						"PasscardServer :  player2 tai client bo luot danh");
				if (!checkFinishGame(mCardPlayer2))
					sendToClientBluetoothEvent("P.2");
				else
					return;
				break;
			case 4:
				checkFinishGame(mCardCPU1);
				sendToClientBluetoothEvent("P.4");
				break;

			case 5:
				checkFinishGame(mCardCPU2);
				sendToClientBluetoothEvent("P.3");
				break;

			}
			// switchPlayer does the actual hand-over and repeats the finish check for that seat.
			switchPlayer(Who_Turn);
		}

	}

	// set card focus for the cards that can be played
	private void setFocusAllCardCompatible(ArrayList<FlagView> cards) {
		// Every card gets a new click listener on each pass. Playable cards go through
		// clickOnCard, which binds only during the local turn; the others get a listener that only
		// plays a refusal sound.
		boolean has = false;
		for (int cur = 0; cur < cards.size(); cur++) {
			if (conditionGame(cards.get(cur).getFlagdata())) {
				// focus register click
				has = true;

				cards.get(cur).renderCard(true);

				clickOnCard(mCardPlayer1.get(cur), cur);
			} else {
				cards.get(cur).renderCard(false);
				clickOnCardNotAllow(cards.get(cur), cur);

			}
		}
		// player has no playable card after drawing
		if (!has && isClickHit) {
			// After a draw with nothing playable, the turn passes automatically: the buttons hide,
			// findNextPlayer moves on, the remote side is told and switchPlayer starts the next
			// seat.
			Who_Turn = 1;

			if (!checkFinishGame(mCardPlayer1)) {
				mBtStand.setVisibility(View.INVISIBLE);
				mBtHit.setVisibility(View.INVISIBLE);

				// find next player
				findNextPlayer();

				switch (Who_Turn)// decide who
				{
				case 1:
					sendToClientBluetoothEvent("P.1");
					break;
				case 3:
					sendToClientBluetoothEvent("P.2");
					break;
				case 4:
					sendToClientBluetoothEvent("P.4");
					break;
				case 5:
					sendToClientBluetoothEvent("P.3");
					break;

				}

				switchPlayer(Who_Turn);
			}
		} else if (has && isClickHit)// Display
										// Pass
										// button
		{
			// After a draw with at least one playable card, the stand button appears, so the
			// player can either play or pass.
			mBtStand.setVisibility(View.VISIBLE);
		}
	}

	public void removeCallBackCPu() {
		// Cancels every pending computer play and pass runnable; a runnable that is already
		// running is not affected.
		handler.removeCallbacks(cpu1PassCard);
		handler.removeCallbacks(cpu1PushCard);

		handler.removeCallbacks(cpu2PassCard);
		handler.removeCallbacks(cpu2PushCard);

	}

	/**
	 * Bind an action when a user press at a card to move it up and submit a
	 * card.
	 */
	public void clickOnCard(final View v, final int pos) {
		// The listener is attached only during the local turn; at any other time a highlighted
		// card keeps whatever listener it already had.
		if (Who_Turn == 1) {
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);

			v.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (!MainMenu.isMoving) {
						mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);

						disableAllCard(1);

						Who_Turn = 1;
						// hide hit and stand
						mBtHit.setVisibility(View.INVISIBLE);
						mBtStand.setVisibility(View.INVISIBLE);
						mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);

						// The position captured when the listener was bound is checked against the
						// current hand size, since the hand may have changed since then.
						if (pos < mCardPlayer1.size()
								&& mCardPlayer1.get(pos) != null) {
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCardPlayer1
									.get(pos).getLayoutParams();
							float orgX = lp.leftMargin;
							float orgY = lp.topMargin;

							FlagView cardToDeal = (FlagView) v;
							cardToDeal.openFlag();
							cardToDeal.bringToFront();
							cardToDeal.setBold(true);

							// Offset on the pile: nextInt(4) gives 0 to 3 and even values are
							// negated, so the card lands shifted by 0, -3, +6 or -9 pixels in both
							// directions.
							int currentShadown = new Random().nextInt(4);
							if (currentShadown % 2 == 0) {
								currentShadown = -currentShadown;
							}

							// Animation shadow for current center card
							{
								cardToDeal.moveCardByAnimation(orgX, orgY,
										centerParams.leftMargin
												- (currentShadown * 3),
										centerParams.topMargin
												- (currentShadown * 3),
										centerParams.width,
										centerParams.height);
							}

							// A skip card sets isSkip for the next findNextPlayer; a type 2 card
							// flips the direction at once.
							if (FlagUltils.isSkipFlag(cardToDeal.getFlagdata())) {
								mSoundManager.playSound(SoundManager.SKIP_TURN, 1.0f);
								isSkip = true;
							}

							if (cardToDeal.getFlagdata().type == 2)// reverse
							{
								reverseCardServer();
							}

							// The center card and table list are updated before the card leaves
							// the hand. The remote side then receives "C.2.pos" with the index the
							// card had.
							mCardCenter = cardToDeal.getFlagdata();
							lastCard.add(cardToDeal);
							mCardPlayer1.remove(pos);

							saveFlagCard();

							// tell the client which card was played
							sendToClientBluetooth(pos, 2);

							updateScore();
							// clearCenterCard keeps at most three played cards on the table.
							clearCenterCard();

							// Unless the round has ended, the hand is re-laid out after 1 s and
							// the turn passes after 2 s, leaving time for the play animation.
							if (!checkFinishGame(mCardPlayer1)) {
								handler.postDelayed(sortFlag, 1000);
								handler.postDelayed(player1PassCard, 2000);
							}

						}

					}
				}
			});

		}

	}

	private void clickOnCardNotAllow(View view, final int i) {
		// Replaces any earlier listener, so a card that has stopped being playable can no longer
		// be played.
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				mSoundManager.playSound(SoundManager.PLAYER_BET, 1.0f);
			}
		});

	}

	private void disableFocusAllCard(ArrayList<FlagView> cards) {
		// Only the highlight is removed; listeners stay until setFocusAllCardCompatible binds them
		// again.
		for (int cur = 0; cur < cards.size(); cur++) {
			cards.get(cur).renderCard(false);

		}
	}

	/**
	 * Shows the lose dialog unless this is the last round.
	 */
	public void finishGame() {
		if (MainMenu.curRound != Const.NUMBER_ROUND) {
			createDialog(Const.ID_PLAYER_LOSE).show();
		}
	}

	// check the end of game => return true value
	private boolean checkFinishGame(ArrayList<FlagView> cards) {
		// Once a round has ended, every call returns true without side effects, so repeated checks
		// show no extra dialogs.
		if (isEndGame) {
			return isEndGame;
		} else {
			boolean isWin = false;
			// The round column index is curRound minus 1, so round 1 writes column 0.
			int round = MainMenu.curRound - 1;
			// An empty hand wins and eight or more cards lose. The hand passed in is what gets
			// tested, but the result below is credited to whichever seat Who_Turn names.
			if (cards.size() == 0) {
				isEndGame = true;

				mSoundManager.playSound(SoundManager.PLAYER_WIN, 1.0f);

				isWin = true;

			} else if (cards.size() >= Define.numPlayerCard) {
				mSoundManager.playSound(SoundManager.PLAYER_DRAW, 1.0f);
				isEndGame = true;
				isWin = false;

			}
			// no card left in the deck
			if ((flagManager.getRemaining()) == 0) {
				isEndGame = true;
				mBtStand.setVisibility(View.GONE);
				mBtHit.setVisibility(View.GONE);
				if (mCardPlayer1.size() > mCardPlayer2.size()) {
					// lose
					mSoundManager.playSound(SoundManager.PLAYER_ROUND, 1.0f);
					createDialog(Const.ID_PLAYER_LOSE).show();
				} else if (mCardPlayer1.size() < mCardPlayer2.size()) {
					// Win
					mSoundManager.playSound(SoundManager.PLAYER_WIN, 1.0f);
					createDialog(Const.ID_PLAYER_WIN).show();
				} else {
					mSoundManager.playSound(SoundManager.PLAYER_DRAW, 1.0f);
				}
				createDialog(Const.ID_PLAYER_DRAW).show();

			}

			if (isEndGame) {

				// updatePoint adds each hand's size plus one to this round's column, before the
				// loser's extra point below.
				updatePoint();// update point;

				// The dialog id depends on the seat and the result. For example, the first
				// computer (turn 4) losing gets id 9, and the remote side receives "L.3", which
				// goes out as "L.L.3".
				int idWinnerOrLoser = Const.ID_PLAYER_WIN;
				String who_str = "";
				switch (Who_Turn) {
				case 1:
					who_str = ".1";
					if (isWin) {
						MainMenu.numWin[0]++;
						idWinnerOrLoser = Const.ID_PLAYER_WIN;
					} else {
						MainMenu.numLose[0]++;
						MainMenu.currentPoint[0][round]++;
						idWinnerOrLoser = Const.ID_PLAYER_LOSE;

					}

					break;
				case 3:
					who_str = ".2";
					if (isWin) {
						MainMenu.numWin[2]++;
						idWinnerOrLoser = Const.ID_OPPONENT_WIN;
					} else {
						MainMenu.numLose[2]++;
						MainMenu.currentPoint[2][round]++;
						idWinnerOrLoser = Const.ID_OPPONENT_LOSE;

					}
					break;
				case 4:
					who_str = ".3";
					if (isWin) {
						MainMenu.numWin[1]++;
						idWinnerOrLoser = Const.ID_CPU1_WIN;
					} else {
						MainMenu.numLose[1]++;
						MainMenu.currentPoint[1][round]++;
						idWinnerOrLoser = Const.ID_CPU1_LOSE;
					}
					break;
				case 5:
					who_str = ".4";
					if (isWin) {
						MainMenu.numWin[3]++;
						idWinnerOrLoser = Const.ID_CPU2_WIN;
					} else {
						MainMenu.numLose[3]++;
						MainMenu.currentPoint[3][round]++;
						idWinnerOrLoser = Const.ID_CPU2_LOSE;
					}
					break;
				}

				// The outgoing result is "W" or "L" followed by the seat suffix chosen above.
				if (isWin) {
					mSoundManager.playSound(SoundManager.PLAYER_WIN, 1.0f);
					createDialog(idWinnerOrLoser).show();
					sendToClientBluetoothEvent("W"+who_str);
				} else {
					mSoundManager.playSound(SoundManager.PLAYER_DRAW, 1.0f);
					createDialog(idWinnerOrLoser).show();
					sendToClientBluetoothEvent("L"+who_str);

				}

			}
			return isEndGame;
		}
	}

	public void resetPoint() {
		// -1 marks a round not yet played. The score table shows it as a blank cell, calTotalScore
		// skips it, and updatePoint's +1 turns it into the plain hand size.
		MainMenu.currentPoint = new int[][] { { -1, -1, -1, -1 }, { -1, -1, -1, -1 },
				{ -1, -1, -1, -1 }, { -1, -1, -1, -1 } };

		MainMenu.numWin = new int[] { -1, -1, -1, -1 };
		MainMenu.numLose = new int[] { -1, -1, -1, -1 };
	}

	public void updatePoint() {
		int index = MainMenu.curRound - 1;

		// Example: a hand of 3 cards in a column still at -1 becomes -1 + 3 + 1 = 3, and
		// checkFinishGame then adds 1 more for the losing seat. Rows are 0 local, 1 first
		// computer, 2 remote, 3 second computer.
		MainMenu.currentPoint[0][index] += mCardPlayer1.size() + 1;
		MainMenu.currentPoint[1][index] += mCardCPU1.size() + 1;
		MainMenu.currentPoint[2][index] += mCardPlayer2.size() + 1;
		MainMenu.currentPoint[3][index] += mCardCPU2.size() + 1;
	}

	/**
	 * Start thread of computer.
	 */
	private void ComAI(final int idPlayerOrCPU, final int timeSleep,
			final int index) {
		Log.d("ServerGameActivity", "ComAI start " + idPlayerOrCPU);
		// The computer move runs on the main thread after timeSleep ms; codes other than 4 and 5
		// do nothing.
		handler.postDelayed(new Runnable() {

			public void run() {
				switch (idPlayerOrCPU) {
				case 4:
					computerAI1();
					break;
				case 5:
					computerAI2();
					break;

				}
			}
		}, timeSleep);
		Log.d("ServerGameActivity", "ComAI() End");
	}

	/**
	 * Calling when change player (information about break one card).
	 */
	private void switchPlayer(int idPlayerOrCPU) {
		Log.d("SWITCH", "SwitchPlayer");
		// The hand of the seat that is about to play is checked first, so a seat that has just
		// emptied or overfilled its hand ends the round here.
		if (!isEndGame) {
			switch (idPlayerOrCPU) {
			case 1:
				if (checkFinishGame(mCardPlayer1)) {

					isEndGame = true;
				}

				break;

			case 3:
				if (checkFinishGame(mCardPlayer2)) {

					isEndGame = true;
				}
				break;

			case 4:
				if (checkFinishGame(mCardCPU1)) {

					isEndGame = true;
				}
				break;

			case 5:
				if (checkFinishGame(mCardCPU2)) {

					isEndGame = true;
				}
				break;

			}
		}
		if (!isEndGame) {

			// A turn is handed out only while the round is still running. The local player gets
			// the hit button and highlights; the remote seat gets only its light, since its moves
			// arrive through clickOnCardServer. The computer seats are scheduled after 2000 ms and
			// 200 ms.
			switch (idPlayerOrCPU) {
			case 1:
				Who_Turn = 1;
				isClickHit = false;
				mBtHit.setVisibility(View.VISIBLE);
				mBtStand.setVisibility(View.INVISIBLE);

				setFocusAllCardCompatible(mCardPlayer1);
				turnOnLight(0);
				break;

			case 3:

				Who_Turn = 3;
				mBtHit.setVisibility(View.INVISIBLE);
				mBtStand.setVisibility(View.INVISIBLE);

				turnOnLight(2);

				break;

			case 4:
				Who_Turn = 4;

				mBtHit.setVisibility(View.INVISIBLE);
				mBtStand.setVisibility(View.INVISIBLE);

				turnOnLight(1);
				ComAI(idPlayerOrCPU, 2000, -1);
				break;

			case 5:
				Who_Turn = 5;

				mBtHit.setVisibility(View.INVISIBLE);
				mBtStand.setVisibility(View.INVISIBLE);

				turnOnLight(3);
				ComAI(idPlayerOrCPU, 200, -1);
				break;
			}
			setNotice();
			Log.d("ServerGameActivity", "switchPlayer End");
		}

	}

	/**
	 * Result of the last cpu1PushValidCard; the check-win runnables also set it to -3 when a
	 * computer hand finishes.
	 */
	private int position;

	/**
	 * Plays the first valid card from the hand of CPU1.
	 * 
	 * @return the position of the played card, -1 if none fits, -2 if the
	 *         game has ended
	 */
	public int cpu1PushValidCard() {

		// Plays the first playable card in hand order; no other choice is made.
		position = -1;
		for (int k = 0; k < mCardCPU1.size(); k++) {
			if (conditionGame(mCardCPU1.get(k).getFlagdata())) {
				position = k;
				break;
			}
		}

		if (position == -1)
		// no card fits the current card
		{
			// With no playable card the result is -1, or -2 if the round has ended.
			if (checkFinishGame(mCardCPU1)) {

				position = -2;
			}

			return position;

		} else {
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCardCPU1
					.get(position).getLayoutParams();

			mCardCPU1.get(position).openFlag();
			mCardCPU1.get(position).setBold(true);

			mSoundManager.playSound(SoundManager.CARD_CPU_SELECT, 1.0f);

			// nextInt(3) gives 0, 1 or 2, and even values are multiplied by -3, so the pile offset
			// is 0, 1 or -6 pixels.
			currentCenterCard = random.nextInt(3);
			if (currentCenterCard % 2 == 0) {
				currentCenterCard = -currentCenterCard * 3;
			}

			mCardCPU1.get(position).moveCardByAnimation(lp.leftMargin,
					lp.topMargin,
					centerParams.leftMargin + currentCenterCard,
					centerParams.topMargin + currentCenterCard,
					centerParams.width, centerParams.height);
			mCardCPU1.get(position).bringToFront();

			mCardCenter = mCardCPU1.get(position).getFlagdata();
			saveFlagCard();
			lastCard.add(mCardCPU1.get(position));

			if (mCardCPU1.get(position).getFlagdata().type == 1) {
				mSoundManager.playSound(SoundManager.SKIP_TURN, 1.0f);
				isSkip = true;
			} else if (mCardCPU1.get(position).getFlagdata().type == 2) {
				reverseCardServer();
			}

			// send to client

			if (Who_Turn == 5) {
				// The move is reported under the seat named by Who_Turn: turn 5 as "C.3.pos", turn
				// 4 as "C.1.pos". The stack is re-laid out before the card is removed from the
				// list.
				sendToClientBluetooth(position, 3);
				sortCardAfterRemove(5, position);

			} else if (Who_Turn == 4) {
				sendToClientBluetooth(position, 1);
				sortCardAfterRemove(4, position);
			}

			mCardCPU1.remove(position);

			clearCenterCard();
			updateScore();

			// The win check runs 300 ms later. If it ends the round it sets position to -3, after
			// this method has already returned.
			handler.postDelayed(runnableCpu1CheckWin, 300);

			return position;
		}
	}

	Runnable runnableCpu1CheckWin = new Runnable() {

		public void run() {
			if (checkFinishGame(mCardCPU1)) {
				position = -3;
			}
		}
	};
	Runnable runnableCpu2CheckWin = new Runnable() {

		public void run() {
			if (checkFinishGame(mCardCPU2)) {
				position = -3;
			}
		}
	};

	Runnable cpu1PassCard = new Runnable() {

		public void run() {
			// Hands the turn on from the first computer. If that hand is not finished, any retry
			// play still pending is cancelled.
			passCardServer(4);

			if (!checkFinishGame(mCardCPU1))// check whether the cards ran out
			{

				handler.removeCallbacks(cpu1PushCard);
			}

		}
	};
	Runnable cpu1PushCard = new Runnable() {

		public void run() {

			cpu1PushValidCard();
		}
	};

	Runnable cpu2PassCard = new Runnable() {

		public void run() {

			passCardServer(5);

			if (!checkFinishGame(mCardCPU2)) {

				handler.removeCallbacks(cpu2PushCard);
			}

		}
	};
	Runnable cpu2PushCard = new Runnable() {

		public void run() {

			cpu2PushValidCard();
		}
	};

	public int cpu2PushValidCard() {
		// Same as cpu1PushValidCard, for the second computer, except that the result is kept in a
		// local variable. With no playable card and the round still running it returns -1.
		int position = -1;
		Log.d("ServerGameActivity", "cpu2PushValidCard : " + mCardCPU2.size());
		for (int k = 0; k < mCardCPU2.size(); k++) {
			if (conditionGame(mCardCPU2.get(k).getFlagdata())) {
				position = k;
				break;
			}
		}

		if (position == -1)
		// no card fits the current card
		{
			if (checkFinishGame(mCardCPU2)) {

				return -2;
			}

		} else {
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCardCPU2
					.get(position).getLayoutParams();

			mCardCPU2.get(position).openFlag();
			mCardCPU2.get(position).setBold(true);

			mSoundManager.playSound(SoundManager.CARD_CPU_SELECT, 1.0f);

			currentCenterCard = random.nextInt(3);
			if (currentCenterCard % 2 == 0) {
				currentCenterCard = -currentCenterCard * 3;
			}

			mCardCPU2.get(position).moveCardByAnimation(lp.leftMargin,
					lp.topMargin,
					centerParams.leftMargin + currentCenterCard,
					centerParams.topMargin + currentCenterCard,
					centerParams.width, centerParams.height);
			mCardCPU2.get(position).bringToFront();

			mCardCenter = mCardCPU2.get(position).getFlagdata();
			saveFlagCard();
			lastCard.add(mCardCPU2.get(position));

			if (mCardCPU2.get(position).getFlagdata().type == 1) {
				mSoundManager.playSound(SoundManager.SKIP_TURN, 1.0f);
				isSkip = true;
			} else if (mCardCPU2.get(position).getFlagdata().type == 2) {
				reverseCardServer();
			}

			// send to client

			if (Who_Turn == 4) {
				sendToClientBluetooth(position, 1);
				sortCardAfterRemove(4, position);
			} else if (Who_Turn == 5) {
				sendToClientBluetooth(position, 3);
				sortCardAfterRemove(5, position);
			}

			mCardCPU2.remove(position);

			clearCenterCard();
			updateScore();

			handler.postDelayed(runnableCpu2CheckWin, 300);
		}
		return position;
	}

	/**
	 * Calling by thread for computer AI: plays a valid card or draws one.
	 */
	public void computerAI1() {

		// Who_Turn is set first, because cpu1PushValidCard reports its move by the current seat.
		Who_Turn = 4;

		// check xem con card nao phu hop khong
		int position = cpu1PushValidCard();

		// Timeline: after a play, the turn passes 1 s later. With nothing to play, the computer
		// draws, retries a play at 1 s and passes at 2 s. When the result is -2, nothing is
		// scheduled.
		if (position >= 0) {
			sortCardAfterRemove(4, position);

			handler.postDelayed(cpu1PassCard, 1000);
		} else if (position == -1) {

			// take a card
			hitCard(4);

			handler.postDelayed(cpu1PushCard, 1000);
			handler.postDelayed(cpu1PassCard, 2000);

		}

		Log.d("ServerGameActivity", "" + mCardCPU1.size());
	}

	public void computerAI2() {
		Who_Turn = 5;
		Log.d("ServerGameActivity", "computerAI2 : start");

		// check xem con card nao phu hop khong
		int position = cpu2PushValidCard();

		if (position >= 0) {
			sortCardAfterRemove(5, position);

			handler.postDelayed(cpu2PassCard, 1000);
		} else if (position == -1) {

			// take a card
			hitCard(5);

			handler.postDelayed(cpu2PushCard, 1000);
			handler.postDelayed(cpu2PassCard, 2000);

		}

		Log.d("ServerGameActivity", "" + mCardCPU2.size());
	}

	void transferCard() {
		Log.d("ServerGameActivity", "dealCard start");
		// All hands, the table list and the center card are cleared and the round counter advanced
		// before the round banner, overlay, direction image and lights are set up.
		mCardPlayer2.clear();
		mCardPlayer1.clear();
		mCardCPU1.clear();
		mCardCPU2.clear();
		lastCard.clear();
		mCardCenter = null;
		MainMenu.curRound++;

		isEndGame = false;
		InitRound(MainMenu.curRound);
		mPlayerName.setVisibility(View.VISIBLE);

		ivRound.setVisibility(View.VISIBLE);
		revRound.setVisibility(View.INVISIBLE);
		initLight();

		mLnDeal.setVisibility(View.GONE);

		// Each round gets a new shuffle and a new deck.
		loadCard();

		// "BG" is sent to the remote side only before the first round.
		if (MainMenu.curRound == 1) {
			sendToClientBluetooth(); // tell the client the game begins
		}

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Deal timeline with 600 ms steps and 4 cards per hand: local cards at 600 to 2400 ms,
		// first computer 3000 to 4800, remote player 5400 to 7200, second computer 7800 to 9600,
		// and the center card at 12000 ms, which also starts the first turn.
		int timeSleep = 600;
		int index = 0;

		// player 1
		for (int i = 1; i <= NUMBER_CARD_INIT; i++, index++) {
			// Local cards go through initDealCard. The other hands go through DrawNextCard, with
			// the card drawn only when each runnable runs.
			dealNewCard(1, timeSleep * i, index);
		}

		// CPU 1
		for (int i = NUMBER_CARD_INIT + 1; i <= NUMBER_CARD_INIT * 2; i++) {
			final int ii = i - 1 - NUMBER_CARD_INIT;
			handler.postDelayed(new Runnable() {

				public void run() {
					DrawNextCard(4,
							flagManager.drawNextCard(), ii - 1);
				}
			}, timeSleep * i);

		}

		// player 2 on the client
		for (int i = NUMBER_CARD_INIT * 2 + 1; i <= NUMBER_CARD_INIT * 3; i++) {
			final int ii = i - 1 - NUMBER_CARD_INIT * 2;

			handler.postDelayed(new Runnable() {

				public void run() {
					DrawNextCard(3,
							flagManager.drawNextCard(), ii - 1);
				}
			}, timeSleep * i);

		}

		// CPU 2

		for (int i = NUMBER_CARD_INIT * 3 + 1; i <= NUMBER_CARD_INIT * 4; i++) {
			final int ii = i - 1 - NUMBER_CARD_INIT * 3;

			handler.postDelayed(new Runnable() {

				public void run() {
					DrawNextCard(5,
							flagManager.drawNextCard(), ii - 1);
				}
			}, timeSleep * i);

		}

		// directly draw one card for the pile card
		handler.postDelayed(new Runnable() {

			public void run() {
				DrawNextCard(2,
						flagManager.drawNextCard(), -1);
			}
		}, timeSleep * NUMBER_CARD_INIT * 5);

		Log.d("ServerGameActivity", "dealCard end");

	}

	public void removeAllView() {
		// Each view leaves the layout before its list is cleared. The flags reset at the end
		// return turn, direction and skip state to their starting values.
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
		isEndGame = false;
		isSkip = false;
		Who_Turn = -1;
		isClickHit = false;
	}

	// Disable all card reference with player turn.
	private void disableAllCard(int idPlayer) {
		// For the local hand only setRender(false) is called; any other id removes the highlight
		// from the remote hand.
		if (idPlayer == 1) {
			for (int z = 0; z < mCardPlayer1.size(); z++) {
				mCardPlayer1.get(z).setRender(false);
			}
		} else {

			for (int z = 0; z < mCardPlayer2.size(); z++) {
				mCardPlayer2.get(z).renderCard(false);
			}

		}
	}

	// Re-layout the cards in a hand after one has been removed
	public void sortCardAfterRemove(int idPlayerOrCpu, int position) {

		switch (idPlayerOrCpu) {
		case 1:
			for (int i = position; i < mCardPlayer1.size(); i++) {
			}
			break;
		case 3:
			// Every card in the stack gets a fresh two-thirds-size box at its offset of 15 pixels
			// per index; for example, the third remote card sits at left 160 + 30 = 190 on a 480
			// pixel wide screen.
			for (int i = 0; i < mCardPlayer2.size(); i++) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) infWidth * 2 / 3, (int) infWidth * 2 / 3);
				lp.leftMargin = (int) mWidth / 3 + i * 15;
				lp.topMargin = (int) infHeight / 2;
				mCardPlayer2.get(i).setLayoutParams(lp);
			}
			break;
		case 4:
			for (int i = 0; i < mCardCPU1.size(); i++) {

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) infWidth * 2 / 3, (int) infWidth * 2 / 3);
				lp.leftMargin = 0;
				lp.topMargin = (int) infHeight * 4 - i * 15;
				mCardCPU1.get(i).setLayoutParams(lp);

			}
			break;

		case 5:
			for (int i = 0; i < mCardCPU2.size(); i++) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) infWidth * 2 / 3, (int) infWidth * 2 / 3);
				lp.leftMargin = (int) (mWidth - lp.width);
				lp.topMargin = (int) mHeight * 2 / 10 + i * 15;
				mCardCPU2.get(i).setLayoutParams(lp);
			}

			break;
		}
	}

	// Update card layout when card drawn and removed. Special for Player 1
	protected void updateCardAfterRemove(int positionRemove) {
		// Re-lays the local hand with the same two-row rule used when dealing: indexes 0 to 3 go
		// on the lower row and later ones above, each step one infWidth plus a thirtieth of the
		// width further right. Index 5 lands at x = 8 + 104 + 16 = 128.
		for (int i = 0; i < mCardPlayer1.size(); i++) {
			RelativeLayout.LayoutParams lp54 = new RelativeLayout.LayoutParams(
					(int) infWidth, (int) infWidth);
			if (i >= 4) {
				lp54.leftMargin = (int) (mWidth / 30 / 2 + infWidth * (i - 4) + (i - 4)
						* mWidth / 30);
				lp54.topMargin = (int) (infHeight * 9 - infWidth * 2 - infWidth / 20);
			} else {
				lp54.leftMargin = (int) (mWidth / 30 / 2 + infWidth * i + i
						* mWidth / 30);
				lp54.topMargin = (int) (infHeight * 9 - infWidth);
			}
			mCardPlayer1.get(i).setLayoutParams(lp54);
		}
	}

	/**
	 * 
	 * @param checkCard
	 *            - card to test against the center card
	 * @return true if the card can be played.
	 */
	private boolean conditionGame(FlagData checkCard) {
		Log.d("ServerGameActivity", "conditionGame()");
		if (checkCard == null)
			return false;

		// A card is playable when any of the six FlagUltils tests passes against the current
		// center card.
		if (false
				|| FlagUltils.isOlympic(checkCard, mCardCenter)
				|| FlagUltils.isReverse(checkCard, mCardCenter)
				|| FlagUltils.isSameArea(checkCard, mCardCenter)
				|| FlagUltils.isSameType(checkCard, mCardCenter)
				|| FlagUltils.isSimilarShape(checkCard, mCardCenter)
				|| FlagUltils.isSkip(checkCard, mCardCenter)) {
			return true;
		}

		return false;
	}

	/***
	 * Finds the next player, taking skip and reverse cards into account.
	 */

	public void findNextPlayer() {
		// Normal order moves 1 to 4, 4 to 3, 3 to 5 and 5 to 1; reversed, it moves 1 to 5, 5 to 3,
		// 3 to 4 and 4 to 1. Each step also lights the new seat.
		if (!isReverse) {
			switch (Who_Turn) {

			case 1:
				turnOnLight(1);
				Who_Turn = 4;
				break;
			case 3:
				turnOnLight(3);
				Who_Turn = 5;

				break;
			case 4:
				turnOnLight(2);
				Who_Turn = 3;

				break;
			case 5:
				turnOnLight(0);
				Who_Turn = 1;

				break;
			}

		} else {
			switch (Who_Turn) {

			case 1:
				turnOnLight(3);
				Who_Turn = 5;
				break;
			case 3:
				turnOnLight(1);
				Who_Turn = 4;

				break;
			case 4:
				turnOnLight(0);
				Who_Turn = 1;

				break;
			case 5:
				turnOnLight(2);
				Who_Turn = 3;

				break;
			}
		}

		// A pending skip is consumed here by one more step in the same direction: from turn 1 with
		// a skip, play goes 1 to 4 to 3.
		if (isSkip) {
			isSkip = false;
			if (!isReverse) {
				switch (Who_Turn) {

				case 1:
					turnOnLight(1);
					Who_Turn = 4;
					break;
				case 3:
					turnOnLight(3);
					Who_Turn = 5;

					break;
				case 4:
					turnOnLight(2);
					Who_Turn = 3;

					break;
				case 5:
					turnOnLight(0);
					Who_Turn = 1;

					break;
				}

			} else {
				switch (Who_Turn) {

				case 1:
					turnOnLight(3);
					Who_Turn = 5;
					break;
				case 3:
					turnOnLight(1);
					Who_Turn = 4;

					break;
				case 4:
					turnOnLight(0);
					Who_Turn = 1;

					break;
				case 5:
					turnOnLight(2);
					Who_Turn = 3;

					break;
				}
			}
		}

	}

	// common
	public void reverseCardServer() {
		mSoundManager.playSound(SoundManager.REVERSE_TURN, 1.0f);
		// Toggling means two reverse cards restore the normal order. The background shows ivRound
		// for the normal order and revRound for the reversed one.
		isReverse = !isReverse;

		ivRound.setVisibility(View.INVISIBLE);
		revRound.setVisibility(View.INVISIBLE);

		if (!isReverse) {
			ivRound.setVisibility(View.VISIBLE);
		} else {
			revRound.setVisibility(View.VISIBLE);
		}
	}

	public void DrawNextCard(int idPlayerOrCPU, FlagData flag, int card) {
		// Places a card the caller has already drawn. Codes 3, 4 and 5 get small face-down cards,
		// 1 gets a full face-up card, and 2 makes it the pile's first card.
		updateScore();

		RelativeLayout.LayoutParams xlp;

		if (idPlayerOrCPU == 4
				|| idPlayerOrCPU == 5
				|| idPlayerOrCPU == 3) {
			xlp = new RelativeLayout.LayoutParams((int) (infWidth * 2 / 3),
					(int) (infWidth * 2 / 3));

		} else {
			xlp = new RelativeLayout.LayoutParams((int) (infWidth),
					(int) (infWidth));
		}
		xlp.topMargin = (int) (infHeight / 2);
		xlp.leftMargin = (int) (infHeight / 2);
		float coordX;
		float coordY;
		mSoundManager.playSound(SoundManager.CARD_CPU_SELECT, 1.0f);

		FlagView newCard;

		switch (idPlayerOrCPU) {

		// CPU1

		case 4:

			newCard = new FlagView(mContext, flag, xlp.width, xlp.height);
			newCard.setFl_direction(4);
			newCard.closeFlag();
			mCardCPU1.add(newCard);
			layoutMain.addView(newCard, xlp);

			dealCardToClient(flag.index, 4);

			coordX = 0;
			coordY = infHeight * 4 - ((mCardCPU1.size() - 1) * 15);

			mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);
			newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin, coordX,
					coordY);

			break;

		case 1:

			newCard = new FlagView(mContext, flag, xlp.width, xlp.height);

			int msize = mCardPlayer1.size();
			if (msize >= 4) {
				coordX = (int) (mWidth / 30 / 2 + infWidth * (msize - 4) + (msize - 4)
						* mWidth / 30);
				coordY = (int) (infHeight * 9 - infWidth * 2 - infWidth / 20);
			} else {
				coordX = (int) (mWidth / 30 / 2 + infWidth * msize + msize
						* mWidth / 30);
				coordY = (int) (infHeight * 9 - infWidth);
			}
			newCard.openFlag();
			mCardPlayer1.add(newCard);// array flagview
			layoutMain.addView(newCard, xlp);

			dealCardToClient(flag.index, 2);

			newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin, coordX,
					coordY, centerParams.width, centerParams.height);

			break;

		// Case 2 opens the round. The card becomes the center and is reported as "I.0.index"; then
		// the first turn is chosen: a skip gives it to the first computer, a reverse flips
		// direction and gives it to the local player, and any other card gives it to the local
		// player. After that, "D.0.index" is sent as well.
		case 2: // Display Center in view

			mCardCenter = flag;
			saveFlagCard();

			newCard = new FlagView(mContext, flag, xlp.width, xlp.height);
			newCard.openFlag();
			layoutMain.addView(newCard, xlp);

			// send to client
			dealInitCardToClient(flag.index, 0);

			mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);

			newCard.setBold(true);
			newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin,
					centerParams.leftMargin, centerParams.topMargin,
					centerParams.width, centerParams.height);

			lastCard.add(newCard);

			if (mCardCenter.type == 1) {// skip
				mSoundManager.playSound(SoundManager.SKIP_TURN, 1.0f);

				turnOnLight(1);
				Who_Turn = 4;
				switchPlayer(4);
				disableAllCard(1);

			} else if (mCardCenter.type == 2) {// reverse
				reverseCardServer();
				turnOnLight(0);
				mBtHit.setVisibility(View.VISIBLE);
				isClickHit = false;

				setFocusAllCardCompatible(mCardPlayer1);

				Who_Turn = 1;
				switchPlayer(1);

			} else {
				turnOnLight(0);
				mBtHit.setVisibility(View.VISIBLE);
				isClickHit = false;

				setFocusAllCardCompatible(mCardPlayer1);

				Who_Turn = 1;
				switchPlayer(1);

			}

			// send 0 for client player
			dealCardToClient(flag.index, 0);

			setNotice();

			break;

		// player 2
		case 3:

			newCard = new FlagView(mContext, flag, xlp.width, xlp.height);
			newCard.setFl_direction(2);
			newCard.closeFlag();
			mCardPlayer2.add(newCard);
			layoutMain.addView(newCard, xlp);

			dealCardToClient(flag.index, 1);
			coordX = mWidth / 3 + ((mCardPlayer2.size() - 1) * 15);
			coordY = infHeight / 2;

			newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin, coordX,
					coordY);

			break;

		case 5:

			newCard = new FlagView(mContext, flag, xlp.width, xlp.height);
			newCard.setFl_direction(3);
			newCard.closeFlag();
			mCardCPU2.add(newCard);
			layoutMain.addView(newCard, xlp);

			dealCardToClient(flag.index, 3);

			coordX = mWidth - xlp.width;
			coordY = infHeight * 2 + ((mCardCPU2.size() - 1) * 15);

			newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin, coordX,
					coordY);
			break;
		}
	}

	Runnable player1PassCard = new Runnable() {

		public void run() {
			// Passes the turn on from the local seat; posted after a local play.
			passCardServer(1);
		}
	};

	Runnable setFocusAble = new Runnable() {
		public void run() {
			// Posted by hitCard one second after a local draw, so highlighting waits for the new
			// card's animation.
			setFocusAllCardCompatible(mCardPlayer1);
		}
	};
	Runnable switchPlayerAble = new Runnable() {
		public void run() {
			// Starts whichever seat Who_Turn already names; posted one second after a remote play.
			switchPlayer(Who_Turn);
		}
	};
	Runnable sortFlag = new Runnable() {
		public void run() {
			updateCardAfterRemove(0);
		}
	};

	/**
	 * Holds the card view most recently created by hitCard.
	 */
	FlagView newFlagView = null;

	// deal the initial cards
	private void initDealCard(int idPlayerOrCPU) {
		// Works like DrawNextCard, but draws through popCardList itself and adds each view to its
		// hand only after the animation starts. The stack offset therefore uses the hand size
		// before the new card: the first computer card sits at infHeight*4 + 15.
		updateScore();

		Log.d("ServerGameActivity", "initDealCard start");

		FlagData flag = popCardList();
		RelativeLayout.LayoutParams xlp;

		if (idPlayerOrCPU == 1
				|| idPlayerOrCPU == 2) {
			xlp = new RelativeLayout.LayoutParams((int) (infWidth),
					(int) (infWidth));
		} else {
			xlp = new RelativeLayout.LayoutParams((int) (infWidth * 2 / 3),
					(int) (infWidth * 2 / 3));
		}
		xlp.leftMargin = (int) (infHeight / 2);
		xlp.topMargin = (int) (infHeight / 2);

		float coordX;
		float coordY;

		FlagView newCard;

		switch (idPlayerOrCPU) {

		// CPU1

		case 4:

			newCard = new FlagView(mContext, flag, xlp.width, xlp.height);
			newCard.setFl_direction(4);
			newCard.closeFlag();

			layoutMain.addView(newCard, xlp);

			coordX = 0;
			coordY = infHeight * 4 - ((mCardCPU1.size() - 1) * 15);

			dealCardToClient(flag.index, 4);

			newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin,
					coordX, coordY);

			mCardCPU1.add(newCard);

			break;

		// PLAYER1

		case 1:
			newCard = new FlagView(mContext, flag, xlp.width, xlp.height);
			newCard.openFlag();
			layoutMain.addView(newCard, xlp);
			int msize = mCardPlayer1.size();
			if (msize >= 4) {
				coordX = (int) (mWidth / 30 / 2 + infWidth * (msize - 4) + (msize - 4)
						* mWidth / 30);
				coordY = (int) (infHeight * 9 - infWidth * 2 - infWidth / 20);
			} else {
				coordX = (int) (mWidth / 30 / 2 + infWidth * msize + msize
						* mWidth / 30);
				coordY = (int) (infHeight * 9 - infWidth);
			}
			mSoundManager.playSound(SoundManager.GET_CARD_1, 1.0f);

			dealCardToClient(flag.index, 2);

			newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin,
					coordX, coordY);
			mCardPlayer1.add(newCard);// array flagview

			break;

		// CENTER
		case 2:

			coordX = mWidth / 3;
			coordY = mHeight * 3 / 10;

			// Case 2 replaces the drawn card with a fixed FlagData and lands it at a third of the
			// width, sized 3/8 of the width by 3/20 of the height.
			flag = new FlagData(210);

			mCardCenter = flag;
			saveFlagCard();
			clearCenterCard();
			FlagView cardCenter = new FlagView(mContext, flag, xlp.width,
					xlp.height);
			cardCenter.openFlag();
			layoutMain.addView(cardCenter, xlp);
			cardCenter.bringToFront();
			mSoundManager.playSound(SoundManager.GET_CARD_1, 1.0f);

			// card 0 is in the middle
			dealInitCardToClient(flag.index, 0);

			cardCenter.moveCardByAnimation(xlp.leftMargin, xlp.topMargin,
					coordX, coordY, mWidth * 3f / 8f,
					mHeight * 3f / 20f);

			// if first card is skip
			if (mCardCenter.type == 1) {

				mSoundManager.playSound(SoundManager.SKIP_TURN, 1.0f);

				// If the first card is a skip, the local turn passes after 300 ms.
				handler.postDelayed(player1PassCard, 300);

			} else if (mCardCenter.type == 2) {

				turnOnLight(0);
				reverseCardServer();
				mBtHit.setVisibility(View.VISIBLE);

				setFocusAllCardCompatible(mCardPlayer1);
				Who_Turn = 1;
				switchPlayer(1);

			} else {

				turnOnLight(0);
				mBtHit.setVisibility(View.VISIBLE);

				setFocusAllCardCompatible(mCardPlayer1);
				Who_Turn = 1;
				switchPlayer(1);

			}
			break;
		// player 2
		case 3:

			newCard = new FlagView(mContext, flag, xlp.width, xlp.height);
			newCard.setFl_direction(2);
			newCard.closeFlag();

			layoutMain.addView(newCard, xlp);
			coordX = mWidth / 3 + (mCardPlayer2.size() - 1) * 15;

			coordY = infHeight / 2;

			dealCardToClient(flag.index, 1);

			newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin,
					coordX, coordY);

			mCardPlayer2.add(newCard);

			break;

		case 5:

			newCard = new FlagView(mContext, flag, xlp.width, xlp.height);
			newCard.setFl_direction(3);
			newCard.closeFlag();

			layoutMain.addView(newCard, xlp);
			coordX = mWidth - xlp.width;
			coordY = mHeight * 2f / 10f + (mCardCPU2.size() - 1) * 15;

			dealCardToClient(flag.index, 3);

			newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin,
					coordX, coordY);

			mCardCPU2.add(newCard);

			break;

		}

		Log.d("ServerGameActivity", "initDealCard end");

	}

	public void updateScore() {
		// The order is local, remote, first computer, second computer; right after the deal it
		// reads "Score : 4 : 4 : 4 : 4".
		String score = "Score : " + mCardPlayer1.size() + " : "
				+ mCardPlayer2.size() + " : " + mCardCPU1.size() + " : "
				+ mCardCPU2.size();
		testScore.setText(score);
	}

	private void clearCenterCard() {
		// Each play adds one card and then calls this method, so the table holds at most three
		// played cards. The oldest view is removed and its bitmap recycled.
		if (lastCard.size() > 3) {
			layoutMain.removeView(lastCard.get(0));
			lastCard.get(0).recycleBitmap();
			lastCard.remove(0);
		}
	}

	private void dealNewCard(final int idPlayerOrCPU, int timeSleep,
			final int index) {
		Log.d("ServerGameActivity", "dealNewCard start");
		Runnable dealCard = new Runnable() {

			public void run() {
				initDealCard(idPlayerOrCPU);
			}
		};
		handler.postDelayed(dealCard, timeSleep);
		Log.d("ServerGameActivity", "dealNewCard end");

	}

	private FlagData popCardList() {
		// Returns null instead of drawing once the deck is empty.
		if (flagManager.getRemaining() <= 0) {
			setTextCardRemain();
			return null;
		}
		return flagManager.drawNextCard();
	}

	public void awardActivity() {
		// The scores stay for the awards screen that MainMenu opens next.
		((Activity) mContext).finish();
	}

	/**
	 * Builds the shared dialog for the given id and returns it.
	 */
	private Dialog createDialog(int id) {
		Log.d("ServerGameActivity", "createDialog() start");
		// The shared dialog drops the back handling that an earlier case set on it
		dialog.setCancelable(true);
		dialog.setOnKeyListener(null);

		// create dialog based on id

		switch (id) {
		// Case 1 is the exit prompt. Yes sends "F", which goes out as "F.F", clears both ready
		// flags and closes the activity; No only closes the prompt.
		case Const.ID_EXIT_GAME:
			dialog.setContentView(R.layout.dialog_exit_game_layout);
			TextView txTitle = (TextView) dialog
					.findViewById(R.id.tx_exit_game);
			txTitle.setTypeface(font);
			txTitle.setTextSize(50);

			Button yes = (Button) dialog.findViewById(R.id.yes_button);
			yes.setTypeface(font);
			yes.setTextSize(50);

			Button no = (Button) dialog.findViewById(R.id.no_button);
			no.setTypeface(font);
			no.setTextSize(50);

			// Yes choice
			yes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					sendToClientBluetoothEvent("F");
					flagReady1 = flagReady2 = false;

					((Activity) mContext).finish();
				}
			});
			// No choice
			no.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case Const.ID_GAME_OVER:
			// Cases 2 and 7 (game over and draw) offer replay or exit. Replay calls restartGame;
			// exit sends "T", which goes out as "T.T", clears the ready flags and closes the
			// activity.
			dialog.setContentView(R.layout.dialog_game_over_layout);
			TextView txTl = (TextView) dialog.findViewById(R.id.tx_game_over);
			txTl.setTypeface(font);
			txTl.setTextSize(50);
			txTl.setText(R.string.game_over);
			Button btResume = (Button) dialog.findViewById(R.id.resume_game_bt);
			btResume.setTypeface(font);
			btResume.setTextSize(50);

			Button btExit = (Button) dialog.findViewById(R.id.exit_game_bt);
			btExit.setTypeface(font);
			btExit.setTextSize(50);

			btResume.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					dialog.dismiss();
					restartGame();

				}
			});

			btExit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					sendToClientBluetoothEvent("T");
					flagReady1 = flagReady2 = false;
					dialog.dismiss();
					((Activity) mContext).finish();
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back closes this dialog and reopens the same one 100 ms later, so the back
					// key cannot dismiss it.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Log.i("ServerGameActivity", "KeyEvent.KEYCODE_BACK ID_GAME_OVER");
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

				public void onClick(View arg0) {

					dialog.dismiss();
					restartGame();
				}
			});
			btExitDraw.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					sendToClientBluetoothEvent("T");
					flagReady1 = flagReady2 = false;
					dialog.dismiss();
					((Activity) mContext).finish();
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Log.i("ServerGameActivity", "KeyEvent.KEYCODE_BACK ID_PLAYER_LOSE");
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

		// All result dialogs go through createLoseWinDialog, which shows the text for about one
		// second and then the score table (id 14).
		case Const.ID_PLAYER_LOSE:
			createLoseWinDialog(dialog, R.string.player_lose, id, false);
			break;
		case Const.ID_CPU1_LOSE:
			createLoseWinDialog(dialog, R.string.cpu1_lose, id, false);

			break;
		case Const.ID_CPU2_LOSE:
			createLoseWinDialog(dialog, R.string.cpu2_lose, id, false);

			break;
		case Const.ID_CPU3_LOSE:
			createLoseWinDialog(dialog, R.string.cpu3_lose, id, false);

			break;
		case Const.ID_PLAYER_WIN:
			createLoseWinDialog(dialog, R.string.player_win, id, false);
			break;

		// Player 2 win
		case Const.ID_OPPONENT_WIN:
			createLoseWinDialog(dialog, R.string.opponent_win, id, false);

			break;
		case Const.ID_CPU1_WIN:
			createLoseWinDialog(dialog, R.string.cpu1_win, id, false);

			break;
		case Const.ID_CPU2_WIN:
			createLoseWinDialog(dialog, R.string.cpu2_win, id, false);

			break;
		case Const.ID_CPU3_WIN:
			createLoseWinDialog(dialog, R.string.cpu3_win, id, false);

			break;
		case Const.ID_OPPONENT_LOSE:
			createLoseWinDialog(dialog, R.string.opponent_lose, id, false);

			break;

		case Const.ID_NEXT_ROUND:
			createLoseWinDialog(dialog, R.string.next_round, id, false);

			break;

		// The pause dialog has only a resume button, which restores the music and the pause icon.
		case Const.ID_PAUSE_DIALOG:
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

		case Const.ID_SHOW_SCORE:

			// The score table cannot be cancelled by the user; it closes itself after 7 s.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.two_player_table_show_score);

			// The table is 75% of the screen width and 10/13 as tall, with five rows. A 3/13 name
			// column plus five 2/13 score columns fill the width exactly. At 480 pixels wide: 360
			// by 276, rows 55, name column 83 and score columns 55 pixels.
			float dialogWidth = mWidth * 75 / 100;
			float dialogHeight = 10 * dialogWidth / 13;

			float dp = 15;

			TableRow r0 = (TableRow) dialog.findViewById(R.id.tableRow0);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					(int) dialogWidth, (int) (dialogHeight / 5));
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
			LinearLayout.LayoutParams lp21 = new LinearLayout.LayoutParams(
					(int) dialogWidth, (int) (dialogHeight / 5));
			r1.setLayoutParams(lp21);
			TableRow.LayoutParams lp7 = new TableRow.LayoutParams(
					(int) dialogWidth * 3 / 13, (int) dialogHeight / 5);
			TextView playername = (TextView) dialog
					.findViewById(R.id.playername);
			playername.setLayoutParams(lp7);
			playername.setTextSize(dp);
			playername.setText("You");

			TextView playerScore1 = (TextView) dialog
					.findViewById(R.id.playerScore1);
			TableRow.LayoutParams lp8 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerScore1.setLayoutParams(lp8);
			playerScore1.setTextSize(dp);
			// Negative values, meaning rounds not yet played, show as blank cells.
			playerScore1
					.setText(((MainMenu.currentPoint[0][0]) >= 0) ? String
							.valueOf(MainMenu.currentPoint[0][0]) : "");

			TextView playerScore2 = (TextView) dialog
					.findViewById(R.id.playerScore2);
			TableRow.LayoutParams lp9 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerScore2.setLayoutParams(lp9);
			playerScore2.setTextSize(dp);
			playerScore2.setText((MainMenu.currentPoint[0][1] >= 0) ? String
					.valueOf(MainMenu.currentPoint[0][1]) : "");

			TextView playerScore3 = (TextView) dialog
					.findViewById(R.id.playerScore3);
			TableRow.LayoutParams lp10 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerScore3.setLayoutParams(lp10);
			playerScore3.setTextSize(dp);
			playerScore3.setText((MainMenu.currentPoint[0][2] >= 0) ? String
					.valueOf(MainMenu.currentPoint[0][2]) : "");

			TextView playerScore4 = (TextView) dialog
					.findViewById(R.id.playerScore4);
			TableRow.LayoutParams lp11 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerScore4.setLayoutParams(lp11);
			playerScore4.setTextSize(dp);
			playerScore4.setText((MainMenu.currentPoint[0][3] >= 0) ? String
					.valueOf(MainMenu.currentPoint[0][3]) : "");

			TextView playerTotalScore = (TextView) dialog
					.findViewById(R.id.playerTotalScore);
			TableRow.LayoutParams lp12 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			playerTotalScore.setLayoutParams(lp12);
			playerTotalScore.setTextSize(dp);
			playerTotalScore.setText(""
					+ calTotalScore(MainMenu.currentPoint[0]));

			TableRow r2 = (TableRow) dialog.findViewById(R.id.tableRow2);
			LinearLayout.LayoutParams lp22 = new LinearLayout.LayoutParams(
					(int) dialogWidth, (int) (dialogHeight / 5));
			r2.setLayoutParams(lp22);
			TextView cpu1name = (TextView) dialog.findViewById(R.id.cpu1name);
			TableRow.LayoutParams lp13 = new TableRow.LayoutParams(
					(int) dialogWidth * 3 / 13, (int) dialogHeight / 5);
			cpu1name.setLayoutParams(lp13);
			cpu1name.setTextSize(dp);

			TextView cpu1score1 = (TextView) dialog
					.findViewById(R.id.cpu1Score1);
			TableRow.LayoutParams lp14 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1score1.setLayoutParams(lp14);
			cpu1score1.setTextSize(dp);
			cpu1score1
					.setText(MainMenu.currentPoint[1][0] >= 0 ? String
							.valueOf(MainMenu.currentPoint[1][0]) : "");

			TextView cpu1score2 = (TextView) dialog
					.findViewById(R.id.cpu1Score2);
			TableRow.LayoutParams lp15 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1score2.setLayoutParams(lp15);
			cpu1score2.setTextSize(dp);
			cpu1score2
					.setText(MainMenu.currentPoint[1][1] >= 0 ? String
							.valueOf(MainMenu.currentPoint[1][1]) : "");

			TextView cpu1score3 = (TextView) dialog
					.findViewById(R.id.cpu1Score3);
			TableRow.LayoutParams lp16 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1score3.setLayoutParams(lp16);
			cpu1score3.setTextSize(dp);
			cpu1score3
					.setText(MainMenu.currentPoint[1][2] >= 0 ? String
							.valueOf(MainMenu.currentPoint[1][2]) : "");

			TextView cpu1score4 = (TextView) dialog
					.findViewById(R.id.cpu1Score4);
			TableRow.LayoutParams lp17 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1score4.setLayoutParams(lp17);
			cpu1score4.setTextSize(dp);

			cpu1score4
					.setText(MainMenu.currentPoint[1][3] >= 0 ? String
							.valueOf(MainMenu.currentPoint[1][3]) : "");

			TextView cpu1TotalScore = (TextView) dialog
					.findViewById(R.id.cpu1TotalScore);
			TableRow.LayoutParams lp18 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu1TotalScore.setLayoutParams(lp18);
			cpu1TotalScore.setTextSize(dp);
			cpu1TotalScore.setText(""
					+ calTotalScore(MainMenu.currentPoint[1]));

			TableRow r3 = (TableRow) dialog.findViewById(R.id.tableRow3);
			LinearLayout.LayoutParams lp23 = new LinearLayout.LayoutParams(
					(int) dialogWidth, (int) (dialogHeight / 5));
			r3.setLayoutParams(lp23);

			TextView cpu2name = (TextView) dialog.findViewById(R.id.cpu2name);
			TableRow.LayoutParams lp19 = new TableRow.LayoutParams(
					(int) dialogWidth * 3 / 13, (int) dialogHeight / 5);
			cpu2name.setLayoutParams(lp19);
			cpu2name.setTextSize(dp);

			TextView cpu2score1 = (TextView) dialog
					.findViewById(R.id.cpu2Score1);
			TableRow.LayoutParams lp20 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2score1.setLayoutParams(lp20);
			cpu2score1.setTextSize(dp);
			cpu2score1
					.setText(MainMenu.currentPoint[2][0] >= 0 ? String
							.valueOf(MainMenu.currentPoint[2][0]) : "");

			TextView cpu2score2 = (TextView) dialog
					.findViewById(R.id.cpu2Score2);
			TableRow.LayoutParams lp24 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2score2.setLayoutParams(lp24);
			cpu2score2.setTextSize(dp);
			cpu2score2
					.setText(MainMenu.currentPoint[2][1] >= 0 ? String
							.valueOf(MainMenu.currentPoint[2][1]) : "");

			TextView cpu2score3 = (TextView) dialog
					.findViewById(R.id.cpu2Score3);
			TableRow.LayoutParams lp25 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2score3.setLayoutParams(lp25);
			cpu2score3.setTextSize(dp);

			cpu2score3
					.setText(MainMenu.currentPoint[2][2] >= 0 ? String
							.valueOf(MainMenu.currentPoint[2][2]) : "");

			TextView cpu2score4 = (TextView) dialog
					.findViewById(R.id.cpu2Score4);
			TableRow.LayoutParams lp26 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2score4.setLayoutParams(lp26);
			cpu2score4.setTextSize(dp);
			cpu2score4
					.setText(MainMenu.currentPoint[2][3] >= 0 ? String
							.valueOf(MainMenu.currentPoint[2][3]) : "");

			TextView cpu2TotalScore = (TextView) dialog
					.findViewById(R.id.cpu2TotalScore);
			TableRow.LayoutParams lp27 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu2TotalScore.setLayoutParams(lp27);
			cpu2TotalScore.setTextSize(dp);
			cpu2TotalScore.setText(""
					+ calTotalScore(MainMenu.currentPoint[2]));

			TableRow r4 = (TableRow) dialog.findViewById(R.id.tableRow4);
			LinearLayout.LayoutParams lp28 = new LinearLayout.LayoutParams(
					(int) dialogWidth, (int) (dialogHeight / 5));
			r4.setLayoutParams(lp28);

			TextView cpu3name = (TextView) dialog.findViewById(R.id.cpu3name);
			TableRow.LayoutParams lp29 = new TableRow.LayoutParams(
					(int) dialogWidth * 3 / 13, (int) dialogHeight / 5);
			cpu3name.setLayoutParams(lp29);
			cpu3name.setTextSize(dp);

			TextView cpu3score1 = (TextView) dialog
					.findViewById(R.id.cpu3Score1);
			TableRow.LayoutParams lp30 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3score1.setLayoutParams(lp30);
			cpu3score1.setTextSize(dp);
			cpu3score1
					.setText(MainMenu.currentPoint[3][0] >= 0 ? String
							.valueOf(MainMenu.currentPoint[3][0]) : "");

			TextView cpu3score2 = (TextView) dialog
					.findViewById(R.id.cpu3Score2);
			TableRow.LayoutParams lp31 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3score2.setLayoutParams(lp31);
			cpu3score2.setTextSize(dp);
			cpu3score2
					.setText(MainMenu.currentPoint[3][1] >= 0 ? String
							.valueOf(MainMenu.currentPoint[3][1]) : "");

			TextView cpu3score3 = (TextView) dialog
					.findViewById(R.id.cpu3Score3);
			TableRow.LayoutParams lp32 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3score3.setLayoutParams(lp32);
			cpu3score3.setTextSize(dp);

			cpu3score3
					.setText(MainMenu.currentPoint[3][2] >= 0 ? String
							.valueOf(MainMenu.currentPoint[3][2]) : "");

			TextView cpu3score4 = (TextView) dialog
					.findViewById(R.id.cpu3Score4);
			TableRow.LayoutParams lp33 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3score4.setLayoutParams(lp33);
			cpu3score4.setTextSize(dp);

			cpu3score4
					.setText(MainMenu.currentPoint[3][3] >= 0 ? String
							.valueOf(MainMenu.currentPoint[3][3]) : "");

			TextView cpu3TotalScore = (TextView) dialog
					.findViewById(R.id.cpu3TotalScore);
			TableRow.LayoutParams lp34 = new TableRow.LayoutParams(
					(int) dialogWidth * 2 / 13, (int) dialogHeight / 5);
			cpu3TotalScore.setLayoutParams(lp34);
			cpu3TotalScore.setTextSize(dp);
			cpu3TotalScore.setText(""
					+ calTotalScore(MainMenu.currentPoint[3]));

			// The column for the current round is highlighted in every row.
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

			// after the last round finish, otherwise start the next round
			handler.postDelayed(new Runnable() {
				public void run() {
					if (MainMenu.curRound == Const.NUMBER_ROUND) {
						removeAllView();
						dialog.dismiss();

						((Activity) mContext).finish();
						sendToClientBluetoothEvent("SFN");

					} else {
						dialog.dismiss();
						restartGame();
						sendToClientBluetoothEvent("RS");

					}
				}
			}, 7000);
			break;

		default:
			break;
		}
		Log.d("ServerGameActivity", "createDialog() end");
		return dialog;
	}

	public int calTotalScore(int[] scores) {
		// Negative entries count as 0, so {3, -1, -1, -1} totals 3.
		int tol = 0;
		for (int i = 0; i < scores.length; i++) {
			tol += (scores[i] >= 0) ? scores[i] : 0;
		}
		return tol;

	}

	public void createLoseWinDialog(final Dialog dialog, int textResId,
			final int id, boolean isWin) {

		dialog.setContentView(R.layout.dialog_next_round_layout);
		TextView txC1L = (TextView) dialog.findViewById(R.id.tx_game_over);
		txC1L.setTypeface(font);
		txC1L.setTextSize(50);
		txC1L.setText(textResId);

		// The back key is swallowed while the result is showing.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		// After one second the result text is dismissed and the shared dialog is rebuilt as the
		// score table.
		Runnable r = new Runnable() {

			public void run() {
				dialog.dismiss();
				createDialog(Const.ID_SHOW_SCORE).show();
			}
		};
		// Delay then show the score summary
		handler.postDelayed(r, 1000);
	}

	private void loadSound() {
		Log.d("ServerGameActivity", "loadSound start");
		// The sound manager is created, its sounds loaded and the in-game background prepared
		// before onCreate uses it.
		mSoundManager = new SoundManager();
		mSoundManager.getInstance();
		mSoundManager.initSounds(getApplicationContext());
		mSoundManager.loadSounds();
		mSoundManager.initBGInGame();
		Log.d("ServerGameActivity", "loadSound end");

	}

	private void playSoundClickButton() {
		Log.d("ServerGameActivity", "playSoundClickButton start");
		Log.d("ServerGameActivity", "playSoundClickButton end");

	}

	/**
	 * Create a setting dialog for set a volume.
	 */
	private Dialog volumeSetting() {
		Log.d("ServerGameActivity", "createDialog()");
		// create dialog
		final SharedPreferences pref = getSharedPreferences("setting_sound",
				MODE_PRIVATE);

		final SharedPreferences.Editor editor = pref.edit();

		// used for seekbar
		final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The slider works in raw music-stream volume steps from 0 to the stream maximum. The
		// label shows progress*100/max using integer maths; 7 of 15 shows 46%.
		int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volVal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.seekbar);

		Button ok = (Button) dialog
				.findViewById(R.id.btn_dialog_seekbar_ok);
		Button cancel = (Button) dialog
				.findViewById(R.id.btn_dialog_seekbar_cancel);
		final TextView tv = (TextView) dialog.findViewById(R.id.brightness_level);

		final SeekBar volControl = (SeekBar) dialog.findViewById(R.id.seek);
		volControl.setProgress(volVal);
		volumeTemp = volControl.getProgress();

		volControl.setMax(maxVolume);

		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Moving the slider only records volumeTemp; the volume changes only when OK is
				// pressed.
				volumeTemp = progress;
				tv.setText(getResources().getString(R.string.volume_level)
						+ " " + (progress * 100 / maxVolume) + "%");
			}
		});
		tv.setText(getResources().getString(R.string.volume_level) + " "
				+ volControl.getProgress() * 100 / maxVolume + "%");

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// OK saves the music switch under "bg_on", applies volumeTemp to the music stream
				// with no UI flags, and then plays or pauses the background music to match the
				// switch.
				editor.putBoolean("bg_on", onSoundBG);
				editor.commit();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						volumeTemp, 0);

				if (onSoundBG)
					mSoundManager.playBGInGame();
				else
					mSoundManager.pauseBGInGame();
				dialog.dismiss();
			}
		});
		// Cancel button restores the saved background sound state
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel reloads the saved switch and leaves the stream volume as it was.
				onSoundBG = pref.getBoolean("bg_on", true);
				dialog.dismiss();
			}
		});

		// Check Box checked is on sound else is off sound
		CheckBox onOffMusic = (CheckBox) dialog
				.findViewById(R.id.on_off_sound_bg);

		onSoundBG = pref.getBoolean("bg_on", true);
		onOffMusic.setChecked(onSoundBG);
		onOffMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.d("ServerGameActivity", "onCheckedChanged start");

				// The checkbox flips onSoundBG instead of copying isChecked, so it relies on
				// onSoundBG matching the box when the dialog opens, which the two lines above set
				// up.
				onSoundBG = !onSoundBG;
				Log.d("ServerGameActivity", "onCheckedChanged end");
			}
		});
		return dialog;
	}

	public void restartGame() {
		// All pending handler work is dropped first, including computer turns, the ready poll and
		// dialog timers, so none of it fires into the new round.
		handler.removeCallbacksAndMessages(null);

		removeAllView();
		Log.d("ServerGameActivity", "restartGame start");

		flagReady1 = flagReady2 = false;
		CardImage.ReleaseCardImage();
		mHCard = Define.CardHeightFix;
		mWCard = Define.CardWidthFix;
		// A new deal starts 1 s later through transferCard, without waiting for the ready flags.
		handler.postDelayed(new Runnable() {

			public void run() {
				transferCard();
			}
		}, 1000);

		Log.d("ServerGameActivity", "restartGame end");

	}

	/**
	 * Calling when press the Key event in all dialog.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Calling when click on button sub layout or main layout.
	 * 
	 * @param v
	 *            - view when clicking on it.
	 */
	public void onClick(View v) {

	}

	/**
	 * Checks if server and client are ready, then deals the cards; otherwise
	 * checks again a second later.
	 */
	Runnable hideIconStart = new Runnable() {

		public void run() {
			Log.d("ServerGameActivity", "hideInconStart" + flagReady1 + "__________"
					+ flagReady2);

			// flagReady2 is only read and cleared in this class; the deal starts as soon as both
			// flags are seen true.
			if (flagReady1 && flagReady2) {
				Log.d("ServerGameActivity", "hideInconStart________transferCard()");

				playSoundClickButton();

				transferCard();
				flagReady1 = flagReady2 = false;
				handler.removeCallbacks(hideIconStart);
			} else {
				handler.postDelayed(hideIconStart, 1000);
			}
		}
	};

	/**
	 * Informs the client that a new game begins.
	 */
	private void sendToClientBluetooth() {
		// The start message is the plain string "BG".
		CountSend++;
		sendData = "";

		sendData = "BG";

		try {
			Log.d("DemoServer", "sendToClientBluetooth : " + sendData);
			MainMenu.sendMessageServer(sendData);

		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error");
		}
	}

	/**
	 * Informs the client which card was played, as "C.cpu.pos".
	 */
	private void sendToClientBluetooth(int pos, int cpu) {
		CountSend++;
		sendData = "";
		sendData += "C";

		sendData += ".";

		// Example: the second computer playing its card at index 2 sends "C.3.2".
		sendData += cpu + "." + pos;

		try {
			Log.d("ServerGameActivity", "sendToClientBluetooth() ::::" + sendData);

			MainMenu.sendMessageServer(sendData);

		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error");
		}
	}

	/**
	 * Sends a game event (pass, win, lose, exit, restart, pause...) to the
	 * client.
	 */
	private void sendToClientBluetoothEvent(String event) {
		CountSend++;
		sendData = "";

		Log.d("ServerGameActivity", "sendToClientBluetoothEvent() " + event);
		// Exact traces for the short events: "F" becomes "F.F", "T" becomes "T.T" and "SFN" stays
		// "SFN".
		if (event.equalsIgnoreCase("F")) {
			sendData += "F" + "." + event;

		} else if (event.equalsIgnoreCase("T")) {
			sendData += "T" + "." + event;
		} else if (event.equalsIgnoreCase("SFN")) {
			sendData += event;
		}

		// For longer events the first letter decides the prefix: "P.1" becomes "P.P.1", "W.2"
		// becomes "W.W.2", "L.3" becomes "L.L.3" and "RS" and "PAUSE" stay as they are.
		if (event.length() > 1) {
			if (event.substring(0, 1).equalsIgnoreCase("H")) {
				sendData += "H" + "." + event;

			} else if (event.substring(0, 1).equalsIgnoreCase("P") && !event.equalsIgnoreCase("PAUSE")) {
				sendData += "P" + "." + event;
			} else if (event.equalsIgnoreCase("R.V"))
			{
				sendData += event;
			} else if (event.substring(0, 1).equalsIgnoreCase("L")) {
				sendData += "L" + "." + (event);
				Log.d("ServerGameActivity", "SentoClient : " + sendData);
			} else if (event.substring(0, 1).equalsIgnoreCase("W")) {
				sendData += "W" + "." + (event);
				Log.d("ServerGameActivity", "SentoClient : " + sendData);

			} else if (event.substring(0, event.length())
					.equalsIgnoreCase("RS")) {
				sendData = event;

			} else if (event.equalsIgnoreCase("PAUSE")) {
				sendData = event;

			}
		}

		try {
			Log.d("ServerGameActivity", "sendToClientBluetooth : 1-3"
					+ sendData);
			// A failed send is only logged, and play goes on.
			MainMenu.sendMessageServer(sendData);

		} catch (Exception e) {
			Log.e("server ACTIVITY", "Send Error");
		}
	}

	/**
	 * Plays the card at the given position from the hand of player 2.
	 */
	public void playCardToCenter(int position, ArrayList<FlagView> cards) {

		// Pile offset of 0, 1 or -6 pixels, chosen the same way as for the computer plays.
		float randomRange = random.nextInt(3);
		// Random pos in random range

		if (randomRange % 2 == 0) {
			randomRange = -randomRange * 3;
		}

		Log.d("TOUCH clickOnCardClient", "Check out of if =" + Who_Turn);

		// An index outside the remote hand is ignored.
		if (position < mCardPlayer2.size()) {
			mSoundManager.playSound(SoundManager.GET_CARD_2, 1.0f);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCardPlayer2
					.get(position).getLayoutParams();

			mSoundManager.playSound(SoundManager.CARD_CPU_SELECT, 1.0f);
			mCardPlayer2.get(position).openFlag();
			mCardPlayer2.get(position).setBold(true);
			mCardPlayer2.get(position).bringToFront();

			mCardPlayer2.get(position).moveCardByAnimation(lp.leftMargin,
					lp.topMargin, centerParams.leftMargin + randomRange,
					centerParams.topMargin + randomRange, centerParams.width,
					centerParams.height);

			if (FlagUltils.isSkipFlag(mCardPlayer2.get(position).getFlagdata())) {
				mSoundManager.playSound(SoundManager.SKIP_TURN, 1.0f);
				isSkip = true;
			} else if (mCardPlayer2.get(position).getFlagdata().type == 2) {
				reverseCardServer();
			}

			mCardCenter = mCardPlayer2.get(position).getFlagdata();
			saveFlagCard();
			lastCard.add(mCardPlayer2.get(position));
			clearCenterCard();

			mCardPlayer2.remove(position);

			// Unless the round has ended, the turn moves on from seat 3 and the remote side is
			// told the next seat. switchPlayer runs 1 s later, while the remote stack is re-laid
			// out at once.
			if (!checkFinishGame(mCardPlayer2))// game not finished
			{
				// find next player
				Who_Turn = 3;

				findNextPlayer();

				switch (Who_Turn)// decide who
				{
				case 1:
					sendToClientBluetoothEvent("P.1");
					break;
				case 3:
					sendToClientBluetoothEvent("P.2");
					break;
				case 4:
					sendToClientBluetoothEvent("P.4");
					break;
				case 5:
					sendToClientBluetoothEvent("P.3");
					break;

				}

				handler.postDelayed(switchPlayerAble, 1000);

				sortCardAfterRemove(3, position);

				Log.d("ServerGameActivity", "Decide switchPlayer");

			}

		}
	}

	/**
	 * Plays the card chosen by player 2 on the client.
	 * 
	 * @param k
	 *            - position of the card in the hand of player 2
	 */
	public void clickOnCardServer(int k) {
		// Entry point for the remote player's move; the hidden score is refreshed afterwards.
		playCardToCenter(k, mCardPlayer2);
		updateScore();
	}

	public void displayNoticement() {
		// Both notice methods show the same long disconnect toast.
		Toast.makeText(mContext, R.string.disconnect, Toast.LENGTH_LONG).show();
	}

	public void displayToastNoticement() {
		Toast.makeText(mContext, R.string.disconnect, Toast.LENGTH_LONG).show();
	}
}
