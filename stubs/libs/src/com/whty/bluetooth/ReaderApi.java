// Stand-in for the whty Bluetooth card-reader SDK (com.whty.bluetooth, outside code). No reader
// is paired here: a command gets no reply (0 bytes).
package com.whty.bluetooth;

public class ReaderApi {

	public static void disconnect() {
	}

	public static int transmit(byte[] cmd, int length, byte[] response) {
		return 0;
	}
}
