package com.ellalor.game.match_flags_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.common.FlagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerTest {

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Object staticField(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** The other phone: speaks the protocol through the socket's streams, framed as the service frames. */
	static class Peer {
		final DataOutputStream out;
		final DataInputStream in;
		final List<String> heard = new ArrayList<>();

		Peer(BluetoothSocket socket) {
			out = new DataOutputStream(shadowOf(socket).getInputStreamFeeder());
			in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
		}

		void send(String message) throws Exception {
			out.writeInt(message.length());
			out.write(message.getBytes());
			out.flush();
			pump();
		}

		List<String> read() throws Exception {
			List<String> got = new ArrayList<>();
			while (in.available() >= 4) {
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				got.add(new String(b));
			}
			heard.addAll(got);
			return got;
		}
	}

	static void pump() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void hostPlaysFourRoundsWithPeer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_ADVERTISE);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);

		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		menu.findViewById(R.id.start_2_player).performClick();
		AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(modes).clickOnItem(0);
		Intent discoverable = shadowOf(menu).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
		controller.pause();
		shadowOf(menu).receiveResult(discoverable, 300, null);
		controller.resume();

		Object service = staticField(MainMenu.class, "mBluetoothServer");
		Object accept = field(service, "mAcceptThread");
		BluetoothServerSocket server = null;
		for (int i = 0; i < 100 && server == null; i++) {
			Thread.sleep(10);
			server = (BluetoothServerSocket) field(accept, "mmServerSocket");
		}
		BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:55");
		Peer peer = new Peer(shadowOf(server).deviceConnected(phone));
		pump();
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(ServerGameActivity.class.getName(), game.getComponent().getClassName());

		ActivityController<ServerGameActivity> gc = Robolectric.buildActivity(ServerGameActivity.class, game).setup();
		ServerGameActivity host = gc.get();
		ViewGroup main = host.findViewById(R.id.layoutmain);
		peer.send("R.T");
		host.findViewById(R.id.deal_button).performClick();
		Intent awards = null;
		boolean done = false;
		for (int step = 0; step < 4000 && awards == null; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			for (String m : peer.read()) {
				System.out.println("peer got " + m);
				if (m.equals("P.P.2")) {
					peer.send("H.");
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
					peer.read().forEach(x -> System.out.println("peer got " + x));
					peer.send("P.");
				} else if (m.equals("SFN")) {
					peer.send("CFN");
				}
			}
			View draw = host.findViewById(R.id.draw_button);
			FlagView card = VsComputerTest.playable(main);
			if (card != null) {
				System.out.println("host plays " + card.getFlagdata().index);
				card.performClick();
			} else if (draw.getVisibility() == View.VISIBLE) {
				System.out.println("host draws");
				draw.performClick();
			}
			awards = shadowOf(menu).getNextStartedActivity();
			if (host.isFinishing() && !done) {
				done = true;
				System.out.println("host finished; awards " + awards);
				shadowOf(menu).receiveResult(game, Activity.RESULT_CANCELED, null);
			}
		}
		System.out.println(java.util.Arrays.deepToString(MainMenu.currentPoint));
		assertNotNull(awards);
	}

	@Test
	public void clientJoinsAndPlaysFourRounds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice phone = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(phone));

		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		MainMenu menu = controller.get();
		menu.findViewById(R.id.start_2_player).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(menu).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), pick.getComponent().getClassName());
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
		shadowOf((android.widget.ListView) list.findViewById(R.id.devices)).performItemClick(0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		controller.pause();
		shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		controller.resume();

		Object service = staticField(MainMenu.class, "mBluetoothClient");
		Object link = null;
		for (int i = 0; i < 100 && link == null; i++) {
			Thread.sleep(10);
			link = field(service, "mConnectedThread");
		}
		Peer host = new Peer((BluetoothSocket) field(link, "mmSocket"));
		pump();
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(ClientGameActivity.class.getName(), game.getComponent().getClassName());
		ClientGameActivity client = Robolectric.buildActivity(ClientGameActivity.class, game).setup().get();
		ViewGroup main = client.findViewById(R.id.layoutmain);
		client.findViewById(R.id.deal_button).performClick();
		pump();
		assertEquals("R.T", host.read().get(0));
		Intent awards = null;
		for (int round = 1; round <= 4; round++) {
			host.send(round == 1 ? "BG" : "RS");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
			for (int p = 1; p <= 4; p++) {
				for (int c = 0; c < 4; c++) {
					host.send("D." + p + "." + (p == 1 ? 247 + c : p * 10 + c));
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
				}
			}
			host.send("D.0.100");
			host.send("P.P.2");
			for (int plays = 0; plays < 4; ) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
				FlagView card = VsComputerTest.playable(main);
				if (card != null) {
					card.performClick();
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
					System.out.println("client got " + host.read());
					plays++;
					host.send(plays < 4 ? "P.P.2" : "W.W.2");
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			System.out.println(java.util.Arrays.deepToString(MainMenu.currentPoint));
		}
		host.send("SFN");
		System.out.println("client sent " + host.read());
		awards = shadowOf(menu).getNextStartedActivity();
		assertNotNull(awards);
		AwardsActivity podium = Robolectric.buildActivity(AwardsActivity.class, awards).setup().get();
	}
}
