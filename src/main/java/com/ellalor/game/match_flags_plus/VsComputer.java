/*
 * Runs one four-seat round of a flag-matching card game: the user plays against three computer
 * seats, and each play must match the card currently in the centre. transferCard deals the hands
 * and the opening centre card through delayed Handler posts. Turn order lives in currentPalyer,
 * where 0 is the user and 1–3 are the computers, and FindNextValidPlayer advances it while
 * honouring the skip and reverse flags. Computer turns chain through ComAI1..3 and
 * runnableFindPlayer; user turns go through setFocusAllCardCompatible, clickOnCard and
 * runnableNextCom. CheckFinishGame ends the round, writes MainMenu's static score tables and opens
 * the result dialog, then the score table, then either the next round or the awards screen.
 */
package com.ellalor.game.match_flags_plus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.Const;
import com.ellalor.game.match_flags_plus.common.FlagData;
import com.ellalor.game.match_flags_plus.common.FlagManager;
import com.ellalor.game.match_flags_plus.common.FlagUltils;
import com.ellalor.game.match_flags_plus.common.FlagView;
import com.ellalor.game.match_flags_plus.common.Log;
import com.ellalor.game.match_flags_plus.sound.SoundManager;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Random;

import jp.Adlantis.Android.AdlantisView;

/**
 * The interface methods onKey and onClick implemented at the bottom do nothing. Every listener
 * that does real work is an anonymous class created in the setup methods.
 */
