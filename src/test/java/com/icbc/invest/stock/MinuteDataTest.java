/*
 * Builds 0x8083 answers by hand and feeds them to Decoder_8083 and to MinuteCtrl. The tests check
 * that a 9-int server record shrinks to four chart ints: time, close, average and volume. They
 * also check how refresh answers join the points the chart already holds. body writes the rows,
 * optionally deflates them, and puts two shorts in front. packet adds a 12-byte head and attaches
 * a request whose tag the decoder returns as the stock code.
 */
package com.icbc.invest.stock;

import static com.icbc.invest.TestServers.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.icbc.invest.model.Data8083;
import com.icbc.invest.model.Decoder_8083;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.widget.MinuteCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * The minute line's data: the 0x8083 answer (model/Decoder_8083 for the detail screen,
 * MinuteCtrl.parseMinuteData for a fragment's own request), plain and zlib-packed, and how the
 * chart joins the refresh answers (which start again at its last point) to the points it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MinuteDataTest {

    /**
     * Base time in epoch seconds; record i lies 300·i seconds after it.
     */
    private static final int T0 = 1765497600;

    /** A 9-int record of the server: time, open, high, low, close, volume, amount, leader, average. */
    private static int[] record(int i, int close) {
        // Example: record(1, 45655) is {T0+300, 45650, 45664, 45646, 45655, 101, 0, 0, 45654}.
        return new int[] {T0 + 300 * i, close - 5, close + 9, close - 9, close, 100 + i, 0, 0, close - 1};
    }

    private static byte[] body(boolean packed, int[]... records) {
        PacketWriter rows = new PacketWriter();
        for (int[] r : records) {
            for (int v : r) {
                rows.writeInt(v);
            }
        }
        byte[] data = rows.toByteArray();
        if (packed) {
            Deflater d = new Deflater();
            d.setInput(data);
            d.finish();
            byte[] buf = new byte[4096];
            // deflate returns the number of bytes written, so only the packed bytes are kept;
            // three 36-byte records fit easily in the 4096-byte buffer.
            data = java.util.Arrays.copyOf(buf, d.deflate(buf));
        }
        PacketWriter w = new PacketWriter();
        // A short 0 and the record count come before the rows, packed or plain.
        w.writeShort(0);
        w.writeShort(records.length);
        w.writeBytes(data);
        return w.toByteArray();
    }

    private static ResponsePacket packet(int attr, byte[] body) {
        PacketWriter head = new PacketWriter();
        head.writeShort(0x8083);
        head.writeShort(attr);
        head.writeInt(body.length);
        // The head is two shorts and two ints, 12 bytes in all, which the next write copies whole.
        head.writeInt(9);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(head.toByteArray(), 0, 12);
        frame.write(body, 0, body.length);
        // parse returns a list of packets; this frame holds exactly one.
        ResponsePacket p = ResponsePacket.parse(frame.toByteArray()).get(0);
        HttpRequest2 request = new HttpRequest2(new PacketWriter(0x8083), 100);
        request.setClassName("MinDataManager");
        // The tag is what the decoder reports as the stock code.
        request.setTag("130060000043");
        p.setRequest(request);
        return p;
    }

    @Test
    public void answerGivesTimeCloseAverageAndVolume() {
        // Attr 0 sends the rows plain; 0x20 sends them deflated. Both must decode to the same
        // rows.
        for (int attr : new int[] {0, 0x20}) {
            ResponsePacket p = packet(attr, body(attr != 0, record(0, 45630), record(1, 45655)));
            Data8083 data = (Data8083) new Decoder_8083().decode(p);
            assertEquals("130060000043", data.getmStockCode());
            // Only time, close, average and volume are kept: record(0, 45630) becomes {T0, 45630,
            // 45629, 100}.
            assertArrayEquals(new int[][] {{T0, 45630, 45629, 100}, {T0 + 300, 45655, 45654, 101}}, data.getTemp());
        }
    }

    @Test
    public void refreshAnswersJoinAtTheirFirstPoint() throws Exception {
        MinuteCtrl chart = new MinuteCtrl(RuntimeEnvironment.getApplication());
        chart.setMarket(12615);
        // 289 slots is room for every 5-minute point of a full day plus one.
        chart.setDataLen(289);
        chart.layout(0, 0, 200, 300);
        // The middle row has close 0, a minute without a trade.
        chart.setMinuteData(new int[][] {{T0, 45630, 45629, 100}, {T0 + 300, 0, 45629, 0}, {T0 + 600, 45640, 45635, 90}});
        assertEquals(3, (int) field(chart, "dataCount"));
        int[][] rows = field(chart, "minuteData");
        assertEquals(45630, rows[1][1]); // a minute without a trade keeps the last price
        // the refresh starts again at the last point: it is replaced and the new ones appended
        chart.setMinuteData(new int[][] {{T0 + 600, 45650, 45640, 95}, {T0 + 900, 45660, 45645, 80}, {T0 + 1200, 45610, 45641, 70}});
        assertEquals(5, (int) field(chart, "dataCount"));
        assertEquals(5, chart.getPosition());
        assertArrayEquals(new int[] {T0 + 600, 45650, 45640, 95}, rows[2]);
        assertArrayEquals(new int[] {T0 + 1200, 45610, 45641, 70}, rows[4]);

        // a fragment's own request (parseMinuteData): a fresh chart keeps no more points than it has
        chart.setDataLen(2);
        ResponsePacket p = packet(0x20, body(true, record(0, 45630), record(1, 45655), record(2, 45700)));
        // The chart is given the raw 0x8083 segment with the attr and length it needs to unpack
        // it.
        chart.parseMinuteData(p.getSegment(0x8083), p.getAttr(), p.getDataLength());
        assertEquals(2, (int) field(chart, "dataCount"));
        assertArrayEquals(new int[] {T0 + 300, 45655, 45654, 101}, ((int[][]) field(chart, "minuteData"))[1]);
    }
}
