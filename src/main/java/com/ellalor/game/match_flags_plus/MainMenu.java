/*
 * Main menu activity: sizes the menu buttons from the screen, preloads flag and shape bitmaps into
 * a static least-recently-used cache measured in bytes, and sends each button tap to the vs-CPU
 * game, two-player Bluetooth setup, the volume dialog, the rules page or the collection. For two
 * players, the chosen mode opens a status dialog, then either asks for discoverability (server) or
 * for Bluetooth to be enabled and a device to be picked (client); each answer comes back through
 * onActivityResult. Two Handlers receive BluetoothService messages: state changes update the
 * status text and, at state 3, launch the game activity, while reads are parsed as short text
 * commands and passed to game objects. Static fields (services, scores, round, cache) are shared
 * with other classes, and dismissing the status dialog shuts Bluetooth down.
 */
package com.ellalor.game.match_flags_plus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.Const;
import com.ellalor.game.match_flags_plus.common.Log;
import com.ellalor.game.match_flags_plus.common.Utils;
import com.ellalor.game.match_flags_plus.data.InnerHtml;
import com.ellalor.game.match_flags_plus.data.SCREEN;

import java.util.Locale;

@SuppressLint({ "CommitPrefEdits", "HandlerLeak", "HandlerLeak" })
public class MainMenu extends Activity implements View.OnClickListener {
	public static final String LOST = "lost";
	public static final int MESSAGE_DEVICE_NAME = 4;
	private static final String TAG = "MainMenu";
	private static BluetoothAdapter mBluetoothAdapter = null;
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	// Message.what codes that the two handlers switch on; the handlers have no MESSAGE_WRITE case.
	public static final int MESSAGE_STATE_CHANGE = 0x1;
	public static final int MESSAGE_READ = 0x2;
	public static final int MESSAGE_WRITE = 0x3;
	public static final int MESSAGE_TOAST = 0x5;
	public static final int DEVICE_LOST = 0x6;
	// Request codes for startActivityForResult; the game activities use 5 and 6, which
	// onActivityResult matches as literal cases.
	private static final int REQUEST_DISCOVERABLE = 0x7;
	private static final int REQUEST_CONNECT_DEVICE_SECURE = 0x3;
	private static final int REQUEST_ENABLE_BT_CLIENT = 0x4;
	// True only while the matching status dialog is open; the handlers check these before updating
	// status or launching a game, and the dismiss listeners set them back to false.
	private static boolean flagServerDialog = false;
	private static boolean flagClientDialog = false;
	// Recreated by createDialog each time a status dialog is built, so the setStatus methods only
	// work after that call.
	public static TextView serverStatus;
	public static TextView clientStatus;
	private static BluetoothService mBluetoothServer = null;
	private static BluetoothService mBluetoothClient = null;
	// Recreated whenever a service is set up and emptied after each send.
	private static StringBuffer mOutStringBuffer;
	private static Context mContext;
	// Holds the dialog most recently built by createDialog; dismissing it from any path runs its
	// listener, which calls closeBluetooth.
	private static Dialog mDialog;
	protected DialogInterface.OnClickListener dialogInter;
	public Intent newGame;
	public static int curRound;
	private boolean onSoundBG = true;

	// Placeholders that onCreate replaces with the real display size.
	private float mWidth = 480.0F;
	private float mHeight = 800.0F;
	// Display density scaled by width relative to 480 when the width is at least 480; for example,
	// density 2.0 on a 720-wide screen becomes 3.0.
	public static float density;
	private static final int GAME_START_CLIENT_ACTIVITY = 0x5, GAME_START_SERVER_ACTIVITY = 0x6;
	private String mConnectedDeviceName = null;
	// Built anew in every onCreate, so each new menu instance starts with an empty cache.
	private static LruCache<String, Bitmap> mMemoryCache;
	public static boolean flagStart;
	public static boolean isMoving;
	// Indexed as [player slot][round]; both game-start buttons reset every cell to -1, and the
	// client handler adds one on each loss message. numLose and numWin count per slot.
	public static int[][] currentPoint = new int[4][4];
	public static int[] numLose = new int[4];
	public static int[] numWin = new int[4];
	// Created when the client connects; the client handler calls game methods on this object for
	// each command it reads.
	private static ClientGameActivity newClient;
	// Width divided by height of the flag000 image, the aspect ratio of one flag.
	public static float scaleBitmap;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs in three stages: it lays out the menu, computes density, then fills the bitmap
		// cache. Const.TYPE_FACE is loaded only once, because it is static and checked for null.
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate start");
		SCREEN.initialize(this);
		mContext = this;
		if (Const.TYPE_FACE == null) {
			Const.TYPE_FACE = Typeface.createFromAsset(getAssets(), "fonts/half_subset.ttf");
		}
		String country = Locale.getDefault().getCountry();
		Log.i(TAG, "JAPAN = " + Locale.JAPAN.getCountry());
		Log.i(TAG, "country = " + country);
		setContentView(R.layout.main_menu_layout);
		Display display = getWindowManager().getDefaultDisplay();
		mHeight = display.getHeight();
		mWidth = display.getWidth();
		Log.i(TAG, "mHeight = " + mHeight + ",mWidth" + mWidth);
		// In landscape the longer side is used as the height, so the buttons keep the same size in
		// either orientation; an 800 by 480 screen gives mHeight 800.
		if (mWidth > mHeight) {
			mHeight = mWidth;
		}
		// Buttons are a tenth of that height, with width following the Const ratio; a height of
		// 800 gives 80-pixel buttons.
		int btHeight = (int) (mHeight / 10);
		int btWidth = btHeight * Const.WIDTH_BUTTOM / Const.HEIGHT_BUTTOM;
		Log.d(TAG, "btHeight + btWidth = " + btHeight + ", " + btWidth);
		Button btStartGameCPU = (Button) findViewById(R.id.start_vs_cpu);
		ViewGroup.LayoutParams params = btStartGameCPU.getLayoutParams();
		params.width = btWidth;
		params.height = btHeight;
		btStartGameCPU.setLayoutParams(params);
		btStartGameCPU.setOnClickListener(this);

