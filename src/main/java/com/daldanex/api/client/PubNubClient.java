/*
 * Talks to a hub's REST API for devices, groups and scenes, and receives their live changes over
 * Pub/Sub long polling. fetchDevices and fetchGroups each push the subscription records of the
 * returned items into their own relay. observeDevices and observeGroups switch to a new set of
 * long polls whenever that relay emits, dropping the previous ones. Subscriptions are grouped by
 * subscribe key and batched ten channels per request, and each batch polls in a loop driven by the
 * timetoken of its last reply.
 */
package com.daldanex.api.client;

import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;

import com.daldanex.model.ApiAuth;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.Uri2;
import com.daldanex.store.SessionStore;
import com.daldanex.store.error.IndexedException;
import com.daldanex.store.error.NotFoundException;
import com.daldanex.store.error.ParseException2;
import com.daldanex.store.error.TypeMismatchException;
import com.daldanex.store.value.RecordValue;
import com.daldanex.store.value.StringValue;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * API client implementation for Wink hub.
 */
public final class PubNubClient extends ApiClient {

    /**
     * Latest subscription records from fetchDevices; created without a value, so observeDevices
     * emits nothing until a fetch completes.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<Set<RecordValue>> devicesSubject = com.jakewharton.rxrelay2.BehaviorRelay.create();
    /**
     * Same role as devicesSubject, filled by fetchGroups for observeGroups.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<Set<RecordValue>> groupsSubject = com.jakewharton.rxrelay2.BehaviorRelay.create();

    PubNubClient(final SessionStore api, final String apiDomain, final DomainRegistry domainRegistry) {
        super(api, apiDomain, domainRegistry);
    }

    /**
     * Verifies that the API is valid and can be accessed.
     */
    public Single<ConnectionStatus> verify() {
        final Uri2 uri = buildUrl("/users/me");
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
        final Uri2 uri = buildUrl("/users/me/wink_devices");
        return toSingle(api.open(uri, defaultHeaders()))
                .compose(this::toItemObservable)
                .map(data -> Arrays.asList(data.children("data")))
                .doOnSuccess(devices -> collectSubscriptionKeys(devices, devicesSubject));
    }

    /**
     * Sends a command to a device of the given type.
     */
    public io.reactivex.Completable sendCommand(final String deviceId, final String deviceType, final RecordValue params) {
        // deviceType fills the first path segment, so id 5 with type lights gives /lights/5;
        // params are sent as the body of a save call.
        final Uri2 uri = buildUrl("/{1}/{0}", deviceId, deviceType);
        return toCompletable(api.saveWithValue(uri, params, defaultHeaders()));
    }

    /**
     * Subscribes to the Pub/Sub broadcasts for the devices of the latest device fetch.
     *
     * The device list must have been fetched first via fetchDevices().
     */
    public io.reactivex.Observable<RecordValue> observeDevices() {
        // switchMap cancels the polls for the previous device set when a newer fetch emits its
        // keys.
        return devicesSubject.hide().switchMap(this::subscribe);
    }

    /**
     * Fetches all available groups as a snapshot at the moment of the call, and emits the list of groups.
     */
    public Single<List<RecordValue>> fetchGroups() {
        final Uri2 uri = buildUrl("/users/me/groups");
        return toSingle(api.open(uri, defaultHeaders()))
                .compose(this::toItemObservable)
                .map(data -> Arrays.asList(data.children("data")))
                .doOnSuccess(devices -> collectSubscriptionKeys(devices, groupsSubject));
    }

    /**
     * Activates a group by ID.
     */
    public io.reactivex.Completable activateGroup(final String groupId, final RecordValue params) {
        final Uri2 uri = buildUrl("/groups/{0}/activate", groupId);
        return toCompletable(api.saveWithValue(uri, params, defaultHeaders()));
    }

    /**
     * Subscribes to the Pub/Sub broadcasts for the groups of the latest group fetch.
     *
     * The group list must have been fetched first via fetchGroups().
     */
    public io.reactivex.Observable<RecordValue> observeGroups() {
        return groupsSubject.hide().switchMap(this::subscribe);
    }

