/*
 * Frames hex commands for a Bluetooth serial link and waits on the calling thread for the reply
 * that a ConnectedThread reader hands back. sendCommand builds a 55 AA start code, a little-endian
 * length, the payload and a two-byte CRC, and writes the frame through the reader thread. It then
 * spins until that thread flags DATA_SUCCESS or five seconds pass. The three volatile fields are
 * the handoff between the two threads: awaitingResponse tells the reader to read, and response and
 * dataStatus carry the result back.
 */
package com.icbc.mpay.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.util.Log;

public class BluetoothConnection {
    private ConnectedThread connectedThread;
    // 0 = not connected, 2 = connected
    private int state;

    volatile boolean awaitingResponse;
    volatile byte[] response;
    volatile DataStatus dataStatus;

    /**
     * The reader thread starts at once and the connection counts as connected from here on. The
     * reader stays idle until awaitingResponse is set.
     */
    public BluetoothConnection(BluetoothSocket socket) {
        state = 0;
        awaitingResponse = false;
        response = null;
        dataStatus = DataStatus.DATA_NONE;

        if (this.connectedThread == null) {
            this.connectedThread = new ConnectedThread(this, socket);
            this.connectedThread.start();
            setState(2);
        }
    }

    private synchronized void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the reply payload as hex, or null when not connected, on timeout, or after a bad
     * frame, and blocks the caller for up to five seconds. Example: "0102" is sent as 55 AA 02 00
     * 01 02 followed by the CRC low and high bytes.
     */
    public final String sendCommand(String sendDataString) {

        final byte[] beginCode = {(byte) 0x55, (byte) 0xAA};

        byte[] bytDataS = BluetoothHelper.hexToBytes(sendDataString);
        byte[] totalByte;

        // The input must decode to at least one byte, since the first byte is read here. A payload
        // starting with FE is wrapped in four fixed bytes plus a one-byte length, so "FE01"
        // becomes FF 70 25 7B 02 FE 01.
        String head = BluetoothHelper.byteToHex(bytDataS[0]);
        if (head.equals("FE")) {
            totalByte = new byte[bytDataS.length + 5];
            totalByte[0] = (byte) 0xFF;
            totalByte[1] = (byte) 0x70;
            totalByte[2] = (byte) 0x25;
            totalByte[3] = (byte) 0x7B;
            // Only the low byte of the length is kept, so a payload of 256 bytes gives a length
            // byte of 00.
            byte[] lengthByte = BluetoothHelper.hexToBytes(HexFormatter.format(bytDataS.length, 2));
            totalByte[4] = lengthByte[0];
            for (int i = 5; i < totalByte.length; i++) {
                totalByte[i] = bytDataS[i - 5];
            }
        } else {
            totalByte = bytDataS;
        }

        // Four hex digits give two bytes in big-endian order. They are written swapped below, so
        // the frame carries the length low byte first; lengths over 65535 lose their high digits.
        byte[] dataLength = BluetoothHelper.hexToBytes(HexFormatter.format(totalByte.length, 4));

        int crc = 0xFFFF;
        int polynomial = 0x8408;

        // Reflected CRC-16 with polynomial 0x8408, initial value 0xFFFF and a final inversion,
        // taken over the payload only, not over the start code or the length. Sign extension of
        // negative bytes touches only bits above the eight that are examined.
        for (byte aTotalByte : totalByte) {
            int thisVal = aTotalByte;
            for (int j = 0; j < 8; j++) {
                boolean b1 = ((crc ^ thisVal) & 1) != 0;
                crc = crc >> 1;
                if (b1) {
                    crc = crc ^ polynomial;
                }
                thisVal = thisVal >> 1;
            }
        }

        crc = (~crc) & 0xFFFF;

        byte[] bytCrc = {(byte) (crc % 256), (byte) (crc / 256 % 256)};

        byte[] bytTrans = new byte[totalByte.length + beginCode.length + dataLength.length + bytCrc.length];

        bytTrans[0] = beginCode[0];
        bytTrans[1] = beginCode[1];
        bytTrans[2] = dataLength[1];
        bytTrans[3] = dataLength[0];
        for (int i = 0; i < totalByte.length; i++) {
            bytTrans[i + 4] = totalByte[i];
        }
        bytTrans[totalByte.length + beginCode.length + dataLength.length] = bytCrc[0];
        bytTrans[totalByte.length + beginCode.length + dataLength.length + 1] = bytCrc[1];

        // Reading state under the object lock pairs with the synchronized close, so a closed
        // connection yields no thread and nothing is written.
        ConnectedThread thread = null;
        synchronized (this) {
            if (this.state == 2) {
                thread = this.connectedThread;
            }
        }
        // The status and response are reset before the write, so a reply that arrives very fast is
        // kept for the wait loop.
        dataStatus = DataStatus.DATA_NONE;
        response = null;
        // When not connected, nothing is written and awaitingResponse stays false, so the loop
        // below runs out its five seconds and null is returned.
        if (thread != null) {
            awaitingResponse = true;
            thread.write(bytTrans);
        }
        Log.i("totalArray", BluetoothHelper.bytesToHex(bytTrans));

        String strResult = null;
        final long beginTime = SystemClock.elapsedRealtime();
        // Only DATA_SUCCESS ends the wait early; a DATA_NONE from a bad frame still waits the full
        // five seconds.
        while (true) {
            final long endTime = SystemClock.elapsedRealtime();

            if (endTime - beginTime >= 5 * 1000 || dataStatus == DataStatus.DATA_SUCCESS) {
                break;
            }
        }
        switch (dataStatus) {
            case DATA_SUCCESS:
                if (response != null) {
                    strResult = BluetoothHelper.bytesToHex(response);
                }
                break;
            default:
                break;
        }
        return strResult;
    }

    /**
     * The reader thread also calls this after a read error. A second call finds connectedThread
     * null and only resets the state.
     */
    public final synchronized void close(){
        if(this.connectedThread!=null) {
            this.connectedThread.running = false;
            this.connectedThread.close();
            this.connectedThread = null;
        }
        setState(0);
    }
}
