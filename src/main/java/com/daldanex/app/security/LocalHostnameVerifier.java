/*
 * Checks TLS hostnames in two steps. It first asks OkHttp's verifier whether the peer's leaf
 * certificate matches the host, and otherwise accepts the host if it resolves to a site-local
 * address. verify extracts the certificate, verifyCertificate combines the two checks, and
 * isLocalAddress does the lookup.
 */
package com.daldanex.app.security;

import okhttp3.internal.tls.OkHostnameVerifier;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that also accepts hosts resolving to site-local addresses.
 */
public final class LocalHostnameVerifier implements HostnameVerifier {

    private final OkHostnameVerifier delegate;

    public LocalHostnameVerifier() {
        this.delegate = OkHostnameVerifier.INSTANCE;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        try {
            // Index 0 is the server's own certificate. When the peer is unverified,
            // getPeerCertificates throws SSLPeerUnverifiedException, an SSLException, and verify
            // returns false.
            X509Certificate cert = (X509Certificate) sslSession
                    .getPeerCertificates()[0];
            return verifyCertificate(s, cert);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyCertificate(String host, X509Certificate cert) {
        return delegate.verify(host, cert) || isLocalAddress(host);
    }

    private boolean isLocalAddress(String address) {
        try {
            // getByName may perform a DNS lookup for a host name. A name that cannot be resolved
            // yields false.
            InetAddress pointed = InetAddress.getByName(address);
            return pointed.isSiteLocalAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }

}
