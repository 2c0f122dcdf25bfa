/*
 * Lists one getter per repository kind; RepositoryFacade reaches every repository through it, and
 * RepositoryFactory implements it.
 */
package com.daldanex.repository;

public interface RepositoryProvider {
    ConfigRepository getConfigRepository();
    ModelPersister getFileRepository();
    DashboardRepository getDashboardRepository();
    ItemRepository getItemRepository();
    PlatformRepository getPlatformRepository();
    PlatformSyncRepository getPlatformSyncRepository();
    TransactionalRepository getTransactionalRepository();
    WidgetRepository getWidgetRepository();
}
