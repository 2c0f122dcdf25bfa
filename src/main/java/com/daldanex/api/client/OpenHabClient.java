package com.daldanex.api.client;

import b.b.b_2;
import b.b.e.g;
import b.b.e.h;
import b.b.e.k;
import b.b.k.a_2;
import b.b.r;
import b.b.u;
import b.b.y;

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
    private y<? extends OpenHabApi> backend;

    OpenHabClient(SessionStore api, String serverName, DomainRegistry credentials)
    {
        super(api, serverName, credentials);

        this.backend = selectClient(() -> new EventItemApi(api, serverName, credentials),
                () -> new LegacyItemApi(api, serverName, credentials));
    }

    // Getter API

    public y<ConnectionStatus> checkStatus()
    {
        return toSingle(api.open(buildUrl("/rest?type=json"), defaultHeaders()))
                .a(this::toItemObservable)
                .a((k<RecordValue>) response -> (response.hasKey("version") && response.hasKey("links"))
                        || response.hasKey("link"))
                .e(response -> ConnectionStatus.VERIFIED)
                .b(ConnectionStatus.UNVERIFIED)
                .e()
                .f(e -> e instanceof NotFoundException ? ConnectionStatus.AUTH_ERROR :
                        e instanceof TypeMismatchException ? ConnectionStatus.CONNECTION_ERROR :
                                e instanceof IndexedException ? ConnectionStatus.NETWORK_ERROR :
                                        e instanceof ParseException2 ? ConnectionStatus.SSL_ERROR :
                                                ConnectionStatus.NETWORK_ERROR);
    }

    public y<List<RecordValue>> getStates()
    {
        return backend.a(OpenHabApi::getStates);
    }

    public b_2 callService(String item, String value)
    {
        return backend.d(itemApi -> itemApi.callService(item, value));
    }

    public r<RecordValue> streamEvents()
    {
        return backend.c(OpenHabApi::streamEvents);
    }

    public y<String> getProjectJson()
    {
        return backend.a(OpenHabApi::getProjectJson);
    }

    public y<Integer> getApiVersion()
    {
        return toSingle(api.open(buildUrl("/rest?type=json"), defaultHeaders()))
                .a(this::toItemObservable)
                .e(response -> response.hasKey("link") ? 1 : 2);
    }

    // Support API

    private y<? extends OpenHabApi> selectClient(Supplier<EventItemApi> builder2, Supplier<LegacyItemApi> builder1)
    {
        return y.a(() -> toSingle(api.open(buildUrl("/rest?type=json"), defaultHeaders())))
                .a(this::toItemObservable)
                .e(response -> {
                    if (response.hasKey("version") && response.hasKey("links")) {
                        return builder2.get();
                    } else if (response.hasKey("link")) {
                        return builder1.get();
                    } else {
                        throw new RuntimeException("Unable to determine OpenHAB version");
                    }
                }).a();
    }

    private interface OpenHabApi
    {
        y<List<RecordValue>> getStates();

        b_2 callService(String name, String value);

        r<RecordValue> streamEvents();

        y<String> getProjectJson();
    }

    private static class EventItemApi extends ApiClient implements OpenHabApi
    {
        private static final Pattern itemPattern = Pattern.compile("smarthome/items/(.+?)/state(changed)?");
        private static final Pattern groupItemPattern = Pattern.compile("smarthome/items/(.+?)/.+?/statechanged");

        private final Map<String, RecordValue> itemsByName = new HashMap<>();

        EventItemApi(SessionStore api, String serverName, DomainRegistry credentials)
        {
            super(api, serverName, credentials);
        }

        // Getter API

        @Override
        public y<List<RecordValue>> getStates()
        {
            return toSingle(api.open(buildUrl("/rest/items"), defaultHeaders()))
                    .a(this::toItemListObservable)
                    .a(this::cacheItems);
        }

        @Override
        public b_2 callService(String item, String value)
        {
            return toCompletable(api.openWithValue(buildUrl("/rest/items/{0}", item), Values.ofString(value),
                    defaultHeaders()));
        }

        @Override
        public r<RecordValue> streamEvents()
        {
            return toObservableOn(api.remove(buildUrl("/rest/events?topics=smarthome/items/*"), defaultHeaders()),
                    a_2.c())
                    .a(this::toStringStream)
                    .a((k<String>) s -> isDataLine(s))
                    .j(s -> stripPrefix(s))
                    .d(s -> r.c(s)
                            .j(s1 -> parseEvent(s1))
                            .a((k<RecordValue>) record -> isItemStateEvent(record))
                            .j(record -> toItemState(record))
                            .a((g<Throwable>) e -> Log.fatal(new ChainedException(e, LogData.of("event-data", s))))
                            .d(r.d()));
        }

        @Override
        public y<String> getProjectJson()
        {
            return toSingle(api.open(buildUrl("/static/daldanex.json"), defaultHeaders()))
                    .a(this::toStringSingle);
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
            String itemState = RecordValue.ofKey(update.getText("payload")).getText("value");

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

    private static class LegacyItemApi extends ApiClient implements OpenHabApi
    {
        private String trackingId = "0";

        LegacyItemApi(SessionStore api, String serverName, DomainRegistry credentials)
        {
            super(api, serverName, credentials);
        }

        // Getter API

        @Override
        public y<List<RecordValue>> getStates()
        {
            return toSingle(api.listDefs(buildUrl("/rest/items"), defaultHeaders()))
                    .a((g<FieldRef>) ref -> trackingId = ref.format("X-Atmosphere-tracking-id"))
                    .e(FieldRef::getValue)
                    .a(this::toItemObservable)
                    .e(response -> Arrays.asList(response.children("item")));
        }

        @Override
        public b_2 callService(String item, String value)
        {
            return toCompletable(api.openWithValue(buildUrl("/rest/items/{0}", item), Values.ofString(value),
                    defaultHeaders()));
        }

        @Override
        public r<RecordValue> streamEvents()
        {
            return openStream()
                    .b((g<FieldRef>) ref -> trackingId = ref.format("X-Atmosphere-tracking-id"))
                    .j(FieldRef::getValue)
                    .a(this::toItemStream)
                    .d(r.d())
                    .k()
                    .c(r.a(30000L, TimeUnit.MILLISECONDS)
                            .h(l -> getStates())
                            .d((h) (h<Iterable, r>) r::a));
        }

        @Override
        public y<String> getProjectJson()
        {
            return toSingle(api.open(buildUrl("/static/daldanex.json"), defaultHeaders()))
                    .a(this::toStringSingle);
        }

        // Support API

        private r<FieldRef> openStream()
        {
            HttpHeaders baseHeaders = HttpHeaders.builder()
                    .addHeaders(defaultHeaders())
                    .put("X-Atmosphere-Framework", "1.0")
                    .put("X-Atmosphere-tracking-id", trackingId)
                    .put("X-Atmosphere-Transport", "long-polling")
                    .build();

            return r.a((Callable<u<? extends FieldRef>>) () -> {
                HttpHeaders headers = baseHeaders.withHeader("X-Atmosphere-tracking-id", trackingId);
                Uri2 streamUri = buildUrl("/rest/items?" + System.currentTimeMillis());
                return toObservableOn(api.listEntries(streamUri, headers), a_2.c());
            });
        }
    }
}
