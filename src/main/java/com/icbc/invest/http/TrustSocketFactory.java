/*
 * An Apache HttpClient SSLSocketFactory whose sockets come from its own TLS SSLContext rather than
 * from the parent. That context uses the platform's default trust managers and no client key
 * managers, so the keystore passed in only reaches the parent constructor.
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
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用系统默认TrustManager创建连接HTTPS服务器的Socket
 */

public class TrustSocketFactory extends SSLSocketFactory
{
    /**
     * This field initializer may throw NoSuchAlgorithmException, so the constructor must declare
     * it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustSocketFactory(KeyStore keystore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(keystore);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        tmf.init((KeyStore) null);
        TrustManager[] tms = tmf.getTrustManagers();
        sslContext.init(null, tms, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS for the given host and port.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
