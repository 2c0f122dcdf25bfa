/*
 * Client for one named server's REST interface, covering status checks, state listing, service
 * calls, an event stream and fetching a project JSON file. streamEvents reads a line stream on a
 * new thread, keeps data: lines, drops ping payloads and parses each remaining line as a record.
 * It emits the data.new_state child of state_changed events. Each event is handled in its own
 * inner Observable, so a bad line is logged and skipped and the outer stream keeps going.
 */
package com.daldanex.api.client;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.model.ConnectionStatus;
import com.daldanex.store.SessionStore;
import com.daldanex.store.error.IndexedException;
import com.daldanex.store.error.NotFoundException;
import com.daldanex.store.error.ParseException2;
import com.daldanex.store.error.TypeMismatchException;
import com.daldanex.store.value.RecordValue;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.util.List;
import java.util.Objects;

public final class HassClient extends ApiClient
{
    HassClient(SessionStore api, String serverName, DomainRegistry credentials)
    {
        super(api, serverName, credentials);
    }

    // Getter API

    public Single<ConnectionStatus> checkStatus()
    {
        // A response with a version key counts as verified, and any other response as
        // NETWORK_ERROR. Errors map by store exception type: NotFoundException becomes AUTH_ERROR,
        // ParseException2 becomes SSL_ERROR, and unrecognised errors fall back to NETWORK_ERROR.
        return toSingle(api.open(buildUrl("/api/config"), defaultHeaders()))
                .compose(this::toItemObservable)
                .map(response -> response.hasKey("version")
                        ? ConnectionStatus.VERIFIED
                        : ConnectionStatus.NETWORK_ERROR)
                .onErrorReturn(e -> e instanceof NotFoundException ? ConnectionStatus.AUTH_ERROR :
                        e instanceof TypeMismatchException ? ConnectionStatus.CONNECTION_ERROR :
                                e instanceof IndexedException ? ConnectionStatus.NETWORK_ERROR :
                                        e instanceof ParseException2 ? ConnectionStatus.SSL_ERROR :
                                                ConnectionStatus.NETWORK_ERROR);
    }

    public Single<List<RecordValue>> getStates()
    {
        return toSingle(api.open(buildUrl("/api/states"), defaultHeaders()))
                .compose(this::toItemListObservable);
    }

    public Completable callService(String service, RecordValue data)
    {
        // The service name is formatted into the path, so light.turn_on yields
        // /api/services/light.turn_on, and data is sent with the request.
        return toCompletable(api.openWithValue(buildUrl("/api/services/{0}", service), data, defaultHeaders()));
    }

    public Observable<RecordValue> streamEvents()
    {
        // Each subscription opens the stream through api.remove on a fresh Schedulers.newThread
        // thread.
        return toObservableOn(api.remove(buildUrl("/api/stream"), defaultHeaders()), Schedulers.newThread())
                .compose(this::toStringStream)
                .filter(s -> isDataLine(s))
                .map(s -> extractValue(s))
                .filter(s -> isNotPing(s))
                .flatMap(s -> Observable.just(s)
                        .map(s1 -> parseEvent(s1))
                        .filter(response -> isStateChange(response))
                        .map(response -> extractNewState(response))
                        .doOnError(e -> Log.fatal(new ChainedException(e, LogData.of("event-data", s))))
                        .onErrorResumeNext(Observable.empty()));
    }

    public Single<String> getProjectJson()
    {
        return toSingle(api.open(buildUrl("/local/daldanex.json"), defaultHeaders()))
                .compose(this::toStringSingle);
    }

    // Support API

    private String extractValue(String s)
    {
        // Splits only at the first colon so colons inside JSON survive; 'data: {"a":1}' yields
        // '{"a":1}'. isDataLine runs first, so a colon is always present.
        return s.split(":", 2)[1].trim();
    }

    private boolean isDataLine(String s)
    {
        return s.startsWith("data:");
    }

    private boolean isNotPing(String s)
    {
        return !s.equals("ping");
    }

    private RecordValue parseEvent(String text)
    {
        return RecordValue.ofKey(text);
    }

    private boolean isStateChange(RecordValue record)
    {
        // Requires event_type to be exactly state_changed and the data.new_state path to be
        // present; Objects.equals keeps a null event_type from throwing.
        return Objects.equals(record.getText("event_type"), "state_changed") && record.isPresent("data.new_state");
    }

    private RecordValue extractNewState(RecordValue record)
    {
        return record.child("data.new_state");
    }
}
