/*
 * Talks to a controller over its data_request HTTP endpoints to check reachability, load the
 * device list, long-poll for state changes and send actions. refreshDevices fills deviceCache and,
 * through storeDataVersion, pushes a version token into updateSubject. observeDeviceUpdates turns
 * each token into a status request whose reply pushes the next token, so polling loops once a
 * first token exists. Updates merge into cached devices, so refreshDevices must have run before a
 * device's changes can be emitted.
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
import com.daldanex.common.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API client for controllers served under the /port_3480/data_request endpoints.
 */
public final class DomoticzClient extends ApiClient {

    /**
     * Devices from the latest refreshDevices, keyed by id as text; update merges change these
     * objects in place, so emitted updates are the cached instances themselves.
     */
    private final Map<String, RecordValue> deviceCache = new HashMap<>();

    /**
     * Holds the newest version token; a new subscriber gets the latest one at once, and each
     * accepted token starts one status request in observeDeviceUpdates.
     */
    private final com.jakewharton.rxrelay2.BehaviorRelay<DataVersionToken> updateSubject = com.jakewharton.rxrelay2.BehaviorRelay.create();

    DomoticzClient(final SessionStore api, final String apiDomain, final DomainRegistry domainRegistry) {
        super(api, apiDomain, domainRegistry);
    }

