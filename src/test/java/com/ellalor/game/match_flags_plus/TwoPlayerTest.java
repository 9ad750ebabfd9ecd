/*
 * Plays two-player Bluetooth games with the other phone simulated by Peer, which writes and reads
 * length-prefixed strings on a shadow BluetoothSocket. host() and join() take the menu through
 * hosting or joining until the matching game screen starts. The tests then trade protocol messages
 * with the game, let time pass through Play, and check dialogs, the static game state of MainMenu,
 * ServerGameActivity and ClientGameActivity, and the awards screen. Each test starts from a fresh
 * menu with Bluetooth permitted and enabled. closeLink closes the menu's links afterwards, since
 * they live in static fields of MainMenu.
 */
package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.card.Card;
import com.ellalor.game.match_flags_plus.card.CardImage;
import com.ellalor.game.match_flags_plus.card.Define;
import com.ellalor.game.match_flags_plus.common.FlagData;
import com.ellalor.game.match_flags_plus.common.FlagView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerTest {
	BluetoothAdapter adapter;
	/**
	 * The remote device that stands for the other phone in every connection.
	 */
	BluetoothDevice phone;
	/**
	 * Kept so host and join can pause and resume the menu around delivering an activity result.
	 */
	ActivityController<MainMenu> controller;
	/** What the host shows for each result it sends. */
	static final Map<String, Integer> RESULTS = new HashMap<>();
	static {
		// Keys are a W or L pair and a seat number 1 to 4. Even i gives W.W. and odd i gives L.L.,
		// with seat i / 2 + 1. For example, i = 5 gives L.L.3, mapped to cpu1_lose.
		int[] ids = { R.string.player_win, R.string.player_lose, R.string.opponent_win, R.string.opponent_lose,
				R.string.cpu1_win, R.string.cpu1_lose, R.string.cpu2_win, R.string.cpu2_lose };
		for (int i = 0; i < 8; i++) {
			RESULTS.put((i % 2 == 0 ? "W.W." : "L.L.") + (i / 2 + 1), ids[i]);
		}
	}
	MainMenu menu;
	/** What the menu starts on hosting, and the game screen built on joining. */
	Intent game;
	/**
	 * The joined game screen, built by join().
	 */
	ClientGameActivity client;

	/** The other phone: it speaks the game's messages through the socket, framed as the service frames them. */
	static class Peer {
		final BluetoothSocket socket;
		final DataOutputStream out;
		final DataInputStream in;
		final List<String> heard = new ArrayList<>();

		Peer(BluetoothSocket socket) {
			this.socket = socket;
			// The streams are crossed: the peer writes into the socket's input feeder, which the
			// game reads, and reads the output sink the game writes.
			out = new DataOutputStream(shadowOf(socket).getInputStreamFeeder());
			in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
		}

		void send(String message) throws Exception {
			// Each frame is DataOutputStream's four-byte big-endian length, then the string's
			// bytes; read() undoes the same framing.
			out.writeInt(message.length());
			out.write(message.getBytes());
			out.flush();
			// until the service's reading thread has taken the message and handed it on
			for (int i = 0; i < 500 && socket.getInputStream().available() > 0; i++) {
				// The wait is bounded at 500 tries of 10 ms.
				Thread.sleep(10);
			}
			// Short sleeps with the main looper idled between them let the handed-on message run
			// on the UI thread, along with what it posts in turn.
			for (int i = 0; i < 3; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}

		List<String> read() throws Exception {
			List<String> got = new ArrayList<>();
			// Reads only frames already written and stops when fewer than four bytes remain. With
			// nothing sent, it returns an empty list at once.
			while (in.available() >= 4) {
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				got.add(new String(b));
			}
			// heard keeps every message across calls; the return value holds just this call's
			// batch.
			heard.addAll(got);
			return got;
		}
	}

	@Before
	public void bluetoothOn() {
		// Permissions and the enabled adapter are set before the menu is built, so the menu sees
		// Bluetooth on from its start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		phone = adapter.getRemoteDevice("00:11:22:33:44:55");
		controller = Robolectric.buildActivity(MainMenu.class).setup();
		menu = controller.get();
	}

	@After
	public void closeLink() {
		MainMenu.closeBluetooth();
	}

	static String podiumFirst(Intent awards) {
		// Builds the awards screen from the intent and reads the name in first place.
		return Play.placed(Robolectric.buildActivity(AwardsActivity.class, awards).setup().get(), 1);
	}

	/** Hosts a game from the menu until the game screen starts; returns the other phone. */
	Peer host() throws Exception {
		menu.findViewById(R.id.start_2_player).performClick();
		// Item 0 of the two-player choice hosts; join() picks item 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent discoverable = shadowOf(menu).getNextStartedActivity();
		// If the adapter is already discoverable, no request must start. Otherwise the test
		// answers the discoverable request with 300, which for that request is the granted
		// duration in seconds. The menu is paused and resumed around the result as the platform
		// would do.
		if (adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			assertNull(discoverable);
		} else {
			assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
			controller.pause();
			shadowOf(menu).receiveResult(discoverable, 300, null);
			controller.resume();
		}

		// The server socket is opened on another thread, so the field is polled for up to 200 × 10
		// ms.
		Object accept = Play.get(Play.get(MainMenu.class, "mBluetoothServer"), "mAcceptThread");
		BluetoothServerSocket server = null;
		for (int i = 0; i < 200 && server == null; i++) {
			Thread.sleep(10);
			server = (BluetoothServerSocket) Play.get(accept, "mmServerSocket");
		}
		// deviceConnected gives the socket the server's accept yields; once the peer sends R.T,
		// the menu must have started ServerGameActivity.
		Peer peer = new Peer(shadowOf(server).deviceConnected(phone));
		peer.send("R.T");
		game = shadowOf(menu).getNextStartedActivity();
		assertEquals(ServerGameActivity.class.getName(), game.getComponent().getClassName());
		return peer;
	}

	/** Joins the other phone's game from the menu and deals; returns the host's end of the link. */
	Peer join() throws Exception {
		// Bonding the phone makes it row 0 of DeviceListActivity's list.
		shadowOf(adapter).setBondedDevices(Collections.singleton(phone));
		menu.findViewById(R.id.start_2_player).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(menu).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
		shadowOf((ListView) list.findViewById(R.id.devices)).performItemClick(0);
		// The picked row returns RESULT_OK with the device in the result intent, which the menu
		// then receives as the pick's result.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		controller.pause();
		shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		controller.resume();

		Object link = null;
		// The client's connected thread appears only after a connect on another thread, so it is
		// polled like the accept thread in host().
		for (int i = 0; i < 200 && link == null; i++) {
			Thread.sleep(10);
			link = Play.get(Play.get(MainMenu.class, "mBluetoothClient"), "mConnectedThread");
		}
		// Here the Peer wraps the client's own socket, so it plays the host.
		Peer host = new Peer((BluetoothSocket) Play.get(link, "mmSocket"));
		host.send("BG");
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(ClientGameActivity.class.getName(), game.getComponent().getClassName());
		client = Robolectric.buildActivity(ClientGameActivity.class, game).setup().get();
		client.findViewById(R.id.deal_button).performClick();
		return host;
	}

	@Test
	public void hostPlaysFourRoundsWithTheOtherPhone() throws Exception {
		Peer peer = host();
		ServerGameActivity host = Robolectric.buildActivity(ServerGameActivity.class, game).setup().get();
		host.findViewById(R.id.deal_button).performClick();
		Intent awards = null;
		int results = 0;
		boolean returned = false;
		// Each step lets 250 ms pass, answers what the other phone heard, then makes the host's
		// move. The loop ends when the menu starts the awards screen, or after 4000 steps.
		for (int step = 0; step < 4000 && awards == null; step++) {
			Play.idle(250);
			for (String m : peer.read()) {
				// Messages match by exact text; the 2 in P.P.2 is the other phone's seat, the seat
				// used for the opponent in RESULTS.
				if (m.equals("P.P.2")) {
					// the other phone draws, then passes
					peer.send("H.");
					Play.idle(1500);
					peer.read();
					peer.send("P.");
				} else if (m.matches("[WL]\\.[WL]\\.[1-4]")) {
					// both sides agree: the host shows the result it announces
					results++;
					// dialog is static, so the host's latest result dialog is read directly.
					assertEquals(menu.getString(RESULTS.get(m)),
							((TextView) ServerGameActivity.dialog.findViewById(R.id.tx_game_over)).getText().toString());
				} else if (m.equals("SFN")) {
					// Answering SFN with CFN lets the host go on to the awards.
					peer.send("CFN");
				}
			}
			Play.move(host);
			awards = shadowOf(menu).getNextStartedActivity();
			// The menu receives the canceled result only once; returned keeps later steps from
			// delivering it again.
			if (host.isFinishing() && !returned) {
				// back in MainMenu, which closes the link
				returned = true;
				shadowOf(menu).receiveResult(game, Activity.RESULT_CANCELED, null);
			}
		}
		assertNotNull(awards);
		assertTrue(returned);
		assertEquals(4, results);
		// currentPoint holds points per seat and round. Rows 0 to 3 follow the names You, CPU1,
		// Opponent, CPU2, the order used for the podium lookup below.
		int[] totals = new int[4];
		for (int i = 0; i < 4; i++) {
			for (int round = 0; round < 4; round++) {
				// the other phone, which only draws, always holds cards at a round's end
				assertTrue(i != 2 || MainMenu.currentPoint[i][round] > 0);
				totals[i] += MainMenu.currentPoint[i][round];
			}
		}
		int first = Arrays.asList("You", "CPU1", "Opponent", "CPU2").indexOf(podiumFirst(awards));
		// Ties are allowed: the first-placed seat only has to share the lowest total.
		assertEquals(Arrays.stream(totals).min().getAsInt(), totals[first]);
	}

	@Test
	public void clientJoinsAndWinsFourRounds() throws Exception {
		Peer host = join();
		// Rounds after the first begin with RS; the 6000 ms wait lets the client's deal run before
		// cards arrive.
		for (int round = 1; round <= 4; round++) {
			if (round > 1) {
				host.send("RS");
			}
			Play.idle(6000);
			// the host deals olympic cards to this phone, so that each one can be played
			for (int p = 1; p <= 4; p++) {
				for (int c = 0; c < 4; c++) {
					// D.seat.number deals one card. Seat 1 gets 247 to 250; the others get p * 10
					// + c, for example 20 to 23 for seat 2. Each deal gets 600 ms to settle.
					host.send("D." + p + "." + (p == 1 ? 247 + c : p * 10 + c));
					Play.idle(600);
				}
			}
			// Card 100 goes to seat 0, then P.P.2 gives this phone the turn.
			host.send("D.0.100");
			host.send("P.P.2");
			int plays = 0;
			// Allows up to 60 one-second waits for four plays. After each play, the host must have
			// received C.2.0 and the centre must be the played card. The host then passes the turn
			// back, or announces W.W.2 after the fourth play.
			for (int tries = 0; plays < 4 && tries < 60; tries++) {
				Play.idle(1000);
				FlagView card = Play.playable(client);
				if (card != null) {
					FlagData played = card.getFlagdata();
					card.performClick();
					Play.idle(1000);
					assertTrue(host.read().contains("C.2.0"));
					assertEquals(played, ClientGameActivity.mCardCenter);
					host.send(++plays < 4 ? "P.P.2" : "W.W.2");
				}
			}
			assertEquals(4, plays);
			assertEquals(menu.getString(R.string.player_win),
					((TextView) ClientGameActivity.dialog.findViewById(R.id.tx_game_over)).getText().toString());
			Play.idle(3000);
			// With this phone's hand empty, its row 0 scores 0 for the round and row 2, the
			// opponent, scores 4.
			assertEquals(0, MainMenu.currentPoint[0][round - 1]);
			assertEquals(4, MainMenu.currentPoint[2][round - 1]);
		}
		// SFN ends the series; the client must answer CFN and start the awards, placing first.
		host.send("SFN");
		assertTrue(host.read().contains("CFN"));
		Intent awards = shadowOf(menu).getNextStartedActivity();
		assertEquals(AwardsActivity.class.getName(), awards.getComponent().getClassName());
		assertEquals("You", podiumFirst(awards));
	}

	@Test
	public void hostListensWhenThePhoneIsDiscoverableAlready() throws Exception {
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		host();
	}

	@Test
	public void roundEndsWhenTheSecondComputerPassesWithEightCards() throws Exception {
		ServerGameActivity host = Robolectric.buildActivity(ServerGameActivity.class).setup().get();
		ServerGameActivity.flagReady2 = true;
		host.findViewById(R.id.deal_button).performClick();
		// 13 s covers the deal, and no result dialog may be showing yet.
		Play.idle(13000);
		assertFalse(ServerGameActivity.dialog.isShowing());
		// CPU2's hand is padded with copies of flag 1 up to eight cards.
		while (ServerGameActivity.mCardCPU2.size() < 8) {
			ServerGameActivity.mCardCPU2.add(new FlagView(host, new FlagData(1), 10, 10));
		}
		// the seat before CPU1 passes: CPU1's turn, with 4 cards, goes on
		int before = (boolean) Play.get(ServerGameActivity.class, "isReverse") ? 3 : 1;
		ServerGameActivity.Who_Turn = before;
		host.passCardServer(before);
		// The pass moves the turn on to 4 and opens no result dialog.
		assertEquals(4, ServerGameActivity.Who_Turn);
		assertFalse(ServerGameActivity.dialog.isShowing());
		// With the turn set to 5, running cpu2PassCard directly makes CPU2 pass holding eight
		// cards, which must open the result dialog.
		ServerGameActivity.Who_Turn = 5;
		host.cpu2PassCard.run();
		assertTrue(ServerGameActivity.dialog.isShowing());
	}

	@Test
	public void backAsksBeforeLeavingAndALeftGameStopsPolling() throws Exception {
		ActivityController<ServerGameActivity> host = Robolectric.buildActivity(ServerGameActivity.class).setup();
		host.get().findViewById(R.id.deal_button).performClick();
		Play.leave(host);
		// Leaving right after the deal must leave nothing on the static handler; the same holds
		// for the client below.
		assertFalse(ServerGameActivity.handler.hasMessagesOrCallbacks());

		ActivityController<ClientGameActivity> client = Robolectric.buildActivity(ClientGameActivity.class).setup();
		client.get().findViewById(R.id.deal_button).performClick();
		Play.leave(client);
		assertFalse(ClientGameActivity.handler.hasMessagesOrCallbacks());
	}

	@Test
	public void joiningPhoneIgnoresCardMessagesWithNoNumber() throws Exception {
		Peer host = join();
		Play.idle(6000);
		// C.1. carries no card number and D.1.x a non-number; neither may add a card to seat 1's
		// hand.
		host.send("C.1.");
		host.send("D.1.x");
		assertTrue(ClientGameActivity.mCardPlayer1.isEmpty());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cardImagesAlreadyAtCardSizeStayCached() {
		Bitmap back = BitmapFactory.decodeResource(menu.getResources(), R.drawable.poker_flag);
		Bitmap flag = BitmapFactory.decodeResource(menu.getResources(), R.drawable.flag001);
		// CloseCard and CardList are static caches, cleared first so the loads below fill them
		// anew.
		CardImage.CloseCard = null;
		CardImage.CardList = null;
		// The scale factors are built from the decoded sizes, so the card images loaded match the
		// resources' own sizes.
		CardImage.loadCardImage(menu, (back.getWidth() + 0.5f) / Define.CardWidthFix1,
				(back.getHeight() + 0.5f) / Define.CardHeightFix1, 0);
		CardImage.loadCardImage(menu, (flag.getWidth() + 0.5f) / Define.CardWidthFix1,
				(flag.getHeight() + 0.5f) / Define.CardHeightFix1, 1);
		assertFalse(CardImage.CardList[1].isRecycled());
		// a closed card of the card back's own size
		Card card = new Card(menu, 1, 0, 0, back.getHeight(), back.getWidth(), 1, 1, false, false);
		card.draw(new Canvas(Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888)));
		assertFalse(CardImage.CloseCard.isRecycled());
		// Frees the static card images so later tests start without them.
		CardImage.ReleaseCardImage();
	}

	@Test
	public void hostsPauseShowsOnTheJoiningPhone() throws Exception {
		Peer otherPhone = host();
		// The pause messages the host sends are captured here, then replayed from a host into a
		// freshly joined client.
		Robolectric.buildActivity(ServerGameActivity.class, game).setup().get().findViewById(R.id.btnPause).performClick();
		List<String> sent = otherPhone.read();
		Peer hostPhone = join();
		Play.idle(6000);
		assertFalse(ClientGameActivity.dialog.isShowing());
		for (String m : sent) {
			hostPhone.send(m);
		}
		// The replay must open the client's pause dialog, with its resume button.
		assertTrue(ClientGameActivity.dialog.isShowing());
		assertNotNull(ClientGameActivity.dialog.findViewById(R.id.resume_button));
	}

	@Test
	public void joiningPhoneBreaksTiesByRoundWinsThenLosses() throws Exception {
		Peer host = join();
		// you lose, you win, CPU1 loses, the host wins: the host and CPU2 tie on 0, you and CPU1 on 1
		String[] results = { "L.L.2", "W.W.2", "L.L.3", "W.W.1" };
		for (int round = 0; round < 4; round++) {
			if (round > 0) {
				host.send("RS");
			}
			Play.idle(6000);
			// Each round sends only a result; the 3000 ms wait lets it be scored before the next
			// RS.
			host.send(results[round]);
			Play.idle(3000);
		}
		host.send("SFN");
		AwardsActivity awards = Robolectric.buildActivity(AwardsActivity.class, shadowOf(menu).getNextStartedActivity())
				.setup().get();
		// Among equal totals, more round wins rank first. The host's win puts it before CPU2, and
		// your win puts you third, ahead of CPU1.
		assertEquals(Arrays.asList("Opponent", "CPU2", "You"),
				Arrays.asList(Play.placed(awards, 1), Play.placed(awards, 2), Play.placed(awards, 3)));
	}
}
