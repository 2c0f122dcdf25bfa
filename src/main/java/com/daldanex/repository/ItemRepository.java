package com.daldanex.repository;

import b.b.b_2;
import b.b.r;
import b.b.y;
import com.daldanex.config3.Item;

public interface ItemRepository extends Repository {

    /* SINGLE */
    y<Item> findById(final String key);

    y<Item> save(final Item model);

    /**
     * In ItemRepositoryImpl, saveSynced is backed by deleteModelWith, and findByIdRx matches on
     * getId.
     */
    y<Item> saveSynced(final Item model);

    /* RX */
    r<Item> findByIdRx(final String key);

    r<Item> findByPlatform(final String key);

    r<Item> findByPlatformIdRx(final String key);

    /* VOID */
    b_2 deleteDemo();

}