public class VsComputer extends Activity implements EventListener,
	View.OnClickListener, DialogInterface.OnKeyListener {

    LinearLayout card;

    RelativeLayout field;

    private ImageView ivRound;

    private ImageView revRound;

    FlagManager flagManager;

    /**
     * A hand reaching this many cards loses the round (isLoser). The same value is also the
     * initial capacity of the four hand lists.
     */
    private static final int INIT_MAX = 8;
    /**
     * Number of cards dealt to each of the four seats. transferCard therefore schedules INIT_CARD
     * * 4 = 16 delayed deals.
     */
    private static final int INIT_CARD = 4;
    /**
     * Placeholders only; onCreate overwrites both with the display's pixel size before any layout
     * math runs.
     */
    private float mWidth = 480;
    private float mHeight = 800;
    /**
     * Base units for almost every size and position in the screen: infWidh is 13/60 of the width
     * and infHeight is 10% of the height. On a 480x800 display they come to 104 and 80 pixels.
     */
    private float infWidh;
    private float infHeight;
    /**
     * Card on top of the centre pile. Every compatibility test compares against it, and every path
     * that plays a card assigns it and then calls saveFlagCard.
     */
    FlagData centerCard;
    /**
     * Set once CheckFinishGame finds a result. It stops computer moves and user card focus until
     * transferCard clears it for the next round.
     */
    private boolean isEndGame = false;
    /**
     * Seat whose turn it is: 0 is the user, 1 is the left computer, 2 the top one and 3 the right
     * one, matching where DrawNextCard sends each seat's cards. It stays -1 until transferCard
     * sets it to 0.
     */
    private int currentPalyer = -1;
    /**
     * Random offset from 0 to 3, made negative when even in ShowCard and clickOnCard. It nudges
     * each centre card a few pixels so the pile looks stacked.
     */
    private int currentShadown = 0;
    private FlagView newCard;
    /**
     * Card views on the centre pile, oldest first. clearCenterCards drops the oldest so only a few
     * stay in the layout.
     */
    private ArrayList<FlagView> lstFlags = new ArrayList<FlagView>();
    private ImageView player1Name;
    private ImageView player2Name;
    private ImageView player3Name;

    private ImageView cardStack;

    private ImageButton btnPause;
    private boolean onSoundBG = true;

    private Button Pass;
    private Runnable runnableValidFlag;
    SharedPreferences.Editor edit;
    /**
     * Hands for the user and the three computer seats. A card's index in its list is also its slot
     * in the on-screen layout.
     */
    private ArrayList<FlagView> User = new ArrayList<FlagView>(INIT_MAX);
    private ArrayList<FlagView> fvCom1 = new ArrayList<FlagView>(INIT_MAX);
    private ArrayList<FlagView> fvCom2 = new ArrayList<FlagView>(INIT_MAX);
    private ArrayList<FlagView> fvCom3 = new ArrayList<FlagView>(INIT_MAX);
    private RelativeLayout.LayoutParams centerParams;
    public Intent NewGame;
    private Context mContext;
    private TextView testScore;
    private ImageView mbtHit;
    private float centerWidth;
    private float centerHeight;
    private View button_draw_pass;
    private ImageView offLightP1;
    private ImageView offLightP2;
    private ImageView offLightP3;
    private ImageView offLightP4;
    private ImageView onLightP1;
    private ImageView onLightP2;
    private ImageView onLightP3;
    private ImageView onLightP4;
    private ImageView roundx;
    private View mBGLight;
    private View mPlayerName;
    private View mLnStart;
    private SoundManager mSoundManager;
    private int volumeTemp;
    private RelativeLayout.LayoutParams lpDeck;
    private Typeface font;
    private View mainLinearLayout;
    /**
     * Delay before the next turn after a computer move, chosen by ComputerAI: 1000 ms after
     * playing from the hand, 3000 ms when a drawn card will be played after 2000 ms, and 2000 ms
     * when the drawn card is kept.
     */
    private int waittingTime;
    private Bitmap bmRound;
    /**
     * All five handlers share the main thread. restartGame clears every one of them so that no
     * deal, AI step or delayed play from an old round can fire.
     */
    private Handler handler;
    private Handler comHandler1;
    private Handler comHandler2;
    private Handler comHandler3;
    private Handler comHandler4;
    private Runnable runnableFindPlayer;
    private Runnable runnableNextCom;
    private Runnable runnableRefreshCard;
    private RelativeLayout mainLayout;

    private SharedPreferences sp;

    /**
     * Whether each seat still takes part in turns; FindNextValidPlayer passes over seats whose
     * flag is false. They are only ever initialised to true.
     */
    private Boolean status1 = true;
    private Boolean status2 = true;
    private Boolean status3 = true;
    private Boolean status_user = true;
    private AdlantisView adlan = null;
    public static boolean isMove = false;

    private boolean isPause = false;
    /**
     * Set when a skip card is played. FindNextValidPlayer consumes it by advancing one extra seat.
     */
    private boolean isSkip = false;
    /**
     * Play direction. Type-2 cards toggle it, and it decides whether ivRound or revRound is the
     * visible ring image.
     */
    private boolean isReverse = false;

    /**
     * True after the user draws. setFocusAllCardCompatible reads it to pass automatically when
     * nothing fits, or to show the Pass button when something does.
     */
    private boolean isHitCard = false;
    private Bitmap bmDirInfRound;
    private Bitmap bmDirRevRound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The "MATCHFLAG" preferences keep one int per card index under keys "1" to "256", plus a
		// marker under key "0" that initDB checks.
		sp = getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);
		edit = sp.edit();
		// Raw display pixels drive all of the layout arithmetic below. infWidh and infHeight must
		// be set before initLayoutParams and initResource run.
		Display display = getWindowManager().getDefaultDisplay();
		mWidth = display.getWidth();
		mHeight = display.getHeight();
		infWidh = mWidth * 13 / 60;
		infHeight = mHeight * 10 / 100;
		runnableValidFlag = null;

		initLayoutParams();
		
		// ADD LANTIS
		setContentView(R.layout.advertisement_lantis);
		// Ad banner layout: full width, pinned to the parent bottom, 50 dp high (converted with
		// the display density).
		adlan = new AdlantisView(this);
		
		 RelativeLayout.LayoutParams layoutParamsAd = new
				 RelativeLayout.LayoutParams(
				 RelativeLayout.LayoutParams.FILL_PARENT,
				 RelativeLayout.LayoutParams.WRAP_CONTENT);
		 layoutParamsAd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 float ad_density = getApplicationContext().getResources().getDisplayMetrics().density;
		 layoutParamsAd.height = (int) (Const.BANNER_HEIGHT * ad_density);
		 adlan.setLayoutParams(layoutParamsAd);
		 
		// The sound manager must exist before anything calls it, including the deal button
		// listener and onResume.
		loadSound();

		mSoundManager.initBGInGame();
		
		mainLayout = (RelativeLayout) findViewById(R.id.layoutmain);
		mContext = mainLayout.getContext();
		handler = new Handler();
		comHandler1 = new Handler();
		comHandler2 = new Handler();
		comHandler3 = new Handler();
		comHandler4 = new Handler();
		font = Typeface.createFromAsset(getAssets(), "fonts/vogueeb.ttf");
		// Deal bar: full screen width, 100 px high, with its top at half the screen height.
		// transferCard hides it when the round starts.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) mWidth, 100);
		lp.topMargin = (int) mHeight / 2;
		lp.leftMargin = 0;
		mLnStart = getLayoutInflater().inflate(R.layout.deal_layout, null);
		mainLayout.addView(mLnStart, lp);
		Button btTransfer = (Button) findViewById(R.id.deal_button);
		// The deal button starts the in-game music and then the first round.
		btTransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSoundManager.playBGInGame();
				transferCard();

			}
		});
		// ADD BANNER
		mainLayout.addView(adlan);
		// Unless key "0" already holds 12345, initDB writes that value and zeroes every card key.
		// After the first run this branch is skipped.
		if (sp.getInt("0", 0) != 12345) {
			Log.d("SWITCH", "initDAB ==" + sp.getInt("0", 0));
			initDB();

		}

		// Initial deck params. DrawNextCard replaces lpDeck on every centre deal.
		lpDeck = new RelativeLayout.LayoutParams((int) infWidh, (int) infHeight);
		lpDeck.leftMargin = (int) (infHeight);
		lpDeck.topMargin = (int) mHeight * 6 / 10;
		initLayoutParams();
		// Stored in a static field. On displays 480 px wide or wider it is scaled by width/480;
		// for example, a density of 1.5 at 720 px gives 2.25.
		density = getApplicationContext().getResources().getDisplayMetrics().density;
		Log.d("$$$$$$$$$$$$$$$$$$", "densitty :::::::" + mWidth);

		if (mWidth >= 480) {
			density = density * mWidth / 480;
		}

		Log.d("$$$$$$$$$$$$$$$$$$", "densitty :::::::" + density);
		// initResource needs mContext and the base units above. initRunnable must finish before
		// the first turn posts runnableFindPlayer or runnableNextCom.
		initResource();
		initRunnable();
    }

    public static float density;
    public static float scaleBitmap;

    /**
     * Replaces the default centre params and sets the centre card size to half the ring height. On
     * 480x800 the ring height is 520 - 208 = 312, so centreWidth and centreHeight are both 312*3/6
     * = 156. It reads ivRound's params, so initResource must have added ivRound first.
     */
    public void createCenterParams() {
		centerParams = new RelativeLayout.LayoutParams((int) (mWidth / 30) * 10,
			(int) mWidth * 10 * 2 / 90);
		centerParams.leftMargin = (int) mWidth / 3;
		centerParams.topMargin = (int) mHeight * 6 / 20;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivRound
			.getLayoutParams();
		centerWidth = lp.height * 3 / 6;
		centerHeight = lp.height * 3 / 6;
    }

    /**
     * Writes the marker and zeroes keys 1 to 256 in a single commit. This resets every card's seen
     * flag.
     */
    private void initDB() {
		Log.d("SWITCH", "sp = ?" + sp + sp.edit());
		sp = getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);
		edit = sp.edit();
		edit.putInt("0", 12345);

		for (int pos = 1; pos < 257; pos++) {
		    edit.putInt("" + pos, 0);
		}
		edit.commit();
    }

    /**
     * Marks the current centre card's index with 1 and commits synchronously on every play. It
     * must run after centerCard has been reassigned.
     */
    private void saveFlagCard() {

		edit.putInt("" + centerCard.index, 1);
		edit.commit();
		Log.d("saveFlagCard", "" + centerCard.index);
    }

    @Override
    protected void onPause() {
		super.onPause();
		// Only the background track is paused here; the game's handlers keep their pending posts.
		mSoundManager.pauseBGInGame();
    }

	/**
	 * The two ring bitmaps are recycled without a null check, so this must not run twice. The
	 * round label bitmap is recycled only if InitRound loaded one.
	 */
	public void recycleBitmap()
	{
		bmDirInfRound.recycle();
		bmDirRevRound.recycle();
		if(bmRound != null)
		{
			bmRound.recycle();
			bmRound = null;
		}
		bmDirInfRound = null;
		bmDirRevRound = null;
	}
	
    @Override
    protected void onDestroy() {
		 super.onDestroy();		
		 // The background track is stopped, the sound manager released and every posted turn or
		 // dialog timer dropped before the view bitmaps are recycled.
		 mSoundManager.stopBGInGame();
	         mSoundManager.cleanup();
		 handler.removeCallbacksAndMessages(null);
		 comHandler1.removeCallbacksAndMessages(null);
		 comHandler2.removeCallbacksAndMessages(null);
		 comHandler3.removeCallbacksAndMessages(null);
		 comHandler4.removeCallbacksAndMessages(null);

	         recycleBitmap();
    }

    @Override
    protected void onResume() {
		// Restarts the in-game track each time the activity comes to the front, including the
		// first start after onCreate.
		mSoundManager.playBGInGame();
		super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
		// Menu item id 1 is the only entry, and onOptionsItemSelected opens the volume dialog for
		// it.
		menu.add(0, 1, 0, "").setIcon(R.drawable.sound_on);
		return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			final Dialog dialog = volumeSetting();
			dialog.show();
			break;
		}
		return super.onOptionsItemSelected(item);
    }

    public void initResource() {

		@SuppressWarnings("unused")
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
			(int) mWidth, 100);

		// The vs_computer layout is added hidden at a fixed 120,50 offset. transferCard makes it
		// visible.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			(int) mWidth / 2, (int) mHeight / 2);
		mainLinearLayout = getLayoutInflater().inflate(R.layout.vs_computer,
			null);
		lp.topMargin = 50;
		lp.leftMargin = 120;
		mainLayout.addView(mainLinearLayout, lp);
		mainLinearLayout.setVisibility(View.GONE);

		// Two ring images overlap in the same box, one for each play direction. During a round,
		// exactly one of them is made visible according to isReverse.
		ivRound = new ImageView(mContext);
		revRound = new ImageView(mContext);
		bmDirInfRound = BitmapFactory.decodeResource(getResources(),
			R.drawable.round);
		
		// Ring box: 2/3 of the width with a left margin of 1/6, top at 3/20 of the height, and
		// height equal to 13/20 of the height minus two card widths. On 480x800 that is 320x312 at
		// (80,120).
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
			(int) mWidth * 2 / 3, (int) (mHeight * 13.0f / 20 - infWidh
				* 2.0f));
		lp1.leftMargin = (int) mWidth / 6;
		lp1.topMargin = (int) mHeight * 3 / 20;
		// The bitmap is scaled to the exact box size. createCenterParams and the centre-card
		// animations use lp1.height as the ring height.
		bmDirInfRound = Bitmap.createScaledBitmap(bmDirInfRound, lp1.width,
			lp1.height, false);
		ivRound.setImageBitmap(bmDirInfRound);
		mainLayout.addView(ivRound, lp1);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
			(int) mWidth * 2 / 3, (int) (mHeight * 13.0f / 20 - infWidh
				* 2.0f));
		lp2.leftMargin = (int) mWidth / 6;
		lp2.topMargin = (int) mHeight * 3 / 20;

		bmDirRevRound = BitmapFactory.decodeResource(getResources(),
			R.drawable.roundx);
		bmDirRevRound = Bitmap.createScaledBitmap(bmDirRevRound, lp2.width,
			lp2.height, false);
		revRound.setImageBitmap(bmDirRevRound);
		mainLayout.addView(revRound, lp2);
		ivRound.setVisibility(View.INVISIBLE);
		revRound.setVisibility(View.INVISIBLE);
		// Views added later draw above earlier ones, so the lamp overlay and the name overlay sit
		// over the rings.
		initLight();
		InitPlayerName();

		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
			(int) infWidh, (int) infHeight * 2 / 3);
		lp3.leftMargin = (int) (mWidth / 2.0f - lp3.width / 2);
		lp3.topMargin = (int) (infHeight * 8.0f - infWidh * 2.0f - infWidh
			/ 20);

	    // Must come last because it reads ivRound's layout params, which exist only after the
	    // addView above.
	    createCenterParams();
    }

    /**
     * Creates the manager, binds it to the application context, loads the effect sounds and
     * prepares the in-game track. Every playSound id used in this activity depends on this having
     * run.
     */
    private void loadSound() {
		mSoundManager = new SoundManager();
		mSoundManager.getInstance();
		mSoundManager.initSounds(getApplicationContext());
		mSoundManager.loadSounds();
		mSoundManager.initBGInGame();
    }

    /**
     * true shows only the four "off" lamps and leaves the "on" lamps as they are. false hides all
     * eight lamps.
     */
    public void visibleLight(boolean isVisible) {
		if (isVisible) {

			offLightP1.setVisibility(View.VISIBLE);
			offLightP2.setVisibility(View.VISIBLE);
			offLightP3.setVisibility(View.VISIBLE);
			offLightP4.setVisibility(View.VISIBLE);

		} else {
			onLightP1.setVisibility(View.INVISIBLE);
			onLightP2.setVisibility(View.INVISIBLE);
			onLightP3.setVisibility(View.INVISIBLE);
			onLightP4.setVisibility(View.INVISIBLE);
			offLightP1.setVisibility(View.INVISIBLE);
			offLightP2.setVisibility(View.INVISIBLE);
			offLightP3.setVisibility(View.INVISIBLE);
			offLightP4.setVisibility(View.INVISIBLE);
		}
    }

    /**
     * Adds the lamp overlay over the ring box and resizes every lamp to an infHeight square. Lamps
     * P1 to P3 belong to computer seats 1 to 3, and P4 stands for every other value, so it serves
     * the user. It then builds the Draw and Pass bar and the round label view.
     */
    public void initLight() {
		RelativeLayout.LayoutParams lpLight;
		LayoutInflater inflater = (LayoutInflater) mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lpLight = new RelativeLayout.LayoutParams((int) mWidth * 2 / 3,
			(int) (mHeight * 13.0f / 20 - infWidh * 2.0f));
		lpLight.leftMargin = (int) mWidth / 6;
		lpLight.topMargin = (int) mHeight * 3 / 20;
		mBGLight = inflater.inflate(R.layout.bg_light_layout, null);
		mainLayout.addView(mBGLight, lpLight);

		onLightP1 = (ImageView) mBGLight.findViewById(R.id.bglightonP1);
		lpLight = (RelativeLayout.LayoutParams) onLightP1.getLayoutParams();
		lpLight.width = (int) (infHeight);
		lpLight.height = (int) (infHeight);
		onLightP1.setLayoutParams(lpLight);
		onLightP1.setVisibility(View.INVISIBLE);

		offLightP1 = (ImageView) mBGLight.findViewById(R.id.bglightoffP1);
		lpLight = (RelativeLayout.LayoutParams) offLightP1.getLayoutParams();
		lpLight.width = (int) (infHeight);
		lpLight.height = (int) (infHeight);
		offLightP1.setLayoutParams(lpLight);

		onLightP2 = (ImageView) mBGLight.findViewById(R.id.bglightonP2);
		lpLight = (RelativeLayout.LayoutParams) onLightP2.getLayoutParams();
		lpLight.width = (int) (infHeight);
		lpLight.height = (int) (infHeight);
		onLightP2.setLayoutParams(lpLight);
		onLightP2.setVisibility(View.INVISIBLE);

		offLightP2 = (ImageView) mBGLight.findViewById(R.id.bglightoffP2);
		lpLight = (RelativeLayout.LayoutParams) offLightP2.getLayoutParams();
		lpLight.width = (int) (infHeight);
		lpLight.height = (int) (infHeight);
		offLightP2.setLayoutParams(lpLight);

		onLightP3 = (ImageView) mBGLight.findViewById(R.id.bglightonP3);
		lpLight = (RelativeLayout.LayoutParams) onLightP3.getLayoutParams();
		lpLight.width = (int) (infHeight);
		lpLight.height = (int) (infHeight);
		onLightP3.setLayoutParams(lpLight);
		onLightP3.setVisibility(View.INVISIBLE);

		offLightP3 = (ImageView) mBGLight.findViewById(R.id.bglightoffP3);
		lpLight = (RelativeLayout.LayoutParams) offLightP3.getLayoutParams();
		lpLight.width = (int) (infHeight);
		lpLight.height = (int) (infHeight);
		offLightP3.setLayoutParams(lpLight);

		onLightP4 = (ImageView) mBGLight.findViewById(R.id.bglightonP4);
		lpLight = (RelativeLayout.LayoutParams) onLightP4.getLayoutParams();
		lpLight.width = (int) (infHeight);
		lpLight.height = (int) (infHeight);
		onLightP4.setLayoutParams(lpLight);
		onLightP4.setVisibility(View.INVISIBLE);

		offLightP4 = (ImageView) mBGLight.findViewById(R.id.bglightoffP4);
		lpLight = (RelativeLayout.LayoutParams) offLightP4.getLayoutParams();
		lpLight.width = (int) (infHeight);
		lpLight.height = (int) (infHeight);
		offLightP4.setLayoutParams(lpLight);

		// The Draw/Pass bar row sits at infHeight*8 - 2*infWidh - infWidh/20. On 480x800 that is
		// 640 - 208 - 5.2, which truncates to 426 px.
		lpLight = new RelativeLayout.LayoutParams((int) mWidth,
			(int) infHeight);
		lpLight.leftMargin = 0;
		lpLight.topMargin = (int) (infHeight * 8.0f - infWidh * 2.0f - infWidh
			/ 20);

		button_draw_pass = inflater.inflate(R.layout.draw_and_pass, null);
		mainLayout.addView(button_draw_pass, lpLight);

		mbtHit = (ImageView) button_draw_pass.findViewById(R.id.draw_button);
		lpLight = new RelativeLayout.LayoutParams((int) infWidh,
			(int) infHeight * 2 / 3);
		lpLight.leftMargin = (int) infHeight;
		lpLight.topMargin = 0;
		mbtHit.setLayoutParams(lpLight);
		mbtHit.setVisibility(View.INVISIBLE);

		// Draw: if the round is still open, one card goes into the user's next slot and isHitCard
		// is set. After 1 s the hand is re-evaluated, which either shows Pass or passes on its own
		// when nothing fits. The button hides itself, so the user gets one draw per turn.
		mbtHit.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent mev) {

			if (!CheckFinishGame()) {
			    FlagData Hitcard = flagManager.drawNextCard();
			    DrawNextCard(0, Hitcard, User.size());
			    isHitCard = true;

			    runnableRefreshCard = new Runnable() {
				public void run() {
				    setFocusAllCardCompatible();

				    removeCallBack();
				}
			    };
			    handler.removeCallbacks(runnableRefreshCard);
			    handler.postDelayed(runnableRefreshCard, 1000);

			}
			mbtHit.setVisibility(View.INVISIBLE);
			return false;
		    }
		});

		lpLight = new RelativeLayout.LayoutParams((int) infWidh,
			(int) infHeight * 2 / 3);
		lpLight.leftMargin = (int) mWidth * 3 / 4 - lpLight.width / 2;
		lpLight.topMargin = 0;
		Pass = (Button) button_draw_pass.findViewById(R.id.stand_button);
		Pass.setLayoutParams(lpLight);
		Pass.setVisibility(View.INVISIBLE);
		// Pass: locks the hand and pins the seat to the user, so that skipTurn advances from seat
		// 0.
		Pass.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
				DisableAllPlayerCard();
				currentPalyer = 0;
				if (!CheckFinishGame()) {
			    	skipTurn();
				}
		    }
		});

		// Round label, placed centred just below the Draw/Pass row. InitRound adds it to the
		// layout and sets its image.
		roundx = new ImageView(mContext);
		lpLight = new RelativeLayout.LayoutParams(
			(int) (mWidth / 2.0f - infHeight - mWidth / 12.0f),
			(int) infHeight);
		lpLight.leftMargin = (int) mWidth / 2 - lpLight.width / 2;
		lpLight.topMargin = (int) (infHeight * 8.0f - infWidh * 2.0f - infWidh / 10);
		roundx.setLayoutParams(lpLight);
		roundx.setVisibility(View.INVISIBLE);
		visibleLight(false);
    }

    /**
     * Picks the label image for rounds 1 to 4; any other value keeps the r4 default. The view is
     * removed and re-added so only one copy is ever in the layout, and the previous bitmap is
     * recycled before a new one is decoded.
     */
    public void InitRound(int round) {
		mainLayout.removeView(roundx);
		int imageID = R.drawable.r4;
		switch (round) {
		case 1: {
		    imageID = R.drawable.r1;
		    break;
		}
		case 2: {
		    imageID = R.drawable.r2;
		    break;
		}
		case 3: {
		    imageID = R.drawable.r3;
		    break;
		}
		case 4: {
		    imageID = R.drawable.r4;
		    break;
		}
		}
		if (bmRound != null) {
		    bmRound.recycle();
		    bmRound = null;
		}

		bmRound = BitmapFactory.decodeResource(getResources(), imageID);
		roundx.setImageBitmap(bmRound);
		mainLayout.addView(roundx);
		roundx.setVisibility(View.VISIBLE);
    }

    /**
     * Full-screen overlay holding the three computer seat icons, the deck icon and the pause
     * button. It stays hidden until transferCard. Seat 1 sits at the left edge at y = infHeight,
     * seat 2 at the top centre, and seat 3 at the right edge.
     */
    public void InitPlayerName() {
		RelativeLayout.LayoutParams lpPlayerName;
		LayoutInflater inflater = (LayoutInflater) mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lpPlayerName = new RelativeLayout.LayoutParams((int) mWidth,
			(int) mHeight);
		lpPlayerName.leftMargin = 0;
		lpPlayerName.topMargin = 0;
		mPlayerName = inflater.inflate(R.layout.cpu_playername_layout, null);
		mainLayout.addView(mPlayerName, lpPlayerName);
		mPlayerName.setVisibility(View.INVISIBLE);

		player1Name = (ImageView) mPlayerName.findViewById(R.id.cpu1Name);
		lpPlayerName = new RelativeLayout.LayoutParams((int) infHeight,
			(int) infHeight);
		lpPlayerName.leftMargin = 0;
		lpPlayerName.topMargin = (int) (infHeight);
		player1Name.setLayoutParams(lpPlayerName);
		player1Name.setVisibility(View.VISIBLE);

		player2Name = (ImageView) mPlayerName.findViewById(R.id.cpu2Name);
		lpPlayerName = new RelativeLayout.LayoutParams((int) infHeight,
			(int) infHeight);
		lpPlayerName.leftMargin = (int) (mWidth / 2.0f - lpPlayerName.width / 2);
		lpPlayerName.topMargin = (int) infHeight / 4 - lpPlayerName.height / 2;
		player2Name.setLayoutParams(lpPlayerName);
		player2Name.setVisibility(View.VISIBLE);

		player3Name = (ImageView) mPlayerName.findViewById(R.id.cpu3Name);
		lpPlayerName = new RelativeLayout.LayoutParams((int) infHeight,
			(int) infHeight);
		lpPlayerName.leftMargin = (int) (mWidth - infHeight);
		lpPlayerName.topMargin = (int) (infHeight);
		player3Name.setLayoutParams(lpPlayerName);
		player3Name.setVisibility(View.VISIBLE);

		cardStack = (ImageView) mPlayerName.findViewById(R.id.cardStack); // cardstack
		lpPlayerName = new RelativeLayout.LayoutParams((int) infWidh,
			(int) infWidh);
		lpPlayerName.leftMargin = (int) infHeight / 4;
		lpPlayerName.topMargin = (int) infHeight / 4;
		cardStack.setLayoutParams(lpPlayerName);

		btnPause = (ImageButton) mPlayerName.findViewById(R.id.btnPause);
		lpPlayerName = new RelativeLayout.LayoutParams((int) infHeight,
			(int) infHeight);
		lpPlayerName.topMargin = (int) infHeight / 4;
		lpPlayerName.leftMargin = (int) (mWidth - lpPlayerName.width * 5.0f / 4);
		btnPause.setLayoutParams(lpPlayerName);

		// Pause stops the background track and opens dialog 19, whose resume button restarts the
		// track.
		btnPause.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View arg0) {
			mSoundManager.pauseBGInGame();
			createDialog(Const.ID_PAUSE_DIALOG).show();
		    }
		});
    }

    /**
     * Removes every card view from the layout and recycles its bitmap. The lists keep their
     * now-recycled views, so the caller must clear them afterwards, as restartGame does.
     */
    public void removeAllFlagView() {
		int i;
		for (i = 0; i < User.size(); i++) {
		    mainLayout.removeView(User.get(i));
		    User.get(i).recycleBitmap();
		}

		for (i = 0; i < fvCom1.size(); i++) {
		    mainLayout.removeView(fvCom1.get(i));
		    fvCom1.get(i).recycleBitmap();
		}
		for (i = 0; i < fvCom2.size(); i++) {
		    mainLayout.removeView(fvCom2.get(i));
		    fvCom2.get(i).recycleBitmap();
		}
		for (i = 0; i < fvCom3.size(); i++) {
		    mainLayout.removeView(fvCom3.get(i));
		    fvCom3.get(i).recycleBitmap();
		}

		for (i = 0; i < lstFlags.size(); i++) {
		    mainLayout.removeView(lstFlags.get(i));
		    lstFlags.get(i).recycleBitmap();
		}
		Pass.setVisibility(View.INVISIBLE);
		mbtHit.setVisibility(View.INVISIBLE);
    }

    public void visiblePlayerNameView() {

		player1Name.setVisibility(View.VISIBLE);
		player2Name.setVisibility(View.VISIBLE);
		player3Name.setVisibility(View.VISIBLE);
    }

    /**
     * Default centre params: a third of the width wide, 2/9 of the width high, with a left margin
     * of one third and top at 3/10 of the height. createCenterParams later replaces them.
     */
    public void initLayoutParams() {

		centerParams = new RelativeLayout.LayoutParams((int) mWidth / 3,
			(int) mWidth * 2 / 9);
		centerParams.leftMargin = (int) mWidth / 3;
		centerParams.topMargin = (int) mHeight * 6 / 20;
    }

    public void initRunnable() {
    	
		// Runs after each computer move. It cancels any pending drawn-card play, advances the seat
		// and either starts the next computer or shows Draw for the user. Each ComAI call posts
		// this runnable again, so computer turns chain until the seat comes back to 0.
		runnableFindPlayer = new Runnable() {
			public void run() {

			    handler.removeCallbacks(runnableValidFlag);
			    FindNextValidPlayer();
				switch (currentPalyer) {
				case 1: {
				    ComAI1();
				    break;
				}
				case 2: {
				    ComAI2();
				    break;
				}
				case 3: {
				    ComAI3();
				    break;
				}
				default: {
				    mbtHit.setVisibility(View.VISIBLE);
				    break;
				}
				}
			    removeCallBack();

			}

		};
		// Posted 1 s after the user plays a card. If the round is still open, it starts the next
		// computer seat and strips the user's hand of highlights and click actions.
		runnableNextCom = new Runnable() {
			public void run() {

			    FindNextValidPlayer();

				if (!CheckFinishGame()) {

					switch (currentPalyer) {
					case 1: {
					    Log.d("CurrentPlayer", "1");
					    ComAI1();
					    break;
					}
					case 2: {
					    Log.d("CurrentPlayer", "2");
					    ComAI2();
					    break;
					}
					case 3: {
						ComAI3();
					    break;
					}
					default: {
					    createDialog(Const.ID_PLAYER_WIN);
					    break;
					}

					}
					InvisibleBorder();
				}
			}
		};

		runnableRefreshCard = null;
    }

    public void removeCallBack() {
    }

    /**
     * The seat is set before ComputerAI runs because ComputerAI only acts when currentPalyer
     * equals its seat. The follow-up is posted with the waittingTime that ComputerAI has just
     * chosen.
     */
    public void ComAI1() {
		removeCallBack();
		currentPalyer = 1;
		ComputerAI(fvCom1, status1, 1);
		comHandler1.postDelayed(runnableFindPlayer, waittingTime);
    }
    /**
     * Same as ComAI1 for the top seat.
     */
    public void ComAI2() {
		removeCallBack();
		currentPalyer = 2;
		ComputerAI2(fvCom2, status2, 2);
		comHandler2.postDelayed(runnableFindPlayer, waittingTime);
    }
    /**
     * Same as ComAI1 for the right seat.
     */
    public void ComAI3() {
		removeCallBack();
		currentPalyer = 3;
		ComputerAI3(fvCom3, status3, 3);
		comHandler3.postDelayed(runnableFindPlayer, waittingTime);
    }

    /**
     * Forward order is 0→1→2→3→0 and reverse order is 0→3→2→1→0; seats whose status flag is false
     * are passed over, and the user's seat 0 is always eligible. It turns off the old seat's lamp
     * first, and when the new seat is the user it highlights playable cards and shows Draw.
     */
    public void FindNextValidPlayer() {
		Log.d("FindNextValidPlayer", "Begin");
		turnOffLight(currentPalyer);
		isHitCard = false;
		if (!isReverse) {
		    switch (currentPalyer) {
		    case 0: {
			if (status1) {
			    currentPalyer = 1;
			} else if (status2) {
			    currentPalyer = 2;
			} else if (status3){
			    currentPalyer = 3;
			} else {
			    currentPalyer =0;
			}
			
			break;
		    }
		    case 1: {
			if (status2) {
			    currentPalyer = 2;
			} else if (status3) {
			    currentPalyer = 3;
			} else {
			    currentPalyer = 0;
			}
			break;
		    }
		    case 2: {
			if (status3) {
			    currentPalyer = 3;
			    
			} else {
			    currentPalyer = 0;
			}
			break;
		    }
		    case 3: {
			currentPalyer = 0;
			break;
		    }
		    }
		} else {
		    switch (currentPalyer) {
		    case 0: {
			if (status3) {
			    currentPalyer = 3;
			} else if (status2) {
			    currentPalyer = 2;
			} else if (status1) {
			    currentPalyer = 1;
			} else {
			    currentPalyer = 0;
			}
			break;
		    }
		    case 1: {
			currentPalyer = 0;
			break;
		    }
		    case 2: {
			if (status1) {
			    currentPalyer = 1;
			} else {
			    currentPalyer = 0;
			}
			break;
		    }
		    case 3: {
			if (status2) {
			    currentPalyer = 2;
			} else if (status1) {
			    currentPalyer = 1;
			} else {
			    currentPalyer = 0;
			}
			break;
		    }
		    }
		}
		// A pending skip costs one extra step; the flag is cleared before the recursive call, so
		// exactly one seat is skipped. Example: the user plays a skip card going forward, so the
		// first step gives 1 and the recursive step gives 2, and the top computer plays next.
		if (isSkip) {
		    isSkip = false;
		    FindNextValidPlayer();
		}

		if (currentPalyer == 0) {
		    removeCallBack();
		    setFocusAllCardCompatible();
		    currentPalyer = 0;
		    mbtHit.setVisibility(View.VISIBLE);
		} else {

		    InvisibleBorder();
		}
		turnOnLight(currentPalyer);
		Log.d("FindNextValidPlayer", "End");
    }

    /**
     * Walks backwards so that removing index i does not shift the indexes still to be visited.
     */
    public void RemovePlayerCard() {

		for (int i = User.size() - 1; i >= 0; i--) {
		    if (User.get(i) != null) {
		    	mainLayout.removeView(User.get(i));
		    	User.remove(i);
		    }
		}
    }

    /**
     * Lays out the user's hand in two rows of four, with slots 0–3 in the bottom row and slots 4
     * and up in the row above. On 480x800 the gap is 16 px, so slot i sits at x = 8 + 120*i (8,
     * 128, 248, 368). The bottom row top is 720 - 104 = 616 and the upper row top is 506.
     */
    public void DrawPlayerCard() {

		for (int i = 0; i < User.size(); i++) {
		    mainLayout.removeView(User.get(i));
		    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			    (int) (infWidh), (int) (infWidh));

		    if (i <= 3) {
		    lp.topMargin = (int) (infHeight * 9.0f - infWidh);
		    lp.leftMargin = (int) (mWidth / 30.0f / 2.0f + infWidh * (i) + (i)
			    * mWidth / 30.0f);
		    } else {

  		    	lp.topMargin = (int) (infHeight * 9.0f - infWidh * 2.0f - infWidh
  				    / 20);
	  		    lp.leftMargin = (int) (mWidth / 30.0f / 2.0f + infWidh * (i - 4)
	  			    + (i - 4) * mWidth / 30.0f);
		    }

		    mainLayout.addView(User.get(i), lp);
		    User.get(i).openFlag();
		    User.get(i).setVisibility(View.VISIBLE);
		}

    }

    /**
     * At round end each seat's column for the current round (curRound - 1) gains its hand size
     * plus one. For example, a winning user with 0 cards gets +1, and a computer holding 5 gets
     * +6. curRound must be between 1 and 4.
     */
    private void UpdatePoint() {
    	int index = MainMenu.curRound -1;
    			MainMenu.currentPoint[0][index] += User.size()+1;
    			MainMenu.currentPoint[1][index] += fvCom1.size()+1;
    			MainMenu.currentPoint[2][index] += fvCom2.size()+1;
    			MainMenu.currentPoint[3][index] += fvCom3.size()+1;
    			
    			for(int i=0;i< MainMenu.currentPoint[0].length;i++) Log.d("UpdatePoint::::::",MainMenu.currentPoint[0][i]+" :::");
    }
	
    /**
     * Only the seat whose turn it is gets checked: an empty hand wins and INIT_MAX or more cards
     * loses. The loser gets one extra point before UpdatePoint. On a result it plays the end
     * sound, scores the round, sets isEndGame and returns true, so callers stop the turn chain.
     */
    private boolean CheckFinishGame() {
		boolean rs = false;
		switch (currentPalyer) {
		case 0: {
		    if (isWinner(User)) {
		    	MainMenu.numWin[0]++;
			createDialog(Const.ID_PLAYER_WIN).show();
			rs = true;
		    } else if (isLoser(User)) {
		    	MainMenu.numLose[0]++;
			rs = true;
			createDialog(Const.ID_PLAYER_LOSE).show();
			MainMenu.currentPoint[0][MainMenu.curRound-1]++;
		    }
		    break;
		}
		case 1: {
		    if (isWinner(fvCom1)) {
		    	MainMenu.numWin[1]++;
			createDialog(Const.ID_CPU1_WIN).show();
			rs = true;
		    } else if (isLoser(fvCom1)) {
		    	MainMenu.numLose[1]++;
			createDialog(Const.ID_CPU1_LOSE).show();
			MainMenu.currentPoint[1][MainMenu.curRound-1]++;
			rs = true;
		    }
		    break;

		}
		case 2: {
		    if (isWinner(fvCom2)) {
		    	MainMenu.numWin[2]++;
			createDialog(Const.ID_CPU2_WIN).show();
			rs = true;
		    } else if (isLoser(fvCom2)) {
		    	MainMenu.numLose[2]++;
			createDialog(Const.ID_CPU2_LOSE).show();
			MainMenu.currentPoint[2][MainMenu.curRound-1]++;
			rs = true;

		    }
		    break;
		}

		case 3: {
		    if (isWinner(fvCom3)) {
		    	MainMenu.numWin[3]++;
			createDialog(Const.ID_CPU3_WIN).show();
			rs = true;
		    } else if (isLoser(fvCom3)) {
		    	MainMenu.numLose[3]++;
			createDialog(Const.ID_CPU3_LOSE).show();
			MainMenu.currentPoint[3][MainMenu.curRound-1]++;
			rs = true;
		    }

		    break;

		}
		
		}
		if (rs) {
			mSoundManager.playSound(SoundManager.PLAYER_WIN, 1f);
			UpdatePoint();
			isEndGame = true;
		}
		return rs;

    }

    /**
     * A hand with no cards left has won the round.
     */
    public boolean isWinner(ArrayList<FlagView> flag) {
		return (flag.size() <= 0);
    }

    /**
     * A hand that has grown to INIT_MAX (8) cards has lost the round.
     */
    public boolean isLoser(ArrayList<FlagView> flag) {
		return (flag.size() >= INIT_MAX);
    }

    /**
     * A card is playable when any of the six FlagUltils relations with centerCard holds. The same
     * six-way test is repeated in FindValidCard and setFocusAllCardCompatible.
     */
    public boolean CheckValidCard(FlagData flag) {
		boolean rs = false;

		if (FlagUltils.isSameArea(centerCard, flag)
				|| FlagUltils.isSimilarShape(centerCard, flag)
				|| FlagUltils.isOlympic(centerCard, flag)
				|| FlagUltils.isSkip(centerCard, flag)
				|| FlagUltils.isReverse(centerCard, flag)
				|| FlagUltils.isSameType(centerCard, flag)) {
		    rs = true;
		}

		return rs;
    }

    /**
     * Greedy play: it scans the current seat's hand in order and plays the first compatible card,
     * or nothing. The seat is taken from currentPalyer, not from the list argument. Seats 2 and 3
     * remove and re-add the view before ShowCard; seat 1's view stays in place.
     */
    public void FindValidCard(int player, ArrayList<FlagView> cards) {

		int iDeal = -1;
		switch (currentPalyer) {
		case 1: {
		    for (int i = 0; i < fvCom1.size(); i++) {
			FlagData tmp = fvCom1.get(i).getFlagdata();
			if (FlagUltils.isSameArea(centerCard, tmp)
				|| FlagUltils.isSimilarShape(centerCard, tmp)
				|| FlagUltils.isOlympic(centerCard, tmp)
				|| FlagUltils.isSkip(centerCard, tmp)
				|| FlagUltils.isReverse(centerCard, tmp)
				|| FlagUltils.isSameType(centerCard, tmp)) {
			    iDeal = i;
			    float orgX, orgY;
			    orgX = 0;
			    orgY = infHeight * 2.0f + i * 15;
			    ShowCard(fvCom1.get(i), orgX, orgY);
			    centerCard = fvCom1.get(i).getFlagdata();
			    saveFlagCard();

			    lstFlags.add(fvCom1.get(i));
			    fvCom1.remove(i);

			    // Card type 1 sets the skip flag. Type 2 flips the direction and swaps which ring
			    // image is visible.
			    if (tmp.type == 1) {
				mSoundManager.playSound(SoundManager.SKIP_TURN, 1f);
				isSkip = true;
			    } else {
				if (tmp.type == 2) {
				    mSoundManager.playSound(SoundManager.REVERSE_TURN, 1f);
				    isReverse = !isReverse;
				    if(isReverse)
					{
						ivRound.setVisibility(View.INVISIBLE);
						revRound.setVisibility(View.VISIBLE);
					}
					else
					{
						ivRound.setVisibility(View.VISIBLE);
						revRound.setVisibility(View.INVISIBLE);
					}

				}
			    }
			    break;
			}

		    }
		    break;
		}
		case 2: {
		    for (int i = 0; i < fvCom2.size(); i++) {
			FlagData tmp = fvCom2.get(i).getFlagdata();
			if (FlagUltils.isSameArea(centerCard, tmp)
				|| FlagUltils.isSimilarShape(centerCard, tmp)
				|| FlagUltils.isOlympic(centerCard, tmp)
				|| FlagUltils.isSkip(centerCard, tmp)
				|| FlagUltils.isReverse(centerCard, tmp)
				|| FlagUltils.isSameType(centerCard, tmp)) {
			    iDeal = i;
			    FlagView _tmp = fvCom2.get(i);
			    float orgX, orgY;
			    mainLayout.removeView(fvCom2.get(i));
			    fvCom2.remove(i);
			    orgX = mWidth / 3.0f + i * 15;
			    orgY = 0.0f;
			    mainLayout.addView(_tmp);
			    ShowCard(_tmp, orgX, orgY);
			    centerCard = tmp;
			    saveFlagCard();

			    lstFlags.add(_tmp);
			    if (tmp.type == 1) {
				mSoundManager.playSound(SoundManager.SKIP_TURN, 1f);
				isSkip = true;
			    } else {
				if (tmp.type == 2) {
				    mSoundManager.playSound(SoundManager.REVERSE_TURN, 1f);
				    isReverse = isReverse ? false : true;
				    if(isReverse)
					{
						ivRound.setVisibility(View.INVISIBLE);
						revRound.setVisibility(View.VISIBLE);
					}
					else
					{
						ivRound.setVisibility(View.VISIBLE);
						revRound.setVisibility(View.INVISIBLE);
					}

				}
			    }
			    break;
				}

		    }
		    break;
		}
		case 3: {
		    for (int i = 0; i < fvCom3.size(); i++) {
			FlagData tmp = fvCom3.get(i).getFlagdata();
			if (FlagUltils.isSameArea(centerCard, tmp)
				|| FlagUltils.isSimilarShape(centerCard, tmp)
				|| FlagUltils.isOlympic(centerCard, tmp)
				|| FlagUltils.isSkip(centerCard, tmp)
				|| FlagUltils.isReverse(centerCard, tmp)
				|| FlagUltils.isSameType(centerCard, tmp)) {
			    iDeal = i;
			    FlagView _tmp = fvCom3.get(i);
			    float orgX, orgY;
			    mainLayout.removeView(fvCom3.get(i));
			    fvCom3.remove(i);
			    orgX = mWidth - infHeight;
			    orgY = infHeight * 2.0f + i * 15;
			    mainLayout.addView(_tmp);
			    ShowCard(_tmp, orgX, orgY);
			    centerCard = tmp;
			    saveFlagCard();

			    lstFlags.add(_tmp);
			    if (tmp.type == 1) {
				mSoundManager.playSound(SoundManager.SKIP_TURN, 1f);
				isSkip = true;
			    } else {
				if (tmp.type == 2) {
				    mSoundManager.playSound(SoundManager.REVERSE_TURN, 1f);
				    isReverse = isReverse ? false : true;
				    if(isReverse)
					{
						ivRound.setVisibility(View.INVISIBLE);
						revRound.setVisibility(View.VISIBLE);
					}
					else
					{
						ivRound.setVisibility(View.VISIBLE);
						revRound.setVisibility(View.INVISIBLE);
					}

				}
			    }
			    break;
				}

		    }
		    break;
		}
		}
		// iDeal stays -1 when nothing was played. Otherwise the remaining cards are restacked and
		// the hidden score text is refreshed.
		if (iDeal != -1) {
		    sortFlag(player, iDeal);
		    updateScore();
		}
    }

    /**
     * If the seat is active, the round is open and it is this seat's turn, it tries a hand card.
     * An unchanged hand size means nothing fitted, so it draws one card. If the drawn card fits,
     * it is played 2 s later and the next turn waits 3 s; if not, the wait is 2 s. When a hand
     * card was played, the wait is 1 s.
     */
    protected void ComputerAI(ArrayList<FlagView> cards, boolean status, int numCom) {

		if (status) {
		    if (!isEndGame) {
				if (currentPalyer == 1) {
				    if (!CheckFinishGame()) {
						int curCard = cards.size();
						FindValidCard(numCom, fvCom1);
						if (!CheckFinishGame()) {
						    if (curCard == (fvCom1.size())) {
								Log.d("ComputerAI", "Rút thêm 1 lá");
								final FlagData tmp = flagManager.drawNextCard();
				
								DrawNextCard(numCom, tmp, -1);
				
								// The drawn card was appended last, so the delayed runnable plays
								// index size-1 once it runs.
								if (CheckValidCard(tmp)) {
				
								    // the drawn card is played after a short delay
								    runnableValidFlag = new Runnable() {
										public void run() {
											int index = fvCom1.size() - 1;
										    float orgX, orgY;
										    orgX = 0;
										    orgY = (int) infHeight * 2 + index * 15;
					
										    ShowCard(fvCom1.get(index), orgX, orgY);
										    centerCard = tmp;
										    saveFlagCard();
					
										    lstFlags.add(fvCom1.get(index));
										    fvCom1.remove(index);
					
										    if (tmp.type == 1) {
											mSoundManager.playSound(SoundManager.SKIP_TURN, 1f);
											isSkip = true;
										    } else {
											if (tmp.type == 2) {
											    mSoundManager.playSound(SoundManager.REVERSE_TURN, 1f);
											    isReverse = !isReverse;
											    if(isReverse)
												{
													ivRound.setVisibility(View.INVISIBLE);
													revRound.setVisibility(View.VISIBLE);
												}
												else
												{
													ivRound.setVisibility(View.VISIBLE);
													revRound.setVisibility(View.INVISIBLE);
												}
					
											}
										    }
										}
				
				    				};
				
				    				// Kept in a field so that runnableFindPlayer can remove it.
				    				// The 3000 ms wait makes sure it has run before the turn moves
				    				// on.
				    				handler.postDelayed(runnableValidFlag, 2000);					    
	
								    waittingTime = 3000;
	
								} else {
				
								    if (!CheckFinishGame()) {
									waittingTime = 2000;
								    }
								}
			
						    } else {
			
							waittingTime = 1000;
						    }
			
						}
				    }
				}

		    }
		}

    }

    /**
     * Same turn logic as ComputerAI, for the top seat. The delayed play also moves the view to the
     * top of the layout by removing it and adding it again.
     */
    protected void ComputerAI2(ArrayList<FlagView> cards, boolean status, int numCom) {

		if (status) {
		    if (!isEndGame) {
				if (currentPalyer == 2) {
				    if (!CheckFinishGame()) {
						int curCard = cards.size();
						FindValidCard(numCom, fvCom2);
			
						if (!CheckFinishGame()) {
						    if (curCard == fvCom2.size()) {
								Log.d("ComputerAI", "Rút thêm 1 lá");
								final FlagData tmp = flagManager.drawNextCard();
				
								DrawNextCard(numCom, tmp, -1);
				
								if (CheckValidCard(tmp)) {
				
								    runnableValidFlag = new Runnable() {
										public void run() {
				
											int index = fvCom2.size() - 1;
											FlagView fv = fvCom2.get(index);
											float orgX, orgY;
											mainLayout.removeView(fvCom2
												.get(index));
											fvCom2.remove(index);
											orgX = (int) mWidth / 3 + index * 15;
											orgY = 0;
											mainLayout.addView(fv);
											ShowCard(fv, orgX, orgY);
											centerCard = tmp;
											saveFlagCard();
				
											lstFlags.add(fv);
					
											if (tmp.type == 1) {
											mSoundManager.playSound(SoundManager.SKIP_TURN, 1f);
											isSkip = true;
											} else {
											if (tmp.type == 2) {
											    mSoundManager.playSound(SoundManager.REVERSE_TURN, 1f);
											    isReverse = !isReverse;
											    if(isReverse)
												{
													ivRound.setVisibility(View.INVISIBLE);
													revRound.setVisibility(View.VISIBLE);
												}
												else
												{
													ivRound.setVisibility(View.VISIBLE);
													revRound.setVisibility(View.INVISIBLE);
												}
					
											}
											}
										}
				
				    				};
				
				    				handler.postDelayed(runnableValidFlag, 2000);					    

								    waittingTime = 3000;
								} else {
								    if (!CheckFinishGame()) {
										waittingTime = 2000;
								    }
								}
			
						    } else {
						    	waittingTime = 1000;
						    }
			
						}
				    }
				}
		    }
		}
    }

    /**
     * Same turn logic as ComputerAI, for the right seat, with cards stacked down the right edge.
     */
    protected void ComputerAI3(ArrayList<FlagView> cards, boolean status, int numCom) {

		if (status) {
		    if (!isEndGame) {
				if (currentPalyer == 3) {
			
				    if (!CheckFinishGame()) {
						int curCard = fvCom3.size();
						FindValidCard(numCom, fvCom3);
				
						if (!CheckFinishGame()) {
						    if (curCard == fvCom3.size()) {
								Log.d("ComputerAI", "Rút thêm 1 lá");
								final FlagData tmp = flagManager.drawNextCard();
				
								DrawNextCard(numCom, tmp, -1);
				
								if (CheckValidCard(tmp)) {
				    
									runnableValidFlag = new Runnable() {
										public void run() {
				    							int index = fvCom3.size() - 1;
												FlagView fv = fvCom3.get(index);
												float orgX, orgY;
												mainLayout.removeView(fvCom3
												.get(index));
												fvCom3.remove(index);
												orgX = (int) (mWidth - infHeight);
												orgY = (int) infHeight * 2 + index * 15;
												mainLayout.addView(fv);
												ShowCard(fv, orgX, orgY);
												centerCard = tmp;
												saveFlagCard();
					
												lstFlags.add(fv);
					
												if (tmp.type == 1) {
												mSoundManager.playSound(SoundManager.SKIP_TURN, 1f);
												isSkip = true;
												} else {
												if (tmp.type == 2) {
												    mSoundManager.playSound(SoundManager.REVERSE_TURN, 1f);
												    isReverse = !isReverse;
												    if(isReverse)
													{
														ivRound.setVisibility(View.INVISIBLE);
														revRound.setVisibility(View.VISIBLE);
													}
													else
													{
														ivRound.setVisibility(View.VISIBLE);
														revRound.setVisibility(View.INVISIBLE);
													}
					
												}
												}
											}
				    				};	
									handler.postDelayed(runnableValidFlag, 2000);					    
					
									waittingTime = 3000;
				    
								} else {
				    				if (!CheckFinishGame()) {
				    				waittingTime = 2000;
				    				}
								}
				
						    } else {
				
				    			waittingTime = 1000;
						    }
				
						}
				    }
				}
			
		    }
		}
	
    }

    /**
     * Starts a round. It bumps MainMenu.curRound, shows the table views, creates a fresh
     * FlagManager deck and schedules the deal. isEndGame is cleared first so that turns and card
     * focus work again.
     */
    protected void transferCard() {

		isEndGame = false;
		currentPalyer = 0;
		MainMenu.curRound++;
		InitRound(MainMenu.curRound);	
		mPlayerName.setVisibility(View.VISIBLE);
		visibleLight(true);
		mLnStart.setVisibility(View.GONE);
		mainLinearLayout.setVisibility(View.VISIBLE);
		mbtHit.setVisibility(View.INVISIBLE);
		cardStack.setVisibility(View.VISIBLE);
		btnPause.setVisibility(View.VISIBLE);
		
		ivRound.setVisibility(View.VISIBLE);
		flagManager = new FlagManager();

		// Deal post i runs at i*300 ms. The user gets 300–1200 ms, seat 1 gets 1500–2400, seat 2
		// gets 2700–3600 and seat 3 gets 3900–4800, and the centre card follows at 6000 ms.
		int timeSleep = 300;
		// deal four cards to each player, one card every timeSleep ms
		for (int i = 1; i <= INIT_CARD * 4; i++) {
		    final int ii = i;
		    if (i <= INIT_CARD) {
			int tt = i * timeSleep;
			handler.postDelayed(new Runnable() {
			    public void run() {
				final int i = ii - 1;
				DrawNextCard(0, flagManager.drawNextCard(), i - 1);
				removeCallBack();
			    }
			}, tt);

		    } else {
				if (i <= INIT_CARD * 2) {
				    int tt = i * timeSleep;
				    handler.postDelayed(new Runnable() {
						public void run() {
						    final int i = ii - 1 - INIT_CARD;
						    DrawNextCard(1, flagManager.drawNextCard(), i - 1);
						    removeCallBack();
						}
				    }, tt);
		
				} else {
				    if (i <= INIT_CARD * 3) {
					final int tt = i * timeSleep;
					    handler.postDelayed(new Runnable() {
								public void run() {
								    final int i = ii - 1 - 2 * INIT_CARD;
								    DrawNextCard(2, flagManager.drawNextCard(), i - 1);
									removeCallBack();
								}
					    }, tt);
				    } else {
					final int tt = i * timeSleep;
					    handler.postDelayed(new Runnable() {
								public void run() {
								    final int i = ii - 1 - 3 * INIT_CARD;
								    DrawNextCard(3, flagManager.drawNextCard(), i - 1);
									removeCallBack();
								}
					    }, tt);
				    }
				}
		    }
		}

		// Opening centre card: a skip card skips the user, so seat 1 starts after 1.5 s. A type-2
		// card flips the direction so that play runs in reverse and the user starts. Any other
		// card lets the user start normally.
		handler.postDelayed(new Runnable() {
		    public void run() {
				DrawNextCard(-1, flagManager.drawNextCard(), -1);
				if (FlagUltils.isSkipFlag(centerCard)) {
				    currentPalyer = 1;
					
				    turnOnLight(currentPalyer);
				    
				    handler.postDelayed(new Runnable() {
						public void run() {
						    ComAI1();
						    removeCallBack();
						}
			    	}, 1500);
				    
				   mbtHit.setVisibility(View.INVISIBLE);

				}else
				if (centerCard.type == 2)
				{
					// restartGame resets isReverse to false before calling transferCard, so this
					// toggle always starts the round reversed.
					isReverse = isReverse ? false: true;
					ivRound.setVisibility(View.INVISIBLE);
					revRound.setVisibility(View.VISIBLE);
					currentPalyer = 0;

					turnOnLight(currentPalyer);

					setFocusAllCardCompatible();
					mbtHit.setVisibility(View.VISIBLE);				
				}
				else {

					turnOnLight(0);
					setFocusAllCardCompatible();
					mbtHit.setVisibility(View.VISIBLE);
				}
				removeCallBack();
		    }
		}, 6000);

		// Created synchronously, so it already exists when the first deal at 300 ms calls
		// updateScore. Its text is made transparent there.
		testScore = new TextView(mContext);
		testScore.setTextColor(Color.BLACK);
		testScore.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			(int) mWidth / 2, (int) infHeight);
		lp.leftMargin = (int) mWidth / 4;
		lp.topMargin = (int) mHeight / 2;
		mainLayout.addView(testScore, lp);
		Log.d("VSComputer", "End transferCard");

    }

    /**
     * Writes the four hand sizes into testScore. The text colour is transparent, so the string is
     * kept but not shown.
     */
    public void updateScore() {
		String t = ("Score : " + User.size() + " : " + fvCom1.size() + " : "
			+ fvCom2.size() + " : " + fvCom3.size());
		testScore.setTextColor(Color.TRANSPARENT);
		testScore.setText(t);
    }

    @SuppressLint("ParserError")
    public void setFocusAllCardCompatible() {
		if (status_user && !isEndGame) {
		    FlagData card;

		    int count = 0;
		    Log.d("RefreshUserCard", "" + User.size());
		    for (int i = 0; i < User.size(); i++) {

				card = User.get(i).getFlagdata();
				if (FlagUltils.isSameArea(centerCard, card)
					|| FlagUltils.isSimilarShape(centerCard, card)
					|| FlagUltils.isOlympic(centerCard, card)
					|| FlagUltils.isSkip(centerCard, card)
					|| FlagUltils.isReverse(centerCard, card)
					|| FlagUltils.isSameType(centerCard, card)) {
				    count++;
				    mainLayout.removeView(User.get(i));
				    User.get(i).setRender(true);
				    User.get(i).renderCard(true);
				    mainLayout.addView(User.get(i));
				    clickOnCard(User.get(i), i);
				} else {
				    clickOnCardNotAllow(User.get(i), i);
				}

		    }
		    if (isHitCard && count == 0) {
			skipTurn();
		    } else {
				if (isHitCard && count != 0) {
				    Pass.setVisibility(View.VISIBLE);
				}
	
		    }

		}
    }

    /**
     * Replaces any play listener, so a tap only plays the reject sound. The index argument is not
     * used.
     */
    private void clickOnCardNotAllow(View view, final int i) {
		view.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
				mSoundManager.playSound(SoundManager.PLAYER_BET, 1f);
		    }
		});

    }

    /**
     * Called whenever the turn leaves the user. It hides Draw and Pass, removes the highlights and
     * turns every card's tap into the reject sound.
     */
    public void InvisibleBorder() {
		mbtHit.setVisibility(View.INVISIBLE);
		Pass.setVisibility(View.INVISIBLE);
		for (int i = 0; i < User.size(); i++) {
		    User.get(i).setRender(false);
		    User.get(i).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				    mSoundManager.playSound(SoundManager.PLAYER_BET, 1f);
				}
		    });
		}
    }

    /**
     * Installs the play action only while it is the user's turn. The captured index is valid
     * because every play re-lays out the hand and the next focus pass installs new listeners. The
     * bounds check protects against a hand that has shrunk since then.
     */
    public void clickOnCard(View v, final int i) {

		if (currentPalyer == 0) {
		    mSoundManager.playSound(SoundManager.GET_CARD_2, 1f);
		    v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RelativeLayout.LayoutParams lp;
					RelativeLayout.LayoutParams lp2;

					// While MainMenu.isMoving is set, taps are ignored so that two cards cannot
					// fly at once.
					if (!MainMenu.isMoving) {
						handler.removeCallbacks(runnableRefreshCard);
						lp2 = (RelativeLayout.LayoutParams) ivRound
							.getLayoutParams();
						mSoundManager.playSound(SoundManager.GET_CARD_2, 1f);
						float orgX, orgY;
	   			    
					    if(i < User.size() && User.get(i)!=null)
						{
							lp = (RelativeLayout.LayoutParams) (User.get(i)).getLayoutParams();
						    orgX = lp.leftMargin;
						    orgY = lp.topMargin;					
							(User.get(i)).bringToFront();
							(User.get(i)).setBold(true);
							(User.get(i)).setDuration(500);
							// Jitter example: nextInt gives 2, which becomes -2, shifting the card
							// 6 px right and 6 px down. A draw of 3 stays 3 and shifts it 9 px
							// left and up.
							currentShadown = new Random().nextInt(4);
							if (currentShadown % 2 == 0) {
							    currentShadown = -currentShadown;
							}
					
							(User.get(i)).moveCardByAnimation(orgX, orgY,
									mWidth / 2.0f - centerWidth / 2.0f
										- currentShadown * 3,
									lp2.topMargin + lp2.height / 2 - centerHeight
										/ 2.0f - currentShadown * 3,
									centerWidth, centerHeight);
							currentShadown++;
							if (FlagUltils.isSkipFlag((User.get(i)).getFlagdata())) {
							    mSoundManager.playSound(SoundManager.SKIP_TURN, 1f);
							    isSkip = true;
							}
							if ((User.get(i)).getFlagdata().type == 2) {
							    mSoundManager.playSound(SoundManager.REVERSE_TURN, 1f);
							    isReverse = isReverse ? false : true;
							    if(isReverse)
								{
									ivRound.setVisibility(View.INVISIBLE);
									revRound.setVisibility(View.VISIBLE);
								}
								else
								{
									ivRound.setVisibility(View.VISIBLE);
									revRound.setVisibility(View.INVISIBLE);
								}
							   
							}
				
							// Order matters: centerCard must be the played card before
							// saveFlagCard records it, and the card must leave the hand before
							// CheckFinishGame can see an empty hand.
							centerCard = User.get(i).getFlagdata();
							saveFlagCard();
							lstFlags.add(User.get(i));
							User.remove(i);
	
							// If the round goes on, the pile is trimmed, the hand re-laid out and
							// locked, and the computers start after 1 s through runnableNextCom.
							if (!CheckFinishGame()) {
								clearCenterCards();

							    DrawPlayerCard();
	
							    DisableAllPlayerCard();
							    currentPalyer = 0;
							    mbtHit.setVisibility(View.INVISIBLE);
							    Pass.setVisibility(View.INVISIBLE);
				
							    handler.postDelayed(runnableNextCom, 1000);
						}

				}
				}
			}
			});
		}
    }

    /**
     * Restacks a computer hand after a play. Seat 1 fans upward from infHeight*4 by 15 px per
     * card, seat 2 fans right from a third of the width, and seat 3 fans downward from infHeight*2
     * along the right edge. On 480x800, seat 1's card i sits at y = 320 - 15*i.
     */
    public void sortFlag(int player, int _index) {
	RelativeLayout.LayoutParams lp;
	switch (player) {
	case 1: {
	    for (int i = 0; i < fvCom1.size(); i++) {
			lp = new RelativeLayout.LayoutParams(
				(int) infWidh * 2 / 3, (int) infWidh * 2 / 3);
			lp.leftMargin = 0;
			lp.topMargin = (int) infHeight * 4 + (-i) * 15;
			fvCom1.get(i).setLayoutParams(lp);
	    }
	    break;
	}
	case 2: {
	    for (int i = 0; i < fvCom2.size(); i++) {
			lp = new RelativeLayout.LayoutParams(
				(int) infWidh * 2 / 3, (int) infWidh * 2 / 3);
			lp.leftMargin = (int) mWidth / 3 + i * 15;
			lp.topMargin = (int) infHeight / 2;
			fvCom2.get(i).setLayoutParams(lp);
	    }
	    break;
	}
	case 3: {
	    for (int i = 0; i < fvCom3.size(); i++) {
			lp = new RelativeLayout.LayoutParams(
				(int) infWidh * 2 / 3, (int) infWidh * 2 / 3);
			lp.leftMargin = (int) (mWidth - lp.width);
			lp.topMargin = (int) infHeight * 2 + i * 15;
			fvCom3.get(i).setLayoutParams(lp);
	    }
	    break;
	}
	}

    }

    /**
     * Creates a view for the drawn card at the deck spot (infHeight/2, infHeight/2) and animates
     * it to its seat. User cards are infWidh square and face up; computer cards are 2/3 that size
     * and face down. A seat of -1 or any other value sends the card to the centre as the new
     * centerCard.
     */
    public void DrawNextCard(int player, FlagData flag, int card) {
		updateScore();
		RelativeLayout.LayoutParams xlp;
		if (player == 0) {
		    xlp = new RelativeLayout.LayoutParams(
					(int) infWidh, (int) infWidh);
		} else {
		    xlp = new RelativeLayout.LayoutParams(
					(int) infWidh * 2 / 3, (int) infWidh * 2 / 3);
		}
		xlp.topMargin = (int) infHeight / 2;
		xlp.leftMargin = (int) infHeight / 2;
		mSoundManager.playSound(SoundManager.CARD_CPU_SELECT, 1f);
		
		switch (player) {
		
		case 0: { // Player

		    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
			    (int) (infWidh), (int) (infWidh));
		    // The slot comes from the hand size before the add and uses the same two-row formula
		    // as DrawPlayerCard. Example: with 5 cards already held, the new card is slot 5, upper
		    // row, column 1, at x = 128 on a 480 px screen.
		    if (User.size() <= 3) {
			lp.topMargin = (int) (infHeight * 9.0f - infWidh);
			lp.leftMargin = (int) (mWidth / 30.0f / 2.0f
				+ infWidh * (User.size()) + (User.size())
				* mWidth / 30.0f);
		    } else {
	
			lp.topMargin = (int) (infHeight * 9.0f - infWidh * 2.0f
				- infWidh / 20);
			lp.leftMargin = (int) (mWidth / 30.0f / 2.0f
				+ infWidh * (User.size() - 4) + (User.size() - 4)
				* mWidth / 30.0f);
		    }

		    newCard = new FlagView(mContext, flag, infWidh, infWidh);
	
		    newCard.setFl_direction(1);
		    newCard.setDuration(300);
	
		    newCard.openFlag();
	
		    newCard.setClickable(false);
	
		    User.add(newCard);
		    mainLayout.addView(newCard, xlp);
	
		    newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin,
			    lp.leftMargin, lp.topMargin);
	
		    newCard.setOc_status(true); // card is open
	
		    break;
				
		}
		case 1: { // Com 1

		    newCard = new FlagView(mContext, flag, infWidh * 2/ 3.0f , infWidh * 2/ 3.0f);
	
		    newCard.setFl_direction(4);
		    newCard.setDuration(300);
	
		    newCard.closeFlag();
		    newCard.setRender(false);
	
		    fvCom1.add(newCard);
		    mainLayout.addView(newCard, xlp);
	
		    mSoundManager.playSound(SoundManager.GET_CARD_2, 1f);
		    // The target y uses the size after the add, so it equals sortFlag's position for the
		    // last index.
		    newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin, 0.0f,
			    infHeight * 4f - (fvCom1.size() - 1) * 15);
	
		    break;

		}
		case 2: { // Com 2
		    newCard = new FlagView(mContext, flag, infWidh * 2.0f/ 3.0f , infWidh * 2.0f/ 3.0f);
	
		    newCard.setFl_direction(2);
		    newCard.setDuration(300);
		    newCard.closeFlag();
		    newCard.setClickable(false);
	
		    fvCom2.add(newCard);
		    mainLayout.addView(newCard, xlp);
	
		    newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin,
			    (int) mWidth / 3 + (fvCom2.size() - 1) * 15,
			    infHeight / 2.0f);
	
		    break;
			
		}
		case 3: { // Com 3
		    newCard = new FlagView(mContext, flag, (int) infWidh * 2 / 3, infWidh * 2.0f/ 3.0f);
	
		    newCard.setFl_direction(3);
		    newCard.setDuration(300);
		    newCard.closeFlag();
		    newCard.setClickable(false);
	
		    fvCom3.add(newCard);
	
		    mainLayout.addView(newCard, xlp);
		    newCard.moveCardByAnimation(xlp.leftMargin, xlp.topMargin,
			    (int) (mWidth - xlp.width), (int) infHeight * 2
				    + (fvCom3.size() - 1) * 15);
		    break;
		}
	
		// Centre deal: centerCard is set here and the card joins the pile. Unlike ShowCard, the
		// 0–3 jitter is not negated, so the card only shifts up and left.
		default: {// Center
		    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) ivRound
			    .getLayoutParams();
	
		    lpDeck = new RelativeLayout.LayoutParams(
		    		(int) infWidh, (int) infWidh);
		    lpDeck.leftMargin = (int)infHeight/2; 
		    lpDeck.topMargin = (int)infHeight/2; 
	
		    centerCard = flag;
		    newCard = new FlagView(mContext, flag, lpDeck.width, lpDeck.height);
	
		    newCard.setFl_direction(3);
		    newCard.setDuration(300);
	
		    newCard.openFlag();
		    mainLayout.addView(newCard, lpDeck);
		    mSoundManager.playSound(SoundManager.GET_CARD_2, 1f);
		    newCard.setBold(true);
		    currentShadown = new Random().nextInt(4);
		    newCard.moveCardByAnimation(lpDeck.leftMargin, lpDeck.topMargin,
			    mWidth / 2.0f - centerWidth / 2.0f
				    - currentShadown * 2, lp2.topMargin
				    + lp2.height / 2 - centerHeight / 2.0f
				    - currentShadown * 2, centerWidth, centerHeight);
	
		    lstFlags.add(newCard);
	
		    break;
		}
		}

    }

    /**
     * Used after a pass or a fruitless draw. It clears the draw state, advances from the current
     * seat and starts the next computer. The user's hand is then stripped of highlights and click
     * actions.
     */
    public void skipTurn() {
		if (!CheckFinishGame()) {

		    isHitCard = false;
		    Pass.setVisibility(View.INVISIBLE);
		    FindNextValidPlayer();
		    switch (currentPalyer) {
		    case 1: {
		    	Log.d("CurrentPlayer", "1");
		    	ComAI1();
		    	break;
		    }
		    case 2: {
				Log.d("CurrentPlayer", "2");
				ComAI2();
				break;
		    }
		    case 3: {
		    	ComAI3();
		    	break;
		    }
		    default: {
		    	createDialog(Const.ID_PLAYER_WIN);
		    	break;
			}
	
		    }
		    InvisibleBorder();
		}

    }

    /**
     * Removes and recycles only the oldest pile card, and only once three or more are on the pile.
     * Because it runs around each play, the centre never keeps more than three or four views.
     */
    public void clearCenterCards() {
		if (lstFlags.size() >= 3) {
		    mainLayout.removeView(lstFlags.get(0));
		    lstFlags.get(0).recycleBitmap();
		    lstFlags.remove(0);
		}
    }

    /**
     * Flips the card face up, brings it to the top and animates it from its current layout
     * position to the ring centre. The position comes from the view's own layout params. The
     * jitter is signed and doubled: a draw of 2 gives -2, which moves the card 4 px right and
     * down.
     */
    public void ShowCard(FlagView flagview, float x, float y) {
		updateScore();
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) ivRound
			.getLayoutParams();
	
		mSoundManager.playSound(SoundManager.GET_CARD_2, 1f);
	
		clearCenterCards();
	
		float orgX, orgY;
		flagview.openFlag();
	
		flagview.bringToFront();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flagview
			.getLayoutParams();
		orgX = lp.leftMargin;
		orgY = lp.topMargin;
		flagview.setBold(true);
		flagview.setDuration(500);
		currentShadown = new Random().nextInt(4);
		if (currentShadown % 2 == 0) {
		    currentShadown = -currentShadown;
		}
		flagview.moveCardByAnimation(orgX, orgY, mWidth / 2.0f
			- centerWidth / 2.0f - currentShadown * 2, lp2.topMargin
			+ lp2.height / 2 - centerHeight / 2.0f - currentShadown * 2,
			centerWidth, centerHeight);
	
    }
    
    /**
     * Turns off every card's highlight and makes every tap play the reject sound. The hand stays
     * visible.
     */
    public void DisableAllPlayerCard() {

		for (int i = 0; i < User.size(); i++) {
		    User.get(i).renderCard(false);
		    clickOnCardNotAllow(User.get(i), i);
		}
    }
    
    /**
     * Seats 1 to 3 use lamps P1 to P3. Every other value, including the user's 0, uses P4.
     */
    public void turnOffLight(int player){
		switch (player) {
		case 1: {
	
		    onLightP1.setVisibility(View.INVISIBLE);
		    offLightP1.setVisibility(View.VISIBLE);
		    break;
		}
		case 2: {
	
		    onLightP2.setVisibility(View.INVISIBLE);
		    offLightP2.setVisibility(View.VISIBLE);
		    break;
		}
		case 3: {
	
		    onLightP3.setVisibility(View.INVISIBLE);
		    offLightP3.setVisibility(View.VISIBLE);
		    break;
		}
	
		default: {
	
		    onLightP4.setVisibility(View.INVISIBLE);
		    offLightP4.setVisibility(View.VISIBLE);
		    break;
		}
		}
    }
    
    /**
     * Uses the same seat-to-lamp mapping as turnOffLight.
     */
    public void turnOnLight(int player){
		switch (player) {
		case 1: {
		    onLightP1.setVisibility(View.VISIBLE);
		    offLightP1.setVisibility(View.INVISIBLE);
		    break;
		}
		case 2: {
		    onLightP2.setVisibility(View.VISIBLE);
		    offLightP2.setVisibility(View.INVISIBLE);
		    break;
		}
		case 3: {
		    onLightP3.setVisibility(View.VISIBLE);
		    offLightP3.setVisibility(View.INVISIBLE);
		    break;
		}
		default: {
		    onLightP4.setVisibility(View.VISIBLE);
		    offLightP4.setVisibility(View.INVISIBLE);
		    break;
		}
		} 
    }
    
    public void RemoveCard(int index){
		User.remove(index);
    }
    
    /** Load a bitmap from a view and return the bitmap */
	public static Bitmap loadBitmapFromView(LinearLayout v) {
		// Measures the view at exactly its layout-param size and lays it out before drawing, so
		// getWidth and getHeight are valid. RGB_565 keeps no alpha channel.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
				v.getLayoutParams().height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}
	
	@SuppressLint("CommitPrefEdits")
	private Dialog volumeSetting() {
		final SharedPreferences pref = getSharedPreferences("setting_sound",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		// GET CURRENT VOLUME
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volVal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// SHOW DIALOG
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.seekbar);
		Button ok = (Button) dialog.findViewById(R.id.btn_dialog_seekbar_ok);
		Button cancel = (Button) dialog
				.findViewById(R.id.btn_dialog_seekbar_cancel);
		final TextView tv = (TextView) dialog.findViewById(R.id.brightness_level);
		SeekBar volControl = (SeekBar) dialog.findViewById(R.id.seek);
		volControl.setProgress(volVal);
		volumeTemp = volControl.getProgress();
		volControl.setMax(maxVolume);
		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only kept in volumeTemp; the label shows integer percent, so progress 7 of 15
				// reads 46%.
				volumeTemp = progress;
				// change text
				tv.setText(getResources().getString(R.string.volume_level) + " "
						+ (progress * 100) / maxVolume + "%"); 
			}
		});
		tv.setText(getResources().getString(R.string.volume_level) + " "
				+ (volControl.getProgress() * 100) / maxVolume + "%"); 
	
		ok.setOnClickListener(new View.OnClickListener() {
	
		    @Override
		    public void onClick(View v) {
				// OK stores the toggle, applies the chosen volume to the music stream and starts
				// or pauses the background track to match.
				editor.putBoolean("bg_on", onSoundBG);
				editor.commit();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					volumeTemp, 0);
				if (onSoundBG) {
					mSoundManager.playBGInGame();
				} else {
					mSoundManager.pauseBGInGame();
				}
				dialog.dismiss();
		    }
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
	
		    @Override
		    public void onClick(View v) {
				// reset
				onSoundBG = pref.getBoolean("bg_on", true);
				dialog.dismiss();
		    }
		});
	
		CheckBox onOffMusic = (CheckBox) dialog.findViewById(R.id.on_off_sound_bg);
		onSoundBG = pref.getBoolean("bg_on", true);
		onOffMusic.setChecked(onSoundBG);
	
		onOffMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,
			    boolean isChecked) {
				// Flips the field instead of reading isChecked. The two stay in step because both
				// start from the same stored value.
				onSoundBG = !onSoundBG;
		    }
		});
		return dialog;
    }
		
    /**
     * Builds the dialog for a given id but leaves showing it to the caller. The window gets a
     * transparent background and no title bar, and the no-title request must come before
     * setContentView.
     */
    private Dialog createDialog(int id) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		switch (id) {
		case Const.ID_EXIT_GAME: {
	
		    // Exit confirmation: yes closes the activity, no just dismisses the dialog.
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
	
			public void onClick(View arg0) {
			    dialog.dismiss();
			    finish();
			}
		    });
		    no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			    dialog.dismiss();
			}
		    });
	
		    break;
		}
		case Const.ID_GAME_OVER: {
	
		    // Game-over dialog: the next-round button calls restartGame and exit closes the
		    // activity.
		    dialog.setContentView(R.layout.dialog_game_over_layout);
		    TextView txTl = (TextView) dialog.findViewById(R.id.tx_game_over);
		    txTl.setTypeface(font);
		    txTl.setTextSize(50);
		    txTl.setText(R.string.game_over);
		    Button btResume = (Button) dialog.findViewById(R.id.next_round_bt);
		    btResume.setTypeface(font);
		    btResume.setTextSize(50);
	
		    Button btExit = (Button) dialog.findViewById(R.id.exit_game_bt);
		    btExit.setTypeface(font);
		    btExit.setTextSize(50);
	
		    btResume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    
			    restartGame();
			    
			    dialog.dismiss();
			}
	
		    });
		    btExit.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
			    dialog.dismiss();
			    finish();
			}
		    });
		    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(final DialogInterface dialog, int keyCode,
					KeyEvent event) {
				    // back reopens the same dialog
				    if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back dismisses the dialog and reopens the same id 100 ms later, so this
					// dialog cannot be left with the back key.
					dialog.dismiss();
	
					Runnable r = new Runnable() {
						public void run() {
						    createDialog(id).show();
						}
				    };
					handler.postDelayed(r, 100);
					return (true);
				    }
				    return false;
				}
		    });
	
		    break;
		}
		
		case Const.ID_PLAYER_WIN: {
		    // Every result id (3–6, 9–13, 16, 17) goes through createLoseWinDialog, which swaps to
		    // the score table after 1 s.
		    createLoseWinDialog(dialog, R.string.player_win,id, false);
		    break;
		}
		case Const.ID_CPU1_WIN: {
		    createLoseWinDialog(dialog, R.string.cpu1_win,id, false);
		    break;
		}
		case Const.ID_PLAYER2_WIN: {
		    createLoseWinDialog(dialog, R.string.player2_win,id, false);
		    break;
		}
	
		case Const.ID_PLAYER_LOSE: {
		    createLoseWinDialog(dialog, R.string.player_lose, id,false);
		    break;
		}
		case Const.ID_PLAYER_DRAW: {
		    // Draw dialog: same buttons and back-key behaviour as id 2, with the draw text.
		    dialog.setContentView(R.layout.dialog_game_over_layout);
		    TextView txDraw = (TextView) dialog.findViewById(R.id.tx_game_over);
		    txDraw.setTypeface(font);
		    txDraw.setTextSize(50);
		    txDraw.setText(R.string.draw);
		    Button btDraw_Resume = (Button) dialog.findViewById(R.id.next_round_bt);
		    btDraw_Resume.setTypeface(font);
		    btDraw_Resume.setTextSize(50);
	
		    Button btDraw_Exit = (Button) dialog.findViewById(R.id.exit_game_bt);
		    btDraw_Exit.setTypeface(font);
		    btDraw_Exit.setTextSize(50);
	
		    btDraw_Resume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    restartGame();
			    dialog.dismiss();
			}
	
		    });
		    btDraw_Exit.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
			    dialog.dismiss();
			    finish();
			}
		    });
	
		    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(final DialogInterface dialog, int keyCode,
				KeyEvent event) {
			    // back reopens the same dialog
			    if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
				Runnable r = new Runnable() {
				    public void run() {
					createDialog(id).show();
				    }
				};
				handler.postDelayed(r, 100);
				return (true);
			    }
			    return false;
			}
		    });
	
		    break;
		}
	
		case Const.ID_CPU1_LOSE: {
		    createLoseWinDialog(dialog, R.string.cpu1_lose, id,false);
		    break;
		}
		case Const.ID_PLAYER2_LOSE: {
		    createLoseWinDialog(dialog, R.string.player2_lose,id, false);
		    break;
		}
		case Const.ID_CPU2_LOSE: {
		    createLoseWinDialog(dialog, R.string.cpu2_lose,id, false);
		    break;
		}
		case Const.ID_CPU2_WIN: {
		    createLoseWinDialog(dialog, R.string.cpu2_win,id, false);
		    break;
		}
	
		case Const.ID_NEXT_ROUND: {
		    createLoseWinDialog(dialog, R.string.next_round,id, false);
		    break;
		}
	
		case Const.ID_SHOW_SCORE: {
		    // Score table: it cannot be cancelled, is 75% of the screen width with a height of
		    // 10/13 of that, and has five rows each a fifth of that height. Columns are split 3/13
		    // for the name and 2/13 for each of four rounds plus the total. On 480 px that gives
		    // 360 px wide, rows of 55 px, a name column of 83 px and score columns of 55 px.
		    dialog.setCancelable(false);
		    dialog.setContentView(R.layout.table_show_score_layout);
		    float dialogWidth = mWidth * 75 / 100;
		    float dialogHeight = dialogWidth * 10 / 13;
		    float dp = 15.0f;
		    TableRow r0 = (TableRow)dialog.findViewById(R.id.tableRow0);
			LinearLayout.LayoutParams lp2 =
				new LinearLayout.LayoutParams((int) dialogWidth, (int) dialogHeight/5);
			r0.setLayoutParams(lp2);
			
			TableRow.LayoutParams lp = new TableRow.LayoutParams((int) dialogWidth*3 / 13, (int) dialogHeight/5);
				
			TextView roundName = (TextView)dialog.findViewById(R.id.roundname);
			roundName.setLayoutParams(lp);
			roundName.setTextSize(dp);
			
			TableRow.LayoutParams lp1 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			TextView rn1 = (TextView)dialog.findViewById(R.id.round01);
			rn1.setLayoutParams(lp1);
			rn1.setTextSize(dp);
			
			TableRow.LayoutParams lp3 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			TextView rn2 = (TextView)dialog.findViewById(R.id.round02);
			rn2.setLayoutParams(lp3);
			rn2.setTextSize(dp);
				
			TableRow.LayoutParams lp4 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);

			TextView rn3 = (TextView)dialog.findViewById(R.id.round03);
			rn3.setLayoutParams(lp4);
			rn3.setTextSize(dp);
			
			TableRow.LayoutParams lp5 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			
			TextView rn4 = (TextView)dialog.findViewById(R.id.round04);
			rn4.setLayoutParams(lp5);
			rn4.setTextSize(dp);
			
			TableRow.LayoutParams lp6 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			TextView rn0 = (TextView)dialog.findViewById(R.id.totalScore);
			rn0.setLayoutParams(lp6);
			rn0.setTextSize(dp);			

		    TableRow r1 = (TableRow)dialog.findViewById(R.id.tableRow1);
			LinearLayout.LayoutParams lp_2 =
					new LinearLayout.LayoutParams((int) dialogWidth, (int) dialogHeight/5);
			r1.setLayoutParams(lp_2);
		    
			TableRow.LayoutParams lp7 = new TableRow.LayoutParams((int) dialogWidth*3 / 13, (int) dialogHeight/5);
			TextView playername = (TextView)dialog.findViewById(R.id.playername);
			playername.setLayoutParams(lp7);
			playername.setTextSize(dp);
			playername.setText("You");
			TableRow.LayoutParams lp8 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			TextView playerScore1 = (TextView)dialog.findViewById(R.id.playerScore1);
			playerScore1.setLayoutParams(lp8);
			playerScore1.setTextSize(dp);
			// A negative entry is shown blank instead of as a number.
			playerScore1.setText(MainMenu.currentPoint[0][0] >=0 ? String.valueOf(MainMenu.currentPoint[0][0]) : "");

			TableRow.LayoutParams lp9 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			TextView playerScore2 = (TextView)dialog.findViewById(R.id.playerScore2);
			playerScore2.setLayoutParams(lp9);
			playerScore2.setTextSize(dp);
			playerScore2.setText(MainMenu.currentPoint[0][1] >=0 ? String.valueOf(MainMenu.currentPoint[0][1]) : "");

			TableRow.LayoutParams lp10 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			TextView playerScore3 = (TextView)dialog.findViewById(R.id.playerScore3);
			playerScore3.setLayoutParams(lp10);
			playerScore3.setTextSize(dp);
			playerScore3.setText(MainMenu.currentPoint[0][2] >=0 ? String.valueOf(MainMenu.currentPoint[0][2]) : "");

			TableRow.LayoutParams lp11 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			TextView playerScore4 = (TextView)dialog.findViewById(R.id.playerScore4);
			playerScore4.setLayoutParams(lp11);
			playerScore4.setTextSize(dp);				
			playerScore4.setText(MainMenu.currentPoint[0][3] >=0 ? String.valueOf(MainMenu.currentPoint[0][3]) : "");

			TableRow.LayoutParams lp12 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			TextView playerTotalScore = (TextView)dialog.findViewById(R.id.playerTotalScore);
			playerTotalScore.setLayoutParams(lp12);
			playerTotalScore.setTextSize(dp);
			playerTotalScore.setText(calTotalScore(MainMenu.currentPoint[0]) +"");
	
		    TableRow r2 = (TableRow)dialog.findViewById(R.id.tableRow2);
			LinearLayout.LayoutParams lp_3 =
				new LinearLayout.LayoutParams((int) dialogWidth, (int) dialogHeight/5);
			r2.setLayoutParams(lp_3);
			
			TextView cpu1name = (TextView)dialog.findViewById(R.id.cpu1name);
			TableRow.LayoutParams lp13 = new TableRow.LayoutParams((int) dialogWidth*3 / 13, (int) dialogHeight/5);
			cpu1name.setLayoutParams(lp13);
			cpu1name.setTextSize(dp);
			
			TextView cpu1score1 = (TextView)dialog.findViewById(R.id.cpu1Score1);
			TableRow.LayoutParams lp14 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu1score1.setLayoutParams(lp14);
			cpu1score1.setTextSize(dp);
			cpu1score1.setText(MainMenu.currentPoint[1][0] >=0 ? String.valueOf(MainMenu.currentPoint[1][0]) : "");

			TextView cpu1score2 = (TextView)dialog.findViewById(R.id.cpu1Score2);
			TableRow.LayoutParams lp15 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu1score2.setLayoutParams(lp15);
			cpu1score2.setTextSize(dp);
			cpu1score2.setText(MainMenu.currentPoint[1][1] >=0 ? String.valueOf(MainMenu.currentPoint[1][1]) : "");

			TextView cpu1score3 = (TextView)dialog.findViewById(R.id.cpu1Score3);
			TableRow.LayoutParams lp16 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu1score3.setLayoutParams(lp16);
			cpu1score3.setTextSize(dp);
			cpu1score3.setText(MainMenu.currentPoint[1][2] >=0 ? String.valueOf(MainMenu.currentPoint[1][2]) : "");

			TextView cpu1score4 = (TextView)dialog.findViewById(R.id.cpu1Score4);
			TableRow.LayoutParams lp17 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu1score4.setLayoutParams(lp17);
			cpu1score4.setTextSize(dp);
			cpu1score4.setText(MainMenu.currentPoint[1][3] >=0 ? String.valueOf(MainMenu.currentPoint[1][3]) : "");

			TextView cpu1TotalScore = (TextView)dialog.findViewById(R.id.cpu1TotalScore);
			TableRow.LayoutParams lp18 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu1TotalScore.setLayoutParams(lp18);
			cpu1TotalScore.setTextSize(dp);
			cpu1TotalScore.setText(calTotalScore(MainMenu.currentPoint[1]) +"");
			
		    TableRow r3 = (TableRow)dialog.findViewById(R.id.tableRow3);
			LinearLayout.LayoutParams lp_4 =
				new LinearLayout.LayoutParams((int) dialogWidth, (int) dialogHeight/5);
			r3.setLayoutParams(lp_4);			
			
			TextView cpu2name = (TextView)dialog.findViewById(R.id.cpu2name);
			TableRow.LayoutParams lp19 = new TableRow.LayoutParams((int) dialogWidth*3 / 13, (int) dialogHeight/5);
			cpu2name.setLayoutParams(lp19);
			cpu2name.setTextSize(dp);
			
			TextView cpu2score1 = (TextView)dialog.findViewById(R.id.cpu2Score1);
			TableRow.LayoutParams lp20 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu2score1.setLayoutParams(lp20);
			cpu2score1.setTextSize(dp);
			cpu2score1.setText(MainMenu.currentPoint[2][0] >=0 ? String.valueOf(MainMenu.currentPoint[2][0]) : "");

			TextView cpu2score2 = (TextView)dialog.findViewById(R.id.cpu2Score2);
			TableRow.LayoutParams lp24 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu2score2.setLayoutParams(lp24);
			cpu2score2.setTextSize(dp);
			cpu2score2.setText(MainMenu.currentPoint[2][1] >=0 ? String.valueOf(MainMenu.currentPoint[2][1]) : "");

			TextView cpu2score3 = (TextView)dialog.findViewById(R.id.cpu2Score3);
			TableRow.LayoutParams lp25 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu2score3.setLayoutParams(lp25);
			cpu2score3.setTextSize(dp);
			cpu2score3.setText(MainMenu.currentPoint[2][2] >=0 ? String.valueOf(MainMenu.currentPoint[2][2]) : "");

			TextView cpu2score4 = (TextView)dialog.findViewById(R.id.cpu2Score4);
			TableRow.LayoutParams lp26 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu2score4.setLayoutParams(lp26);
			cpu2score4.setTextSize(dp);
			cpu2score4.setText(MainMenu.currentPoint[2][3] >=0 ? String.valueOf(MainMenu.currentPoint[2][3]) : "");

			TextView cpu2TotalScore = (TextView)dialog.findViewById(R.id.cpu2TotalScore);
			TableRow.LayoutParams lp27 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu2TotalScore.setLayoutParams(lp27);
			cpu2TotalScore.setTextSize(dp);
			cpu2TotalScore.setText(calTotalScore(MainMenu.currentPoint[2]) +"");
			
		    TableRow r4 = (TableRow)dialog.findViewById(R.id.tableRow4);
			LinearLayout.LayoutParams lp_5 =
				new LinearLayout.LayoutParams((int) dialogWidth, (int) dialogHeight/5);
			r4.setLayoutParams(lp_5);		
			
			TextView cpu3name = (TextView)dialog.findViewById(R.id.cpu3name);
			TableRow.LayoutParams lp29 = new TableRow.LayoutParams((int) dialogWidth*3/13, (int) dialogHeight/5);
			cpu3name.setLayoutParams(lp29);
			cpu3name.setTextSize(dp);
			
			TextView cpu3score1 = (TextView)dialog.findViewById(R.id.cpu3Score1);
			TableRow.LayoutParams lp30 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu3score1.setLayoutParams(lp30);
			cpu3score1.setTextSize(dp);
			cpu3score1.setText(MainMenu.currentPoint[3][0] >=0 ? String.valueOf(MainMenu.currentPoint[3][0]) : "");

			TextView cpu3score2 = (TextView)dialog.findViewById(R.id.cpu3Score2);
			TableRow.LayoutParams lp31 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu3score2.setLayoutParams(lp31);
			cpu3score2.setTextSize(dp);
			cpu3score2.setText(MainMenu.currentPoint[3][1] >=0 ? String.valueOf(MainMenu.currentPoint[3][1]) : "");

			TextView cpu3score3 = (TextView)dialog.findViewById(R.id.cpu3Score3);
			TableRow.LayoutParams lp32 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu3score3.setLayoutParams(lp32);
			cpu3score3.setTextSize(dp);
			cpu3score3.setText(MainMenu.currentPoint[3][2] >=0 ? String.valueOf(MainMenu.currentPoint[3][2]) : "");

			TextView cpu3score4 = (TextView)dialog.findViewById(R.id.cpu3Score4);
			TableRow.LayoutParams lp33 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu3score4.setLayoutParams(lp33);
			cpu3score4.setTextSize(dp);
			cpu3score4.setText(MainMenu.currentPoint[3][3] >=0 ? String.valueOf(MainMenu.currentPoint[3][3]) : "");

			TextView cpu3TotalScore = (TextView)dialog.findViewById(R.id.cpu3TotalScore);
			TableRow.LayoutParams lp34 = new TableRow.LayoutParams((int) dialogWidth*2 / 13, (int) dialogHeight/5);
			cpu3TotalScore.setLayoutParams(lp34);
			cpu3TotalScore.setTextSize(dp);
			cpu3TotalScore.setText(calTotalScore(MainMenu.currentPoint[3]) +"");
	
			/** Highlight the current round */
			switch(MainMenu.curRound){
			// Rounds outside 1 to 4 leave every column unhighlighted.
			case 1 : {
	
				playerScore1.setBackgroundResource(R.anim.focus_round_score);
				cpu1score1.setBackgroundResource(R.anim.focus_round_score);
				cpu2score1.setBackgroundResource(R.anim.focus_round_score);
				cpu3score1.setBackgroundResource(R.anim.focus_round_score);
				break;
			}
			case 2:{
				playerScore2.setBackgroundResource(R.anim.focus_round_score);
				cpu1score2.setBackgroundResource(R.anim.focus_round_score);
				cpu2score2.setBackgroundResource(R.anim.focus_round_score);
				cpu3score2.setBackgroundResource(R.anim.focus_round_score);
				break;
			} 
			
			case 3:{
				playerScore3.setBackgroundResource(R.anim.focus_round_score);
				cpu1score3.setBackgroundResource(R.anim.focus_round_score);
				cpu2score3.setBackgroundResource(R.anim.focus_round_score);
				cpu3score3.setBackgroundResource(R.anim.focus_round_score);
				break;
			} 				
	
			case 4:
			{
				playerScore4.setBackgroundResource(R.anim.focus_round_score);
				cpu1score4.setBackgroundResource(R.anim.focus_round_score);
				cpu2score4.setBackgroundResource(R.anim.focus_round_score);
				cpu3score4.setBackgroundResource(R.anim.focus_round_score);
				break;
			}
			}		
			 
			// After 7 s, finishing round 4 closes this screen and opens AwardsActivity with
			// FROM_PLAYER as its CALLER. Any earlier round restarts, and transferCard moves on to
			// the next round.
			handler.postDelayed(new Runnable() {
				 public void run() {
					 if (MainMenu.curRound == Const.NUMBER_ROUND) {
						dialog.dismiss();
						finish();
					    mSoundManager.playSound(SoundManager.PLAYER_WIN, 1f);
			            Intent awards = new Intent(getApplicationContext(),
				                            AwardsActivity.class);
				    				    awards.putExtra(AwardsActivity.CALLER, AwardsActivity.FROM_PLAYER);
				                                   startActivity(awards);
			
					    } else {
						dialog.dismiss();
						restartGame();
					    }
				}
			    }, 7000);
		    break;
		}
	
		case Const.ID_CPU3_LOSE: {
		    createLoseWinDialog(dialog, R.string.cpu3_lose,id, false);
		    break;
		}
		case Const.ID_CPU3_WIN: {
		    createLoseWinDialog(dialog, R.string.cpu3_win,id, false);
		    break;
		}
	
		case Const.ID_PAUSE_DIALOG: {
	
		    // Pause dialog: it cannot be cancelled, and resume restarts the background track and
		    // resets the pause button image.
		    dialog.setCancelable(false);
		    dialog.setContentView(R.layout.dialog_pause_game);
	
		    Button btnResume = (Button) dialog.findViewById(R.id.resume_button);
		    btnResume.setTypeface(font);
		    btnResume.setTextSize(50);
	
		    btnResume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    mSoundManager.playBGInGame();
			    isPause = !isPause;
			    btnPause.setBackgroundResource(R.drawable.pause);
			    dialog.dismiss();
	
			}
	
		    });
		    break;
		}
		}
	
		return dialog;
    }

    /**
     * Sums only non-negative entries, so blank rounds add nothing. For example, {3, 6, -1, -1}
     * gives 9.
     */
    public int calTotalScore(int[] scores) {
		int tol = 0;
		for (int i = 0; i < scores.length; i++) {
			tol += scores[i] >= 0 ? scores[i] : 0;
		}
		return tol;
    }

    /**
     * Shows the result text, swallows back, and after 1 s replaces it with score table 14. The
     * isWin argument is not read.
     */
    public void createLoseWinDialog(final Dialog dialog, int textResId, final int id, boolean isWin) {
		dialog.setContentView(R.layout.dialog_next_round_layout);
	
		TextView txC1L = (TextView) dialog.findViewById(R.id.tx_game_over);
		txC1L.setTypeface(font);
		txC1L.setTextSize(50);
		txC1L.setText(textResId);
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		    public boolean onKey(final DialogInterface dialog, int keyCode,
			    KeyEvent event) {
			// back is swallowed while the result is showing
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			    return (true);
			}
			return false;
		    }
		});
	
		// after a second, replace this dialog with the score table
		Runnable r = new Runnable() {
		    public void run() {
				dialog.dismiss();
				createDialog(Const.ID_SHOW_SCORE).show();
		    }
		};
		handler.postDelayed(r, 1000);

    }

    /**
     * Tears the round down before dealing the next. Views are removed and recycled while the lists
     * still hold them, and all five handlers drop their pending posts so no old deal or AI step
     * fires. Hands, pile, direction and skip are then reset, and transferCard increments curRound.
     */
    private void restartGame() {
	
		System.gc();
		Runtime.getRuntime().gc();
		removeAllFlagView();
		handler.removeCallbacksAndMessages(null);
		comHandler1.removeCallbacksAndMessages(null);
		comHandler2.removeCallbacksAndMessages(null);
		comHandler3.removeCallbacksAndMessages(null);
		comHandler4.removeCallbacksAndMessages(null);
		
		removeCallBack();
		
		fvCom1.clear();
		fvCom2.clear();
	    fvCom3.clear();
		User.clear();
	
		lstFlags.clear();
		
	    ivRound.setVisibility(View.INVISIBLE);
		revRound.setVisibility(View.INVISIBLE);
		isSkip = false;
		isReverse = false;
		isHitCard = false;
		// Set so that nothing still running treats the board as live. transferCard clears it again
		// right away.
		isEndGame = true;
		currentPalyer = 0;
		currentShadown = 0;
		
		turnOnLight(0);
		transferCard();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		// Back never leaves directly; it opens the exit confirmation dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			
			createDialog(Const.ID_EXIT_GAME).show();
			return true;
	    }
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return false;
	}

	@Override
	public void onClick(View v) {
	}

}
