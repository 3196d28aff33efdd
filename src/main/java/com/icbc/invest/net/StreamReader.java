/*
 * Reads little-endian numbers and exact-length byte blocks from an input stream, in the order the
 * caller asks for them.
 */
package com.icbc.invest.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {


	private DataInputStream input;

	public StreamReader(InputStream input) {
        this.input = new DataInputStream(input);
	}

    /**
     * Combines two bytes low byte first: 0x34 then 0x12 gives 0x1234 = 4660.
     */
    public int readShort() throws IOException {
        return (input.read() << 0) + (input.read() << 8);
    }

	/**
	 * Loops until exactly number bytes arrive, at most 8192 per read, and throws IOException on a
	 * negative count or if the stream ends first; 0 gives an empty array. For 20000 bytes it needs
	 * at least three reads.
	 */
	public byte[] readBytes(int number) throws IOException {
		if (number < 0) {
			throw new IOException();
		}
        if (number == 0) {
            return new byte[0];
        }
		byte[] chunk = new byte[Math.min(number, 8192)];
		ByteArrayOutputStream data = new ByteArrayOutputStream(chunk.length);
		int remaining = number;
		while (remaining > 0) {
			int read = input.read(chunk, 0, Math.min(remaining, chunk.length));
			if (read == -1) {
				throw new IOException();
			}
			data.write(chunk, 0, read);
			remaining -= read;
		}
		return data.toByteArray();
	}

    /**
     * Combines four bytes low byte first, so 01 00 00 00 gives 1.
     */
    public int readInt() throws IOException {
        return ((input.read() << 0) + (input.read() << 8) +
                (input.read() << 16) + (input.read() << 24));
    }


    public int available() {
        int size = -1;
        try {
            size = input.available();
        } catch (IOException e) {
        }

        return size;
    }
}
