/*
 * Despite its name, it accepts a certificate chain only when the platform's default X509 trust
 * manager accepts it, passing every check to that manager. The delegate is looked up once, at
 * construction. If none is found, both checks throw CertificateException and no issuers are
 * reported, so chains are rejected.
 */
package com.taldenor;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllCertsManager implements X509TrustManager {

    final TlsSocketFactory factory;

    // Certificates are checked against the platform's trusted authorities
    private final X509TrustManager platformTrustManager;

    TrustAllCertsManager(TlsSocketFactory tlsSocketFactory) {
        this.factory = tlsSocketFactory;
        this.platformTrustManager = findPlatformTrustManager();
    }

    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            // The first X509TrustManager found is used; an exception, or finding none, gives null.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        if (platformTrustManager == null) {
            throw new CertificateException("No platform trust manager available");
        }
        platformTrustManager.checkClientTrusted(x509CertificateArr, str);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        if (platformTrustManager == null) {
            throw new CertificateException("No platform trust manager available");
        }
        platformTrustManager.checkServerTrusted(x509CertificateArr, str);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (platformTrustManager == null) {
            // Returns an empty array, never null, when no delegate exists.
            return new X509Certificate[0];
        }
        return platformTrustManager.getAcceptedIssuers();
    }
}
