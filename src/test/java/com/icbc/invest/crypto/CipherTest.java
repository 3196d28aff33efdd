/*
 * Checks three cipher helpers. DesCipher's DESede text encryption is compared with a fixed cipher
 * text, and its empty-string results on bad input are pinned. RSA.encrypt splits long text into
 * blocks and returns each block as upper-case hex. decodeSoftKeyBoardRule decodes keyboard cipher
 * text by position rules. The RSA case builds its own key pair and decrypts every block back with
 * the JDK, so only the block layout and hex form are fixed, not the cipher bytes.
 */
package com.icbc.invest.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icbc.invest.util.DesCipher;
import com.microsoft.RSA;
import com.microsoft.decodeSoftKeyBoardRule;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;

/**
 * util/DesCipher (DESede + Base64 of the sign-in data), com/microsoft/RSA (block-wise RSA as
 * upper-case hex) and the secure keyboard's cipher-text decoding (decodeSoftKeyBoardRule).
 */
public class CipherTest {

    /**
     * 24 characters is the length of a DESede key (three 8-byte DES keys); the shorter key below
     * makes encrypt return "".
     */
    private static final String KEY = "123456789012345678901234";

    @Test
    public void desCipherMatchesTripleDesAndRefusesBadInput() {
        // openssl enc -des-ede3 -K 313233...34 -nosalt <<< "LoginId=demo01", Base64 with a final line end
        String cipher = DesCipher.encrypt("LoginId=demo01", KEY);
        assertEquals("SOXHV5tAOuJZEyO//FOcYA==\n", cipher);
        assertEquals("LoginId=demo01", DesCipher.decrypt(cipher, KEY));
        assertEquals("", DesCipher.encrypt("   ", KEY));             // blank fields stay empty
        assertEquals("", DesCipher.encrypt(null, KEY));
        assertEquals("", DesCipher.encrypt("LoginId=demo01", "short key"));
        // Input that is not a cipher text and a wrong 24-character key also give "" rather than
        // throwing or returning null.
        assertEquals("", DesCipher.decrypt("not a cipher", KEY));
        assertEquals("", DesCipher.decrypt(cipher, "ABCDEFGHIJKLMNOPQRSTUVWX"));
    }

    @Test
    public void rsaEncryptsEachBlockAsHex() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        // With a 1024-bit key a block holds 128 bytes, and PKCS#1 padding leaves at most 128 - 11
        // = 117 plain bytes. So 250 ASCII bytes need three blocks.
        char[] chars = new char[250];                              // 117 + 117 + 16 bytes
        Arrays.fill(chars, 'p');
        // The distinct last character checks that the short final block is put back at the end.
        chars[249] = 'Z';
        String text = new String(chars);

        String hex = RSA.encrypt(text, cipher, 1024);
        // Each encrypted block is 128 bytes, which is 256 hex characters, so three blocks make
        // 768.
        assertEquals(3 * 256, hex.length());
        assertTrue(hex.matches("[0-9A-F]+"));
        Cipher decrypt = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        decrypt.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            byte[] block = new byte[128];
            for (int j = 0; j < 128; j++) {
                // Each block's 256 hex characters are parsed two at a time back into its 128 bytes
                // before decrypting.
                block[j] = (byte) Integer.parseInt(hex.substring(i * 256 + 2 * j, i * 256 + 2 * j + 2), 16);
            }
            plain.append(new String(decrypt.doFinal(block)));
        }
        assertEquals(text, plain.toString());

        // A cipher never initialised with a key makes encrypt return null rather than throw.
        assertNull(RSA.encrypt(text, Cipher.getInstance("RSA/ECB/PKCS1Padding"), 1024));   // no key
    }

    @Test
    public void keyboardCipherDecodesByPositionRules() {
        // rules: position 1 plain lookup; position 2 index + 3; position 3 codes rotated by 1
        String rules = "111" + "12213" + "13411";
        decodeSoftKeyBoardRule decoder = new decodeSoftKeyBoardRule();
        // initRules returns true for a rule string it accepts; the one-character string "x"
        // further down is refused.
        assertTrue(decoder.initRules(rules));
        // "riq" is key 7 -> '7'; "wxu" is key 8, + 3 -> 11 = 'b'; "235" rotated is "352" = key 12 -> 'c'
        assertEquals("7bcX", decoder.decodeByRule("riqwxu235X"));

        decodeSoftKeyBoardRule shifted = new decodeSoftKeyBoardRule();
        shifted.initRules(rules);
        assertTrue(shifted.initChangeKeyCode("111"));               // characters moved on by one
        assertEquals("6abX", shifted.decodeByRule("riqwxu235X"));

        decodeSoftKeyBoardRule none = new decodeSoftKeyBoardRule();
        // A rejected rule set leaves the decoder without rules, so decodeByRule returns null, and
        // a malformed change code is refused too.
        assertFalse(none.initRules("x"));
        assertNull(none.decodeByRule("riq"));
        assertFalse(none.initChangeKeyCode("9"));
    }
}
