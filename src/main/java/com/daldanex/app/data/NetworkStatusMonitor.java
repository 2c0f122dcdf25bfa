/*
 * Emits the device's connectivity state: one snapshot first, then a fresh snapshot each time a
 * connectivity-change broadcast arrives, until the subscriber cancels. Each snapshot reads the
 * active network from ConnectivityManager and, on Wi-Fi, the access point's BSSID from
 * WifiManager. When the consumer lags, only the newest snapshot is kept.
 */
package com.daldanex.app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;

import com.daldanex.App;
import com.daldanex.model.ConnectivityInfo;
import com.daldanex.model.ConnectivityType;
import com.daldanex.store.SetQuery;

import javax.annotation.Nullable;

import org.reactivestreams.Publisher;

public final class NetworkStatusMonitor implements SetQuery {

    private final App app;
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;

    NetworkStatusMonitor(App app, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.app = app;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    @Override
    public Publisher<ConnectivityInfo> query() {
        // currentStatus() here runs when query() is called, not on subscribe, so every subscriber
        // to the returned Publisher gets that same first value.
        return Observable.just(currentStatus())
            .concatWith(Observable.<ConnectivityInfo>create(emitter -> {
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The intent's contents are ignored; the state is read again from the
                        // managers each time.
                        emitter.onNext(currentStatus());
                    }
                };
                app.registerReceiver(receiver,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                // Unregisters on cancel, so the receiver does not outlive the subscription.
                emitter.setCancellable(() -> app.unregisterReceiver(receiver));
            }))
            .toFlowable(BackpressureStrategy.LATEST);
    }

    private ConnectivityInfo currentStatus() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        ConnectivityInfo status;
        // A null info means no active network; isConnectedOrConnecting also counts a network that
        // is still being set up as online.
        if (info != null && info.isConnectedOrConnecting()) {
            status = ConnectivityInfo.builder()
                .setOnline(true)
                .setType(toNetworkType(info))
                .setAccessPointId(getWifiBssid(info))
                .build();
        } else {
            status = ConnectivityInfo.defaultInstance();
        }
        return status;
    }

    private ConnectivityType toNetworkType(NetworkInfo info) {
        // Any type other than Wi-Fi, mobile or Ethernet maps to NONE, even though the status is
        // online.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectivityType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectivityType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectivityType.ETHERNET;
            default:
                return ConnectivityType.NONE;
        }
    }

    @Nullable
    private String getWifiBssid(NetworkInfo info) {
        if (info.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        // Non-Wi-Fi networks report no BSSID; on Wi-Fi the value is whatever WifiManager returns.
        return wifiManager.getConnectionInfo().getBSSID();
    }

}
