package com.daldanex.repository;

import b.b.b_2;
import b.b.r;
import b.b.y;
import com.daldanex.config3.ImmutablePlatform;

public interface PlatformRepository extends Repository {

    /* SINGLE */
    y<ImmutablePlatform> findById(final String key);

    y<ImmutablePlatform> save(final ImmutablePlatform model);

    /**
     * In PlatformRepositoryImpl, saveSynced uses deleteModelWith, and fetchAllPlatforms reads only
     * cached and broadcast data.
     */
    y<ImmutablePlatform> saveSynced(final ImmutablePlatform model);

    /* RX */
    r<ImmutablePlatform> findAll();

    r<ImmutablePlatform> fetchAllPlatforms();

    /* VOID */
    b_2 deleteDemo();

}