    /**
     * Verifies that the API is valid and can be accessed.
     */
    public Single<ConnectionStatus> verify() {
        final Uri2 uri = buildUrl("/port_3480/data_request?id=lu_alive");
        return toSingle(api.open(uri, defaultHeaders()))
                .compose(this::toStringSingle)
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
     * Refreshes the data for all available devices in the system and returns the new device list.
     *
     * @return Single that emits a list of all available devices or an error.
     */
    public Single<List<RecordValue>> refreshDevices() {
        final Uri2 uri = buildUrl("/port_3480/data_request?id=user_data&ns=1");
        // The data version is stored before the devices are extracted, which also starts or
        // continues the long-poll loop, and on success the whole cache is replaced by the
        // flattened list.
        return toSingle(api.open(uri, defaultHeaders()))
                .compose(this::toItemObservable)
                .doOnSuccess(data -> storeDataVersion(data))
                .map(data -> data.children("devices"))
                .flatMapObservable((Function<RecordValue[], io.reactivex.Observable<RecordValue>>) io.reactivex.Observable::fromArray)
                .map(this::flattenStates)
                .toList()
                .doOnSuccess(this::cacheDevices);
    }

    /**
     * Long-polls for status changes since the last known data version and emits the updated devices.
     */
    public io.reactivex.Observable<RecordValue> observeDeviceUpdates() {
        return updateSubject
                .hide()
                .flatMap(token -> {
                    // Each token yields one status request; its reply stores a new token, which
                    // makes the relay emit again and issues the next request.
                    final Uri2 uri = buildStatusUrl(token);
                    // Only devices carrying states are emitted. Any error, including a device id
                    // absent from the cache, is logged and ends this poll without storing a new
                    // token, so polling resumes only when another token arrives, such as from
                    // refreshDevices.
                    return toSingle(api.save(uri, defaultHeaders()))
                            .compose(this::toItemObservable)
                            .doOnSuccess(data -> storeDataVersion(data))
                            .flatMapObservable(data -> {
                                if (data.hasKey("devices")) {
                                    return io.reactivex.Observable.fromArray(data.children("devices"));
                                }
                                return io.reactivex.Observable.empty();
                            })
                            .filter(data -> data.hasKey("states"))
                            .map(this::flattenStates)
                            .map(updates -> {
                                final String deviceId = deviceId(updates);
                                final RecordValue originalDevice = deviceCache.get(deviceId);
                                if (originalDevice == null) {
                                    throw new RuntimeException("Device not found for id: " + deviceId);
                                }
                                // Overwrites or adds each updated key in the cached device's
                                // states and returns that cached device, so untouched states keep
                                // their last known values.
                                return mergeStates(originalDevice, updates.child("states"));
                            })
                            .doOnError(Log::fatal)
                            .onErrorResumeNext(io.reactivex.Observable.empty()); // log the error and complete instead of failing
                });
    }

    /**
     * Sends an action given as "serviceId/action"; each parameter is appended as a name/value pair.
     */
    public io.reactivex.Completable sendAction(final String deviceId, final String action, final RecordValue params) {

        // The action must contain a slash: "svc/Toggle" gives serviceId svc and action Toggle, and
        // with no slash serviceAction[1] throws ArrayIndexOutOfBoundsException.
        final String[] serviceAction = action.split("/", 2);
        final List<Object> values = new ArrayList<>();
        values.add(deviceId);
        values.add(serviceAction[0]);
        values.add(serviceAction[1]);
        final StringBuilder path = new StringBuilder("/port_3480/data_request?id=lu_action&DeviceNum={0}&serviceId={1}&action={2}");
        for (String key : params.keys()) {
            // Each parameter adds two placeholders numbered after the current values: for one
            // parameter level=5 the path gains &{3}={4}, filled with level and 5.
            path.append("&{").append(values.size()).append("}={").append(values.size() + 1).append('}');
            values.add(key);
            values.add(params.getValue(key));
        }

        final Uri2 uri = buildUrl(path.toString(), values.toArray());

        return toCompletable(api.open(uri, defaultHeaders()));
    }

    private RecordValue flattenStates(final RecordValue data) {
        final RecordValue flattenedStates = RecordValue.of();
        for (RecordValue state : data.children("states")) {
            // A state with service a.b, variable Status and value 1 becomes the entry
            // a:b:Status=1; dots anywhere in the joined key turn into colons.
            final String key = state.getText("service") + ":" + state.getText("variable");
            final String value = state.getText("value");
            flattenedStates.put(key.replace('.', ':'), value);
        }
        // Replaces the states array with the flat map on the same object, which is then returned.
        data.put("states", flattenedStates);
        return data;
    }

    private RecordValue mergeStates(final RecordValue originalDevice, final RecordValue updatedStates) {
        final RecordValue currentStates = originalDevice.child("states");
        for (String key : updatedStates.keys()) {
            currentStates.put(key, updatedStates.getValue(key));
        }
        return originalDevice;
    }

    private void cacheDevices(final List<RecordValue> deviceList) {
        // Cleared first so devices missing from the newest list are dropped rather than kept from
        // an earlier refresh.
        deviceCache.clear();
        for (RecordValue recordValue : deviceList) {
            cacheDevice(recordValue);
        }
    }

    private void cacheDevice(final RecordValue deviceData) {
        deviceCache.put(deviceId(deviceData), deviceData);
    }

    private void storeDataVersion(final RecordValue data) {
        // Both values are read as integers and kept as text for the URL; pushing the token
        // triggers the next status request.
        final String dataVersion = String.valueOf(data.getInt("DataVersion"));
        final String loadTime = String.valueOf(data.getInt("LoadTime"));
        updateSubject.accept(new DataVersionToken(dataVersion, loadTime));
    }

    private Uri2 buildStatusUrl(final DataVersionToken token) {
        // Timeout and MinimumDelay are fixed at 60 and 500; the version and load time come from
        // the last stored token.
        return buildUrl("/port_3480/data_request?id=lu_status&Timeout={0}&MinimumDelay={1}&DataVersion={2}&LoadTime={3}", 60, 500, token.dataVersion, token.loadTime);
    }

    private String deviceId(final RecordValue data) {
        // A numeric id of 7 gives the key "7", matching the keys of deviceCache.
        return String.valueOf(data.getInt("id"));
    }

    private static class DataVersionToken {

        final String dataVersion;
        final String loadTime;

        DataVersionToken(final String dataVersion, final String loadTime) {
            this.dataVersion = dataVersion;
            this.loadTime = loadTime;
        }
    }
}