    /**
     * Fetches all available scenes as a snapshot at the moment of the call, and emits the list of scenes.
     */
    public Single<List<RecordValue>> fetchScenes() {
        final Uri2 uri = buildUrl("/users/me/scenes");
        return toSingle(api.open(uri, defaultHeaders()))
                .compose(this::toItemObservable)
                .map(data -> Arrays.asList(data.children("data")));
    }

    public io.reactivex.Completable getCredentials(final String sceneId) {
        // Posts to /scenes/{id}/activate with a fixed string body and completes or fails with that
        // request.
        final Uri2 uri = buildUrl("/scenes/{0}/activate", sceneId);
        return toCompletable(api.saveWithValue(uri, StringValue.of(""), defaultHeaders()));
    }

    private io.reactivex.Observable<RecordValue> subscribe(final Set<RecordValue> pushKeysList) {
        // Records with the same subscribe_key share requests: 23 channels under one key are
        // buffered into batches of 10, 10 and 3, each joined by commas and polled separately,
        // while different keys poll independently.
        return io.reactivex.Observable.fromIterable(pushKeysList)
                .groupBy(pushKeys -> pushKeys.getText("subscribe_key"))
                .flatMap(subscribeKey -> subscribeKey
                        .map(pushKeys -> pushKeys.getText("channel"))
                        .buffer(10) // at most 10 channels per subscription request
                        .map(this::joinChannels)
                        .flatMap(allChannels -> longPoll(subscribeKey.getKey(), allChannels)));
    }

    private io.reactivex.Observable<RecordValue> longPoll(final String subscribeKey, final String allChannels) {
        // Each reply's t.t value is pushed back into this relay, which builds the next subscribe
        // URL, so one batch keeps polling as long as replies succeed. Each request runs on a new
        // thread and uses headers built from an empty ApiAuth instead of defaultHeaders.
        final com.jakewharton.rxrelay2.BehaviorRelay<String> timetokenSubject = com.jakewharton.rxrelay2.BehaviorRelay.createDefault("");
        return timetokenSubject
                .map(timetoken -> buildSubscribeUrl(subscribeKey, allChannels, timetoken))
                .flatMapSingle(uri -> toSingleOn(api.save(uri, authHeaders(ApiAuth.empty())), io.reactivex.schedulers.Schedulers.newThread()))
                .compose(this::toItemStream)
                .doOnNext(data -> timetokenSubject.accept(data.getText("t.t")))
                .map(data -> data.children("m"))
                .flatMap((Function<RecordValue[], io.reactivex.Observable<RecordValue>>) io.reactivex.Observable::fromArray)
                .map(data -> {
                    // A message whose d field is text is wrapped with RecordValue.ofKey; otherwise
                    // its d.data child is emitted.
                    if (data.isString("d")) {
                        return RecordValue.ofKey(data.getText("d"));
                    }
                    return data.child("d.data");
                });
    }

    private void collectSubscriptionKeys(final List<RecordValue> devices, final com.jakewharton.rxrelay2.Relay<Set<RecordValue>> subject) {
        // Takes each item's subscription.pubnub child; pushing the set makes the matching observe
        // stream resubscribe.
        final Set<RecordValue> subscriptions = new HashSet<>(devices.size());
        for (RecordValue device : devices) {
            subscriptions.add(device.child("subscription.pubnub"));
        }
        subject.accept(subscriptions);
    }

    private Uri2 buildSubscribeUrl(final String subscribeKey, final String allChannels, final String timetoken) {
        // The origin comes from the pubnub.origin system property, falling back to the built-in
        // default; key K, channels a,b and timetoken T give origin/v2/subscribe/K/a,b/0/T.
        final MessageFormat msg = new MessageFormat(System.getProperty("pubnub.origin", "https://pubsub.pubnub.com") + "/v2/subscribe/{0}/{1}/0/{2}");
        return Uri2.of(msg.format(new String[] { subscribeKey, allChannels, timetoken }));
    }

    private String joinChannels(final List<String> channels) {
        final StringBuilder allChannels = new StringBuilder();
        for (String channel : channels) {
            // Commas go only between entries, so [a, b, c] gives a,b,c.
            if (allChannels.length() > 0) {
                allChannels.append(",");
            }
            allChannels.append(channel);
        }
        return allChannels.toString();
    }
}
