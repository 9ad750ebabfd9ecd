package com.ellalor.game.match_flags_plus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.Log;
import com.ellalor.game.match_flags_plus.sound.SoundManager;

/**
 * Shows the top three places after a match, ordered from the point, win and lose tables held in
 * MainMenu. The CALLER extra picks which set of names is shown.
 */
public class AwardsActivity extends Activity {

	// Values of the CALLER extra telling who started this screen
	public static final int FROM_CLIENT = 1;
	public static final int FROM_SERVER = 2;
	public static final int FROM_PLAYER = 3;
	public static final String CALLER = "CALL_FROM";

	private float mWidth, mHeight;

	private TextView rank1, rank2, rank3;

	private RelativeLayout awardLayout;
	private Button btBack;
	private SoundManager mSoundManager;

	/**
	 * Index i of each name array matches row i of MainMenu.currentPoint, and SortRank swaps all
	 * three arrays together to keep that match.
	 */
	private String[] onePlayerRank = { "You", "CPU1", "CPU2", "CPU3" };
	/**
	 * In two-player games each device keeps its own player in row 0 and the opponent in row 2, as
	 * its score table shows them; the joining phone holds the host's CPU2 in row 1 and its CPU1 in
	 * row 3.
	 */
	private String[] twoPlayerRankServer = { "You", "CPU1", "Opponent", "CPU2" };
	private String[] twoPlayerRankClient = { "You", "CPU2", "Opponent", "CPU1" };

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.award_layout);
		awardLayout = (RelativeLayout) findViewById(R.id.layoutaward);

		Display display = getWindowManager().getDefaultDisplay();
		mWidth = display.getWidth(); // deprecated
		mHeight = display.getHeight();

		// Load music and sound for UI
		loadSound();
		mSoundManager.playSound(SoundManager.PLAYER_WIN, 10f);

		// Sort Rank Player, then put the tables back in player order, so that the screen shown
		// again or recreated pairs its fresh names with the same rows
		int[][] point = MainMenu.currentPoint.clone();
		int[] win = MainMenu.numWin.clone(), lose = MainMenu.numLose.clone();
		SortRank();
		MainMenu.currentPoint = point;
		MainMenu.numWin = win;
		MainMenu.numLose = lose;

		// Draw Rank 1/2/3
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Any value other than FROM_CLIENT or FROM_SERVER, including a missing extra read as 0,
		// falls through to the one-player names.
		int caller = extras.getInt(CALLER);
		switch (caller) {
		case FROM_CLIENT:
			DrawRank(twoPlayerRankClient);
			break;
		case FROM_SERVER:
			DrawRank(twoPlayerRankServer);
			break;
		default:
			DrawRank(onePlayerRank);
			break;
		}

		// Handle back event
		btBack = (Button) awardLayout.findViewById(R.id.bt_award_back);
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	protected void onPause() {
		super.onPause();
		mSoundManager.pauseBGInGame();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	}

	private void loadSound() {
		// Load music and sound for UI
		mSoundManager = new SoundManager();
		mSoundManager.getInstance();
		mSoundManager.initSounds(getApplicationContext());
		mSoundManager.loadSounds();
		mSoundManager.initBGInGame();

	}

	/**
	 * Adds three labels: rank[0] in the centre column, rank[1] on the left and rank[2] on the
	 * right, both a little lower. Each label is centred in its column using a width measured with
	 * a default Paint, not the TextView's own text size.
	 */
	public void DrawRank(String[] rank) {

		// Display Rank for Player
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) mWidth / 3, 50);
		rank1 = new TextView(awardLayout.getContext());
		Paint p = new Paint();

		float wt = p.measureText(rank[0]);
		rank1.setText(rank[0]);
		rank1.setTextColor(Color.BLACK);
		// The centre column starts at 3/8 of the width and is 2/8 wide. On a 800 px screen with wt
		// = 40, the margin is 300 + (200 - 40) / 2 = 380.
		lp.leftMargin = (int) (mWidth * 3 / 8 + (mWidth * 2 / 8 - wt) / 2);
		lp.topMargin = (int) mHeight * 7 / 12;
		awardLayout.addView(rank1, lp);

		// Display Rank for CPU1
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				(int) mWidth / 3, 50);
		rank2 = new TextView(awardLayout.getContext());
		wt = p.measureText(rank[1]);
		rank2.setText(rank[1]);
		rank2.setTextColor(Color.BLACK);
		lp1.leftMargin = (int) (mWidth / 8 + (mWidth / 4 - wt) / 2);
		lp1.topMargin = (int) (mHeight * 7.5 / 12);
		awardLayout.addView(rank2, lp1);

		// Display Rank for CPU2
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				(int) mWidth / 3, 50);
		rank3 = new TextView(awardLayout.getContext());
		wt = p.measureText(rank[2]);
		rank3.setText(rank[2]);
		rank3.setTextColor(Color.BLACK);
		lp2.leftMargin = (int) (mWidth * 5.3 / 8 + (mWidth / 4 - wt) / 2);
		lp2.topMargin = (int) (mHeight * 7.5 / 12);
		awardLayout.addView(rank3, lp2);

	}

	/**
	 * Swap-based selection sort over four rows. The lowest total of the four currentPoint columns
	 * ranks first. On equal totals, more wins ranks first, then fewer losses.
	 */
	public void SortRank() {
		int i, j;

		// Sort players by total point in ascending order; the lowest total
		// takes the 1st rank
		for (i = 0; i < onePlayerRank.length - 1; i++) {
			for (j = i + 1; j < onePlayerRank.length; j++) {
				int pointi = MainMenu.currentPoint[i][0]
						+ MainMenu.currentPoint[i][1]
						+ MainMenu.currentPoint[i][2]
						+ MainMenu.currentPoint[i][3];
				int pointj = MainMenu.currentPoint[j][0]
						+ MainMenu.currentPoint[j][1]
						+ MainMenu.currentPoint[j][2]
						+ MainMenu.currentPoint[j][3];
				// Points are swapped as whole row arrays; onCreate restores the table's order after.
				if (pointi > pointj) {

					Log.d("SortRank :before", onePlayerRank[i] + ": "
							+ onePlayerRank[j]);

					// Swap point when sorting
					int[] point;
					point = MainMenu.currentPoint[i];
					MainMenu.currentPoint[i] = MainMenu.currentPoint[j];
					MainMenu.currentPoint[j] = point;
					swapWinLose(i, j);

					// Swap name when sorting
					String nameOne;
					nameOne = onePlayerRank[i];
					onePlayerRank[i] = onePlayerRank[j];
					onePlayerRank[j] = nameOne;
					String nameClient;
					nameClient = twoPlayerRankClient[i];
					twoPlayerRankClient[i] = twoPlayerRankClient[j];
					twoPlayerRankClient[j] = nameClient;
					String nameServer;
					nameServer = twoPlayerRankServer[i];
					twoPlayerRankServer[i] = twoPlayerRankServer[j];
					twoPlayerRankServer[j] = nameServer;

					Log.d("SortRank :after", onePlayerRank[i] + ": "
							+ onePlayerRank[j]);

				}
				// if equal, check condition win/lose
				else if (pointi == pointj) {
					SortRankSubConditionWin(i, j);
				}
			}
		}
	}

	public void SortRankSubConditionWin(int i, int j) {
		// If equal point, compare by number of win
		if (MainMenu.numWin[i] < MainMenu.numWin[j]) {
			// Swap point when sorting
			int[] point;
			point = MainMenu.currentPoint[i];
			MainMenu.currentPoint[i] = MainMenu.currentPoint[j];
			MainMenu.currentPoint[j] = point;
			swapWinLose(i, j);

			// Swap name when sorting
			String nameOne;
			nameOne = onePlayerRank[i];
			onePlayerRank[i] = onePlayerRank[j];
			onePlayerRank[j] = nameOne;
			String nameClient;
			nameClient = twoPlayerRankClient[i];
			twoPlayerRankClient[i] = twoPlayerRankClient[j];
			twoPlayerRankClient[j] = nameClient;
			String nameServer;
			nameServer = twoPlayerRankServer[i];
			twoPlayerRankServer[i] = twoPlayerRankServer[j];
			twoPlayerRankServer[j] = nameServer;

			Log.d("SortRank :after", onePlayerRank[i] + ": " + onePlayerRank[j]);

		}
		// If equal point, and equal number of win, compare by number of lose
		else if (MainMenu.numWin[i] == MainMenu.numWin[j]) {
			SortRankSubConditionLose(i, j);
		}

	}

	// If equal point, equal number of win, compare by number of lose
	public void SortRankSubConditionLose(int i, int j) {
		if (MainMenu.numLose[i] > MainMenu.numLose[j]) {
			// Swap point when sorting
			int[] point;
			point = MainMenu.currentPoint[i];
			MainMenu.currentPoint[i] = MainMenu.currentPoint[j];
			MainMenu.currentPoint[j] = point;
			swapWinLose(i, j);

			// Swap name when sorting
			String nameOne;
			nameOne = onePlayerRank[i];
			onePlayerRank[i] = onePlayerRank[j];
			onePlayerRank[j] = nameOne;
			String nameClient;
			nameClient = twoPlayerRankClient[i];
			twoPlayerRankClient[i] = twoPlayerRankClient[j];
			twoPlayerRankClient[j] = nameClient;
			String nameServer;
			nameServer = twoPlayerRankServer[i];
			twoPlayerRankServer[i] = twoPlayerRankServer[j];
			twoPlayerRankServer[j] = nameServer;

			Log.d("SortRank :after", onePlayerRank[i] + ": " + onePlayerRank[j]);

		}
	}

	/** Moves the round wins and losses of rows i and j with their points. */
	private void swapWinLose(int i, int j) {
		int win = MainMenu.numWin[i];
		MainMenu.numWin[i] = MainMenu.numWin[j];
		MainMenu.numWin[j] = win;
		int lose = MainMenu.numLose[i];
		MainMenu.numLose[i] = MainMenu.numLose[j];
		MainMenu.numLose[j] = lose;
	}

	public void SubRank() {

	}

}
