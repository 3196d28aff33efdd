/*
 * Static helpers for a CRC-16 and for hex, binary and byte conversions. An instance pushes
 * recorded sample buffers onto its AudioRecorder's queue.
 */
package com.icbc.mpay.driver;

public class AudioCodec {
    final AudioRecorder recorder;

    AudioCodec(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * Only the low eight bits of each int take part, read one bit at a time starting from the
     * least significant.
     */
    public static int crc16(int[] bytes) {
        int crc = 0xFFFF; // initial value
        int polynomial = 0x8408;
        // 0x1021 is the CRC-CCITT standard polynomial for CRC-16
        // 0x8408 is the polynomial when the data is reflected

        for (int aByte : bytes) {
            int thisVal = aByte;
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
        return crc;
    }

    /**
     * Pads to an even number of digits so the text splits into bytes, so 0xABC gives "0ABC". A
     * negative n yields eight digits in two's complement.
     */
    public static String intToHex(int n) {
        String hexInt = Integer.toHexString(n);
        if (hexInt.length() % 2 == 1) {
            hexInt = "0" + hexInt;
        }
        return hexInt.toUpperCase();
    }

    /**
     * Each hex digit becomes four bits, so "A5" gives "10100101". Characters that are not hex
     * digits are dropped with no error.
     */
    public static String hexToBinary(String hex) {
        String nums = hex.toUpperCase();
        String binary = "";
        int n = nums.length();
        for (int i = 0; i < n; i++) {
            switch (nums.charAt(i)) {
                case '0':
                    binary += "0000";
                    break;
                case '1':
                    binary += "0001";
                    break;
                case '2':
                    binary += "0010";
                    break;
                case '3':
                    binary += "0011";
                    break;
                case '4':
                    binary += "0100";
                    break;
                case '5':
                    binary += "0101";
                    break;
                case '6':
                    binary += "0110";
                    break;
                case '7':
                    binary += "0111";
                    break;
                case '8':
                    binary += "1000";
                    break;
                case '9':
                    binary += "1001";
                    break;
                case 'A':
                    binary += "1010";
                    break;
                case 'B':
                    binary += "1011";
                    break;
                case 'C':
                    binary += "1100";
                    break;
                case 'D':
                    binary += "1101";
                    break;
                case 'E':
                    binary += "1110";
                    break;
                case 'F':
                    binary += "1111";
                    break;
            }
        }
        return binary;
    }

    /**
     * Pads with zeros on the left to n characters, so padLeft("101", 5) gives "00101". A longer
     * string is cut to its first n characters.
     */
    public static String padLeft(String str, int n) {
        String padded = "";
        for (int i = 0; i < n - str.length(); i++) {
            padded = "0" + padded;
        }
        padded = padded + str;
        return padded.substring(0, n);
    }

    /**
     * Each byte becomes one char, and negative bytes sign-extend, so (byte) 0x80 turns into
     * U+FF80.
     */
    public static String bytesToString(byte[] bytes) {
        String result = "";
        for (byte aByte : bytes) {
            result += (char) aByte;
        }
        return result;
    }

    /**
     * Reads the string as unsigned base 2 with the rightmost char worth 1, so "1011" gives 11.
     * Characters other than 0 and 1 are not rejected.
     */
    public static int binaryToInt(String binaryStr) {
        int value = 0;
        int n = binaryStr.length();
        for (int i = n; i > 0; i--) {
            value += (binaryStr.charAt(i - 1) - 48) * Math.pow(2, n - i);
        }
        return value;
    }

    /**
     * The input is hex digits, and each pair is read as sign and magnitude: the first bit is the
     * sign and the other seven the magnitude, so "85" gives -5. An odd trailing digit is ignored.
     */
    public static byte[] binaryToBytes(String hexStr) {
        int byteLen = (!(hexStr.length() % 2 == 0)) ? hexStr.length() / 2
                : (hexStr.length() / 2);

        byte[] tempBytes = new byte[byteLen];

        String binaryStr = hexToBinary(hexStr);

        for (int i = 0; i < tempBytes.length; i++) {
            tempBytes[i] = (byte) AudioCodec.binaryToInt(binaryStr.substring(i * 8 + 1, (i + 1) * 8));
            if (binaryStr.charAt(i * 8) == '1') {
                tempBytes[i] = (byte) (0 - tempBytes[i]);
            }
        }

        return tempBytes;
    }

    /**
     * Takes the first two hex digits as an unsigned eight-bit value and then narrows it, so "FF"
     * gives -1. Fewer than two digits throws StringIndexOutOfBoundsException.
     */
    public static byte binaryToByte(String hexStr) {
        String binaryStr;
        binaryStr = hexToBinary(hexStr);
        return (byte) binaryToInt(binaryStr.substring(0, 8));
    }

    /**
     * An odd length throws IllegalArgumentException, and a non-hex digit throws
     * NumberFormatException. Example: "1AFF" gives {0x1A, -1}.
     */
    public static final byte[] hexToBytes(String str) {
        if (str.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] strArr = str.toCharArray();
        byte[] bytes = new byte[str.length() / 2];

        // i advances once before and once after reading a pair, so each pass consumes exactly two
        // characters.
        for (int i = 0, j = 0, k = str.length(); i < k; j++) {
            i = i + 1;
            String pair = "" + strArr[i - 1] + strArr[i];
            int value = Integer.parseInt(pair, 16);
            value &= 0xFF;
            bytes[j] = new Integer(value).byteValue();
            i = i + 1;
        }
        return bytes;
    }

    /**
     * Locking on the queue serialises this add with any other code that synchronizes on the same
     * queue.
     */
    public void enqueue(short[] shorts) {
        synchronized (recorder.sampleQueue) {
            recorder.sampleQueue.add(shorts);
        }
    }
}
