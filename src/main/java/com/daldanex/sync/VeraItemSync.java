/*
 * Connects PlatformSync to one platform through the client that clients.domoticzClient returns for
 * its id. verify checks the connection, refreshDevices gives the snapshot, observeDeviceUpdates
 * gives live records, and sendAction pushes values. No external config is reported.
 */
package com.daldanex.sync;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.api.client.DomoticzClient;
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

public final class VeraItemSync extends PlatformSync {

    private final DomoticzClient store3;

    public VeraItemSync(ImmutablePlatform platform,
                        UseCaseDependencies useCaseDependencies) {
        super("sync-vera-items", platform, useCaseDependencies);

        store3 = clients.domoticzClient(platform.getId());
    }

    @Override
    Single<ConnectionStatus> lazyObservable() {
        return clients.single(
                store3,
                DomoticzClient::verify
        );
    }

    @Override
    Single<List<RecordValue>> loadItemData() {
        return clients.single(
                store3,
                DomoticzClient::refreshDevices
        );
    }

    @Override
    Observable<RecordValue> loadItemStream() {
        return clients.observable(
                store3,
                DomoticzClient::observeDeviceUpdates
        );
    }

    /**
     * Sends one action for each attribute whose value matches a config action, looked up by the
     * value's string form; for example, true becomes "true". Values with no action are skipped.
     * All sends run concurrently, and the item comes back unchanged once they finish; a failed
     * send fails the Single.
     */
    @Override
    Single<Item> mergeItems(Item item,
                       Map<ItemAttribute, Object> attributes,
                       PlatformConfig platformConfig) {
        return Observable.fromIterable(attributes.entrySet()
        )
                .flatMapCompletable(
                        entry -> {
                            final ItemAttribute attribute =
                                    entry.getKey();
                            final Object value = entry.getValue();

                            final PlatformItemAttributeAction action = platformConfig
                                    .getItemResult(item.getDeviceType(), attribute)
                                    .findAction(String.valueOf(value));

                            if (action == null) {
                                return Completable.complete();
                            }

                            final RecordValue record = RecordValue.of();
                            // With a path, the value goes into the record under it; without one,
                            // the action is sent with an empty record.
                            if (action.getPath() != null) {
                                record.put(action.getPath(), value);
                            }

                            // The action's URI must be set, or requireNonNull throws and fails
                            // this merge.
                            return clients.completable(
                                    store3,
                                    client -> client.sendAction(
                                            item.getExternalId(),
                                            Objects.requireNonNull(action.getUri()),
                                            record
                                    )
                            );
                        })
                .toSingleDefault(item);
    }

    @Override
    Maybe<String> externalConfig() {
        // syncExternalConfig finds nothing and checks again on its schedule.
        return Maybe.empty();
    }
}
