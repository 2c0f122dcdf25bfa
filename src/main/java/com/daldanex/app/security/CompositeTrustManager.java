package com.daldanex.app.security;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that accepts certificates trusted by any of its delegates.
 */
class CompositeTrustManager implements X509TrustManager {

    private X509TrustManager[] trustManagers;

    CompositeTrustManager(X509TrustManager... trustManagers) {
        this.trustManagers = trustManagers;
    }

    /** Gets the accepted certs from all trust managers.
     * @return Aggregated list of accepted trust certs. */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        Set<X509Certificate> certificates =
                new HashSet<>();
        // aggregate certs from all trust managers
        for (X509TrustManager trustManager : trustManagers) {
            X509Certificate[] certs = trustManager.getAcceptedIssuers();
            certificates.addAll(Arrays.asList(certs));
        }
        return certificates.toArray(new X509Certificate[certificates.size()]);
    }

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] x509Certificates,
                                   String s) throws CertificateException {
        for (X509TrustManager trustManager : trustManagers) {
            // accept as soon as one manager trusts the chain
            try {
                trustManager.checkClientTrusted(x509Certificates, s);
                return;
            } catch (CertificateException e) {
                ;
            }
        }
        throw new CertificateException();
    }

    @Override
    public void checkServerTrusted(java.security.cert.X509Certificate[] x509Certificates,
                                   String s) throws CertificateException {
        for (X509TrustManager trustManager : trustManagers) {
            // accept as soon as one manager trusts the chain
            try {
                trustManager.checkServerTrusted(x509Certificates, s);
                return;
            } catch (CertificateException e) {
                ;
            }
        }
        throw new CertificateException();
    }
}
