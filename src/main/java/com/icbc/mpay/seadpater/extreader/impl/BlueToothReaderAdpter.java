/*
 * Adapts a Bluetooth card reader to ExtReader by sending hex APDU strings through
 * ReaderApi.transmit. sendApdu converts hex to bytes, transmits it and, on a 61 or 6C status,
 * sends one follow-up command to fetch the full reply. initReader, getDeviceVersion,
 * getAdapterName and cardATR send fixed commands through sendApdu. getInstance creates one
 * instance lazily and reuses it. initBluetooth, connectDevice, isCardConnected and closeCard
 * return fixed values without touching the device.
 */
package com.icbc.mpay.seadpater.extreader.impl;

import android.content.Context;
import android.util.Log;

import com.icbc.mpay.seadpater.extreader.ExtReader;

public class BlueToothReaderAdpter implements ExtReader {
    private static final String TAG = "acme ExtReader";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ExtReader instance = null;
    private BlueToothReaderAdpter(){
    }

    /**
     * Gives lowercase two-digit hex per byte and null for empty input; for example, {0x0A, 0xFF}
     * gives 0aff.
     */
    private String bytesToHex(byte[] b, int length) {
        StringBuilder sb = new StringBuilder("");
        if (b == null || b.length <= 0 || length <= 0) {
            return null;
        } else {
            for (int i = 0; i < length; i++) {
                String hexString = Integer.toHexString(b[i] & 0xFF);
                if (hexString.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexString);
            }
            return sb.toString();
        }
    }
    public static void main(String[] args){

    }

    /**
     * Returns null for null, empty or odd-length input; 9000 gives {0x90, 0x00}. A non-hex pair
     * makes parseInt throw NumberFormatException.
     */
    private byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() == 0 || hex.length() % 2 != 0) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        StringBuffer sb = new StringBuffer(hex);
        // The bound length - 1 lets i stop at the last full pair; for 00a4, i takes 0 and 2.
        for (int i = 0; i < sb.length() - 1; i += 2) {
            String item = hex.substring(i, i + 2);
            result[i / 2] = (byte) Integer.parseInt(item, 16);
        }
        return result;
    }

    /***返回本身类的实例***/
    public static ExtReader getInstance(){
        if(instance==null){
            instance=new BlueToothReaderAdpter();
        }
        return instance;
    }

    public boolean initBluetooth(Context context) {
        return true;
    }

    public boolean connectDevice() {
        return true;
    }

    public boolean disconnectDeviece() {
        com.whty.bluetooth.ReaderApi.disconnect();
        return false;
    }

    public boolean initReader() {
        String cmdCloseCard = "fefefefe00";
        String resp = sendApdu(cmdCloseCard);
        // Succeeds only on a reply ending in 9000 that does not start with 3b6000. A null reply
        // from sendApdu also means false.
        if (resp != null && !resp.startsWith("3b6000") && resp.endsWith("9000")) {
            return true;
        }
        return false;
    }

    public String getDeviceVersion() {
        String cmdGetDeviceVersion = "fe01010400";
        return sendApdu(cmdGetDeviceVersion);
    }

    public String getAdapterVersion() {
        return "V1.00.00.R512";
    }

    public String getAdapterName() {
        String cmdGetAdapterName = "fe01010300";
        return sendApdu(cmdGetAdapterName);
    }

    public String sendApdu(String apdu) {
        Log.d(TAG, "sendapdu:" + apdu);
        byte buf[] = new byte[300];
        byte[] cmd = hexToBytes(apdu);
        // apdu must be a non-empty, even-length hex string; otherwise hexToBytes returns null and
        // cmd.length throws.
        Integer retLen = com.whty.bluetooth.ReaderApi.transmit(cmd, cmd.length, buf);
        Log.d(TAG, "retLen:" + retLen);
        boolean needContinue = false;
        byte[] cmdGetRes = new byte[5];
        // Fewer than two bytes hold no status word, so null is returned.
        if (retLen < 2) {
            Log.d(TAG, "sendCmdRes fail");
            return null;
        }
        // The status check reads SW1 from the trailing status word.
        String resCode = bytesToHex(new byte[] { buf[retLen - 2] }, 1);
        Log.d(TAG, "resCode:" + resCode);
        // A 61 status means more data is waiting; a GET RESPONSE (00 C0 00 00 Le) takes its length
        // from the last reply byte.
        if (resCode.equals("61")) {
            needContinue = true;
            cmdGetRes[0] = 0x00;
            cmdGetRes[1] = (byte) 0xC0;
            cmdGetRes[2] = 0x00;
            cmdGetRes[3] = 0x00;
            cmdGetRes[4] = buf[retLen - 1];
        } else if (resCode.equalsIgnoreCase("6c")) {
            needContinue = true;
            cmdGetRes[0] = cmd[0];
            cmdGetRes[1] = cmd[1];
            cmdGetRes[2] = cmd[2];
            cmdGetRes[3] = cmd[3];
            cmdGetRes[4] = buf[retLen - 1];
        } else {

        }
        Log.d(TAG, "resCode" + resCode + " does not match!");

        if (needContinue) {
            byte buf2[] = new byte[300];
            retLen = com.whty.bluetooth.ReaderApi.transmit(cmdGetRes, cmdGetRes.length, buf2);
            if (retLen < 2) {
                Log.d(TAG, "getRes fail");
                return null;
            } else {
                // The follow-up reply is returned only when it ends in 90 00; any other status
                // gives null.
                if (buf2[retLen - 2] == (byte) 0x90 && buf2[retLen - 1] == 0x00) {
                    Log.d(TAG, "getRes success");
                    return bytesToHex(buf2, retLen);
                } else {
                    return null;
                }
            }
        } else {
            // With no 61 or 6C, the first reply is returned as hex whatever its status word,
            // including error words such as 6a82.
            return bytesToHex(buf, retLen);
        }

    }

    public String cardATR() {
        String cmd = "fefefefe00";
        String atr = sendApdu(cmd);
        // A null reply or one starting with 3b6000 yields null; any other reply is returned with
        // its status word.
        if (atr == null || atr.startsWith("3b6000")) {

        } else {
            return atr;
        }
        return null;
    }

    public boolean isCardConnected() {
        return true;
    }

    public boolean closeCard() {
        return true;
    }

    @Override
    public boolean uninitAudio() {
        return false;
    }
}
