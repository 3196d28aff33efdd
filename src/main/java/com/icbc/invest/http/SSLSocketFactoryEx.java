/*
 * Apache SSL socket factory built on the given trust store, also holding a TLS SSLContext
 * initialised with the platform's default key managers, trust managers and random source.
 * getHttpClient passes its HttpClient and an empty trust store.
 */
package com.icbc.invest.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

class SSLSocketFactoryEx extends SSLSocketFactory {
	SSLContext sslContext = SSLContext.getInstance("TLS");
	final HttpClient client;
	
	public SSLSocketFactoryEx(HttpClient client,KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);
		this.client=client;
		// 使用系统默认的证书校验
		sslContext.init(null, null, null);

	}

}
