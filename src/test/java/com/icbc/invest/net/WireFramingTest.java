/*
 * Checks both directions of the binary framing. HttpRequest2 must turn PacketWriter objects into
 * consecutive frames, each with a 12-byte header, numbered from a shared static seq counter.
 * ResponsePacket.parse must cut a byte stream of answer frames back into packets, grouping frames
 * by extend and joining fragments. The helpers le32, frame and join read and build the
 * little-endian headers by hand, so each assertion compares against bytes worked out apart from
 * the production encoder. The seq test edits the private counter by reflection and restores it in
 * a finally block, because every other request draws from the same counter.
 */
package com.icbc.invest.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.icbc.invest.TestServers;
import com.icbc.invest.zip.ZipUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Request framing (HttpRequest2.encodePackets, seq numbering) and answer parsing
 * (ResponsePacket.parse), checked against frames written out here byte by byte: a 12-byte
 * little-endian header (type, attr, data length, seq or extend) and the data, the frame that the
 * stand-in quotation server (stubserver.QuoteServer) reads and writes.
 */
@RunWith(RobolectricTestRunner.class)
public class WireFramingTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the same server configuration whatever
        // an earlier test changed.
        TestServers.configure(RuntimeEnvironment.getApplication());
    }

    private static int le32(byte[] b, int off) {
        // Assembles four bytes low byte first. Masking each byte with 0xff stops sign extension,
        // so 78 56 34 12 gives 0x12345678 and FF FF FF FF gives -1.
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    /** One answer frame as a server writes it: type, attr, length, extend, data. */
    private static byte[] frame(int type, int attr, int extend, byte... data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each int is later cut to its low byte, and the shifts by 8, 16 and 24 supply the higher
        // bytes in little-endian order. Type 0x8084 becomes 84 80, and a length of 18 becomes 12
        // 00 00 00.
        int[] header = { type, type >> 8, attr, attr >> 8, data.length, data.length >> 8, data.length >> 16,
                data.length >> 24, extend, extend >> 8, extend >> 16, extend >> 24 };
        for (int h : header) {
            out.write(h & 0xff);
        }
        // The length field always equals the data written here, so a frame is consistent unless a
        // test edits its bytes afterwards.
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    private static byte[] join(byte[]... parts) {
        // Frames are concatenated in argument order, so parse sees one continuous stream exactly
        // as it would read it from a connection.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    @Test
    public void requestPacketsAreFramedWithConsecutiveSeqs() {
        // writeShort stores 12615 low byte first as 47 31. writeFixed16 pads "AU" with zeros to 16
        // bytes, so this packet's data is 2 + 16 = 18 bytes.
        PacketWriter quotes = new PacketWriter(0x8084);
        quotes.setAttr((short) 0x0100);
        quotes.writeShort(12615);
        quotes.writeFixed16("AU");
        // This packet carries no data, so its frame is only the 12-byte header.
        PacketWriter keepAlive = new PacketWriter(0x808F);
        HttpRequest2 request = new HttpRequest2(new PacketWriter[] { quotes, keepAlive }, 7);

        byte[] wire = request.getData();
        // Total wire length is header 12 + data 18 + second header 12 = 42 bytes.
        assertEquals(12 + 18 + 12, wire.length);
        int seq = le32(wire, 8);
        // The first packet's seq sits at offset 8 of its header, and the request reports it as its
        // first seq.
        assertEquals(seq, request.getFirstSeq());
        assertEquals(0x8084, request.getPacketType());
        assertEquals(0, request.getType());
        assertEquals(7, request.getScreenId());
        // Attr 0x0100 appears as 00 01, and length 18 appears as 12 00 00 00.
        byte[] head = { (byte) 0x84, (byte) 0x80, 0x00, 0x01, 18, 0, 0, 0 };
        assertArrayEquals(head, Arrays.copyOfRange(wire, 0, 8));
        byte[] body = { 0x47, 0x31, 'A', 'U', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        assertArrayEquals(body, Arrays.copyOfRange(wire, 12, 30));
        // The second header starts at 30 = 12 + 18, and its length field is zero.
        byte[] head2 = { (byte) 0x8F, (byte) 0x80, 0, 0, 0, 0, 0, 0 };
        assertArrayEquals(head2, Arrays.copyOfRange(wire, 30, 38));
        int next = le32(wire, 38);
        // The second seq sits at 30 + 8 = 38. Because the counter skips 0, a first seq of -1 is
        // followed by 1; any other seq is followed by seq + 1.
        assertEquals(seq == -1 ? 1 : seq + 1, next);

        // the warning-push ack 0x808D keeps the seq the caller gave it (the push's extend)
        PacketWriter ack = new PacketWriter(32909);
        ack.setAttr((short) 0x20);
        ack.setSeq(0x12345678);
        HttpRequest2 reply = new HttpRequest2(ack);
        // The given seq 0x12345678 is written low byte first as 78 56 34 12. The length is 0
        // because the ack carries no data.
        byte[] expected = { (byte) 0x8D, (byte) 0x80, 0x20, 0, 0, 0, 0, 0, 0x78, 0x56, 0x34, 0x12 };
        assertArrayEquals(expected, reply.getData());
        assertEquals(0x12345678, reply.getFirstSeq());
    }

    @Test
    public void seqCounterSkipsZeroAndWraps() throws Exception {
        // The counter is private and static, so it is reached by reflection. The saved value is
        // put back in finally so that tests running later keep their numbering.
        Field counter = HttpRequest2.class.getDeclaredField("seqCounter");
        counter.setAccessible(true);
        Object saved = counter.get(null);
        try {
            counter.set(null, -1);
            // nextSeq returns the current value and then advances the counter. Starting at -1, the
            // next call therefore skips 0.
            assertEquals(-1, HttpRequest2.nextSeq());
            assertEquals(1, HttpRequest2.nextSeq());            // 0 means "no seq": never given
            counter.set(null, Integer.MAX_VALUE);
            assertEquals(Integer.MAX_VALUE, HttpRequest2.nextSeq());
            // Past Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE by plain int overflow,
            // with no skip there.
            assertEquals(Integer.MIN_VALUE, HttpRequest2.nextSeq());
        } finally {
            counter.set(null, saved);
        }
    }

    @Test
    public void answerFramesSplitIntoPacketsByExtend() {
        PacketWriter init = new PacketWriter(0x8089);
        // The request takes a fresh seq. The answer frames below echo that seq, or seq + 5, in
        // their extend field.
        HttpRequest2 request = new HttpRequest2(init, 100);
        int seq = request.getFirstSeq();

        byte[] zipped = { 0x78, (byte) 0x9c, (byte) 0xcb, 0x48, (byte) 0xcd, (byte) 0xc9, (byte) 0xc9, 0x57,
                (byte) 0xc8, 0x40, (byte) 0x90, 0x00, 0x3a, 0x2e, 0x06, 0x7d };   // zlib "hello hello hello"
        // Four frames are parsed: an empty ack with extend seq, a zipped 0x8084 answer and a
        // one-byte 0x8084 answer both with extend seq + 5, and a push with extend 0.
        byte[] wire = join(frame(0x8089, 0, seq),
                frame(0x8084, 0x20, seq + 5, zipped),
                frame(0x8084, 0x20, seq + 5, (byte) 9),              // same extend, not fragmented: new packet
                frame(0x8087, 0, 0, (byte) 1, (byte) 0));            // unsolicited push
        List<ResponsePacket> packets = ResponsePacket.parse(wire);
        // Four packets come back, so an equal extend alone does not merge frames. Here attr is
        // 0x20; in the next test, frames whose attr carries 0x200 are the ones joined.
        assertEquals(4, packets.size());

        ResponsePacket ack = packets.get(0);
        assertEquals(request.getFirstSeq(), ack.getExtend());
        // A frame with no data still gives a segment: an empty array, not null.
        assertEquals(0, ack.getSegment(0x8089).length);

        ResponsePacket quotes = packets.get(1);
        assertEquals(0x20, quotes.getAttr());
        assertEquals(0x20, quotes.getHeaderInt(0x8084));
        // getHeaderInt returns the attr of the frame of that type, and 0 when the packet has no
        // such frame.
        assertEquals(0, quotes.getHeaderInt(0x8083));
        // 16 is the byte count of the zipped data, which the parser stores still compressed.
        assertEquals(16, quotes.getDataLength());
        assertNull(quotes.getSegment(0x8083));
        assertEquals("hello hello hello", new String(ZipUtil.decompressZLib(quotes.getSegment(0x8084))));
        assertArrayEquals(new byte[] { 9 }, packets.get(2).getSegment(0x8084));
        assertEquals(0, packets.get(3).getExtend());
        assertEquals(1, packets.get(3).getSegments(0x8087).size());
    }

    @Test
    public void fragmentsOfOneAnswerAreJoinedWithTheirHeaders() {
        byte[] wire = join(frame(0x8083, 0x220, 77, (byte) 0xAA, (byte) 0xBB),
                frame(0x8083, 0x200, 77, (byte) 0xCC),
                frame(0x808A, 0, 78, (byte) 0xDD));
        List<ResponsePacket> packets = ResponsePacket.parse(wire);
        assertEquals(2, packets.size());
        ResponsePacket kline = packets.get(0);
        assertEquals(1, kline.getSegments(0x8083).size());
        // Each fragment keeps its six header bytes from attr onward before its data. That gives 20
        // 02, then length 02 00 00 00, then AA BB, then 00 02, 01 00 00 00, CC: 15 bytes in all,
        // with type and extend dropped.
        byte[] joined = { 0x20, 0x02, 2, 0, 0, 0, (byte) 0xAA, (byte) 0xBB, 0x00, 0x02, 1, 0, 0, 0, (byte) 0xCC };
        assertArrayEquals(joined, kline.getSegment(0x8083));
        // The packet reports the attr of its first fragment, 0x220.
        assertEquals(0x220, kline.getHeaderInt(0x8083));
        assertEquals(77, kline.getExtend());
        assertArrayEquals(new byte[] { (byte) 0xDD }, packets.get(1).getSegment(0x808A));
    }

    @Test
    public void aPushBetweenTwoAnswersOfOneSeqKeepsThemApart() {
        byte[] wire = join(frame(0x8083, 0x220, 77, (byte) 0xAA),
                frame(0x8083, 0x200, 77, (byte) 0xBB),
                frame(0x808D, 0, 0, (byte) 1),                       // pushed in between
                frame(0x808A, 0, 77, (byte) 0xDD));                  // next answer of seq 77
        List<ResponsePacket> packets = ResponsePacket.parse(wire);
        // Three packets are expected: the two 0x8083 fragments joined, the push alone, and the
        // 0x808A answer alone even though it carries the same extend 77.
        assertEquals(3, packets.size());
        assertEquals(1, packets.get(1).getSegments(0x808D).size());
        assertArrayEquals(new byte[] { 1 }, packets.get(1).getSegment(0x808D));
        assertArrayEquals(new byte[] { (byte) 0xDD }, packets.get(2).getSegment(0x808A));
    }

    @Test
    public void framesWithBadLengthsAreRefused() {
        // The header still claims 10 data bytes, but only 4 are kept, giving 16 bytes in all.
        byte[] shortFrame = Arrays.copyOf(frame(0x8084, 0, 5, new byte[10]), 12 + 4);
        byte[] negative = frame(0x8084, 0, 5);
        // All four length bytes set to FF read as -1 in little-endian.
        negative[4] = negative[5] = negative[6] = negative[7] = (byte) 0xFF;   // length -1
        for (byte[] wire : new byte[][] { shortFrame, negative }) {
            try {
                ResponsePacket.parse(wire);
                // fail throws an AssertionError, which is not a RuntimeException, so the catch
                // below cannot swallow it. Any RuntimeException from parse counts as a refusal.
                fail("a frame longer than its bytes must not parse");
            } catch (RuntimeException expected) {
            }
        }
    }

    @Test
    public void httpPayloadIsKeptOnlyForItsCodes() {
        ResponsePacket menu = new ResponsePacket();
        // Here the packet is built by hand with a code and a payload rather than parsed from
        // frames.
        menu.setCode(975);
        menu.setPayload(new byte[] { 1 });
        // For code 975 the payload is kept and served as the segment of that code.
        assertArrayEquals(new byte[] { 1 }, menu.getSegment(975));
        ResponsePacket other = new ResponsePacket();
        other.setCode(32899);
        other.setPayload(new byte[] { 2 });
        // For 32899, which is 0x8083, the payload is dropped: both the payload and the segment
        // read null.
        assertNull(other.getPayload());
        assertNull(other.getSegment(32899));
    }
}
