/*
 * Drives an audio-jack card reader through the AudioDevice SDK, sending 5-byte control commands
 * and hex APDUs and returning replies as lowercase hex. initAudio stores the Context, powers the
 * device and starts it. initReader checks for a wired headset, switches mode and opens the reader,
 * which sets the readerOpen flag that sendApdu needs. Most device commands first call
 * isAudioWireHeadsetOn, which is false until initAudio or registerReceiver has stored a Context.
 * The Context, readerOpen, the receiver helper and the single instance are static and shared by
 * every caller.
 */
package com.icbc.mpay.seadpater.extreader.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import cn.com.cylalix.DovilaSDKLib.AudioDevice;

import com.icbc.mpay.seadpater.extreader.AudioExtReader;
import com.icbc.mpay.util.ReceiverHelper;
import com.whty.util.tlv.parser.TlvItem;
import com.whty.util.tlv.parser.TlvParser;

public class ExtReaderAdapter implements AudioExtReader {
    /**
     * Set by initAudio and registerReceiver; read by isAudioWireHeadsetOn and releaseResource.
     */
    private static Context context = null;
    private static final String TAG = "ExtReaderAdapter";
    private static ReceiverHelper headsetReceiver = null;
    /**
     * True only after initReader's f0 c2 command gets 90 00; a failed initReader or a successful
     * closeCard clears it.
     */
    private static boolean readerOpen = false;
    private static AudioExtReader instance = null;

