/*
 * Builds 0x808A answers by hand with PacketWriter, wraps each in a 12-byte header, parses the
 * frame with ResponsePacket.parse, attaches a request set up the way KlineDataManager sets it, and
 * decodes it with Decoder_808A_K. The decoder's result is checked against BARS and against the
 * quote values that answer writes. Before each test the stored extra price-block counts for MARKET
 * are saved and set to 0, and after it they are put back, so the decoder expects none of those
 * fields; the bodies built here carry none.
 */
package com.icbc.invest.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.icbc.invest.model.Data808A_K;
import com.icbc.invest.model.Decoder_808A_K;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Decoding of the K-line answer (0x808A with bars, model/Decoder_808A_K) as the K-line page asks
 * for it (KlineDataManager: kind in the error code, exchange type in the retry count): plain and
 * zlib-packed bars, and the quote-only answer of the page's refresh, which has no bars.
 */
@RunWith(RobolectricTestRunner.class)
public class KlineDecodeTest {

    private static final int MARKET = 12615;
    /**
     * Nine ints per bar, written row by row by barBytes and read back by rows; three bars make 108
     * bytes before packing.
     */
    private static final int[][] BARS = {
        {1765238400, 43252, 43416, 43087, 43300, 43493, 18811424, 43252, 43251},
        {1765324800, 43300, 43743, 43252, 43743, 42864, 18643323, 43300, 43494},
        {1765411200, 43743, 43900, 43500, 43611, 40021, 17455210, 43743, 43702},
    };

    /** The counts of the extra price blocks of the market's static data (0x8080 i/j/k) that the app stored. */
    private static final String[] BLOCKS = {"static_i" + MARKET, "static_j" + MARKET, "static_k" + MARKET};
    private final int[] stored = new int[BLOCKS.length];

    @Before
    public void noExtraPrices() {
        // none here; the store is the app's, so the test gives back what it found
        DatabaseManager db = DatabaseManager.getInstance();
        for (int i = 0; i < BLOCKS.length; i++) {
            stored[i] = db.getInt(BLOCKS[i]);
            db.putInt(BLOCKS[i], 0);
        }
        db.releaseConnections();
    }

    @After
    public void storedBlocksBack() {
        DatabaseManager db = DatabaseManager.getInstance();
        for (int i = 0; i < BLOCKS.length; i++) {
            db.putInt(BLOCKS[i], stored[i]);
        }
        db.releaseConnections();
    }

    private static byte[] barBytes(int[][] bars) {
        PacketWriter w = new PacketWriter();
        // Writes the values row by row with nothing in between, the layout that rows reads back.
        for (int[] bar : bars) {
            for (int v : bar) {
                w.writeInt(v);
            }
        }
        return w.toByteArray();
    }

    /** The answer body: type bits 1 quote, 2 bars; header count is bars, or bytes when packed. */
    private static byte[] answer(int type, int kind, int count, byte[] bars) {
        PacketWriter w = new PacketWriter();
        w.writeByte(type);
        w.writeByte(3); // name and static block follow
        w.writeByte(kind);
        w.writeShort(count);
        w.writeShort(MARKET);
        w.writeUtf8("130060000043");
        w.writeUtf8("人民币账户黄金");
        w.writeByte(1);
        w.writeByte(0);
        w.writeByte(2); // decimals
        w.writeInt(43611); // previous close
        w.writeFixed16("20261214081500");
        w.writeInt(1765497600); // trade time
        w.writeInt(43611); // open
        w.writeInt(43920); // high
        w.writeInt(43600); // low
        w.writeInt(43828); // last
        w.writeByte(0);
        w.writeInt(15192); // volume
        w.writeInt(6948304); // turnover
        w.writeShort(41); // position: the day's bar count
        // A null bars array gives the quote-only answer.
        if (bars != null) {
            w.writeBytes(bars);
        }
        return w.toByteArray();
    }

    private static Data808A_K decode(int attr, byte[] body, int kind) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        PacketWriter head = new PacketWriter();
        // The header is short code, short attr, int body length and int 7, which is 2 + 2 + 4 + 4
        // = 12 bytes, all of which are copied into the frame.
        head.writeShort(0x808A);
        head.writeShort(attr);
        head.writeInt(body.length);
        head.writeInt(7);
        frame.write(head.toByteArray(), 0, 12);
        frame.write(body, 0, body.length);
        // parse returns a list of packets; the frame holds exactly one.
        ResponsePacket packet = ResponsePacket.parse(frame.toByteArray()).get(0);
        HttpRequest2 request = new HttpRequest2(new PacketWriter(0x808A), 100);
        request.setClassName("KlineDataManager");
        request.setNeedExchange(false);
        // The same kind is written into the answer and set on the request, so the decoder sees a
        // matching pair.
        request.setSendKind(kind);
        request.setExchangeType(-1);
        request.setMarketSign(MARKET);
        packet.setRequest(request);
        return (Data808A_K) new Decoder_808A_K().decode(packet);
    }

    private static int[][] rows(byte[] data, int n) {
        ByteReader r = new ByteReader(data);
        // Reads n × 9 ints; n must not be more than the number of bars present.
        int[][] out = new int[n][9];
        for (int i = 0; i < n; i++) {
            for (int k = 0; k < 9; k++) {
                out[i][k] = r.readInt();
            }
        }
        return out;
    }

    @Test
    public void dayBarsPlainOrPackedAndTheQuote() {
        // zlib-packed (attr 0x20), the header counts the packed bytes
        byte[] plain = barBytes(BARS);
        // Deflates into a 1024-byte buffer, which is ample for 108 input bytes, and copyOf trims
        // it to the length deflate returned.
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        byte[] buf = new byte[1024];
        byte[] packed = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
        // Type 3 sets both the quote and bars bits; attr 0x20 marks the body as packed, so the
        // header count is packed.length, while getNum still reports 3 bars.
        Data808A_K k = decode(0x20, answer(3, 5, packed.length, packed), 5);
        assertEquals(3, k.getNum());
        assertArrayEquals(BARS, rows(k.getKlineData(), 3));

        // Unpacked, the header count is the number of bars, 3.
        k = decode(0, answer(3, 5, BARS.length, plain), 5);
        assertEquals(3, k.getNum());
        assertArrayEquals(BARS, rows(k.getKlineData(), 3));
        assertEquals(43828, k.getZx());
        assertEquals(43611, k.getKpj());
        assertEquals(43920, k.getZg());
        assertEquals(43600, k.getZd());
        assertEquals(43611, k.getCp());
        assertEquals(2, k.getDecLen());
        assertEquals(1765497600, k.getCjtime());
        assertEquals(15192, k.getCjl());
        assertEquals(6948304, k.getCje());
        assertEquals(41, k.getPosition());
    }

    @Test
    public void refreshAnswerHasTheQuoteAndNoBars() {
        // Type 1 with count 0 and no bars: getNum is 0, getKlineData is null, and the quote is
        // decoded as before.
        Data808A_K k = decode(0, answer(1, 5, 0, null), 5);
        assertEquals(0, k.getNum());
        assertNull(k.getKlineData());
        assertEquals(43828, k.getZx());
        assertEquals(1765497600, k.getCjtime());
        assertEquals(41, k.getPosition());
    }
}
