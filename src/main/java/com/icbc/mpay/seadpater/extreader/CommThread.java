/*
 * Sends framed commands to a reader over an output stream and polls a receive queue for the reply.
 * sendData wraps the payload with FrameBuilder. It writes the 10-byte header, pauses 100 ms, then
 * writes the payload. waitForData then polls readFrame until a frame arrives or 3000 ms pass. All
 * three queues are static, so every instance reads from the same receiveQueue.
 */
package com.icbc.mpay.seadpater.extreader;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

public class CommThread extends Thread {
    private boolean running;
    private BluetoothSocket socket;
    private OutputStream outputStream;
    private static LinkedList commandList = new LinkedList();
    private static LinkedBlockingQueue commandQueue = new LinkedBlockingQueue();
    private static LinkedBlockingQueue receiveQueue = new LinkedBlockingQueue();

    private int waitForData(byte[] frame) {
        long startTime = SystemClock.elapsedRealtime();

        // elapsedRealtime is monotonic, so wall-clock changes neither shorten nor stretch the 3000
        // ms window.
        while (SystemClock.elapsedRealtime() - startTime <= 3000L) {
            int res = readFrame(frame);
            if (res > 0) {
                return res;
            }
        }

        // Only reached on timeout, because readFrame's -3 for an empty queue is never positive and
        // keeps the loop going.
        return -3;
    }

    private int readFrame(byte[] frame) {

        // Stays -3 when nothing is queued; otherwise it becomes the length of the copied reply.
        int i = -3;

        if (receiveQueue.size() > 0) {
            // poll removes the frame, so each queued reply is consumed once.
            byte[] data = (byte[]) receiveQueue.poll();
            String dataStr = HexUtil.bytesToHex(data, data.length);
            // "5002" and "5003" are card-on and card-off notices; the recursive call looks for the
            // next queued frame and the notice itself is skipped.
            if (dataStr.equals("5002")) {
                Log.d("CommThread", "card on");
                return readFrame(frame);
            } else if (dataStr.equals("5003")) {
                Log.d("CommThread", "card off");
                return readFrame(frame);
            }
            if (data != null) {
                i = data.length;
                // frame must be at least as long as the queued reply, or arraycopy throws; for
                // example, a 4-byte reply fills frame[0..3] and 4 is returned.
                System.arraycopy(data, 0, frame, 0, i);
            }
        }

        return i;
    }

    public int writeBytes(byte[] data, int offset, int length) {
        try {
            outputStream.write(data, offset, length);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns 0 whether or not the write worked; an IOException is only printed.
        return 0;
    }

    @Override
    public void run() {
        super.run();
    }

    public int sendData(byte[] data, int length, byte[] buff) {

        byte[] frame_data = FrameBuilder.buildFrame(data, length);
        // The log covers header plus payload, 10 + length bytes.
        Log.d("CommThread", "sendData:" + HexUtil.bytesToHex(frame_data, 10 + length));

        writeBytes(frame_data, 0, 10);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The payload starts at offset 10 of the built frame, right after the header.
        writeBytes(frame_data, 10, length);

        // Returns the reply length, or -3 on timeout; the reply bytes land in buff.
        return waitForData(buff);

    }

    public void close() {
        running = false;
        if (socket != null) {
            try {
                socket.close();
                Log.d("CommThread", "bluetooth socket closed!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