    /**
     * Gives an empty string for null, not null; each byte becomes two lowercase digits, so {0x3B,
     * 0x05} gives 3b05.
     */
    private static String bytesToHexString(byte[] bytes) {

        String str = "";
        if (bytes != null) {
            StringBuffer sb = new StringBuffer();
            int i = bytes.length;
            for (int j = 0; j < i; j++) {
                if ((bytes[j] & 0xFF) < 16)
                    sb.append('0');
                sb.append(Integer.toHexString(bytes[j] & 0xFF));
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * to may pass the array's end, and the extra tail is zero-filled. For example, from 2 to 6 on
     * a 4-byte array copies 2 bytes then adds 2 zeros. from > to throws IllegalArgumentException.
     * from outside 0..length throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] copyOfRange(byte[] original, int from, int to) {
        if (from > to)
            throw new IllegalArgumentException();
        int originalLength = original.length;
        if (from < 0 || from > originalLength)
            throw new ArrayIndexOutOfBoundsException();
        int newLength = to - from;
        int copyLength = Math.min(newLength, originalLength - from);
        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0, copyLength);
        return copy;
    }

    /**
     * Transmits cmd and, on a 90 00 reply, strips the status word, parses the rest as TLV and
     * returns the first item's value as hex; otherwise it returns null.
     */
    private String getDeviceInfoByCmd(byte[] cmd) {
        byte[] exSdk = new byte[]{(byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte) 8};
        TlvParser parser = new TlvParser(exSdk);
        byte[] buf = new byte[300];
        int retLen = AudioDevice.transmit(cmd, cmd.length, buf);
        // > 2 rather than >= 2 requires at least one data byte besides the status word; a 5-byte
        // reply leaves 3 bytes to parse.
        if (retLen > 2 && buf[retLen - 2] == (byte) 0x90 && buf[retLen - 1] == 0x00) {
            byte[] resBuf = new byte[retLen - 2];
            System.arraycopy(buf, 0, resBuf, 0, retLen-2);
            TlvItem[] aList = parser.parse(resBuf);
            if(aList!=null && aList.length > 0){
                return bytesToHexString(aList[0].getValue());
            }
        }
        return null;
    }

    public static void main(String[] args) {
    }

    /**
     * Returns null for null, empty or odd-length input. The loop ends when i reaches length - 1:
     * for 00a4 it converts 00 at i=0 and a4 at i=2, then returns at i=4.
     */
    private static byte[] str2bytes(String hex) {

        if ((hex == null) || (hex.length() == 0) || (hex.length() % 2 != 0))
            return null;
        byte[] result = new byte[hex.length() / 2];
        StringBuffer sb = new StringBuffer(hex);
        for (int i = 0; ; i += 2) {
            if (i >= -1 + sb.length())
                return result;
            String str = hex.substring(i, i + 2);
            result[(i / 2)] = ((byte) Integer.parseInt(str, 16));
        }
    }

    public static AudioExtReader getInstance() {
        if (instance == null) {
            instance = new ExtReaderAdapter();
        }
        return instance;
    }

    /**
     * The Context is stored even when power-up fails. Returns false if setPower is false or
     * anything throws.
     */
    public boolean initAudio(Context context) {
        ExtReaderAdapter.context = context;
        boolean flag = true;
        try {
            // start runs only after setPower has succeeded.
            if (AudioDevice.setPower(context, true)) {
                AudioDevice.start();
            } else {
                flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Needs a wired headset and a successful mode switch before the f0 c2 command; readerOpen records
     * the result and gates sendApdu.
     */
    public boolean initReader() {
        if (isAudioWireHeadsetOn()) {
            if (!switchStatus()) {
                readerOpen = false;
                return false;
            }
        } else {
            readerOpen = false;
            return false;
        }
        // Bytes 2 to 4 keep their default zero, so the command sent is f0 c2 00 00 00.
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0xf0;
        cmd[1] = (byte) 0xc2;
        byte[] buf = new byte[300];
        int retLen = AudioDevice.transmit(cmd, cmd.length, buf);
        if (retLen < 2) {
            readerOpen = false;
            return false;
        }
        if (buf[retLen - 2] == (byte) 0x90 && buf[retLen - 1] == 0x00) {
            readerOpen = true;
            return true;
        }
        readerOpen = false;
        return false;
    }

    /**
     * Sends f0 f0 01 01 00 and succeeds only when the reply ends in 90 00.
     */
    private static boolean switchStatus() {
        byte[] cmd = new byte[5];
        cmd[0] = (byte) 0xf0;
        cmd[1] = (byte) 0xf0;
        cmd[2] = 0x01;
        cmd[3] = 0x01;
        byte[] buf = new byte[300];
        int resLength = AudioDevice.transmit(cmd, cmd.length, buf);
        if (resLength < 2) {
            return false;
        }
        if (buf[resLength - 1] == 0x00 && buf[resLength - 2] == (byte) 0x90) {
            return true;
        }
        return false;
    }


    /***
     * 返回apdu接口的调用结果.
     */
    public String sendApdu(String apdu) {

        String result = null;
        if (!readerOpen) {
            Log.d(TAG, "无法通讯,设备通讯已关闭");
            return result;
        }

        //检查耳机
        if (isAudioWireHeadsetOn()) {
            Log.d(TAG, "检查到耳机孔已插入");
        } else {
            // An unplugged headset also yields null without a transmit.
            return result;
        }

        byte buf[] = new byte[300];
        // apdu must be a non-empty, even-length hex string, or cmd is null and cmd.length throws.
        byte[] cmd = str2bytes(apdu);
        Integer retLen = AudioDevice.transmit(cmd, cmd.length, buf);
        // The status word is not inspected; any reply of two or more bytes, errors included, is
        // returned as hex.
        if (retLen < 2) {
        } else {
            byte[] newBuf = new byte[retLen];
            System.arraycopy(buf, 0, newBuf, 0, retLen);
            result = bytesToHexString(newBuf);
        }
        return result;
    }

    private boolean isAudioWireHeadsetOn() {
        // A null Context gives false, so every headset-gated call fails until initAudio or
        // registerReceiver has run.
        if (ExtReaderAdapter.context != null) {
            // audio is the system service name for AudioManager.
            AudioManager mAudioManager = (AudioManager) ExtReaderAdapter.context.getSystemService("audio");
            if (mAudioManager.isWiredHeadsetOn()) {
                Log.d(TAG, "检测到耳机插入");
                return true;
            }
            Log.d(TAG, "未检测到耳机");
        }
        return false;
    }

    /**
     * Sends the same f0 c2 command as initReader but returns the raw reply without checking its
     * status and leaves readerOpen unchanged.
     */
    public String cardATR() {
        if (isAudioWireHeadsetOn()) {
            byte[] cmd = new byte[5];
            cmd[0] = (byte) 0xf0;
            cmd[1] = (byte) 0xc2;
            byte[] buf = new byte[300];
            int retLen = AudioDevice.transmit(cmd, cmd.length, buf);
            if (retLen < 2) {
                return null;
            }
            // Trims the 300-byte buffer to the bytes actually received.
            byte[] newBuf = copyOfRange(buf, 0, retLen);
            return bytesToHexString(newBuf);
        }
        return null;
    }

    public boolean isCardConnected() {
        if (isAudioWireHeadsetOn()) {
            byte[] cmd = new byte[5];
            cmd[0] = (byte) 0xf0;
            cmd[1] = (byte) 0x02;
            cmd[2] = (byte) 0x02;
            byte[] buf = new byte[300];
            int retLen = AudioDevice.transmit(cmd, cmd.length, buf);
            // A valid reply is exactly one state byte plus 90 00. A non-zero state byte means a
            // card is present: 01 90 00 gives true and 00 90 00 gives false.
            if (retLen != 3) return false;
            if (buf[retLen - 1] == 0x00 && buf[retLen - 2] == (byte) 0x90 && buf[0] != 0x00) {
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean closeCard() {
        if (isAudioWireHeadsetOn()) {
            byte[] cmd = new byte[5];
            cmd[0] = (byte) 0xf0;
            cmd[1] = (byte) 0x06;
            byte[] buf = new byte[300];
            int retLen = AudioDevice.transmit(cmd, cmd.length, buf);
            if (retLen < 2) {
                return false;
            }
            if (buf[retLen - 1] == 0x00 && buf[retLen - 2] == (byte) 0x90) {
                // A successful close clears readerOpen, so initReader must run again before the next
                // sendApdu.
                readerOpen = false;
                return true;
            }
        }
        // Also false when no headset is detected or the status is not 90 00; readerOpen is left as
        // it was in those cases.
        return false;
    }


    /**
     * Sends fe 01 01 04 00 and returns the first TLV value of the reply as hex.
     */
    public String getDeviceVersion() {
        if (isAudioWireHeadsetOn()) {
            byte[] cmd = new byte[5];
            cmd[0] = (byte) 0xfe;
            cmd[1] = 0x01;
            cmd[2] = 0x01;
            cmd[3] = 0x04;
            return getDeviceInfoByCmd(cmd);
        }
        return null;
    }

    public String getAdapterVersion() {
        // A fixed string; no device call is made.
        return "V1.00.00.R512";
    }

    /**
     * Same as getDeviceVersion but with P2 03, fe 01 01 03 00.
     */
    public String getAdapterName() {
        if (isAudioWireHeadsetOn()) {
            byte[] cmd = new byte[5];
            cmd[0] = (byte) 0xfe;
            cmd[1] = 0x01;
            cmd[2] = 0x01;
            cmd[3] = 0x03;
            return getDeviceInfoByCmd(cmd);
        }
        return null;
    }

    //注册广播
    public void registerReceiver(Context context, Handler handler) {
        // The Context is replaced even when a helper already exists.
        ExtReaderAdapter.context = context;
        if (headsetReceiver == null) {
            headsetReceiver = new ReceiverHelper(context, handler);
        } else {
            // The old helper is unregistered before the new one is made, so only one stays
            // registered.
            unRegisterReceiver();
            headsetReceiver = new ReceiverHelper(context, handler);
        }
    }

    //注销广播
    public void unRegisterReceiver() {
        try {
            if (headsetReceiver != null) {
                headsetReceiver.unregister();
            }
        } catch (Exception ignored) {

        }
    }

    public boolean releaseResource() {
        try {
            // Uses the stored Context. Returns true unless setPower throws; its boolean result is
            // ignored.
            AudioDevice.setPower(ExtReaderAdapter.context, false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


    }

    @Override
    public boolean uninitAudio() {
        try {
            // Stops the device without powering it off; releaseResource does the power-off.
            AudioDevice.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
