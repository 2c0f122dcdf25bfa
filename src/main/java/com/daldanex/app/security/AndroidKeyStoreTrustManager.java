package com.daldanex.app.security;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class AndroidKeyStoreTrustManager extends CompositeTrustManager {

    private final KeyStore keyStore;

    private AndroidKeyStoreTrustManager(KeyStore keyStore,
                                        X509TrustManager... trustManagers) {
        super(trustManagers);
        this.keyStore = keyStore;
    }

    /** Creates a trust manager backed by the default trust store and the Android
     * key store, which stores unknown server certificates in the Android key store.
     * @return New trust manager allowing new certificates to be accepted.
     * @throws TrustManagerException Key store could not be loaded, or the trust
     * managers could not be created */
    public static AndroidKeyStoreTrustManager create() throws TrustManagerException {
        try {
            KeyStore keyStore = KeyStore.getInstance(Security.getProvider("AndroidKeyStore") != null ? "AndroidKeyStore" : KeyStore.getDefaultType());
            keyStore.load(null);
            return new AndroidKeyStoreTrustManager(
                    keyStore,
                    getTrustManager(null),
                    getTrustManager(keyStore));
        } catch (KeyStoreException
                | IOException
                | CertificateException
                | NoSuchAlgorithmException e) {
            throw new TrustManagerException(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates,
                                   String s) throws CertificateException {
        try {
            super.checkServerTrusted(certificates, s);
        } catch (CertificateException e) {
            // unknown cert - need to register it
            X509Certificate cert = certificates[0];
            Principal issuer = cert.getIssuerDN();
            try {
                keyStore.setCertificateEntry(issuer.getName(), cert);
            } catch (KeyStoreException keyStoreException) {
                throw new CertificateException(keyStoreException);
            }
        }
    }

    private static X509TrustManager getTrustManager(KeyStore keyStore)
            throws NoSuchAlgorithmException, KeyStoreException {
        // create tmf based on keystore content
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
        trustManagerFactory.init(keyStore);
        final TrustManager[] tms = trustManagerFactory.getTrustManagers();
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

}
