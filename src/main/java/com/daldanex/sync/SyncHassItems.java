/*
 * Syncs a Home Assistant–style platform through a HassClient picked by platform id. mergeItems
 * turns each attribute value into HassItem entries using the configured action. It groups them by
 * the action's uri, builds one record per group that carries the item's external id plus every
 * keyed value, and calls that service once per group. createOptions can add an access header taken
 * from the platform summary. handleSourceValue loads images for LOAD_IMAGE and defers every other
 * handler to PlatformSync.
 */
package com.daldanex.sync;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.api.client.HassClient;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.model.AttributeHandler;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.HttpHeaders;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PlatformConfig;
import com.daldanex.model.PlatformItemAttributeAction;
import com.daldanex.model.PlatformItemConfig;
import com.daldanex.model.Tuple;
import com.daldanex.model.Uri2;
import com.daldanex.store.value.RecordValue;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public final class SyncHassItems
        extends PlatformSync {
    private final HassClient hass;

    public SyncHassItems(final ImmutablePlatform platform,
                         final UseCaseDependencies deps) {
        super("sync-hass-items", platform, deps);
        this.hass = clients.getEntityById(platform.getId());
    }

    @Override
    Single<ConnectionStatus> lazyObservable() {
        return clients.single(hass, HassClient::checkStatus);
    }

    @Override
    Single<List<RecordValue>> loadItemData() {
        return clients.single(hass, HassClient::getStates);
    }

    @Override
    Observable<RecordValue> loadItemStream() {
        return clients.observable(hass, HassClient::streamEvents);
    }

    // Actions that target the same service are combined into one call.
    @Override
    Single<Item> mergeItems(final Item item,
                       final Map<ItemAttribute, Object> values,
                       final PlatformConfig config) {
        // The item config is looked up once and used in every group's starting record.
        final PlatformItemConfig platformItem = config.getItemConfig(item.getDeviceType());

        return Observable.fromIterable(values.entrySet())
                .flatMap(entry -> {
                    // A null list means no action or no uri matched, so the attribute contributes
                    // nothing.
                    final List<HassItem> collected = collectItems(item, entry.getKey(), entry.getValue(), config);
                    return collected != null ? Observable.fromIterable(collected) : Observable.empty();
                })
                .groupBy(entry -> entry.itemName)
                .flatMapSingle(group -> group.collect(() -> {
                    final RecordValue record = RecordValue.of();
                    // Every record starts with the item's external id under the configured id
                    // path, so each service call names its target.
                    record.put(platformItem.getIdPath(), item.getExternalId());

                    return Tuple.of(group.getKey(), record);
                }, (tuple, each) -> {
                    final RecordValue record = tuple.getSecond();

                    // An entry without a key adds no field, but its group still causes a service
                    // call.
                    if (each.key != null) {
                        record.put(each.key, each.value);
                    }
                }))
                .flatMapCompletable(entry -> applyEntry(entry))
                .toSingleDefault(item);
    }

    private io.reactivex.Completable applyEntry(final Tuple<String, RecordValue> entry) {
        final String serviceName = entry.getFirst();
        final RecordValue value = entry.getSecond();
        return clients.completable(hass, client -> (client.callService(serviceName, value)));
    }

    @Nullable
    private List<HassItem> collectItems(final Item item,
                                        final ItemAttribute key,
                                        final Object value,
                                        final PlatformConfig config) {
        final PlatformItemAttributeAction action = config.getItemResult(item.getDeviceType(), key)
                .findAction(String.valueOf(value));
        // Both the action and its uri are required, because the uri becomes the service name for
        // grouping.
        if (action != null
                && action.getUri() != null) {
            final List<HassItem> localItems = new ArrayList<>();

            if (action.getPaths() != null) {
                final List<String> paths = action.getPaths();
                // As with Domoticz, several paths need an Object[] value with at least one element
                // per path. The i-th path receives the i-th element.
                final Object[] objects = (Object[]) value;

                for (int i = 0; i < paths.size(); i++) {
                    localItems.add(new HassItem(action.getUri(), paths.get(i), objects[i]));
                }
            } else {
                // Without paths, the whole value goes under the single path, which may be null.
                localItems.add(new HassItem(action.getUri(), action.getPath(), value));
            }

            return localItems;
        }

        return null;
    }

    @Override
    HttpHeaders createOptions(final ImmutablePlatform platform) {
        final HttpHeaders options = super.createOptions(platform);
        // The summary is sent as the x-ha-access header only when it is set and the logo URL is
        // null or empty. Otherwise the base options are returned as they are.
        return (platform.getSummary() != null
                && (platform.getLogoUrl() == null || platform.getLogoUrl().isEmpty()))
                ? options.withHeader("x-ha-access", platform.getSummary())
                : options;
    }

    @Override
    Maybe<String> externalConfig() {
        // Converting a Single gives a Maybe that either succeeds or fails, and never completes
        // empty.
        return clients.single(hass, HassClient::getProjectJson).toMaybe();
    }

    @Override
    Observable<Object> handleSourceValue(final AttributeHandler handler, final Object v) {
        switch (handler) {
            case LOAD_IMAGE:
                // For LOAD_IMAGE, the value must be a Uri2. The loaded image is cast to Object so
                // it fits the handler's stream type.
                return clients
                        .single(clients.imageClient(), imageLoader -> imageLoader.loadImage((Uri2) v))
                        .cast(Object.class)
                        .toObservable();
            default:
                return super.handleSourceValue(handler, v);
        }
    }

    /**
     * itemName holds the action's uri, which is the service name used for grouping. key is the
     * record field and may be null.
     */
    private static class HassItem {
        final String itemName;
        @Nullable
        final String key;
        final Object value;

        HassItem(final String itemName,
                 @Nullable final String key,
                 final Object value) {
            this.itemName = itemName;
            this.key = key;
            this.value = value;
        }
    }
}