		// The same params object is shared by all four menu buttons, so they are the same size;
		// the later reassignment of params for the title does not touch it.
		Button btStartGame2Player = (Button) findViewById(R.id.start_2_player);
		btStartGame2Player.setLayoutParams(params);
		btStartGame2Player.setOnClickListener(this);

		Button btCollection = (Button) findViewById(R.id.collection);
		btCollection.setLayoutParams(params);
		btCollection.setOnClickListener(this);

		Button btExit = (Button) findViewById(R.id.exit_bt);
		btExit.setLayoutParams(params);
		btExit.setOnClickListener(this);

		Button btSound = (Button) findViewById(R.id.sound_bt);
		// The sound and help buttons are btHeight squares placed 70% down the screen, 2% in from
		// the left and right edges.
		RelativeLayout.LayoutParams soundParams = new RelativeLayout.LayoutParams(btHeight, btHeight);
		soundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		soundParams.setMargins(SCREEN.WIDTH * 2 / 100, SCREEN.HEIGHT * 70 / 100, 0, 0);
		btSound.setLayoutParams(soundParams);
		btSound.setOnClickListener(this);

		Button btHelp = (Button) findViewById(R.id.game_rule_bt);
		RelativeLayout.LayoutParams helpParams = new RelativeLayout.LayoutParams(btHeight, btHeight);
		helpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		helpParams.setMargins(0, SCREEN.HEIGHT * 70 / 100, SCREEN.WIDTH * 2 / 100, 0);
		btHelp.setLayoutParams(helpParams);
		btHelp.setOnClickListener(this);
		ImageView imTitle = (ImageView) findViewById(R.id.title_menu);
		params = imTitle.getLayoutParams();
		// The title image is three button heights tall, with width set by the Const image ratio.
		params.height = btHeight * 3;
		params.width = params.height * Const.WIDTH_IMG_TITLE / Const.HEIGHT_IMG_TITLE;
		imTitle.setLayoutParams(params);
		// Computed after mWidth is read from the display; only mHeight was replaced by the longer
		// side.
		density = getApplicationContext().getResources().getDisplayMetrics().density;
		android.util.Log.d("$$$$$$$$$$$$$$$$$$", "densitty :::::::" + mWidth);
		if (mWidth >= 480)
			density = density * mWidth / 480;

		// Get memory class of this device, exceeding this amount will throw an
		// OutOfMemory exception.
		final int memClass = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = 1024 * 1024 * memClass / 8;

		// The limit is an eighth of the memory class in bytes; a memory class of 64 gives
		// 8,388,608 bytes.
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in bytes rather than the number of items.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		if (mMemoryCache != null)
			mMemoryCache.size();
		// bmClose is decoded on every start even when already cached; bmTmp is used only for the
		// aspect ratio.
		Bitmap bmClose = BitmapFactory.decodeResource(getResources(), R.drawable.poker_flag);
		Bitmap bmTmp = BitmapFactory.decodeResource(getResources(), R.drawable.flag000);
		scaleBitmap = 1f * bmTmp.getWidth() / (float) bmTmp.getHeight();
		android.util.Log.d("#########################", bmClose.getWidth() + "-------" + bmClose.getHeight() + "__________" + scaleBitmap);
		// Each named bitmap is decoded only when its key is missing. Cpu2 is decoded every time,
		// but addBitmapToMemoryCache still keeps an existing entry.
		if (getBitmapFromMemCache("FLAG_CLOSE") == null)
			addBitmapToMemoryCache("FLAG_CLOSE", bmClose);

		if (getBitmapFromMemCache("FLAG_AFRICA") == null) {
			Bitmap bmFlagAfrica = BitmapFactory.decodeResource(getResources(), R.drawable.africa);
			addBitmapToMemoryCache("FLAG_AFRICA", bmFlagAfrica);
		}

