/*
 * Reader thread for one Bluetooth socket, serving a BluetoothConnection. It polls every 100 ms
 * until the owner's awaitingResponse flag is set, then reads one reply frame and publishes it
 * through the owner's response and dataStatus fields. A frame is a 55 AA start code, a two-byte
 * little-endian length, the payload and two trailing bytes. Writes arrive from the sending thread
 * through write, so reading and writing run on different threads. An I/O failure closes the owner
 * and ends the thread.
 */
package com.icbc.mpay.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

final class ConnectedThread extends Thread {
    private InputStream inputStream;
    private OutputStream outputStream;
    private BluetoothSocket socket;
    private BluetoothConnection owner;

    boolean running;

    /**
     * If the streams cannot be obtained, the error is only logged and the stream fields stay null.
     */
    public ConnectedThread(BluetoothConnection owner, BluetoothSocket socket) {
        running = true;
        InputStream tempIn = null;
        OutputStream tmpOut = null;
        this.owner = owner;
        Log.d("BluetoothService", "create ConnectedThread: ");
        this.socket = socket;

        try {
            tempIn = this.socket.getInputStream();
            tmpOut = this.socket.getOutputStream();
        } catch (IOException e) {
            Log.e("BluetoothService", "temp sockets not created", e);
        }

        this.inputStream = tempIn;
        this.outputStream = tmpOut;
    }

    /**
     * Reads until size bytes have arrived or 3 seconds have passed. On a timeout only the bytes
     * that arrived are returned, so the array is shorter than size.
     */
    private static byte[] readFully(InputStream in, int size) throws IOException {
        int bytesRead = 0;
        byte[] data = new byte[size];

        final long beginTime = SystemClock.elapsedRealtime();
        // The timeout is checked only after each read returns, so a read that blocks with no data
        // is not cut off at three seconds.
        while (bytesRead < size) {
            int res = in.read(data, bytesRead, size - bytesRead);
            bytesRead += res;

            long receiveTime = SystemClock.elapsedRealtime();
            if (receiveTime - beginTime > 3000) {
                Log.e("receive", "timeout");
                break;
            }
        }

        return Arrays.copyOf(data, Math.max(bytesRead, 0));
    }

    public final void close() {
        try {
            this.socket.close();
        } catch (IOException e) {
            Log.e("BluetoothService", "close() of connect socket failed", e);
        }
    }

    public final void write(byte[] buffer) {
        try {
            this.outputStream.write(buffer);
        } catch (IOException e) {
            Log.e("BluetoothService", "Exception during write", e);
        }
    }

    @Override
    public final void run() {
        Log.i("BluetoothService", "BEGIN mConnectedThread");

        // BluetoothConnection.close clears running and also closes the socket, so a blocked read
        // ends with an IOException.
        while (this.running) {
            if (!owner.awaitingResponse) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            try {
                // A short or wrong start code goes to the else branch, which clears the wait flag
                // without marking success.
                String head = BluetoothHelper.bytesToHex(readFully(inputStream, 2));
                if (head.equalsIgnoreCase("55AA")) {
                    byte[] lengthBytes = readFully(inputStream, 2);
                    // The length arrives low byte first, and swapping gives big-endian hex for
                    // parsing. Example: 05 00 becomes "0005", so 5 payload bytes plus 2 trailing
                    // bytes, 7 in all, are read.
                    byte tempLengthByte = lengthBytes[0];
                    lengthBytes[0] = lengthBytes[1];
                    lengthBytes[1] = tempLengthByte;

                    String lengthStr = BluetoothHelper.bytesToHex(lengthBytes);
                    int dataLength = Integer.parseInt(lengthStr, 16);

                    // The two trailing bytes are read so the stream stays at a frame boundary, but
                    // they are not kept in the response.
                    byte[] received = readFully(inputStream, dataLength + 2);
                    owner.response = new byte[dataLength];
                    System.arraycopy(received, 0, owner.response, 0, dataLength);

                    Log.d("adpu", BluetoothHelper.bytesToHex(owner.response));

                    // response is set before the status, so the sender, which polls the status,
                    // finds the payload in place once it sees DATA_SUCCESS.
                    owner.dataStatus = DataStatus.DATA_SUCCESS;
                    owner.awaitingResponse = false;

                } else {
                    owner.dataStatus = DataStatus.DATA_NONE;
                    owner.awaitingResponse = false;
                }
            } catch (IOException e) {
                Log.e("BluetoothService", "disconnected");
                e.printStackTrace();
                owner.close();
                break;
            } catch (IndexOutOfBoundsException e) {
                Log.e("BluetoothService", "data receive error");
                e.printStackTrace();
                owner.dataStatus = DataStatus.DATA_NONE;
                owner.awaitingResponse = false;
            }
        }
    }
}
