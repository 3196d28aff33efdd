/*
 * Wraps a gzip-compressed HTTP entity so that getContent() returns decompressed bytes through a
 * new GZIPInputStream.
 */
package com.icbc.invest.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 
 * 解压gzip的http实体
 * 
 */
public class GzipHttpEntity extends HttpEntityWrapper {

    public GzipHttpEntity(HttpEntity entity) {
        super(entity);
    }

    @Override
    public InputStream getContent() throws IllegalStateException, IOException {
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        // -1 means the length is unknown, since it differs from the compressed length.
        return -1;
    }
}
