/*
 * Client for a server whose REST API comes in two shapes, chosen by probing /rest?type=json. A
 * response with version and links selects EventItemApi, and one with link selects LegacyItemApi.
 * The choice happens on first subscription and is cached, so every later call reuses that backend,
 * and a failed probe is cached too. EventItemApi reads server-sent events and patches cached item
 * records. LegacyItemApi long-polls with tracking-id headers and also reloads all items every 30
 * seconds. checkStatus and getApiVersion probe the same endpoint directly.
 */
package com.daldanex.api.client;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.HttpHeaders;
import com.daldanex.model.Uri2;
import com.daldanex.store.SessionStore;
import com.daldanex.store.error.IndexedException;
import com.daldanex.store.error.NotFoundException;
import com.daldanex.store.error.ParseException2;
import com.daldanex.store.error.TypeMismatchException;
import com.daldanex.store.value.FieldRef;
import com.daldanex.store.value.RecordValue;
import com.daldanex.store.value.Values;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;
import com.daldanex.functional.Supplier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class OpenHabClient extends ApiClient
{
    private Single<? extends OpenHabApi> backend;

    OpenHabClient(SessionStore api, String serverName, DomainRegistry credentials)
    {
        super(api, serverName, credentials);

        // Both suppliers get the same store, server name and registry, so either backend talks to
        // the same server as this client.
        this.backend = selectClient(() -> new EventItemApi(api, serverName, credentials),
                () -> new LegacyItemApi(api, serverName, credentials));
    }

    // Getter API

    public Single<ConnectionStatus> checkStatus()
    {
        // Both API shapes count as verified, while a reachable server whose JSON has neither gives
        // UNVERIFIED. Errors map by exception type the same way as in HassClient.checkStatus.
        return toSingle(api.open(buildUrl("/rest?type=json"), defaultHeaders()))
                .compose(this::toItemObservable)
                .filter(response -> (response.hasKey("version") && response.hasKey("links"))
                        || response.hasKey("link"))
                .map(response -> ConnectionStatus.VERIFIED)
                .defaultIfEmpty(ConnectionStatus.UNVERIFIED)
                .toSingle()
                .onErrorReturn(e -> e instanceof NotFoundException ? ConnectionStatus.AUTH_ERROR :
                        e instanceof TypeMismatchException ? ConnectionStatus.CONNECTION_ERROR :
                                e instanceof IndexedException ? ConnectionStatus.NETWORK_ERROR :
                                        e instanceof ParseException2 ? ConnectionStatus.SSL_ERROR :
                                                ConnectionStatus.NETWORK_ERROR);
    }

    public Single<List<RecordValue>> getStates()
    {
        return backend.flatMap(OpenHabApi::getStates);
    }

    public Completable callService(String item, String value)
    {
        return backend.flatMapCompletable(itemApi -> itemApi.callService(item, value));
    }

    public Observable<RecordValue> streamEvents()
    {
        return backend.flatMapObservable(OpenHabApi::streamEvents);
    }

    public Single<String> getProjectJson()
    {
        return backend.flatMap(OpenHabApi::getProjectJson);
    }

    public Single<Integer> getApiVersion()
    {
        // A link key gives 1 and anything else gives 2, including a response with neither shape,
        // which selectClient instead rejects with an error.
        return toSingle(api.open(buildUrl("/rest?type=json"), defaultHeaders()))
                .compose(this::toItemObservable)
                .map(response -> response.hasKey("link") ? 1 : 2);
    }

    // Support API

    private Single<? extends OpenHabApi> selectClient(Supplier<EventItemApi> builder2, Supplier<LegacyItemApi> builder1)
    {
        // defer delays the request until subscription, and cache() then stores the chosen backend,
        // or the error, for all later subscribers. For example, a probe returning version and
        // links builds one EventItemApi whose item map every call then shares.
        return Single.defer(() -> toSingle(api.open(buildUrl("/rest?type=json"), defaultHeaders())))
                .compose(this::toItemObservable)
                .map(response -> {
                    if (response.hasKey("version") && response.hasKey("links")) {
                        return builder2.get();
                    } else if (response.hasKey("link")) {
                        return builder1.get();
                    } else {
                        throw new RuntimeException("Unable to determine OpenHAB version");
                    }
                }).cache();
    }

    /**
     * Operations both backends provide; the outer client forwards each public call to whichever
     * one the probe chose.
     */
    private interface OpenHabApi
    {
        Single<List<RecordValue>> getStates();

        Completable callService(String name, String value);

        Observable<RecordValue> streamEvents();

        Single<String> getProjectJson();
    }

    /**
     * Fills itemsByName from getStates so that event updates can be turned into full item records.
     * Streamed events therefore rely on an earlier getStates: an event for an uncached name fails
     * its inner stream and is logged and dropped.
     */
    private static class EventItemApi extends ApiClient implements OpenHabApi
    {
        /**
         * Group 1 captures the item name from topics ending in /state or /statechanged, so
         * smarthome/items/Lamp/statechanged yields Lamp after replaceFirst.
         */
        private static final Pattern itemPattern = Pattern.compile("smarthome/items/(.+?)/state(changed)?");
        /**
         * For group topics the first segment is the name and a second segment precedes
         * statechanged, so smarthome/items/Group1/Member/statechanged yields Group1.
         */
        private static final Pattern groupItemPattern = Pattern.compile("smarthome/items/(.+?)/.+?/statechanged");

        /**
         * Replaced wholesale on each getStates; toItemState writes new states into these same
         * record objects.
         */
        private final Map<String, RecordValue> itemsByName = new HashMap<>();

        EventItemApi(SessionStore api, String serverName, DomainRegistry credentials)
        {
            super(api, serverName, credentials);
        }

        // Getter API

        @Override
        public Single<List<RecordValue>> getStates()
        {
            // doOnSuccess refreshes the name cache before the list reaches the subscriber.
            return toSingle(api.open(buildUrl("/rest/items"), defaultHeaders()))
                    .compose(this::toItemListObservable)
                    .doOnSuccess(this::cacheItems);
        }

        @Override
        public Completable callService(String item, String value)
        {
            return toCompletable(api.openWithValue(buildUrl("/rest/items/{0}", item), Values.ofString(value),
                    defaultHeaders()));
        }

        @Override
        public Observable<RecordValue> streamEvents()
        {
            // Subscribes to item topics only. Each data line is parsed in its own inner
            // Observable, so a parse failure, unknown item or missing field logs and skips just
            // that event.
            return toObservableOn(api.remove(buildUrl("/rest/events?topics=smarthome/items/*"), defaultHeaders()),
                    Schedulers.newThread())
                    .compose(this::toStringStream)
                    .filter(s -> isDataLine(s))
                    .map(s -> stripPrefix(s))
                    .flatMap(s -> Observable.just(s)
                            .map(s1 -> parseEvent(s1))
                            .filter(record -> isItemStateEvent(record))
                            .map(record -> toItemState(record))
                            .doOnError(e -> Log.fatal(new ChainedException(e, LogData.of("event-data", s))))
                            .onErrorResumeNext(Observable.empty()));
        }

        @Override
        public Single<String> getProjectJson()
        {
            return toSingle(api.open(buildUrl("/static/daldanex.json"), defaultHeaders()))
                    .compose(this::toStringSingle);
        }

        // Support API

        private String stripPrefix(String s)
        {
            return s.split(":", 2)[1].trim();
        }

        private boolean isDataLine(String s)
        {
            return s.startsWith("data:");
        }

        private RecordValue parseEvent(String text)
        {
            return RecordValue.ofKey(text);
        }

        private boolean isItemStateEvent(RecordValue record)
        {
            // A switch on a null String throws NullPointerException, which the per-event error
            // handler logs and skips.
            String type = record.getText("type");
            switch (type) {
                case "ItemStateEvent":
                case "ItemStateChangedEvent":
                case "GroupItemStateChangedEvent":
                    return true;
                default:
                    return false;
            }
        }

        private RecordValue toItemState(RecordValue update)
        {
            String itemName = getItemName(update);
            // The payload field is itself JSON text, parsed a second time to read its value.
            String itemState = RecordValue.ofKey(update.getText("payload")).getText("value");

            // Updates the cached record in place and emits it, so subscribers receive the full
            // item carrying the new state.
            RecordValue item = Objects.requireNonNull(itemsByName.get(itemName), "Item not found for name: " + itemName);
            item.put("state", itemState);

            return item;
        }

        private String getItemName(RecordValue update)
        {
            String type = update.getText("type");
            switch (type) {
                case "ItemStateEvent":
                case "ItemStateChangedEvent":
                    return itemPattern.matcher(update.getText("topic")).replaceFirst("$1");
                case "GroupItemStateChangedEvent":
                    return groupItemPattern.matcher(update.getText("topic")).replaceFirst("$1");
                default: throw new RuntimeException("Unsupported event type: " + type);
            }
        }

        private void cacheItems(List<RecordValue> list)
        {
            // Clearing first drops items the server no longer lists; if two records share a name,
            // the later one wins.
            itemsByName.clear();
            for (RecordValue record : list) {
                cacheItem(record);
            }
        }

        private void cacheItem(RecordValue item)
        {
            String name = item.getText("name");
            itemsByName.put(name, item);
        }
    }

    /**
     * Long-polling backend. trackingId carries the id taken from each response into the next
     * request's X-Atmosphere-tracking-id header, and it starts as "0".
     */
    private static class LegacyItemApi extends ApiClient implements OpenHabApi
    {
        private String trackingId = "0";

        LegacyItemApi(SessionStore api, String serverName, DomainRegistry credentials)
        {
            super(api, serverName, credentials);
        }

        // Getter API

        @Override
        public Single<List<RecordValue>> getStates()
        {
            // The FieldRef's format result for the tracking-id name is stored before the body is
            // read. The body is a single record whose item children become the list.
            return toSingle(api.listDefs(buildUrl("/rest/items"), defaultHeaders()))
                    .doOnSuccess(ref -> trackingId = ref.format("X-Atmosphere-tracking-id"))
                    .map(FieldRef::getValue)
                    .compose(this::toItemObservable)
                    .map(response -> Arrays.asList(response.children("item")));
        }

        @Override
        public Completable callService(String item, String value)
        {
            return toCompletable(api.openWithValue(buildUrl("/rest/items/{0}", item), Values.ofString(value),
                    defaultHeaders()));
        }

        @Override
        public Observable<RecordValue> streamEvents()
        {
            // Each long-poll yields one response. repeat resubscribes to openStream, whose defer
            // rebuilds the URL and headers with the latest trackingId, and onErrorResumeNext turns
            // a failed poll into a completion so the loop continues. Alongside, every 30000 ms a
            // full getStates reload is flattened into individual records.
            return openStream()
                    .doOnNext(ref -> trackingId = ref.format("X-Atmosphere-tracking-id"))
                    .map(FieldRef::getValue)
                    .compose(this::toItemStream)
                    .onErrorResumeNext(Observable.empty())
                    .repeat()
                    .mergeWith(Observable.interval(30000L, TimeUnit.MILLISECONDS)
                            .flatMapSingle(l -> getStates())
                            .flatMap((Function) (Function<Iterable, Observable>) Observable::fromIterable));
        }

        @Override
        public Single<String> getProjectJson()
        {
            return toSingle(api.open(buildUrl("/static/daldanex.json"), defaultHeaders()))
                    .compose(this::toStringSingle);
        }

        // Support API

        private Observable<FieldRef> openStream()
        {
            // Built once per openStream call, so the tracking id here is the value at that moment;
            // the deferred block below overrides it.
            HttpHeaders baseHeaders = HttpHeaders.builder()
                    .addHeadersFrom(defaultHeaders())
                    .put("X-Atmosphere-Framework", "1.0")
                    .put("X-Atmosphere-tracking-id", trackingId)
                    .put("X-Atmosphere-Transport", "long-polling")
                    .build();

            return Observable.defer((Callable<ObservableSource<? extends FieldRef>>) () -> {
                // withHeader reads trackingId again on each resubscription, and the
                // current-millisecond query string makes every poll URL differ from the last.
                HttpHeaders headers = baseHeaders.withHeader("X-Atmosphere-tracking-id", trackingId);
                Uri2 streamUri = buildUrl("/rest/items?" + System.currentTimeMillis());
                return toObservableOn(api.listEntries(streamUri, headers), Schedulers.newThread());
            });
        }
    }
}
