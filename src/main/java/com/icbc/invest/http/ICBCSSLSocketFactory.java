/*
 * Supplies TLS sockets for Apache HttpClient from an SSLContext of its own, which is initialized
 * with the platform default key and trust managers. Both createSocket overrides take their sockets
 * from that context.
 */
package com.icbc.invest.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ICBCSSLSocketFactory extends SSLSocketFactory {
	 /**
	  * Field initializers run before the constructor body, so getInstance can throw
	  * NoSuchAlgorithmException, which the constructor declares.
	  */
	 SSLContext sslContext = SSLContext.getInstance("TLS");

	    public ICBCSSLSocketFactory(KeyStore truststore) throws KeyManagementException,
	            KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
	        super(truststore);

	        // use the platform's default trust managers
	        sslContext.init(null, null, null);
	    }

	    @Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
    		// Layers TLS over an already connected socket; autoClose decides whether closing the
    		// TLS socket also closes the underlying one.
    		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}
}
