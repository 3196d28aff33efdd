/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, initialised with the
 * platform's default key and trust managers, not from the key store passed in. Layered sockets are
 * checked against the factory's hostname verifier before being returned; the no-argument
 * createSocket returns an unconnected socket and does no host check here.
 */
package com.taldenor;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory
{
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore)
			throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
	{
		super(truststore);
		this.sslContext.init(null, null, null);
	}

	public Socket createSocket()
			throws IOException
	{
		return this.sslContext.getSocketFactory().createSocket();
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException
	{
		SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// verify throws an SSLException on a mismatch, which HttpClientHelper reports with its
		// certificate failure message.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
