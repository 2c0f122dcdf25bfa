/*
 * Builds each repository on request and hands it to the inherited getOrCreate, keyed by a class
 * object with a supplier that constructs it. rawStorage backs every repository except the file
 * repository, which gets fileStorage. The item and widget converters also take the value source
 * from the FormatterFactory.
 */
package com.daldanex.repository;

import com.daldanex.config2.FormatterFactory;
import com.daldanex.repository.cache.DashboardConverter;
import com.daldanex.repository.cache.ItemConverter;
import com.daldanex.repository.cache.PlatformConverter;
import com.daldanex.repository.cache.PlatformSyncConverter;
import com.daldanex.repository.cache.SettingsConverter;
import com.daldanex.repository.cache.WidgetConverter;
import com.daldanex.storage.EntityLoader;
import com.daldanex.storage.EntityStore;
import com.daldanex.common.InstanceCache;

public final class RepositoryFactory extends InstanceCache<Object> implements RepositoryProvider{
    private final EntityStore rawStorage;
    private final EntityLoader fileStorage;
    private final FormatterFactory database;

    public RepositoryFactory(EntityStore rawStorage, EntityLoader fileStorage, FormatterFactory database) {
        this.rawStorage = rawStorage;
        this.fileStorage = fileStorage;
        this.database = database;
    }

    @Override
    public ConfigRepository getConfigRepository() {
        // Config objects are converted by a SettingsConverter.
        return getOrCreate(ConfigRepository.class,
                () -> new ConfigRepositoryImpl(rawStorage, new SettingsConverter()));
    }

    @Override
    public ModelPersister getFileRepository() {
        // This is the only repository built on fileStorage rather than rawStorage.
        return getOrCreate(ModelPersister.class,
                () -> new ModelPersisterImpl(fileStorage));
    }

    @Override
    public DashboardRepository getDashboardRepository() {
        // The implementation built here is DashboardRepository2.
        return getOrCreate(DashboardRepository.class,
                () -> new DashboardRepository2(rawStorage, new DashboardConverter()));
    }

    @Override
    public ItemRepository getItemRepository() {
        // getValueSource() is called inside the supplier, so it is read when the repository is
        // constructed, not when the factory is.
        return getOrCreate(ItemRepository.class,
                () -> new ItemRepositoryImpl(rawStorage, new ItemConverter(database.getValueSource())));
    }

    @Override
    public PlatformRepository getPlatformRepository() {
        return getOrCreate(PlatformRepository.class,
                () -> new PlatformRepositoryImpl(rawStorage, new PlatformConverter()));
    }

    @Override
    public PlatformSyncRepository getPlatformSyncRepository() {
        return getOrCreate(PlatformSyncRepository.class,
                () -> new PlatformSyncRepositoryImpl(rawStorage, new PlatformSyncConverter()));
    }

    @Override
    public TransactionalRepository getTransactionalRepository() {
        // Keyed by the concrete StorageTransactionalRepository class, while the other getters use
        // their interface type as key.
        return getOrCreate(StorageTransactionalRepository.class,
                () -> new StorageTransactionalRepository(rawStorage));
    }

    @Override
    public WidgetRepository getWidgetRepository() {
        // As for items, the value source is read inside the supplier when the repository is built.
        return getOrCreate(WidgetRepository.class,
                () -> new WidgetRepositoryImpl(rawStorage, new WidgetConverter(database.getValueSource())));
    }
}