		if (getBitmapFromMemCache("FLAG_AMERICA") == null) {
			Bitmap bmFlagAmerica = BitmapFactory.decodeResource(getResources(), R.drawable.americal);
			addBitmapToMemoryCache("FLAG_AMERICA", bmFlagAmerica);
		}
		if (getBitmapFromMemCache("FLAG_ARAB") == null) {
			Bitmap bmFlagAr = BitmapFactory.decodeResource(getResources(), R.drawable.arab);
			addBitmapToMemoryCache("FLAG_ARAB", bmFlagAr);
		}
		if (getBitmapFromMemCache("FLAG_ASIA") == null) {
			Bitmap bmFlagAsia = BitmapFactory.decodeResource(getResources(), R.drawable.asia);
			addBitmapToMemoryCache("FLAG_ASIA", bmFlagAsia);
		}
		if (getBitmapFromMemCache("FLAG_EURO") == null) {
			Bitmap bmFlagEuro = BitmapFactory.decodeResource(getResources(), R.drawable.euro);
			addBitmapToMemoryCache("FLAG_EURO", bmFlagEuro);
		}
		if (getBitmapFromMemCache("FLAG_OCEAN") == null) {
			Bitmap bmFlagOcean = BitmapFactory.decodeResource(getResources(), R.drawable.oceania);
			addBitmapToMemoryCache("FLAG_OCEAN", bmFlagOcean);
		}
		if (getBitmapFromMemCache("FLAG_OLYMPIC") == null) {
			Bitmap bmFlagOlymic = BitmapFactory.decodeResource(getResources(), R.drawable.olympic);
			addBitmapToMemoryCache("FLAG_OLYMPIC", bmFlagOlymic);
		}
		Bitmap bmCpu = BitmapFactory.decodeResource(getResources(), R.drawable.cpu2);
		addBitmapToMemoryCache("Cpu2", bmCpu);

