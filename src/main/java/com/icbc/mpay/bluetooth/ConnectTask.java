/*
 * Opens an RFCOMM socket to one device using the Serial Port Profile UUID and returns it as the
 * result of a Callable. call blocks for the whole connect attempt. It yields the connected socket,
 * or null when the socket could not be created or connected; a socket that fails to connect is
 * closed before null is returned.
 */
package com.icbc.mpay.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import android.util.Log;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;

public final class ConnectTask implements Callable {
	private final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothDevice device = null;
	private BluetoothSocket socket = null;
	private BluetoothAdapter adapter;

	public ConnectTask(BluetoothDevice device) {
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		this.device = device;
	}

	private BluetoothSocket connect() {
		// Discovery is cancelled first because a running scan slows down connection attempts.
		adapter.cancelDiscovery();

		try {
			this.socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		} catch (IOException e) {
			Log.d("MyCallable", "create socket to " + device.getName() + " failed");
		}

		if (socket != null) {
			try {
				socket.connect();
			} catch (IOException e) {
				Log.d("MyCallable", "connect to " + device + "failed");
				try {
					this.socket.close();
				} catch (IOException e1) {
					Log.d("MyCallable", "unable close socket during connect failed " + e1);
				}
				socket = null;
			}

			return socket;
		}
		Log.e("MyCallable", "Bluetooth Socket is null!");
		return null;
	}

	@Override
	public final Object call() {
		return this.connect();
	}
}
