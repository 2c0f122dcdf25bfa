package com.daldanex.sync;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.daldanex.api.client.SnapshotRepository;
import com.daldanex.config2.ItemBuilder;
import com.daldanex.config2.ValueConverter;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.config3.Item;
import com.daldanex.model.ApiAuth;
import com.daldanex.model.ApiInfo;
import com.daldanex.model.AttributeHandler;
import com.daldanex.model.AuthType;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.ConnectivityInfo;
import com.daldanex.model.CustomText;
import com.daldanex.model.DashboardError;
import com.daldanex.model.HttpHeaders;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.ItemType;
import com.daldanex.model.Notification;
import com.daldanex.model.PlatformConfig;
import com.daldanex.model.PlatformConfigFlavor;
import com.daldanex.model.PlatformItemAttributeSource;
import com.daldanex.model.PlatformItemConfig;
import com.daldanex.model.TimedValue;
import com.daldanex.model.Timestamp;
import com.daldanex.model.Uri2;
import com.daldanex.repository.RepositoryFacade;
import com.daldanex.store.error.IndexedException;
import com.daldanex.store.value.RecordValue;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.annotation.OverridingMethodsMustInvokeSuper;

/**
 * Base for per-platform sync use cases. Subclasses supply the connection check, item loading,
 * value write-back and external config, and this class drives them. It also records the sync state
 * under the key from syncKey().
 */
abstract class PlatformSync extends BaseObservableUseCase<ImmutablePlatformSync> {

    private final BehaviorRelay<Item> itemSink = BehaviorRelay.a();
    private final BehaviorRelay<ImmutablePlatformSync> resultRelay = BehaviorRelay.a();

    private final ValueConverterRegistry store2;
    private final ItemBuilder converter;

    final ImmutablePlatform platform;

    PlatformSync(String tag, ImmutablePlatform platform, UseCaseDependencies useCaseDependencies) {
        super(tag, useCaseDependencies);
        this.platform = platform;

        converter = component.itemBuilder();
        store2 = component.valueConverterRegistry();
    }

    abstract Single<ConnectionStatus> lazyObservable();

    abstract Single<List<RecordValue>> loadItemData();

    abstract Observable<RecordValue> loadItemStream();

    abstract Single<Item> mergeItems(
            Item item,
            Map<ItemAttribute, Object> attributes,
            PlatformConfig platformConfig
    );

    abstract Maybe<String> externalConfig();

    @Override
    protected Observable<ImmutablePlatformSync> createObservable() {
        // The API info must be stored before any client call below, because the clients for this
        // platform id are looked up from it.
        clients.storeApiInfo(
                platform.getId(),
                ApiInfo.builder()
                        .url(Uri2.of(platform.getUrl()))
                        .options(createOptions(platform))
                        .auth(ApiAuth.create(
                                platform.getLogoUrl(),
                                platform.getDescription(),
                                platform.getSummary()
                        ))
                        .build()
        );

        final Single<PlatformConfig> lastPlatformConfig =
                platformConfig()
                        .a();

        return lastSyncState()
                .a(resultRelay)
                .a(
                        state -> publishSyncStarted(state)
                )
                .c()
                .a(syncStateStream()
                        .c(loadSettings()
                                .n(
                                        connectivity -> {
                                            // The sync runs only while connectivity reports
                                            // connected. Otherwise runSync is not reached for that
                                            // connectivity value.
                                            if (connectivity.isConnected()) {
                                                return lazyObservable().a(
                                                        lastPlatformConfig,
                                                        (status, config) -> {
                                                            // Any status other than VERIFIED aborts the sync.
                                                            // The thrown error is logged and published through
                                                            // emitError, and then the retry path runs.
                                                            if (status != ConnectionStatus.VERIFIED) {
                                                                throw new ChainedException(
                                                                        "Platform connection test failed",
                                                                        LogData.of("platform", platform),
                                                                        LogData.of("platform-connection-status", status),
                                                                        LogData.of("connectivity-info", connectivity)
                                                                );
                                                            }
                                                            return config;
                                                        }
                                                ).c(
                                                        config -> runSync(config).g()
                                                );
                                            } else {
                                                return Observable.e();
                                            }
                                        }
                                )
                        )
                )
                .a(throwable -> Log.info(
                        "Platform sync error caused by: " + throwable.getMessage(),
                        platform
                ))
                .a(throwable -> emitError(throwable))
                .b(() -> emitSuccess())
                .h()
                .m(
                        retryFlow -> retryAfterDelay(retryFlow, platform)
                );
    }

