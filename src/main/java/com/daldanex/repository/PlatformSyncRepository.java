package com.daldanex.repository;

import b.b.r;
import b.b.y;
import com.daldanex.config3.ImmutablePlatformSync;

public interface PlatformSyncRepository extends Repository {

    /* SINGLE */
    y<ImmutablePlatformSync> save(final ImmutablePlatformSync model);

    y<ImmutablePlatformSync> saveSynced(final ImmutablePlatformSync model);

    /* RX */
    r<ImmutablePlatformSync> findAll();

    r<ImmutablePlatformSync> findByPlatform(final String key);

    y<ImmutablePlatformSync> findById(final String key);

    /**
     * findByPlatformIdRx returns y, not r. In the implementation, findByPlatform matches on getId,
     * not on a platform id.
     */
    y<ImmutablePlatformSync> findByPlatformIdRx(final String key);

    r<ImmutablePlatformSync> fetchAllPlatformSyncs();

}
