/*
 * Keeps the stored default Config and the device preferences in step in both directions.
 * createObservable emits the current default config and each later distinct one, writing each into
 * preferences before passing it on. Two background streams are merged in only for their side
 * effects, since skipWhile(config -> true) drops every item they produce: one saves build numbers
 * fetched on a timer, the other saves preference changes into the config. Their saved configs
 * reach subscribers only through store.observeDefaultConfig.
 */
package com.daldanex.sync;


import com.daldanex.api.client.BuildInfoClient;
import com.daldanex.api.client.SettingsClient;
import com.daldanex.config3.Config;
import com.daldanex.model.ClockType;
import com.daldanex.model.RemoteConfig;
import com.daldanex.model.Setting;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.Log;

import java.util.concurrent.TimeUnit;

public final class SyncConfigTask extends BaseObservableUseCase<Config> {

    public SyncConfigTask(UseCaseDependencies dependencies) {
        super("sync-config", dependencies);
    }

    @Override
    protected io.reactivex.Observable<Config> createObservable() {
        // skipWhile with an always-true predicate discards every item but keeps the inner streams
        // subscribed, so their fetches and saves still run for as long as this stream does.
        return lazyObservable()
            .mergeWith(observePeriodicUpdates().skipWhile(config -> true))
            .mergeWith(observeLocalPreferences().skipWhile(config -> true));
    }

    private io.reactivex.Observable<Config> lazyObservable() {
        // The stored config is read once and then followed by updates; distinctUntilChanged stops
        // an equal config from being applied to preferences again, for example when the update
        // stream starts by repeating the value just read.
        return store.getDefaultConfig().toObservable()
            .concatWith(store.observeDefaultConfig())
            .distinctUntilChanged()
            .doOnNext(this::applyPreferences);
    }

    // Fetches the build info 10 s after start and then once an hour.
    private io.reactivex.Observable<Config> observePeriodicUpdates() {
        // Each tick reads the current default config only after the build info arrives, so the
        // merge starts from the latest stored fields. After an error is logged, retry resubscribes
        // and restarts the interval, so the next fetch comes 10 s after the failure.
        return io.reactivex.Observable.interval(10000L, 3600000L, TimeUnit.MILLISECONDS)
            .flatMapSingle(ignored -> clients.single(clients.getNotifications(), BuildInfoClient::getBuildInfo))
            .flatMapSingle(buildInfo -> store.getDefaultConfig().map(config -> withSettings(config, buildInfo)))
            .flatMapSingle(store::saveConfig)
            .doOnError(Log::fatal)
            .retry();
    }

    private io.reactivex.Observable<Config> observeLocalPreferences() {
        // Each emission names the preference that changed; the config is read fresh for each one
        // and saved with only that field replaced.
        return clients.observable(clients.getPreferences(), SettingsClient::getAll)
            .flatMapSingle(values -> store.getDefaultConfig().map(config -> withPreference(config, values)))
            .flatMapSingle(store::saveConfig);
    }

    /**
     * Mirrors the config into preferences, one key per field, in the shape withPreference reads
     * back.
     */
    private void applyPreferences(Config config) {
        SettingsClient settings = clients.getPreferences();
        settings.putBoolean(Setting.ALLOW_AS_HOME_APP, config.getAllowAsHomeApp());
        settings.putBoolean(Setting.ALWAYS_AWAKE, config.getAlwaysAwake());
        settings.putBoolean(Setting.DEMO_MODE, config.getDemoMode());
        settings.putString(Setting.SCREEN_SAVER, String.valueOf(config.getScreenSaver()));
        // A null timeout is stored as 0; withPreference turns 0 back into null, so 0 cannot be
        // kept as a real timeout.
        settings.putInt(Setting.SCREEN_SAVER_TIMEOUT, config.getScreenSaverTimeout() != null ? config.getScreenSaverTimeout() : 0);
    }

    private Config withSettings(Config config, RemoteConfig buildInfo) {
        // Copies every field of the stored config and replaces only the latest and minimal build
        // numbers.
        return Config.builder().from(config)
            .setLatestBuild(buildInfo.getLatestBuild())
            .setMinimalBuild(buildInfo.getMinimalBuild())
            .build();
    }

    private Config withPreference(Config config, Setting key) {
        SettingsClient settings = clients.getPreferences();
        // Only these five keys are mapped; any other key throws, which ends the stream built in
        // observeLocalPreferences.
        switch (key) {
            case ALLOW_AS_HOME_APP:
                return config.withAllowAsHomeApp(settings.getBoolean(key));
            case ALWAYS_AWAKE:
                return config.withAlwaysAwake(settings.getBoolean(key));
            case DEMO_MODE:
                return config.withDemoMode(settings.getBoolean(key));
            case SCREEN_SAVER:
                return config.withScreenSaver(ClockType.fromKey(settings.getString(key)));
            case SCREEN_SAVER_TIMEOUT:
                int timeout = settings.getInt(key);
                // Inverse of the write in applyPreferences: a stored 0 becomes null.
                return config.withScreenSaverTimeout(timeout != 0 ? timeout : null);
            default:
                throw new RuntimeException("Unsupported preference: " + key);
        }
    }
}