    /**
     * Every error is retried after a fixed 5000 ms, so a platform that stays unreachable is
     * retried about every 5 seconds.
     */
    private Observable<Long> retryAfterDelay(Observable<? extends Throwable> retryFlow,
                                    ImmutablePlatform platform) {
        return retryFlow.d(e -> Observable.b(5000, TimeUnit.MILLISECONDS))
                .b(
                        time -> Log.info("Retrying platform sync", platform)
                );
    }

    Single<PlatformConfig> platformConfig() {
        return useCases.getPlatformConfig(platform.getType(), PlatformConfigFlavor.baseFlavor())
                .execute();
    }

    /**
     * Overrides must call super for the handlers they do not handle themselves. Only LOAD_IMAGE is
     * handled here, and its value must be a UriValue or the cast throws. Any other handler throws.
     */
    @OverridingMethodsMustInvokeSuper
    Observable<Object> handleSourceValue(AttributeHandler handler, Object value) {
        switch (handler) {
            case LOAD_IMAGE:
                return clients.single(
                        clients.imageClient(),
                        imageClient -> imageClient.loadImage((Uri2) value)
                )
                        .a(Object.class)
                        .f();

            default:
                throw new RuntimeException("Unsupported source value handler: " + handler);
        }
    }

    HttpHeaders createOptions(ImmutablePlatform platform) {
        return HttpHeaders.empty();
    }

    /**
     * When no sync state is stored yet, a fresh state holding only id and platformId is used.
     */
    private Single<ImmutablePlatformSync> lastSyncState() {
        return store.findSync(syncKey())
                .a(Single.c(
                        () -> stateFor(syncKey())
                ));
    }

    private Observable<ImmutablePlatformSync> syncStateStream() {
        return lastSyncState()
                .f()
                .b(
                        store.observeSync(syncKey())
                );
    }

    /**
     * All four tasks share the same config instance from the connection check.
     */
    private io.reactivex.Completable runSync(PlatformConfig config) {
        return io.reactivex.Completable.b(
                syncItemsWith(config),
                updateItems(config),
                syncExternalConfig(),
                syncEntries()
        );
    }

    private io.reactivex.Completable syncItemsWith(PlatformConfig config) {
        return loadItems()
                .b(itemSink)
                .d(item -> resolveItem(item, config))
                .i();
    }

    /**
     * Fetched items lose EXCLUDED types and are compared by id with the stored ones. A stored item
     * whose id is not in the fetch gets isNew = true. Fresh and streamed items get false. Records
     * are grouped per item id before writing.
     */
    private io.reactivex.Completable updateItems(PlatformConfig config) {
        final Observable<Item> convertedItems = loadItemData()
                .c(Observable::a)
                .g(itemData -> convertItemData(itemData, config))
                .a((io.reactivex.functions.Predicate<Item>) item -> isSyncable(item))
                .g();
        return convertedItems
                .j(Item::getId)
                .p()
                .c(
                        existingIds -> store.getItems(platform.getId())
                                .f()
                                .f(list -> list)
                                .j(item ->
                                        new FlaggedItem(
                                                item,
                                                !existingIds.contains(item.getId())
                                        )
                                )
                )
                .a((io.reactivex.functions.Predicate<FlaggedItem>) flagged -> flagged.isNew)
                .c(convertedItems.j(FlaggedItem::new))
                .b(
                        loadItemStream()
                                .g(record -> convertItemData(record, config))
                                .a((io.reactivex.functions.Predicate<Item>) item -> isSyncable(item))
                                .j(FlaggedItem::new)
                )
                .i(flaggedItem -> flaggedItem.item.getId())
                .d(flagged -> flagged.n(flaggedItem -> {
                    // Only items with isNew false get their sourced attribute values resolved.
                    // Flagged items pass through unchanged.
                    if (!flaggedItem.isNew) {
                        return resolveValues(flaggedItem.item, config)
                                .j(FlaggedItem::new)
                                .d(flaggedItem)
                                .a(Log::fatal);
                    } else {
                        return Observable.c(flaggedItem);
                    }
                }))
                .g(flaggedItem -> itemsFor(flaggedItem)
                        .e()
                        .a(Log::fatal)
                        .a(Maybe.a())
                )
                .i();
    }

    /**
     * Items with isNew false are saved. Items with isNew true, the stored ones missing from the
     * fetch, are deleted.
     */
    private Single<Item> itemsFor(FlaggedItem flaggedItem) {
        return !flaggedItem.isNew ? store.saveItem(flaggedItem.item)
                : store.deleteItem(flaggedItem.item);
    }