		if (getBitmapFromMemCache("SHAPE01") == null) {
			Bitmap bmShape01 = BitmapFactory.decodeResource(getResources(), R.drawable.shape01);
			addBitmapToMemoryCache("SHAPE01", bmShape01);
		}
		if (getBitmapFromMemCache("SHAPE02") == null) {
			Bitmap bmShape02 = BitmapFactory.decodeResource(getResources(), R.drawable.shape02);
			addBitmapToMemoryCache("SHAPE02", bmShape02);
		}
		if (getBitmapFromMemCache("SHAPE03") == null) {
			Bitmap bmShape03 = BitmapFactory.decodeResource(getResources(), R.drawable.shape03);
			addBitmapToMemoryCache("SHAPE03", bmShape03);
		}
		if (getBitmapFromMemCache("SHAPE04") == null) {
			Bitmap bmShape04 = BitmapFactory.decodeResource(getResources(), R.drawable.shape04);
			addBitmapToMemoryCache("SHAPE04", bmShape04);
		}
		if (getBitmapFromMemCache("SHAPE05") == null) {
			Bitmap bmShape05 = BitmapFactory.decodeResource(getResources(), R.drawable.shape05);
			addBitmapToMemoryCache("SHAPE05", bmShape05);
		}
		if (getBitmapFromMemCache("SHAPE06") == null) {
			Bitmap bmShape06 = BitmapFactory.decodeResource(getResources(), R.drawable.shape06);
			addBitmapToMemoryCache("SHAPE06", bmShape06);
		}
		Log.d(TAG, "onCreate end");
	}

	// The stage is the index of the tapped item: 0 for server, 1 for client, any other index does
	// nothing. The dialog is shown before the Bluetooth check so that mDialog exists to dismiss
	// when no adapter is found.
	private void selectMode(int stage) {
		switch (stage) {
		case 0:// SERVER
			// Index 2 builds the server variant of the status dialog; 1 builds the client one.
			createDialog(2).show();
			if (checkBluetoothDevice()) {
				ensureDiscoverable();
			} else {
				mDialog.dismiss();
			}
			break;
		case 1:// CLIENT
			createDialog(1).show();
			if (checkBluetoothDevice()) {
				enableDeviceClient();
			} else {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// Continues the Bluetooth flows started by selectMode and closes the status dialog when a game
	// activity returns. Most failures dismiss mDialog, and that also shuts Bluetooth down through
	// the dialog's listener.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// data carries the picked device address; connectDeviceClient needs mBluetoothClient,
		// which both paths that launch DeviceListActivity create first.
		case REQUEST_CONNECT_DEVICE_SECURE:

			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				connectDeviceClient(data, true);
			} else {
				Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			break;
		case REQUEST_ENABLE_BT_CLIENT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so set up a session
				setupChatClient();
				Intent clientIntent = new Intent(mContext, DeviceListActivity.class);
				startActivityForResult(clientIntent, REQUEST_CONNECT_DEVICE_SECURE);
			} else {
				// User did not enable Bluetooth or an error occurred
				Log.d(TAG, "BT not enabled");
				Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			break;
		// Success is judged by whether the adapter is enabled, not by resultCode. The server is
		// created here without start(); onResume, which the platform runs after this callback,
		// starts a service whose state is 0.
		case REQUEST_DISCOVERABLE:
			Log.e("REQUEST_DISCOVERABLE", "REQUEST_DISCOVERABLE");
			if (mBluetoothAdapter.isEnabled()) {
				if (mBluetoothServer == null) {
					setupChatServer();
				}
			} else {
				Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			break;
		// Codes 5 and 6 are GAME_START_CLIENT_ACTIVITY and GAME_START_SERVER_ACTIVITY; leaving a
		// game closes the status dialog and, through its listener, Bluetooth.
		case 5:
			android.util.Log.d(TAG, "-------------RESULT-----------");
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case 6:
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}
	}

	// The server service reports to mHandlerServer; starting it is left to the caller or to
	// onResume.
	private void setupChatServer() {
		Log.e(TAG, "setupChatServer()");
		mBluetoothServer = new BluetoothService(this, mHandlerServer);
		mOutStringBuffer = new StringBuffer("");
	}

	private void connectDeviceClient(Intent data, boolean secure) {
		// Get the device MAC address
		String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
		// Get the BluetoothDevice object
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// Attempt to connect to the device
		mBluetoothClient.connect(device, secure);
	}

	// If the adapter is off, it asks the user to enable it, and the flow resumes under
	// REQUEST_ENABLE_BT_CLIENT. Otherwise it reuses any existing client service and goes straight
	// to device selection. A failure to launch the request dismisses the dialog.
	private void enableDeviceClient() {
		if ((mBluetoothAdapter != null) && !mBluetoothAdapter.isEnabled()) {
			try {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT_CLIENT);
			} catch (Exception e) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			// Otherwise, setup the chat session
		} else {
			if (mBluetoothClient == null)
				setupChatClient();
			Intent clientIntent = new Intent(mContext, DeviceListActivity.class);
			startActivityForResult(clientIntent, REQUEST_CONNECT_DEVICE_SECURE);
		}
	}

	private void setupChatClient() {
		Log.d(TAG, "setupChatClient()");
		mBluetoothClient = new BluetoothService(this, mHandlerClient);
		// Initialize the buffer for outgoing messages
		mOutStringBuffer = new StringBuffer("");
	}

	// Stops and clears both services, then turns the adapter off. It is static so it can be called
	// without an instance, and the null checks make repeat calls do nothing beyond disabling the
	// adapter.
	public static void closeBluetooth() {
		if (mBluetoothServer != null) {
			mBluetoothServer.stop();
			mBluetoothServer = null;
		}
		if (mBluetoothClient != null) {
			mBluetoothClient.stop();
			mBluetoothClient = null;
		}
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.disable();
		}
	}

	// The status setters write to the TextViews made by createDialog, so a dialog must have been
	// built first.
	private final void setStatusServer(int resId) {
		serverStatus.setText(getString(resId));
	}

	private final void setStatusServer(CharSequence subTitle) {
		serverStatus.setText(subTitle);
	}

	private final void setStatusClient(int resId) {
		clientStatus.setText(getString(resId));
	}

	private final void setStatusClient(CharSequence subTitle) {
		clientStatus.setText(subTitle);
	}

	// Sends only in state 3 and ignores an empty message; the text is encoded with the platform
	// default charset by getBytes. A server service must already exist.
	public static void sendMessageServer(String message) {
		// 3: connected
		if (mBluetoothServer.getState() != 3) {
			Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_SHORT).show();
			return;
		}
		// Check that there's actually something to send
		if (message.length() > 0) {
			Log.d(TAG, "sendMessageServer : " + message);
			// Get the message bytes and tell the BluetoothService to write
			byte[] send = message.getBytes();
			mBluetoothServer.write(send);
			// Reset out string buffer to zero
			mOutStringBuffer.setLength(0);
		}
	}

	// The client counterpart of sendMessageServer, with the same state, empty-message and
	// existence rules.
	public static void sendMessageClient(String message) {
		// 3: connected
		if (mBluetoothClient.getState() != 3) {
			Toast.makeText(mContext, R.string.not_connected, Toast.LENGTH_SHORT).show();
			return;
		}
		// Check that there's actually something to send
		if (message.length() > 0) {
			Log.d(TAG, "sendMessageClient : " + message);
			byte[] send = message.getBytes();
			mBluetoothClient.write(send);
			// Reset out string buffer to zero
			mOutStringBuffer.setLength(0);
		}
	}

	// Index 1 builds the client dialog and 2 the server dialog, matching selectMode. Each variant
	// sets its flag and a fresh status view, and its dismiss listener clears the flag and calls
	// closeBluetooth.
	private Dialog createDialog(final int index) {
		mDialog = new Dialog(this, R.style.Theme_CustomDialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The dialog is centred with a horizontal offset of 10.
		WindowManager.LayoutParams WMLP = mDialog.getWindow().getAttributes();
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WMLP.x = 10;
		WMLP.y = 0;
		mDialog.getWindow().setAttributes(WMLP);

		RelativeLayout liLayout = new RelativeLayout(this);
		mDialog.setContentView(liLayout);

		switch (index) {
		case 1:// CLIENT
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					flagClientDialog = false;
					closeBluetooth();
				}
			});
			flagClientDialog = true;
			clientStatus = new TextView(mContext);
			liLayout.addView(clientStatus);
			clientStatus.setText(getString(R.string.not_connected));
			break;
		case 2:// SERVER
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					flagServerDialog = false;
					closeBluetooth();
				}
			});
			flagServerDialog = true;
			serverStatus = new TextView(mContext);
			liLayout.addView(serverStatus);
			serverStatus.setText(getString(R.string.not_connected));
			break;
		default:
			break;
		}
		return mDialog;
	}

	// The static adapter is fetched again on each call; a null adapter means the device has no
	// Bluetooth, so the method returns false.
	private boolean checkBluetoothDevice() {
		boolean isWork = true;
		Log.d(TAG, "checkBluetoothDevice");
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Is Bluetooth supported on this device?
		if (mBluetoothAdapter == null) {
			Toast.makeText(mContext, mContext.getString(R.string.bt_not_available), Toast.LENGTH_LONG).show();
			isWork = false;
		}
		return isWork;
	}

	private void ensureDiscoverable() {
		Log.d(TAG, "ensure discoverable");
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
				try {
					Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
					// Asks for 300 seconds of discoverability. The request is skipped if the
					// device is already discoverable, and the server is then set up below.
					discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
					// The answer arrives as REQUEST_DISCOVERABLE in onActivityResult.
					startActivityForResult(discoverableIntent, REQUEST_DISCOVERABLE);
				} catch (Exception e) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			} else if (mBluetoothServer == null) {
				// No request returns, so the server is set up and listens here
				setupChatServer();
				mBluetoothServer.start();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restart the services that are still idle (state 0)
		if ((mBluetoothServer != null) && mBluetoothServer.getState() == 0)
			mBluetoothServer.start();
		if ((mBluetoothClient != null) && mBluetoothClient.getState() == 0)
			mBluetoothClient.start();
		Log.i(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
	}

	// Volume chosen on the seek bar, applied to the music stream only when OK is tapped.
	private int volumeTemp;
	/**
	 * The Handler that gets information back from the BluetoothService
	 */
	private final Handler mHandlerServer = new Handler() {
		// Handles messages for the server side. Both Handlers are built with the no-argument
		// constructor during activity construction, so their messages are handled on the main
		// thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);

				// Values 0 and 1 show "not connected", 2 shows "connecting", and 3 launches the
				// server game if the server dialog is still open.
				switch (msg.arg1) {
				case 0:
				case 1:
					setStatusServer(R.string.title_not_connected);
					break;
				case 2:
					setStatusServer(R.string.title_connecting);
					break;
				case 3:
					// Connected: start the game
					if (flagServerDialog) {
						setStatusServer(mConnectedDeviceName);
						Intent i1 = new Intent(mContext, ServerGameActivity.class);
						startActivityForResult(i1, GAME_START_SERVER_ACTIVITY);
					}
					break;
				}
				break;
			case MESSAGE_READ:
				// msg.arg1 is the count of valid bytes in readBuf; only those bytes are decoded.
				byte[] readBuf = (byte[]) msg.obj;
				// A new ServerGameActivity object is made for each message and used only to call
				// its methods.
				ServerGameActivity newServer = new ServerGameActivity();
				// construct a string from the valid bytes in the buffer
				String rLine = new String(readBuf, 0, msg.arg1);
				int len = rLine.length();
				Log.d(TAG, "data:--------------> " + rLine + " - len: " + len);
				// The server side keys commands on their first two characters, so every incoming
				// message must be at least two characters long or substring throws. Only the last
				// character of a "C." message is parsed as the card index, which limits it to a
				// single digit from 0 to 9; a message ending in anything else is ignored.
				if ((rLine.substring(0, 2)).equalsIgnoreCase("C.") && Utils.isNumeric(rLine.substring(rLine.length() - 1))) {
					int indexCardClick = Integer.parseInt(rLine.substring(rLine.length() - 1, rLine.length()));
					newServer.clickOnCardServer(indexCardClick);
				} else if ((rLine.substring(0, 2)).equalsIgnoreCase("H.")) {
					// "H." and "P." commands from the peer are both applied as player 3 on the
					// server side.
					int player = 3;
					newServer.hitCard(player);
				} else if ((rLine.substring(0, 2)).equalsIgnoreCase("P.")) {
					newServer.passCardServer(3);
				} else if ((rLine.substring(0, 2)).equalsIgnoreCase("F.")) {
					newServer.displayNoticement();
				} else if ((rLine.substring(0, 2)).equalsIgnoreCase("T.")) {
					newServer.displayToastNoticement();
				} else if (rLine.equalsIgnoreCase("R.T")) {
					ServerGameActivity.flagReady2 = true;
				} else if (rLine.equalsIgnoreCase("CFN")) {
					newServer.awardActivity();
					Intent awards = new Intent(getApplicationContext(), AwardsActivity.class);
					awards.putExtra(AwardsActivity.CALLER, AwardsActivity.FROM_SERVER);
					startActivity(awards);
				}
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// Unlike the server handler, this one updates status and parses reads only while the client
	// dialog flag is set.
	private final Handler mHandlerClient = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);

				// The same state codes as on the server side; at 3 it also creates newClient so
				// that later reads have an object to call.
				switch (msg.arg1) {
				case 0:
				case 1:
					if (flagClientDialog)
						setStatusClient(R.string.title_not_connected);
					break;
				case 2:
					if (flagClientDialog)
						setStatusClient(R.string.title_connecting);
					break;
				case 3:
					// Connected: start the game
					if (flagClientDialog) {
						setStatusClient(mConnectedDeviceName);
						Intent i1 = new Intent(mContext, ClientGameActivity.class);
						startActivityForResult(i1, GAME_START_CLIENT_ACTIVITY);
						newClient = new ClientGameActivity();
						Log.d(TAG, "Tạo intent mới");
					}
					break;
				}
				break;
			case MESSAGE_READ:
				android.util.Log.d(TAG, "MESSAGE_READ:()");
				if (flagClientDialog) {
					byte[] readBuf = (byte[]) msg.obj;
					// construct a string from the valid bytes in the buffer
					String rLine = new String(readBuf, 0, msg.arg1);
					android.util.Log.d(TAG, "handleClient: " + rLine);
					// Any message other than exactly "BG" must be at least two characters long,
					// since its prefix is read with substring(0, 2).
					if (rLine.equalsIgnoreCase("BG")) {
						ClientGameActivity.flagReady2 = true;
					} else if ((rLine.substring(0, 2)).equalsIgnoreCase("C.")) {
						android.util.Log.d(TAG, "Push card to client :" + rLine.substring(2, 4) + " : length() : " + rLine.length());
						int indexCardClick = 0;
						// Tags other than "1.", "2." and "3." leave indexCardClick at 0 and only
						// log.
						String playerTag = rLine.substring(2, 4);
						// In a "C." message the player tag sits at characters 2 to 3 and the card
						// index runs from character 4 to the end. For example, "C.2.12" hands card
						// 12 to player 2. A message whose index is not a number is ignored.
						if ((rLine.substring(2, 4)).equalsIgnoreCase("1.")) {
							if (Utils.isNumeric(rLine.substring(4, rLine.length()))) {
								indexCardClick = Integer.parseInt(rLine.substring(4, rLine.length()));
								newClient.clickOnCardClient(indexCardClick, 1);
								android.util.Log.d(TAG, "Maysssssssssssss");
							}
						} else if ((rLine.substring(2, 4)).equalsIgnoreCase("2.")) {
							if (Utils.isNumeric(rLine.substring(4, rLine.length()))) {
								indexCardClick = Integer.parseInt(rLine.substring(4, rLine.length()));
								android.util.Log.d(TAG, "Nguoiiiiiiiiiiiiiiiiiiiiiiii");
								newClient.clickOnCardClient(indexCardClick, 2);
							}
						} else if ((rLine.substring(2, 4)).equalsIgnoreCase("3.")) {
							if (Utils.isNumeric(rLine.substring(4, rLine.length()))) {
								indexCardClick = Integer.parseInt(rLine.substring(4, rLine.length()));
								newClient.clickOnCardClient(indexCardClick, 3);
								android.util.Log.d(TAG, "Maysssssssssssss :  cpu2");
							}
						}
						android.util.Log.d(TAG, "cpu push card to client" + indexCardClick + " >>>>>>>>>" + playerTag);
					} else if ((rLine.substring(0, 2)).equalsIgnoreCase("H.")) {
						Log.d(TAG, "MO VE: mHandle rClient hitCardClient");
					} else if ((rLine.substring(0, 2)).equalsIgnoreCase("P.")) {
						// The last character is the player digit, so "P.2" passes for player 2; a
						// message ending in anything other than a digit is ignored.
						String str_player = rLine.substring(rLine.length() - 1, rLine.length());
						if (Utils.isNumeric(str_player)) {
							int player = Integer.parseInt(str_player);
							newClient.passCardClient(player);
						}
					} else if ((rLine.substring(0, 2)).equalsIgnoreCase("F.")) {
						newClient.displayNoticement();
					} else if ((rLine.substring(0, 2)).equalsIgnoreCase("T.")) {
						newClient.displayToastNoticement();
					} else if ((rLine.substring(0, 2)).equalsIgnoreCase("L.")) {
						android.util.Log.d(TAG, "LOSER----------" + rLine + " >>>>>>>>>>>>>>");
						// The last digit names the loser and maps to a slot: 1 to 2, 2 to 0, 3 to
						// 3, 4 to 1. That slot's numLose count and its currentPoint cell for the
						// current round both go up by one.
						String who_str = rLine.substring(rLine.length() - 1, rLine.length());

						if (Utils.isNumeric(who_str)) {
							int who_turn = Integer.parseInt(who_str);
							// Rounds count from 1, so the column is curRound minus 1, and curRound
							// must be 1 to 4. For example, "L.2" in round 1 raises
							// currentPoint[0][0] from -1 to 0 and numLose[0] to 1.
							int _round = curRound - 1;
							Log.d(TAG, who_turn + " ::::::----------------");
							switch (who_turn) {
							case 1:
								newClient.createDialog(Const.ID_OPPONENT_LOSE).show();
								currentPoint[2][_round]++;
								numLose[2]++;
								break;
							case 2:
								currentPoint[0][_round]++;
								numLose[0]++;
								newClient.createDialog(Const.ID_PLAYER_LOSE).show();
								break;
							case 3:
								currentPoint[3][_round]++;
								numLose[3]++;
								newClient.createDialog(Const.ID_CPU1_LOSE).show();
								break;
							case 4:
								currentPoint[1][_round]++;
								numLose[1]++;

								newClient.createDialog(Const.ID_CPU2_LOSE).show();
								break;
							}
						}
					} else if ((rLine.substring(0, 2)).equalsIgnoreCase("W.")) {
						// Uses the same digit-to-slot mapping as "L." but updates only numWin.
						String who_str = rLine.substring(rLine.length() - 1, rLine.length());

						if (Utils.isNumeric(who_str)) {
							int who_turn = Integer.parseInt(who_str);
							android.util.Log.d(TAG, "WINNER----------" + rLine + " >>>>>>>>>>>>>>" + who_str + " ::::: " + who_turn);
							switch (who_turn) {
							case 1:
								newClient.createDialog(Const.ID_OPPONENT_WIN).show();
								numWin[2]++;
								break;
							case 2:
								newClient.createDialog(Const.ID_PLAYER_WIN).show();
								numWin[0]++;
								break;
							case 3:
								newClient.createDialog(Const.ID_CPU1_WIN).show();
								numWin[3]++;
								break;
							case 4:
								newClient.createDialog(Const.ID_CPU2_WIN).show();
								numWin[1]++;
								break;
							}
						}
					} else if (rLine.equals("RS")) {
						newClient.restartGame();
					} else if (rLine.equals("R.V")) {
						newClient.reverseCardClient();
					} else if (rLine.equalsIgnoreCase("SFN")) {
						newClient.awardActivity();
						Intent awards = new Intent(getApplicationContext(), AwardsActivity.class);
						awards.putExtra(AwardsActivity.CALLER, AwardsActivity.FROM_CLIENT);
						startActivity(awards);
					} else if ((rLine.substring(0, 2)).equalsIgnoreCase("D.")) {
						// A "D." message has the player digit at character 2 and the card index
						// from character 4 onward. For example, "D.3.7" deals card 7 to player 3.
						// Messages shorter than 5 characters or with text that is not a number are
						// ignored.
						if (rLine.length() >= 5 && Utils.isNumeric(rLine.substring(4)) && Utils.isNumeric(rLine.substring(2, 3))) {
							int index = Integer.parseInt(rLine.substring(4, rLine.length()));
							int player = Integer.parseInt(rLine.substring(2, 3));
							newClient.hitCardClient(index, player);
						}
					} else if ((rLine.substring(0, 2)).equalsIgnoreCase("I.")) {
						// "I." messages only log the player digit at character 2.
						if (rLine.length() >= 5 && Utils.isNumeric(rLine.substring(2, 3))) {
							int player = Integer.parseInt(rLine.substring(2, 3));
							android.util.Log.d(TAG, "DealInitCardToClient" + player);
						}
					} else if (rLine.equalsIgnoreCase("R.T")) {
						ClientGameActivity.flagReady2 = true;
					} else if (rLine.equalsIgnoreCase("PAUSE")) {
						newClient.createDialog(Const.ID_PAUSE_DIALOG).show();
					}
				}
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				break;
			// A toast from the service also closes the status dialog, and so shuts Bluetooth down
			// through its listener.
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
			// lost connection
			case DEVICE_LOST:
				// A lost connection closes the status dialog the same way.
				if (mDialog != null) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				break;
			}
		}
	};

	// Both game-start buttons reset the round to 0, every currentPoint cell to -1, and the win and
	// loss counts before anything else, so each game starts with fresh scores.
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.start_vs_cpu:
			curRound = 0;
			currentPoint = new int[][] { { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
			numLose = new int[4];
			numWin = new int[4];
			newGame = new Intent(getApplicationContext(), VsComputer.class);
			startActivity(newGame);

			break;
		case R.id.exit_bt:

			finish();

			break;
		case R.id.start_2_player:
			Log.d(TAG, "onClick start");
			curRound = 0;
			currentPoint = new int[][] { { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } };
			numLose = new int[4];
			numWin = new int[4];
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(v.getContext());
			localBuilder.setTitle(R.string.selectMod);

			// The tapped item's index goes straight to selectMode.
			this.dialogInter = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					selectMode(paramInt);
				}
			};
			AlertDialog.Builder add = localBuilder.setItems(R.array.list, dialogInter);
			add.show();
			break;
		case R.id.sound_bt:
			Log.d(TAG, "onClick start");
			Dialog dialog = volumeSetting();
			dialog.show();
			Log.d(TAG, "onCreate start");

			break;
		case R.id.game_rule_bt:
			Log.d(TAG, "onClick start");

			Intent intent = new Intent(this, InnerHtml.class);
			// Only a default locale equal to ja_JP gets the Japanese rules page; every other
			// locale gets English.
			if (Locale.JAPAN.equals(Locale.getDefault())) {
				intent.putExtra("HTML", "game_rule/introduction_jp");
			} else {
				intent.putExtra("HTML", "game_rule/introduction_en");
			}
			startActivity(intent);

			Log.d(TAG, "onClick end");

			break;

		case R.id.collection:
			Intent Collection1 = new Intent(getApplicationContext(), Collection.class);
			startActivity(Collection1);
			break;
		}
	}

	// Builds the volume dialog from the current music-stream volume and the stored "bg_on"
	// preference. OK saves the music flag and applies the volume; Cancel reloads the flag from the
	// preferences and applies nothing.
	private Dialog volumeSetting() {
		Log.d(TAG, "createDialog()");
		final SharedPreferences pref = getSharedPreferences("setting_sound", Activity.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int volVal = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.seekbar);
		Button ok = (Button) dialog.findViewById(R.id.btn_dialog_seekbar_ok);
		Button cancel = (Button) dialog.findViewById(R.id.btn_dialog_seekbar_cancel);
		// set the text
		final TextView tv = (TextView) dialog.findViewById(R.id.brightness_level);
		// retrieve the seekbar
		SeekBar volControl = (SeekBar) dialog.findViewById(R.id.seek);
		// volumeTemp starts at the current volume, so tapping OK without moving the bar keeps it.
		volControl.setProgress(volVal);
		volumeTemp = volControl.getProgress();
		// create a seekbar listener
		volControl.setMax(maxVolume);
		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
				volumeTemp = progress;
				// The percentage uses integer division; progress 7 of a maximum of 15 shows 46%.
				tv.setText(getResources().getString(R.string.volume_level) + " " + progress * 100 / maxVolume + "%");
			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		tv.setText(getResources().getString(R.string.volume_level) + " " + volControl.getProgress() * 100 / maxVolume + "%");
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The stream volume is set with no flags, so no system volume UI appears.
				editor.putBoolean("bg_on", onSoundBG);
				editor.commit();
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeTemp, 0);

				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Undoes any toggles made in this dialog by rereading the saved value.
				onSoundBG = pref.getBoolean("bg_on", true);
				dialog.dismiss();

			}
		});
		CheckBox onOffMusic = (CheckBox) dialog.findViewById(R.id.on_off_sound_bg);
		onSoundBG = pref.getBoolean("bg_on", true);
		onOffMusic.setChecked(onSoundBG);
		onOffMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				Log.d(TAG, "onCheckedChanged start");
				onSoundBG = !onSoundBG;
				Log.d(TAG, "onCheckedChanged end");
			}
		});
		return dialog;
	}

	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Existing keys are never replaced, and new entries are refused once the cache holds more
		// than 40 bitmaps.
		if (getBitmapFromMemCache(key) == null && mMemoryCache.snapshot().size() <= 40) {
			// Even when accepted, put can evict least recently used bitmaps once the byte total
			// passes the limit set in onCreate.
			mMemoryCache.put(key, bitmap);
		}
	}

	// onCreate must have built the cache first; LruCache.get rejects a null key.
	public static Bitmap getBitmapFromMemCache(String key) {
		// Look up the cached bitmap for the given key
		return mMemoryCache.get(key);
	}

	// The key is the decimal text of resId. On a cache miss it shows poker_flag and does not
	// decode or cache the requested resource.
	public static void loadBitmap(int resId, ImageView imageView) {
		// Phuong thuc nay nhan vao resId va in to ImageView

		final String imageKey = String.valueOf(resId);
		final Bitmap bitmap = getBitmapFromMemCache(imageKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.poker_flag);
		}
	}

}
