/*
 * Stand-in servers (test-side): little-endian byte writer/reader for the market quotation
 * server's binary packets, in the layouts of the app's net/PacketWriter and net/ByteReader.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

final class Bytes {

	/** Writer: 1/2/4-byte little-endian numbers, 2-byte-length UTF-8 strings, fixed zero-padded fields. */
	static final class Out {
		private final ByteArrayOutputStream buf = new ByteArrayOutputStream();

		Out b(int v) { buf.write(v & 0xff); return this; }

		Out s(int v) { b(v); b(v >>> 8); return this; }

		Out i(int v) { s(v); s(v >>> 16); return this; }

		Out utf8(String text) {
			byte[] data = text.getBytes(StandardCharsets.UTF_8);
			s(data.length);
			return raw(data);
		}

		Out fixed(String text, int size) {
			byte[] data = text.getBytes(StandardCharsets.UTF_8);
			byte[] field = new byte[size];
			System.arraycopy(data, 0, field, 0, Math.min(size, data.length));
			return raw(field);
		}

		Out raw(byte[] data) { buf.write(data, 0, data.length); return this; }

		int size() { return buf.size(); }

		byte[] bytes() { return buf.toByteArray(); }
	}

	/** Reader over a packet body; reads past the end give 0, as ByteReader's do. */
	static final class In {
		private final byte[] data;
		private int pos;

		In(byte[] data) { this.data = data; }

		int left() { return data.length - pos; }

		int b() { return pos < data.length ? data[pos++] & 0xff : 0; }

		int s() { return b() | (b() << 8); }

		int i() { return s() | (s() << 16); }

		String utf8() { return new String(take(s()), StandardCharsets.UTF_8); }

		/** A fixed field: bytes up to the first 0. */
		String fixed(int size) {
			byte[] field = take(size);
			int n = 0;
			while (n < field.length && field[n] != 0) {
				n++;
			}
			return new String(field, 0, n, StandardCharsets.UTF_8).trim();
		}

		byte[] take(int n) {
			n = Math.max(0, Math.min(n, left()));
			byte[] out = new byte[n];
			System.arraycopy(data, pos, out, 0, n);
			pos += n;
			return out;
		}
	}

	/** zlib with header, as util/ZlibInflater (java.util.zip.Inflater) reads it. */
	static byte[] zlib(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		while (!deflater.finished()) {
			out.write(chunk, 0, deflater.deflate(chunk));
		}
		deflater.end();
		return out.toByteArray();
	}

	/** The inverse of the app's util/LongPacker.expand: a long scaled into 32 bits, the scale in the top two bits. */
	static int packLong(long value) {
		int steps = 0;
		long rounded = 0;
		long max = Integer.MAX_VALUE >> 2;
		while (rounded + value > max || rounded + value < -max) {
			rounded = value % 32 >= 16 ? 1 : 0;
			value >>= 5;
			if (++steps == 3) {
				break;
			}
		}
		return (int) (rounded + value) | steps << 30;
	}

	private Bytes() {
	}
}
