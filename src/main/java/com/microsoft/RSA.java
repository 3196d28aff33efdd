/*
 * Encrypts a string in pieces with a Cipher the caller has already set up, and returns the
 * uppercase hex of each encrypted piece, joined in order. encrypt cuts the text with splitString,
 * runs doFinal on each piece's bytes, and hex-encodes each output with bcd2Str.
 */
package com.microsoft;

import javax.crypto.Cipher;

public class RSA
{
  private static String bcd2Str(byte[] bytes)
  {
    char[] chars = new char[bytes.length * 2];

    for (int i = 0; i < bytes.length; ++i) {
      // Each byte yields two characters, high nibble first. Nibbles 10 to 15 map to 'A' to 'F', so
      // the byte 0x3C gives "3C".
      char c = (char)((bytes[i] & 0xF0) >> 4 & 0xF);
      if (c > '\t')
        chars[(i * 2)] = (char)(c + 65 - 10); else {
        chars[(i * 2)] = (char)(c + 48);
      }
      c = (char)(bytes[i] & 0xF);

      if (c > '\t')
        chars[(i * 2 + 1)] = (char)(c + 65 - 10); else {
        chars[(i * 2 + 1)] = (char)(c + 48);
      }
    }
    return new String(chars);
  }
  public static String encrypt(String text, Cipher cipher, int keyBits) {
    try {
      String result = "";
      // Pieces are keyBits/8 - 11 characters long, for example 117 for a 1024-bit key. The length
      // counts characters, not the bytes getBytes produces.
      String[] blocks = splitString(text, keyBits / 8 - 11);

      for (String block : blocks) {
        result = result + bcd2Str(cipher.doFinal(block.getBytes()));
      }

      return result;
    } catch (Exception e) {
      // Any failure, including a piece size of zero, prints the trace and yields null. Empty text
      // yields the empty string.
      e.printStackTrace();
    }return null;
  }

  private static String[] splitString(String text, int blockSize) {
    int fullBlocks = text.length() / blockSize;
    int remainder = text.length() % blockSize;
    int extraBlock;
    if (remainder == 0)
      extraBlock = 0;
    else {
      extraBlock = 1;
    }
    String[] blocks = new String[fullBlocks + extraBlock];
    for (int index = 0; index < fullBlocks + extraBlock; ++index)
    {
      // Only the last piece may be short: 250 characters at size 117 give pieces of 117, 117 and
      // 16.
      if ((index == fullBlocks + extraBlock - 1) && (remainder != 0))
        blocks[index] = text.substring(index * blockSize, index * blockSize + remainder);
      else {
        blocks[index] = text.substring(index * blockSize, index * blockSize + blockSize);
      }
    }
    return blocks;
  }
}
