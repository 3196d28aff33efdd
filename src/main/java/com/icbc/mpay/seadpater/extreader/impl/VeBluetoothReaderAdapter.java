/*
 * Implements ExtReader over VeReaderAPI's static connection, sending fixed FE-prefixed hex
 * commands and APDUs as strings. Most calls catch exceptions, print them and return null or false,
 * and sendCommand yields null when no connection is open. Replies are judged by their trailing
 * 9000 status word. initBluetooth, connectDevice, initAudio and uninitAudio never touch the
 * device; connecting goes through VeReaderAPI.connectDevice.
 */
package com.icbc.mpay.seadpater.extreader.impl;

import android.content.Context;

import com.icbc.mpay.bluetooth.BluetoothHelper;
import com.icbc.mpay.seadpater.extreader.ExtReader;

public class VeBluetoothReaderAdapter implements ExtReader {
    private static ExtReader instance = null;

    /***返回本身类的实例***/
    public static ExtReader getInstance() {
        if (instance == null) {
            instance = new VeBluetoothReaderAdapter();
        }
        return instance;
    }

    public boolean initBluetooth(Context context) {
        return true;
    }

    public boolean connectDevice() {
        return false;
    }

    public boolean disconnectDeviece() {
        VeReaderAPI.disconnectDevice();
        return true;
    }

    public boolean initAudio(Context context) {
        return false;
    }

    public boolean initReader() {
        try {
            // Sends the same command as cardATR and only checks for a trailing 9000.
            String strRet = VeReaderAPI.sendCommand("FE62000200");
            if (strRet != null) {
                if (strRet.endsWith("9000")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getDeviceVersion() {
        String cmdRst = null;
        try {
            cmdRst = VeReaderAPI.sendCommand("FE10010500");
            // replace strips every 9000 in the string, not only the trailing status word.
            if (cmdRst != null && cmdRst.endsWith("9000")) cmdRst = cmdRst.replace("9000", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmdRst;
    }

    public String getAdapterVersion() {
        String ret = null;
        try {
            ret = VeReaderAPI.sendCommand("FE10010600");
            if (ret != null && ret.endsWith("9000")) ret = ret.replace("9000", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getAdapterName() {
        String ret = null;
        try {
            ret = VeReaderAPI.sendCommand("FE10010300");
            if (ret != null && ret.endsWith("9000")) {
                // Drops the last six hex digits, the status word plus one more byte; for example,
                // 4142009000 leaves 4142. new String uses the platform default charset.
                ret = ret.substring(0, ret.length() - 6);
                byte[] bytes = BluetoothHelper.hexToBytes(ret);
                ret = new String(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String sendApdu(String apdu) {
        try {
            // The APDU goes out unchanged, and the reply comes back with its status word.
            return VeReaderAPI.sendCommand(apdu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String cardATR() {
        try {
            return VeReaderAPI.sendCommand("FE62000200");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isCardConnected() {
        try {
            String ret = VeReaderAPI.sendCommand("FE01000200");
            if (ret != null && ret.endsWith("9000")) {
                // A card counts as present only when the reply is exactly 029000.
                if (ret.replace("9000", "").equals("02")) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean closeCard() {
        try {
            String ret = VeReaderAPI.sendCommand("FE63000200");
            // Any reply ending in 9000 counts as closed.
            if (ret != null && ret.endsWith("9000")) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean uninitAudio() {
        return false;
    }

}
