/*
 * Fixes the byte layout of the packet body codec. PacketWriter output is compared byte for byte
 * with hand-built arrays, including strings and lists with 2-byte length or count prefixes and
 * fixed fields that are cut or padded to width. PacketReader and ByteReader are fed such arrays,
 * and the values they decode are checked. The reader cases also pin behaviour at the end of the
 * data: PacketReader numbers read past the end come back as 0. ByteReader refuses a too-long or
 * negative length and keeps its position.
 */
package com.icbc.invest.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The packet body primitives of net/PacketWriter and net/ByteReader against the bytes of the
 * protocol notes (little-endian numbers, 2-byte-length UTF-8, zero-padded fixed fields).
 */
public class PacketCodecTest {

    /**
     * Lets byte arrays be written as unsigned values from 0x00 to 0xFF; the cast keeps the low 8
     * bits, so 0xFF becomes -1.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    @Test
    public void writerPutsLittleEndianNumbersStringsAndFixedFields() {
        // The constructor value 0x8084 does not appear in toByteArray, which holds only the body
        // written afterwards.
        PacketWriter w = new PacketWriter(0x8084);
        w.writeByte(-1);
        // 12615 is 0x3147, written low byte first: 0x47 ('G'), then 0x31 ('1').
        w.writeShort(12615);                       // market sign "G1"
        // -2 is 0xFFFFFFFE, written low byte first as FE FF FF FF.
        w.writeInt(-2);
        // The byte count 4 goes first as 04 00, then E8 82 A1 for the Chinese character and 0x41
        // for 'A'.
        w.writeUtf8("股A");                         // 3 + 1 UTF-8 bytes
        w.writeStringList(null);                   // nothing at all, not even a count
        Vector<String> list = new Vector<String>(Arrays.asList("a", "bc"));
        // The count 2 comes as 02 00, then each string with its own 2-byte length: 01 00 'a', then
        // 02 00 'b' 'c'.
        w.writeStringList(list);
        // An int array also leads with a 2-byte count (01 00), then each int low byte first: 04 03
        // 02 01.
        w.writeIntArray(new int[] { 0x01020304 });
        // 70000 is 0x11170; the top bit is dropped without error, leaving 70 11.
        w.writeLength(70000);                      // only the low 16 bits: 0x1170
        byte[] expected = bytes(0xFF, 0x47, 0x31, 0xFE, 0xFF, 0xFF, 0xFF,
                0x04, 0x00, 0xE8, 0x82, 0xA1, 0x41,
                0x02, 0x00, 0x01, 0x00, 0x61, 0x02, 0x00, 0x62, 0x63,
                0x01, 0x00, 0x04, 0x03, 0x02, 0x01,
                0x70, 0x11);
        assertArrayEquals(expected, w.toByteArray());

        PacketWriter f = new PacketWriter(0x8083);
        f.writeFixed16("600000");
        f.writeFixed16("ABCDEFGHIJKLMNOPQRST");   // cut at 16
        f.writeFixed32("G1AU");
        f.writeFixed50("dev");
        byte[] b = f.toByteArray();
        // Fixed fields carry no length prefix, so the body is exactly 16 + 16 + 32 + 50 = 114
        // bytes.
        assertEquals(16 + 16 + 32 + 50, b.length);
        byte[] code = new byte[16];
        System.arraycopy("600000".getBytes(), 0, code, 0, 6);
        assertArrayEquals(code, Arrays.copyOfRange(b, 0, 16));
        assertArrayEquals("ABCDEFGHIJKLMNOP".getBytes(), Arrays.copyOfRange(b, 16, 32));
        // The 32-byte field starts at offset 32, so the 'U' of "G1AU" sits at 32 + 3 = 35 and zero
        // padding begins at 36.
        assertEquals('U', b[35]);
        assertEquals(0, b[36]);
        // The 50-byte field starts at 64, so the 'v' of "dev" is at 66, and the last byte, 113, is
        // padding.
        assertEquals('v', b[66]);
        assertEquals(0, b[113]);
    }

    @Test
    public void readerDecodesServerBytesAndGuardsLengths() {
        byte[] data = bytes(0xFF, 0xFF,                      // short: unsigned 65535
                0xFE, 0xFF, 0xFF, 0xFF,                         // int: -2
                0x80,                                           // byte: -128 / unsigned 128
                0x03, 0x00, 0xE4, 0xBB, 0xB7,                   // utf8 "价"
                0x02, 0x00, 0x01, 0x00, 0x78, 0x00, 0x00,       // list {"x", ""}
                0x47, 0x31, 0x00, 0x39, 0x39,                   // fixed 5: "G1" cut at NUL
                0x20, 0x4F, 0x31, 0x20,                         // string 4 trimmed: "O1"
                0x01, 0x00, 0x05, 0x00, 0x00, 0x00);            // int array {5}
        PacketReader r = new PacketReader(data);
        // readShort returns the unsigned value, so FF FF reads as 65535 rather than -1.
        assertEquals(65535, r.readShort());
        assertEquals(-2, r.readInt());
        // A fresh reader from offset 6 starts at the 0x80 byte.
        r = new PacketReader(Arrays.copyOfRange(data, 6, data.length));
        assertEquals(128, r.readUnsignedByte());
        assertEquals("价", r.readUtf8String());
        // The second element's length is 00 00, which gives the empty string.
        assertEquals(Arrays.asList("x", ""), r.readStringList());
        // Five bytes are consumed, but only those before the first NUL are kept, so the trailing
        // 39 39 are skipped.
        assertEquals("G1", r.readFixedString(5));
        // Four bytes are taken and the surrounding 0x20 spaces are trimmed.
        assertEquals("O1", r.readString(4));
        assertArrayEquals(new int[] { 5 }, r.readIntArray());
        // Every byte has now been consumed, so the reads below are past the end.
        assertEquals(0, r.available());
        // past the end, numbers read as 0
        assertEquals(0, r.readShort());
        assertEquals(0, r.readInt());

        ByteReader s = new ByteReader(bytes(0x80, 1, 2, 3));
        // Unlike readUnsignedByte above, readByte is signed, so 0x80 reads as -128.
        assertEquals(-128, s.readByte());
        try {
            s.readBytes(4);                                     // only 3 left
            fail("a length past the data must not be read");
        } catch (RuntimeException expected) {
        }
        try {
            s.readBytes(-1);
            fail("a negative length must not be read");
        } catch (RuntimeException expected) {
        }
        // Neither refused read moved the position, so the three remaining bytes are still there to
        // read.
        assertArrayEquals(bytes(1, 2, 3), s.readBytes(3));
    }
}
