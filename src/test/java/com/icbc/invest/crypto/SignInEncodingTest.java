/*
 * Checks ICBCEncryptUtil's sign-in request and web parameter handling, with the test servers
 * configured and the app signed out before each test. The sign-in case opens both DESede layers
 * separately with the JDK. The outer EncTranData under the sign key yields pipe-separated
 * name=value pairs. Inside those, LoginId and LoginPasswd are encrypted again under the encryption
 * key, while the other fields stay plain. The parameter cases fix how query strings split into
 * maps and how a post list is rebuilt. The digest case fixes the lower-case hex output of the MD5
 * and SHA-1 helpers.
 */
package com.icbc.invest.crypto;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.icbc.invest.AppState;
import com.icbc.invest.TestServers;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.view.webview.ICBCEncryptUtil;
import com.icbc.invest.view.webview.MapValueList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * view/webview/ICBCEncryptUtil: the sign-in request's two DESede layers and the web pages'
 * parameter strings; the digests of the app signature and the U-key driver.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInEncodingTest {

    /**
     * Both keys are 24 UTF-8 bytes, the length the JDK's DESede key spec takes.
     */
    private static final String ENCRYPT_KEY = "RANDOM123456dev1KEYPART1";
    private static final String SIGN_KEY = "NDOM123456SIGNPART01NDOM";

    @Before
    public void setUp() throws Exception {
        TestServers.configure(RuntimeEnvironment.getApplication());
        // Each test starts signed out, so it sees the same login state whatever ran before it.
        AppState.setLoginState(false);
    }

    /** DESede/ECB/PKCS5 of the JDK, apart from the app's DesCipher. */
    private static String decrypt(String base64, String key) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // The key string's UTF-8 bytes are the key itself; the Base64 text is decoded first and
        // then decrypted with PKCS5 padding.
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
        return new String(c.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
    }

    @Test
    public void loginFieldsAreEncryptedInsideTheSignedText() throws Exception {
        // getLoginGetContent is expected to echo this stored value back under the name RandomID.
        AppConfig.getInstance().putPreference("RandomId", "RANDOM123456");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("LoginId", "demo01");
        params.put("LoginPasswd", "Pass1234");
        params.put("PageID", "10000");
        params.put("MobileType", "0");

        HashMap<String, String> content = ICBCEncryptUtil.getLoginGetContent(params, ENCRYPT_KEY, SIGN_KEY);
        assertEquals("RANDOM123456", content.get("RandomID"));
        Map<String, String> fields = new HashMap<String, String>();
        // The outer layer is opened with the sign key. Each pair is split at its first "=", so the
        // Base64 "=" padding of the inner cipher texts stays in the value.
        for (String pair : decrypt(content.get("EncTranData"), SIGN_KEY).split("\\|")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        assertEquals(new HashSet<String>(Arrays.asList("LoginId", "LoginPasswd", "PageID", "MobileType")),
                fields.keySet());
        // Only the credential fields carry an inner layer, under the encryption key; PageID and
        // MobileType come through as plain text.
        assertEquals("demo01", decrypt(fields.get("LoginId"), ENCRYPT_KEY));
        assertEquals("Pass1234", decrypt(fields.get("LoginPasswd"), ENCRYPT_KEY));
        assertEquals("10000", fields.get("PageID"));
        assertEquals("0", fields.get("MobileType"));
    }

    @Test
    public void webParametersKeepTheirValues() {
        // Only the first "=" separates name from value, so "/x?u=a" stays whole. The empty segment
        // between "&&" causes no error, and "b=" maps to the empty string.
        HashMap<String, String> map = ICBCEncryptUtil.StringParamsToHashMap("a=1&url=/x?u=a&&b=");
        assertEquals("1", map.get("a"));
        assertEquals("/x?u=a", map.get("url"));
        assertEquals("", map.get("b"));

        AppConfig.getInstance().setDeviceId("dev-1");
        MapValueList<String, String> post = ICBCEncryptUtil.StringParamsToMapValueList(
                "EncTranData=abc==&k=1&k=2&IMEI=old&ref=$(v1)");
        assertEquals("abc==", post.get("EncTranData"));
        // A repeated name keeps every value in order, and the IMEI sent as "old" is replaced by
        // the configured device id.
        assertEquals(Arrays.asList("1", "2"), post.getAll("k"));
        assertEquals("dev-1", post.get("IMEI"));
        String form = ICBCEncryptUtil.webViewPostParamsEncrypt(post);
        // The form string is compared as a set because its pair order is not fixed; "$(v1)" has
        // lost its "$(" and ")" wrapper.
        assertEquals(new HashSet<String>(Arrays.asList("EncTranData=abc==", "k=1", "k=2", "IMEI=dev-1", "ref=v1")),
                new HashSet<String>(Arrays.asList(form.split("&"))));
    }

    @Test
    public void digestsAreTwoHexDigitsPerByte() throws Exception {
        // RFC 1321 / FIPS 180 values of "abc"
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ICBCEncryptUtil.Md5("abc".getBytes("UTF-8")));
        // Both helpers give two lower-case hex digits per byte: 32 digits for the 16-byte MD5 and
        // 40 for the 20-byte SHA-1.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", AppUtils.sha1Hex("abc".getBytes("UTF-8")));
    }
}
