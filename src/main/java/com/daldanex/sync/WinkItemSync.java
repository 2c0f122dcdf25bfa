/*
 * Connects PlatformSync to one platform through the client that clients.winkClient returns. The
 * snapshot joins devices, groups and scenes in that order and fails if any fetch fails. Live
 * records come only from device and group updates. To push values, each attribute becomes
 * ValueUpdate entries from its matching config action; these are grouped by key, each group is
 * folded into one record, and one request per group goes through syncByType. No external config is
 * reported.
 */
package com.daldanex.sync;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import com.daldanex.api.client.PubNubClient;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PlatformConfig;
import com.daldanex.model.PlatformItemAttributeAction;
import com.daldanex.model.Tuple;
import com.daldanex.store.value.RecordValue;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

public final class WinkItemSync extends PlatformSync {

    private final PubNubClient store4;

    public WinkItemSync(ImmutablePlatform platform,
                        UseCaseDependencies useCaseDependencies) {
        super("sync-wink-items", platform, useCaseDependencies);

        store4 = clients.winkClient(platform.getId());
    }

    @Override
    Single<ConnectionStatus> lazyObservable() {
        return clients.single(
                store4,
                PubNubClient::verify
        );
    }

    @Override
    Single<List<RecordValue>> loadItemData() {
        return Single.zip(
                clients.single(
                        store4,
                        PubNubClient::fetchDevices
                ),
                clients.single(
                        store4,
                        PubNubClient::fetchGroups
                ),
                clients.single(
                        store4,
                        PubNubClient::fetchScenes
                ),
                (devices, groups, scenes) -> {
                    List<RecordValue> items = new ArrayList<>();
                    items.addAll(devices);
                    items.addAll(groups);
                    items.addAll(scenes);
                    return items;
                }
        );
    }

    @Override
    Observable<RecordValue> loadItemStream() {
        // Scenes have no live stream here, so scene changes arrive only through a snapshot.
        return Observable.mergeArray(new ObservableSource[]{
                clients.observable(
                        store4,
                        PubNubClient::observeDevices
                ),
                clients.observable(
                        store4,
                        PubNubClient::observeGroups
                )
        });
    }

    @Override
    Single<Item> mergeItems(Item item,
                       Map<ItemAttribute, Object> attributes,
                       PlatformConfig platformConfig) {
        // Example: two attributes whose actions share key k, with paths brightness and powered,
        // become one record holding both values and one call for k. Calls run concurrently, and
        // the item is returned unchanged once they finish; any failure fails the Single.
        return Observable.fromIterable(attributes.entrySet())
                .flatMap(attribute -> {
                    @Nullable
                    List<ValueUpdate> valueEntries = buildValueEntries(
                            item,
                            attribute.getKey(),
                            attribute.getValue(),
                            platformConfig
                    );
                    return valueEntries != null ? Observable.fromIterable(valueEntries) : Observable.empty();
                })
                .groupBy(
                        thiz -> thiz.key
                )
                .flatMapSingle(
                        stream -> stream
                                .collect(
                                        (Callable<RecordValue>) RecordValue::of,
                                        (record, valueEntry) -> {
                                            // An entry without a path adds nothing, yet its key
                                            // still produces a call, made with an empty record if
                                            // no other entry fills it.
                                            if (valueEntry.attribute != null) {
                                                record.put(
                                                        valueEntry.attribute,
                                                        valueEntry.value
                                                );
                                            }
                                        }
                                )
                                .map(
                                        record -> Tuple.of(
                                                stream.getKey(),
                                                record
                                        )
                                )
                )
                .flatMapCompletable(
                        data -> syncByType(
                                item,
                                data.getFirst(),
                                data.getSecond()
                        )
                )
                .toSingleDefault(item);
    }

    @Override
    Maybe<String> externalConfig() {
        return Maybe.empty();
    }

    private Completable syncByType(Item item,
                           String type,
                           RecordValue record) {
        // type is the grouped key. "scenes" calls getCredentials with only the external id,
        // leaving the record unused; "groups" passes the record to activateGroup; any other key is
        // sent as the command type to sendCommand.
        switch (type) {
            case "scenes":
                return clients.completable(
                        store4,
                        client -> client.getCredentials(item.getExternalId())
                );

            case "groups":
                return clients.completable(
                        store4,
                        client -> client.activateGroup(
                                item.getExternalId(),
                                record
                        )
                );

            default:
                return clients.completable(
                        store4,
                        client -> client.sendCommand(
                                item.getExternalId(),
                                type,
                                record
                        )
                );
        }
    }

    /**
     * Returns null when no action matches the value's string form; mergeItems treats that as
     * nothing to send.
     */
    @Nullable
    private List<ValueUpdate> buildValueEntries(Item item,
                                                ItemAttribute attribute,
                                                Object value,
                                                PlatformConfig platformConfig) {
        final PlatformItemAttributeAction action = platformConfig
                .getItemResult(item.getDeviceType(), attribute)
                .findAction(String.valueOf(value));

        if (action == null) {
            return null;
        }

        List<ValueUpdate> result = new ArrayList<>();

        final String itemId = item.getExternalId();
        // Every entry shares the external id and the action URI; requireNonNull throws if the URI
        // is missing.
        final String actionType = Objects.requireNonNull(action.getUri());

        // With several paths, the value must be an Object[] at least as long as the path list, or
        // the cast or index throws. Example: paths hue and saturation with value [0.5, 1.0] give
        // two entries, hue 0.5 and saturation 1.0, under one key.
        if (action.getPaths() != null) {
            final List<String> attributes = action.getPaths();
            final Object[] values = (Object[]) value;
            for (int i = 0; i < attributes.size(); i++) {
                result.add(
                        new ValueUpdate(
                                itemId,
                                actionType,
                                attributes.get(i),
                                values[i]
                        )
                );
            }
        } else {
            // One entry carries the value under the action's path, or no value when the path is
            // null.
            result.add(
                    new ValueUpdate(
                            itemId,
                            actionType,
                            action.getPath(),
                            action.getPath() == null ? null : value
                    )
            );
        }

        return result;
    }

    @SuppressWarnings("unused")
    private static class ValueUpdate {
        final String type;
        final String key;
        @Nullable
        final String attribute;
        @Nullable
        final Object value;

        ValueUpdate(
                String type,
                String key,
                @Nullable String attribute,
                @Nullable Object value) {
            this.type = type;
            this.key = key;
            this.attribute = attribute;
            this.value = value;
        }
    }
}
