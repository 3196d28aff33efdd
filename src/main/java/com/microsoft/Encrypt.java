/*
 * Loads a native library once and exposes its functions as static methods. initialize must return
 * true before any native method is called, since an unlinked native method throws
 * UnsatisfiedLinkError. Decryption builds a Java rule decoder from two rule strings read from the
 * native side.
 */
package com.microsoft;

import android.util.Log;

import java.io.File;

public class Encrypt {
  private static final String g_sName = "Encrypt";
  /**
   * Load state: -1 not yet tried, 0 failed, 1 loaded; initialize tries loading only once and later
   * calls return the cached outcome.
   */
  private static int g_iLoad = -1;

  public static String getCRuleAndVersion()
  {
    // Appends a fixed "#1" suffix to the native change rule.
    return getChangeRule() + "#1";
  }

  public static native String getChangeRule();

  public static native int getCodeLenByPos(int pos);

  public static native Object getLoadLibrary();

  public static native String getMapping(int code, String data);

  public static native Object getRsaCipher();

  public static native int getRsaKeyLen();

  public static native String getRule();

  public static native boolean initEncrypt(String config);

  public static boolean initialize(String libraryDir) {
    boolean loaded = true;
    if (g_iLoad >= 0) {
      if (g_iLoad != 0) {
        loaded = true;
      }
      else {
        return false;
      }
    } else {
      try {
        String libraryPath = libraryDir + "/libEncrypt.so";
        // A libEncrypt.so in the given directory takes precedence; otherwise the system library
        // path is searched.
        if (new File(libraryPath).exists()) {
          System.load(libraryPath);
        }
        else {
          System.loadLibrary("Encrypt");
        }
        g_iLoad = 1;
      } catch (UnsatisfiedLinkError e) {
        // A failed link is remembered, so later calls return false without retrying.
        g_iLoad = 0;
        Log.d("Encrypt", "link:" + e.getMessage());
      }

      if (g_iLoad == 0) {
        loaded = false;
      }

    }

    return loaded;
  }

  public static native boolean isDebug();

  //密码解密
  public static String safe_Decrypt(String localCipher, String keyRule, int curRul) {
    String result = null;

    // Any exception from rule setup or decoding makes the method return null instead of
    // propagating.
    try {
      decodeSoftKeyBoardRule decodeRule = new decodeSoftKeyBoardRule();

      String rule = getRule();
      String changeRule = getChangeRule();
      decodeRule.initRules(rule);
      decodeRule.initChangeKeyCode(changeRule);

      result = decodeRule.decodeByRule(localCipher);

      decodeRule.cleanMemory();
    } catch (Exception e) {
      result = null;
    }

    return result;
  }

  public static native String safe_Encrypt(String text, String keyRule);
}
