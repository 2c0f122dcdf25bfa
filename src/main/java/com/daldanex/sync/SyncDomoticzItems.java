/*
 * Syncs a platform through an HttpDomoticzClient picked by platform id. Status checks, the full
 * device fetch and the live device stream all go through the shared `clients` helper. To write
 * values back, each attribute value is matched to a configured action for the item's device type.
 * A record is built from the action's path or paths, and a command is sent to the action's uri for
 * the item's external id. This platform supplies no external config.
 */
package com.daldanex.sync;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.api.client.HttpDomoticzClient;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PlatformConfig;
import com.daldanex.model.PlatformItemAttributeAction;
import com.daldanex.store.value.RecordValue;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SyncDomoticzItems
        extends PlatformSync {
    private final HttpDomoticzClient api;

    public SyncDomoticzItems(final ImmutablePlatform platform,
                             final UseCaseDependencies deps) {
        super("sync-domoticz-items", platform, deps);
        // The client is looked up once, at construction, and reused by every call.
        this.api = clients.getEntity(platform.getId());
    }

    @Override
    Single<ConnectionStatus> lazyObservable() {
        return clients.single(api, HttpDomoticzClient::verify);
    }

    @Override
    Single<List<RecordValue>> loadItemData() {
        return clients.single(api, HttpDomoticzClient::fetchDevices);
    }

    @Override
    Observable<RecordValue> loadItemStream() {
        return clients.observable(api, HttpDomoticzClient::observeDevices);
    }

    @Override
    Maybe<String> externalConfig() {
        // Completes empty, so there is no external config to load.
        return Maybe.empty();
    }

    @Override
    Single<Item> mergeItems(final Item item, final Map<ItemAttribute, Object> map, final PlatformConfig config) {
        return Observable.fromIterable(map.entrySet())
                .flatMapCompletable(entry -> {
                    final ItemAttribute key = entry.getKey();
                    final Object value = entry.getValue();
                    // The action is found by the text form of the value under the device type and
                    // attribute.
                    final PlatformItemAttributeAction action = config.getItemResult(item.getDeviceType(), key)
                            .findAction(String.valueOf(value));
                    if (action != null) {
                        final RecordValue next = RecordValue.of();
                        if (action.getPaths() != null) {
                            final List<String> paths = action.getPaths();
                            // With several paths, the value must be an Object[] with at least as
                            // many elements. Paths [a, b] with value {1, 2} give the record a=1,
                            // b=2.
                            final Object[] objects = (Object[]) value;

                            for (int i = 0; i < paths.size(); i++) {
                                next.put(paths.get(i), objects[i]);
                            }
                        } else if (action.getPath() != null) {
                            // A single path stores the whole value unchanged.
                            next.put(action.getPath(), value);
                        }

                        // An action without a uri throws here, and that fails the whole merge.
                        return applyItem(item, Objects.requireNonNull(action.getUri()), next);
                    } else {
                        // An attribute with no matching action is skipped.
                        return io.reactivex.Completable.complete();
                    }
                })
                .toSingleDefault(item);
    }

    private io.reactivex.Completable applyItem(final Item item, final String uri, final RecordValue next) {
        return clients.completable(api, client -> client.sendCommand(item.getExternalId(), uri, next));
    }
}
