package com.icbc.invest.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.icbc.invest.util.ZlibInflater;

import java.util.Arrays;
import java.util.zip.Deflater;

import org.junit.Test;

/** util/ZlibInflater: the zlib bodies of answers with attr bit 0x20, and what it gives on bad input. */
public class ZlibInflaterTest {

    /** zlib (78 9C header, Adler-32 3A2E067D trailer) of "hello hello hello". */
    private static final byte[] HELLO = { 0x78, (byte) 0x9c, (byte) 0xcb, 0x48, (byte) 0xcd, (byte) 0xc9, (byte) 0xc9,
            0x57, (byte) 0xc8, 0x40, (byte) 0x90, 0x00, 0x3a, 0x2e, 0x06, 0x7d };

    @Test
    public void inflatesServerBodies() {
        assertEquals("hello hello hello", new String(ZlibInflater.inflate(HELLO)));
        // empty stream; and a body of exactly nine 1 KB steps of the output buffer
        assertEquals(0, ZlibInflater.inflate(new byte[] { 0x78, (byte) 0x9c, 0x03, 0, 0, 0, 0, 1 }).length);
        // 9216 bytes = 9 × 1024; a repeating run of 36 values so that it compresses well.
        byte[] bars = new byte[36 * 256];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = (byte) (i % 36);
        }
        Deflater d = new Deflater();
        d.setInput(bars);
        d.finish();
        // A buffer the size of the input is ample for data this repetitive; only the n bytes
        // written are passed on.
        byte[] buf = new byte[bars.length];
        int n = d.deflate(buf);
        d.end();
        assertArrayEquals(bars, ZlibInflater.inflate(Arrays.copyOf(buf, n)));
    }

    /**
     * The timeout catches inflating that never ends on a cut-off stream.
     */
    @Test(timeout = 5000)
    public void badOrTruncatedBodiesComeBackUnchanged() {
        byte[] truncated = Arrays.copyOf(HELLO, 9);
        // A body that does not inflate completely comes back as the same bytes, not as partial
        // output.
        assertArrayEquals(truncated, ZlibInflater.inflate(truncated));
        byte[] plain = "not zlib".getBytes();
        assertArrayEquals(plain, ZlibInflater.inflate(plain));
    }
}
