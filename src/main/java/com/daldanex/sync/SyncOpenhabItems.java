/*
 * Syncs an openHAB platform through an OpenHabClient picked by platform id, using the shared
 * `clients` helper for the status check, state fetch, event stream and project JSON. mergeItems
 * ignores attribute keys and config: it sends the text form of each value as a service call for
 * the item's external id. platformConfig first asks the server for its API version and chooses a
 * config flavor from it before running the platform-config use case.
 */
package com.daldanex.sync;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.api.client.OpenHabClient;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PlatformConfig;
import com.daldanex.model.PlatformConfigFlavor;
import com.daldanex.store.value.RecordValue;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;
import java.util.Map;

public final class SyncOpenhabItems
        extends PlatformSync {
    private final OpenHabClient openhab;

    public SyncOpenhabItems(final ImmutablePlatform platform,
                            final UseCaseDependencies deps) {
        super("sync-openhab-items", platform, deps);
        // The client is resolved once, at construction.
        this.openhab = clients.openhab(platform.getId());
    }

    @Override
    Single<ConnectionStatus> lazyObservable() {
        return clients.single(openhab, OpenHabClient::checkStatus);
    }

    @Override
    Single<List<RecordValue>> loadItemData() {
        return clients.single(openhab, OpenHabClient::getStates);
    }

    @Override
    Observable<RecordValue> loadItemStream() {
        return clients.observable(openhab, OpenHabClient::streamEvents);
    }

    @Override
    Single<Item> mergeItems(final Item item,
                       final Map<ItemAttribute, Object> values,
                       final PlatformConfig config) {
        // Only the map's values are used. Each one is turned into a String and passed as the
        // second argument of callService. The calls run concurrently, and the input item is
        // emitted after all of them succeed.
        return Observable.fromIterable(values.values())
                .map(String::valueOf)
                .flatMapCompletable(value -> applyValue(item, value))
                .toSingleDefault(item);
    }

    @Override
    Single<PlatformConfig> platformConfig() {
        // API version 1 selects the "legacy" flavor, and any other version selects the base
        // flavor. For example, version 2 yields baseFlavor.
        return clients.single(openhab, OpenHabClient::getApiVersion)
                .map(apiVersion -> apiVersion == 1
                        ? PlatformConfigFlavor.of("legacy")
                        : PlatformConfigFlavor.baseFlavor())
                .flatMap(sync -> {
                    // The chosen flavor and the platform type pick the config through the
                    // getPlatformConfig use case.
                    return useCases.getPlatformConfig(platform.getType(), sync).execute();
                });
    }

    private io.reactivex.Completable applyValue(final Item item, final String uri) {
        return clients.completable(openhab, client -> (client.callService(item.getExternalId(), uri)));
    }

    @Override
    Maybe<String> externalConfig() {
        // A failed project-JSON request makes the Maybe fail, and it never completes empty.
        return clients.single(openhab, OpenHabClient::getProjectJson).toMaybe();
    }
}
