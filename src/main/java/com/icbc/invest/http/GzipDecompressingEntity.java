package com.icbc.invest.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipDecompressingEntity extends HttpEntityWrapper {
    public GzipDecompressingEntity(final HttpEntity entity) {
        super(entity);
    }

    /**
     * Each call wraps a fresh stream from the wrapped entity, so repeatability follows the wrapped
     * entity.
     */
    @Override
    public InputStream getContent() throws IOException {
    	// the wrapped entity's getContent() decides about repeatability
        InputStream wrappedin;
        
    	wrappedin = wrappedEntity.getContent();
    	return new GZIPInputStream(wrappedin);
    }

    /**
     * Callers must read to end of stream rather than rely on a length.
     */
    @Override
    public long getContentLength() {
        // length of ungzipped content is not known
        return -1;
    }
}
