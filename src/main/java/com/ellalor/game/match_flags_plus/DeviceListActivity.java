/*
 * Lets the user pick the other phone and returns that phone's address to the caller. onCreate()
 * fills the list with bonded devices and registers a receiver, and the scan button then starts
 * discovery. The receiver adds each unbonded device found and sets the title when the scan ends.
 * onDestroy() stops any scan and unregisters the receiver.
 */
package com.ellalor.game.match_flags_plus;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ellalor.game.match_flags.R;

/**
 * Lists the paired devices and, after a scan, the nearby ones. A tap returns RESULT_OK with the
 * device's MAC address under EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mDevices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		setTitle(R.string.select_device);
		// Set first, so leaving by Back returns RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		mDevices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.devices);
		list.setAdapter(mDevices);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A scan is not needed once a device is picked, so it is stopped before returning.
				mBtAdapter.cancelDiscovery();
				// each row ends with the 17-character MAC address
				String info = mDevices.getItem(position);
				Intent intent = new Intent();
				// A row is the name, a newline and the address. The address is six two-digit hex
				// pairs joined by five colons, 6*2+5 = 17 characters, so this cut yields the
				// address whatever the name's length.
				intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		Button scan = (Button) findViewById(R.id.button_scan);
		scan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTitle(R.string.scanning);
				mBtAdapter.cancelDiscovery();
				// Any running scan is stopped before a new one starts; hiding the button allows
				// one scan per screen.
				mBtAdapter.startDiscovery();
				v.setVisibility(View.GONE);
			}
		});

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);

		// Assigned after the listeners are set; they run only after onCreate() returns, so they
		// see it.
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
			mDevices.add(device.getName() + "\n" + device.getAddress());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBtAdapter != null) {
			mBtAdapter.cancelDiscovery();
		}
		unregisterReceiver(mReceiver);
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices were already listed in onCreate(), so only unbonded ones are
				// added here.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					mDevices.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (mDevices.isEmpty()) {
				setTitle(R.string.none_found);
			} else {
				setTitle(R.string.select_device);
			}
		}
	};
}