    private io.reactivex.Completable syncExternalConfig() {
        return externalConfig()
                .b(config -> Log.info(
                        "Platform external config has been found",
                        platform
                ))
                .a(throwable -> {
                    // A 404 index means the platform has no external config, so it is logged as
                    // not found rather than as a load error. In both branches the error is only
                    // logged.
                    if ((throwable instanceof IndexedException) &&
                            (((IndexedException) throwable).getIndex() == 404)) {
                        Log.info(
                                "Platform external config has not been found",
                                platform
                        );
                    } else {
                        Log.info(
                                "Platform external config could not be loaded. Cause: " +
                                        throwable.getMessage(),
                                platform
                        );
                    }
                })
                .d(this::importExternalConfig)
                // Checked again every 10 minutes
                .b(flow -> flow.a(600000, TimeUnit.MILLISECONDS))
                .c();
    }

    /**
     * A returned import error and a failed import both end in a user notification. Only the
     * failure is logged as fatal, and its notification carries no error text.
     */
    private io.reactivex.Completable importExternalConfig(String config) {
        return useCases.importPlatformConfig(platform.getId(), config)
                .execute()
                .a(externalConfig -> {
                    if (externalConfig.getError() != null) {
                        reportImportError(externalConfig.getError());
                    }
                })
                .b(e -> {
                    Log.fatal(new ChainedException(
                            "Unable to import platform external config",
                            e,
                            LogData.of("platform", platform)
                    ));
                    reportImportError(null);
                })
                .c();
    }

    /**
     * Clears the error, the finish time and the message, and stamps syncStarted. A sync in
     * progress therefore has syncStarted but no syncFinished.
     */
    private void publishSyncStarted(ImmutablePlatformSync state) {
        publishResult(ImmutablePlatformSync.builder()
                .from(state)
                .setError(null)
                .setStartTime(Timestamp.now())
                .setStopTime(null)
                .setRetryTime(null)
                .build());
    }

    private void emitSuccess() {
        emitError(null);
    }

    /**
     * Only errorType, syncFinished and message are overwritten, so syncStarted from
     * publishSyncStarted is kept. Every throwable maps to AuthType.UNKNOWN, and success leaves
     * errorType null.
     */
    private void emitError(@Nullable Throwable e) {
        publishResult(ImmutablePlatformSync.builder()
                .from(resultRelay.b())
                .setError(
                        e != null ? AuthType.UNKNOWN : null
                )
                .setStopTime(Timestamp.now())
                .setRetryTime(null)
                .build());
    }

    /**
     * The relay is updated before the store write, so emitError builds on this result even before
     * it is saved.
     */
    private void publishResult(ImmutablePlatformSync result) {
        resultRelay.b(result);
        store.saveSync(result)
                .c()
                .b();
    }

    private Observable<Item> loadItems() {
        return store.observeItems(platform.getId());
    }

    private Observable<ConnectivityInfo> loadSettings() {
        return clients.observable(
                clients.snapshotRepository(),
                SnapshotRepository::fetchSnapshot
        ).h();
    }

    /**
     * Only attributes passing ItemPredicate are pushed to the platform. Each non-null value is
     * converted by store2 to the attribute's value type and then by the config converter. A null
     * value reaches the converter unchanged.
     */
    private Observable<Item> resolveItem(
            Item item,
            PlatformConfig config
    ) {
        Objects.requireNonNull(item);
        return Observable.c(item.getAttributes())
                .f(Map::keySet)
                .a((io.reactivex.functions.Predicate<ItemAttribute>) ItemPredicate.of(item))
                .a(
                        (Callable<HashMap<ItemAttribute, Object>>) HashMap::new,
                        (result, attribute) -> {
                            final ValueConverter converter = config.getItemResult(
                                    item.getDeviceType(),
                                    attribute
                            )
                                    .getConverter();
                            try {
                                final Object value = item.getValue(attribute);
                                result.put(
                                        attribute,
                                        converter.convert(
                                                value != null ?
                                                        store2.toValue(
                                                                value,
                                                                attribute.getValueClass()
                                                        ) : value
                                        )
                                );
                            } catch (Exception e) {
                                // A failed conversion is logged and that attribute is left out, so
                                // the other attributes still go to mergeItems.
                                Log.fatal(e);
                            }
                        }
                )
                .f()
                .a((io.reactivex.functions.Predicate<HashMap<ItemAttribute, Object>>) values -> !values.isEmpty())
                .h(
                        values -> mergeItems(
                                item,
                                values,
                                config
                        )
                                .a(3)
                                .b(
                                        e -> Log.fatal(e)
                                )
                );
    }

    /**
     * Static so that ItemPredicate can call it. An attribute is pushed only when item.isSynced
     * says so.
     */
    @SuppressWarnings("WeakerAccess")
    static final boolean matchesFilter(Item item, ItemAttribute attribute) throws Exception {
        return item.isSynced(attribute);
    }

