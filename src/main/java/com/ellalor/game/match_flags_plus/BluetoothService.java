/*
 * Keeps one Bluetooth RFCOMM link between two phones and reports every change to the handler given
 * at construction. start() runs an AcceptThread that waits on a server socket, and connect() runs
 * a ConnectThread that dials the other phone. When either gets a socket it calls connected(),
 * which stops the listener and any earlier link and hands the socket to a ConnectedThread. That
 * thread reads length-prefixed messages until the socket fails. The thread fields and mState
 * change only under the service's monitor, while write() takes the current ConnectedThread under
 * that lock and sends outside it.
 */
package com.ellalor.game.match_flags_plus;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ellalor.game.match_flags_plus.common.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The link between the two phones of a two-player game: start() listens on an RFCOMM service
 * record, connect() joins the same record on the other phone, and one thread per link reads and
 * writes. The game's messages have no delimiter, so each one written goes out behind its length,
 * and each MESSAGE_READ hands MainMenu's handler exactly one message. States: 0 none, 1 listen, 2
 * connecting, 3 connected.
 */
public class BluetoothService {
	private static final String TAG = "BluetoothService";
	private static final String NAME = "MatchFlags";
	/**
	 * Both the server record in AcceptThread and the client sockets in ConnectThread use this
	 * UUID, so the two phones meet only when they share the same value.
	 */
	private static final UUID MY_UUID = UUID.fromString("6b0c6e52-3f1d-4a57-9a4e-5d2f8e1c7a90");

	private static final int STATE_NONE = 0;
	private static final int STATE_LISTEN = 1;
	private static final int STATE_CONNECTING = 2;
	private static final int STATE_CONNECTED = 3;

	private final BluetoothAdapter mAdapter;
	private final Handler mHandler;
	private AcceptThread mAcceptThread;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	/**
	 * Changed only through setState() under the monitor; connect() and write() read it to choose
	 * what to cancel or whether to send.
	 */
	private int mState;

	public BluetoothService(Context context, Handler handler) {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		mHandler = handler;
		mState = STATE_NONE;
	}

