/*
 * Reads the latest and minimal build numbers from a ValueReader once a void result publisher
 * completes, returning them as a RemoteConfig.
 */
package com.daldanex.api.client;

import io.reactivex.Completable;
import io.reactivex.Single;

import com.daldanex.model.RemoteConfig;
import com.daldanex.store.ValueReader;

public final class BuildInfoClient extends BaseClient<ValueReader>
{
    BuildInfoClient(ValueReader store)
    {
        super(store);
    }

    // Getter API

    public Single<RemoteConfig> getBuildInfo()
    {
        // The reads run only after the void result completes, so an error there skips them and
        // reaches the subscriber instead.
        return Completable.fromPublisher(api.getVoidResult())
                .toSingle(this::readBuildInfo);
    }

    // Support API

    private RemoteConfig readBuildInfo()
    {
        // Both values are read as long and narrowed to int by cast.
        return RemoteConfig.builder()
                .latestBuild((int) api.getLong("latest_build"))
                .minimalBuild((int) api.getLong("minimal_build"))
                .build();
    }
}