    /**
     * Each stored attribute value is expired once it reaches ten seconds of age. The expiry is
     * applied to an item from itemSink, and the result is saved through ConverterFunction.
     */
    private io.reactivex.Completable syncEntries() {
        final RepositoryFacade repository = store;
        Objects.requireNonNull(repository);
        return itemSink
                .f(
                        item -> item.getDesiredAttributes().entrySet()
                )
                .a(
                        Map.Entry::getKey,
                        entry -> entry.getValue()
                )
                .d(
                        entry -> entry.h()
                                .n(
                                        v -> Observable.c(v)
                                                .a(
                                                        this::retryDelay
                                                )
                                )
                                .a(
                                        itemSink,
                                        (v, item) -> itemValue(
                                                item,
                                                entry.b()
                                        )
                                )
                )
                .h(ConverterFunction.of(repository))
                .i();
    }

    /**
     * Conversion failures are logged together with the raw record data.
     */
    private Maybe<Item> convertItemData(RecordValue itemData, PlatformConfig platformConfig) {
        return Maybe.a(() -> converter.build(
                itemData,
                platform.getId(),
                platformConfig
        ))
                .a(throwable -> Log.fatal(new ChainedException(
                        "Unable to convert item",
                        throwable,
                        LogData.of("item-data", itemData)
                )))
                .a(Maybe.a());
    }

    /**
     * Only attributes whose platform config declares a source are resolved.
     */
    private Observable<Item> resolveValues(Item item, PlatformConfig config) {
        return Observable.c(item.getAttributes())
                .f(Map::keySet)
                .a((io.reactivex.functions.Predicate<ItemAttribute>) attribute -> config.getItem(item.getDeviceType())
                        .getAttribute(attribute)
                        .hasSource()
                )
                .d(attribute ->
                        resolveValue(item, attribute, config.getItem(item.getDeviceType())));
    }

    private Observable<Item> resolveValue(Item item,
                                 ItemAttribute attribute,
                                 PlatformItemConfig itemConfig) {
        // The source is read from the config for this device type. A missing source throws
        // NullPointerException.
        final PlatformItemAttributeSource source = Objects.requireNonNull(itemConfig.getAttribute(attribute)
                .getSource());
        // The source value is read once. Interval ticks re-handle this same value, not later
        // changes to the item.
        final Object sourceValue = item.getValue(source.getAttribute());

        // A null source value yields nothing for this attribute. The interval is in milliseconds,
        // and its long value is cut to int.
        return (sourceValue == null ? Observable.d() :
                source.getInterval() != null ?
                        Observable.a(
                                0,
                                source.getInterval().intValue(),
                                TimeUnit.MILLISECONDS
                        ).j(tick -> sourceValue) :
                        Observable.c(sourceValue)
        )
                .d(value -> handleSourceValue(source.getHandler(), value))
                .j(value -> item.with(attribute, TimedValue.of(value)))
                .a(Log::fatal)
                .l(value ->
                        item.with(attribute, TimedValue.empty()));
    }

    // Fires once the value is 10 seconds old
    private Observable<Long> retryDelay(TimedValue<?> value) {
        // Example: a value stamped at 1000 ms, with the clock at 4000 ms, waits 7000 ms. A value
        // already older than 10 s waits 0 ms.
        return Observable.b(
                Math.max(
                        (value.getTimestamp() + 10000) - System.currentTimeMillis(),
                        0
                ),
                TimeUnit.MILLISECONDS
        );
    }

    private Item itemValue(Item item, ItemAttribute attribute) {
        return item.expireValue(attribute);
    }

    /**
     * EXCLUDED items are dropped by updateItems before any save or delete.
     */
    private boolean isSyncable(Item item) {
        return item.getType() != ItemType.EXCLUDED;
    }

    private ImmutablePlatformSync stateFor(String syncKey) {
        return ImmutablePlatformSync.builder()
                .setId(syncKey)
                .setPlatformId(platform.getId())
                .build();
    }

    /**
     * Example: platform id "p1" gives the sync key "p1-sync".
     */
    private String syncKey() {
        return platform.getId() + "-sync";
    }

    /**
     * Example: for platform name "Hub" and error message "Bad file", the message is "Bad file.
     * Unable to import Hub config.". Without an error it is "Unable to import Hub config", with no
     * final period.
     */
    private void reportImportError(@Nullable DashboardError error) {
        String message = "Unable to import " + platform.getName() + " config";
        if (error != null) {
            message = error.getMessage() + ". " + message + ".";
        }

        notifications.post(
                Notification.of(CustomText.of(
                        message
                ))
        );
    }

    /**
     * isNew is true only for stored items whose id was missing from the fetched list. The
     * one-argument constructor sets it to false.
     */
    private static class FlaggedItem {
        final Item item;
        final boolean isNew;

        FlaggedItem(Item item) {
            this(item, false);
        }

        FlaggedItem(Item item, boolean isNew) {
            this.item = item;
            this.isNew = isNew;
        }
    }
}
