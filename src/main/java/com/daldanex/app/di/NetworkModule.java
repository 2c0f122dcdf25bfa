/*
 * Supplies networking pieces: a TLS SSLContext built on an AndroidKeyStoreTrustManager, that trust
 * manager itself, a LocalHostnameVerifier, and the connectivity and Wi-Fi services from the App.
 * SslContextFactory feeds a trust manager into sslContext, so one must exist before a context can
 * be made.
 */
package com.daldanex.app.di;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.daldanex.App;
import com.daldanex.app.security.AndroidKeyStoreTrustManager;
import com.daldanex.app.security.LocalHostnameVerifier;
import com.daldanex.app.security.TrustManagerException;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

abstract class NetworkModule {

    static SSLContext sslContext(AndroidKeyStoreTrustManager trustManager) {

        SSLContext sslContext;

        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers make JSSE search the installed providers for defaults and a null
            // SecureRandom selects the default source; the trust array holds only the given trust
            // manager.
            sslContext.init(null, new TrustManager[]{ trustManager }, null);
        } catch (NoSuchAlgorithmException | KeyManagementException exception) {
            // Checked failures, such as no TLS implementation or a rejected init, are rethrown
            // unchecked so providers need not declare them.
            throw new RuntimeException(exception);
        }

        return sslContext;
    }

    static AndroidKeyStoreTrustManager trustManager() {

        try {

            return AndroidKeyStoreTrustManager.create();

        } catch (TrustManagerException exception) {
            // A failure to build the trust manager aborts injection with an unchecked exception
            // rather than yielding null.
            throw new RuntimeException(exception);
        }
    }

    static LocalHostnameVerifier hostnameVerifier() {

        return new LocalHostnameVerifier();
    }

    static ConnectivityManager connectivityService(App application) {

        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static WifiManager wifiService(App application) {

        return (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
    }
}