	/**
	 * Posts MESSAGE_STATE_CHANGE with the new state in arg1 and -1 in arg2, so the handler hears
	 * every change made after construction.
	 */
	private synchronized void setState(int state) {
		Log.d(TAG, "setState() " + mState + " -> " + state);
		mState = state;
		mHandler.obtainMessage(MainMenu.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	/** Drops any link and listens for the other phone. */
	public synchronized void start() {
		// Cancelling first means a restart after a lost link leaves only the listener; an
		// AcceptThread that is already running is kept, not replaced by a second one.
		cancelConnect();
		cancelConnected();
		if (mAcceptThread == null) {
			mAcceptThread = new AcceptThread();
			mAcceptThread.start();
		}
		setState(STATE_LISTEN);
	}

	public synchronized void connect(BluetoothDevice device, boolean secure) {
		// Only a pending dial is dropped; the AcceptThread keeps running, so either phone can
		// still complete the link.
		if (mState == STATE_CONNECTING) {
			cancelConnect();
		}
		cancelConnected();
		mConnectThread = new ConnectThread(device, secure);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	/**
	 * Runs on the thread that opened the socket. The device name goes out as MESSAGE_DEVICE_NAME
	 * before setState(), and both use the same handler, so the name arrives before STATE_CONNECTED
	 * does.
	 */
	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		mConnectThread = null;
		cancelConnected();
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();

		Message msg = mHandler.obtainMessage(MainMenu.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(MainMenu.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		setState(STATE_CONNECTED);
	}

	/**
	 * Unlike start(), this also closes the listener. The old ConnectedThread's read then fails,
	 * but connectionLost() ignores it because mConnectedThread no longer points to it.
	 */
	public synchronized void stop() {
		cancelConnect();
		cancelConnected();
		if (mAcceptThread != null) {
			mAcceptThread.cancel();
			mAcceptThread = null;
		}
		setState(STATE_NONE);
	}

	/** Sends one message; nothing is sent unless connected. */
	public void write(byte[] out) {
		ConnectedThread r;
		// The state check and the thread lookup happen under the lock, but the blocking write
		// happens outside it, so a slow send never holds up start(), stop() or connectionLost().
		synchronized (this) {
			if (mState != STATE_CONNECTED) {
				return;
			}
			r = mConnectedThread;
		}
		r.write(out);
	}

	private void cancelConnect() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
	}

	private void cancelConnected() {
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	/**
	 * Shared by all three threads; a null socket is skipped and a failing close is only logged.
	 */
	private static void close(Closeable socket) {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "close() failed", e);
		}
	}

	private void sendToast(String text) {
		Message msg = mHandler.obtainMessage(MainMenu.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(MainMenu.TOAST, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private void connectionFailed() {
		sendToast("Unable to connect device");
		// The toast is sent before taking the lock; only the field and the state change under it.
		synchronized (this) {
			mConnectThread = null;
			setState(STATE_NONE);
		}
	}

	private void connectionLost(ConnectedThread thread) {
		synchronized (this) {
			// a link closed by stop() or by a newer link is not a lost one
			if (mConnectedThread != thread) {
				return;
			}
			mConnectedThread = null;
			setState(STATE_NONE);
		}
		// Posted after the lock is released, and only by the thread that was current, so each link
		// yields at most one DEVICE_LOST.
		mHandler.obtainMessage(MainMenu.DEVICE_LOST).sendToTarget();
	}

	/**
	 * Accepts a single connection and then ends. The socket is handed on only if this thread is
	 * still the service's listener when the monitor is taken.
	 */
	private class AcceptThread extends Thread {
		private BluetoothServerSocket mmServerSocket;

		public void run() {
			try {
				mmServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
				BluetoothSocket socket = mmServerSocket.accept();
				synchronized (BluetoothService.this) {
					if (mAcceptThread == this) {
						connected(socket, socket.getRemoteDevice());
						return;
					}
				}
				// Reached when this listener was cleared or replaced between accept() returning
				// and taking the lock; the unwanted socket is closed.
				socket.close();
			} catch (IOException e) {
				Log.e(TAG, "accept() failed", e);
			}
		}

		/**
		 * Closing the server socket makes a blocked accept() throw, and run() then ends through
		 * its catch. mmServerSocket is null if cancel() runs before run() assigns it, and close()
		 * skips null.
		 */
		void cancel() {
			close(mmServerSocket);
			interrupt();
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mmDevice;
		private final boolean mmSecure;
		private BluetoothSocket mmSocket;

		ConnectThread(BluetoothDevice device, boolean secure) {
			mmDevice = device;
			mmSecure = secure;
		}

		public void run() {
			// A running discovery scan slows a connection attempt, so it is stopped before
			// dialling.
			mAdapter.cancelDiscovery();
			try {
				// secure chooses an authenticated socket or an insecure one; both target the same
				// UUID as AcceptThread's record.
				mmSocket = mmSecure ? mmDevice.createRfcommSocketToServiceRecord(MY_UUID)
						: mmDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
				mmSocket.connect();
			} catch (IOException e) {
				Log.e(TAG, "connect() failed", e);
				cancel();
				connectionFailed();
				return;
			}
			connected(mmSocket, mmDevice);
		}

		void cancel() {
			close(mmSocket);
		}
	}

	/**
	 * Owns the socket of a live link: run() is its only reader, and write() may be called from any
	 * thread.
	 */
	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private DataOutputStream mmOut;

		ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(mmSocket.getInputStream());
				while (true) {
					// Each message is a 4-byte big-endian length followed by that many bytes.
					// readFully() blocks until the whole body has arrived, so a message split
					// across packets is still delivered as one. For example, a 3-byte message
					// arrives as 00 00 00 03 and then its 3 bytes.
					byte[] buffer = new byte[in.readInt()];
					in.readFully(buffer);
					// A new array is made for every message, so the handler may keep it after the
					// next read.
					mHandler.obtainMessage(MainMenu.MESSAGE_READ, buffer.length, -1, buffer)
							.sendToTarget();
				}
			} catch (IOException e) {
				Log.e(TAG, "disconnected", e);
				// Any read error ends the loop, including the one caused by cancel() closing the
				// socket.
				connectionLost(this);
			}
		}

		/**
		 * Synchronized so that two callers cannot interleave one message's length with another's
		 * body. The stream is made on first use and reused; sending {1, 2} puts 00 00 00 02 01 02
		 * on the wire.
		 */
		synchronized void write(byte[] buffer) {
			try {
				if (mmOut == null) {
					mmOut = new DataOutputStream(mmSocket.getOutputStream());
				}
				mmOut.writeInt(buffer.length);
				mmOut.write(buffer);
				mmOut.flush();
			} catch (IOException e) {
				// A failed write is only logged and leaves the state unchanged.
				Log.e(TAG, "Exception during write", e);
			}
		}

		void cancel() {
			close(mmSocket);
		}
	}
}
