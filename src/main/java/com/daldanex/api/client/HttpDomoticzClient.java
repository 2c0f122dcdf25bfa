/*
 * Talks to a server through /json.htm requests to check its version endpoint, fetch all used
 * devices, poll for devices changed since the last reply and send commands. Each device reply
 * stores its ActTime in lastUpdateTime, and each poll reads the newest stored value as its
 * lastupdate parameter, so calling fetchDevices before observeDevices limits polls to later
 * changes. A completed sendCommand pushes into refreshSignal, which adds an extra poll besides the
 * regular timer.
 */
package com.daldanex.api.client;

import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.Uri2;
import com.daldanex.store.SessionStore;
import com.daldanex.store.error.IndexedException;
import com.daldanex.store.error.NotFoundException;
import com.daldanex.store.error.ParseException2;
import com.daldanex.store.error.TypeMismatchException;
import com.daldanex.store.value.RecordValue;
import com.daldanex.common.ChainedException;
import com.daldanex.common.LogData;
import com.daldanex.singleton.Singleton;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * API client for Domoticz using its JSON HTTP API.
 */
public final class HttpDomoticzClient extends ApiClient {

    /**
     * Starts at 0, so a poll made before any reply asks with lastupdate=0.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<Long> lastUpdateTime = com.jakewharton.rxrelay2.BehaviorRelay.createDefault(0L);
    /**
     * Fires after each completed command to request an early poll.
     */
    private final com.jakewharton.rxrelay2.PublishRelay<Singleton> refreshSignal = com.jakewharton.rxrelay2.PublishRelay.create();

    HttpDomoticzClient(final SessionStore api, final String apiDomain, final DomainRegistry domainRegistry) {
        super(api, apiDomain, domainRegistry);
    }

    /**
     * Verifies that the API is valid and can be accessed.
     */
    public Single<ConnectionStatus> verify() {
        final Uri2 uri = buildUrl("/json.htm?type=command&param=getversion");
        return toSingle(api.open(uri, defaultHeaders()))
                .compose(this::toItemObservable)
                .map(recordValues -> ConnectionStatus.VERIFIED)
                .onErrorReturn(throwable -> {
                    // NotFoundException maps to AUTH_ERROR, TypeMismatchException to
                    // CONNECTION_ERROR and ParseException2 to SSL_ERROR, while IndexedException
                    // and any other error map to NETWORK_ERROR.
                    if (throwable instanceof NotFoundException) {
                        return ConnectionStatus.AUTH_ERROR;
                    }
                    if (throwable instanceof TypeMismatchException) {
                        return ConnectionStatus.CONNECTION_ERROR;
                    }
                    if (throwable instanceof IndexedException) {
                        return ConnectionStatus.NETWORK_ERROR;
                    }
                    if (throwable instanceof ParseException2) {
                        return ConnectionStatus.SSL_ERROR;
                    }
                    return ConnectionStatus.NETWORK_ERROR;
                });
    }

    /**
     * Fetches all available devices as a snapshot at the moment of the call, and emits the list of devices.
     */
    public Single<List<RecordValue>> fetchDevices() {
        final Uri2 uri = buildUrl("/json.htm?type=devices&filter=all&used=true");
        return toSingle(api.open(uri, defaultHeaders()))
                .compose(this::toItemObservable)
                .doOnSuccess(snapshot -> storeActTime(snapshot))
                .map(data -> data.children("result"))
                .flatMapObservable((Function<RecordValue[], io.reactivex.Observable<RecordValue>>) io.reactivex.Observable::fromArray)
                .toList();
    }

    /**
     * Polls every 10 seconds, or shortly after a command was sent, for devices changed since the last update.
     */
    public io.reactivex.Observable<RecordValue> observeDevices() {
        // The first timer poll comes 10 seconds after subscribing, and refresh signals are
        // throttled to the last one per 1000 ms window, so five commands within one second add one
        // poll. Polls run concurrently through flatMap, and replies without a result key emit
        // nothing. An error from any request is not caught here and ends the whole stream.
        return io.reactivex.Observable
                .interval(10L, TimeUnit.SECONDS)
                .map(t -> Singleton.INSTANCE)
                .mergeWith(refreshSignal.throttleLast(1000L, TimeUnit.MILLISECONDS))
                .withLatestFrom(lastUpdateTime, (s, t) -> buildUpdatesUrl(t))
                .flatMap(uri -> toSingle(api.open(uri, defaultHeaders()))
                        .compose(this::toItemObservable)
                        .doOnSuccess(data -> storeActTime(data))
                        .filter(data -> data.hasKey("result"))
                        .map(data -> data.children("result"))
                        .flatMapObservable((Function<RecordValue[], io.reactivex.Observable<RecordValue>>) io.reactivex.Observable::fromArray));
    }

    public io.reactivex.Completable sendCommand(final String deviceId, final String param, final RecordValue extraParams) {
        // The limit -1 keeps trailing empty parts; after the first part they alternate between &
        // and =, so switchlight/switchcmd/On becomes switchlight&switchcmd=On.
        final String[] urlParts = param.split("/", -1);
        final StringBuilder urlExt = new StringBuilder(urlParts[0]);
        for (int i = 1; i < urlParts.length; i++) {
            urlExt.append((i % 2 == 1) ? "&" : "=");
            urlExt.append(urlParts[i]);
        }
        // Extra parameters follow as &key=value with only the value URL-encoded, so {level: "50"}
        // adds &level=50; a null value throws NullPointerException.
        for (String key : extraParams.keys()) {
            urlExt.append("&");
            urlExt.append(key);
            urlExt.append("=");
            urlExt.append(encodeValue(Objects.requireNonNull(extraParams.getValue(key))));
        }
        // The whole built string fills the param placeholder, and the device index fills idx.
        final Uri2 uri = buildUrl("/json.htm?type=command&idx={0}&param={1}", deviceId, urlExt.toString());
        // The refresh signal fires only after the request completes without error.
        return toCompletable(api.open(uri, defaultHeaders()))
                .doOnComplete(this::signalRefresh);
    }

    private void signalRefresh() {
        refreshSignal.accept(Singleton.INSTANCE);
    }

    private Uri2 buildUpdatesUrl(final long updateTime) {
        return buildUrl("/json.htm?type=devices&filter=all&used=true&lastupdate={0}", String.valueOf(updateTime));
    }

    private void storeActTime(final RecordValue data) {
        lastUpdateTime.accept(data.getLong("ActTime"));
    }

    private String encodeValue(final Object value) {
        try {
            // Values are turned into text first and encoded as UTF-8 form data, so a space becomes
            // +; any failure is rethrown as a ChainedException holding the value.
            return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            throw new ChainedException("Unable to encode Domoticz command value", e,
                    LogData.of("command-value", value));
        }
    }
}
