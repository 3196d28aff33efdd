/*
 * Decompresses zlib-format data (the Inflater default, with header and checksum) into a new byte
 * array, reading output through a 1 KB buffer.
 */
package com.icbc.invest.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Inflater;

public class ZlibInflater {
    public static byte[] inflate(byte[] in) {
        Inflater inflater = new Inflater();
        inflater.reset();
        inflater.setInput(in);
        // Output capacity starts at the input length and grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(in.length);
        // on failure the input is returned unchanged
        byte[] out = in;
        try {
            byte[] buf = new byte[1024];
            // Input that is cut short makes inflate return 0 with finished still false: a failure.
            while (!inflater.finished()) {
                int count = inflater.inflate(buf);
                // Also fails when a preset dictionary is required, since none is supplied.
                if (count == 0 && !inflater.finished() && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new java.util.zip.DataFormatException("truncated");
                }
                bos.write(buf, 0, count);
            }
            out = bos.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException oe) {
                oe.printStackTrace();
            }
        }
        // Frees the Inflater's native memory; it runs after the finally block, once the output or
        // the original input has been chosen.
        inflater.end();
        return out;
    }
}
