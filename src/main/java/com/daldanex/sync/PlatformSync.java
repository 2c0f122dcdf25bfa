/*
 * Base for syncing one platform's items with the local store; subclasses supply the platform calls
 * through the abstract hooks. createObservable registers the platform's API details and publishes
 * a started state. It then emits stored sync states and, for each online connectivity snapshot,
 * verifies the connection and runs four concurrent jobs: pushing stored item changes, importing
 * platform items, importing external config, and expiring desired values. itemSink carries stored
 * items to two of those jobs, and resultRelay holds the state that later updates build on. Any
 * error is recorded and the whole flow is retried after five seconds.
 */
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
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;
import javax.annotation.OverridingMethodsMustInvokeSuper;

abstract class PlatformSync extends BaseObservableUseCase<ImmutablePlatformSync> {

    /**
     * Replays the latest stored item. syncItemsWith fills it; syncEntries reads desired values
     * from it and, through withLatestFrom, the newest item.
     */
    private final BehaviorRelay<Item> itemSink = BehaviorRelay.create();
    /**
     * Seeded by lastSyncState before anything else runs, so emitError has a state to copy from.
     */
    private final BehaviorRelay<ImmutablePlatformSync> resultRelay = BehaviorRelay.create();

    /**
     * Turns stored values into raw form in resolveItem.
     */
    private final ValueConverterRegistry store2;
    /**
     * Builds Items from platform records in convertItemData.
     */
    private final ItemBuilder converter;

    final ImmutablePlatform platform;

    PlatformSync(String tag, ImmutablePlatform platform, UseCaseDependencies useCaseDependencies) {
        super(tag, useCaseDependencies);
        this.platform = platform;

        converter = analytics.getItemBuilder();
        store2 = analytics.getValueSource();
    }

    /**
     * Checks the platform connection; only ConnectionStatus.VERIFIED lets runSync start.
     */
    abstract Single<ConnectionStatus> lazyObservable();

    /**
     * One full snapshot of platform records, which updateItems reconciles against the store.
     */
    abstract Single<List<RecordValue>> loadItemData();

    /**
     * Live record updates, which updateItems reads only after the snapshot phase.
     */
    abstract Observable<RecordValue> loadItemStream();

    /**
     * Pushes the raw values prepared by resolveItem to the platform; resolveItem retries a failure
     * three times.
     */
    abstract Single<Item> mergeItems(
            Item item,
            Map<ItemAttribute, Object> attributes,
            PlatformConfig platformConfig
    );

    /**
     * External config text. An empty result means there is none, and syncExternalConfig simply
     * checks again later.
     */
    abstract Maybe<String> externalConfig();

    @Override
    protected Observable<ImmutablePlatformSync> createObservable() {
        // Done before the stream is built, so a retry, which resubscribes only the returned chain,
        // does not register again.
        clients.storeApiInfo(
                platform.getId(),
                ApiInfo.builder()
                        .setUri(Uri2.of(platform.getUrl()))
                        .setBaseHeaders(createOptions(platform))
                        .setAuthorization(ApiAuth.create(
                                platform.getLogoUrl(),
                                platform.getDescription(),
                                platform.getSummary()
                        ))
                        .build()
        );

        // cache() fetches the config at most once per createObservable call and replays its
        // outcome to later online periods and retries.
        final Single<PlatformConfig> lastPlatformConfig =
                platformConfig()
                        .cache();

        // ignoreElement drops the loaded state, so output starts with syncStateStream. runSync
        // emits nothing, so every item returned is a sync state.
        return lastSyncState()
                .doOnSuccess(resultRelay)
                .doOnSuccess(
                        state -> publishSyncStarted(state)
                )
                .ignoreElement()
                .andThen(syncStateStream()
                        .mergeWith(loadSettings()
                                .switchMap(
                                        connectivity -> {
                                            // switchMap disposes the running sync on each new
                                            // connectivity snapshot; offline, never() parks the
                                            // stream instead of completing it.
                                            if (connectivity.isOnline()) {
                                                return lazyObservable().zipWith(
                                                        lastPlatformConfig,
                                                        (status, config) -> {
                                                            // Any other status fails the stream, which records
                                                            // the error and retries five seconds later.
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
                                                ).flatMapObservable(
                                                        config -> runSync(config).toObservable()
                                                );
                                            } else {
                                                return Observable.never();
                                            }
                                        }
                                )
                        )
                )
                .doOnError(throwable -> Log.info(
                        "Platform sync error caused by: " + throwable.getMessage(),
                        LogData.of("platform", platform)
                ))
                .doOnError(throwable -> emitError(throwable))
                .doOnComplete(() -> emitSuccess())
                .distinctUntilChanged()
                .retryWhen(
                        retryFlow -> retryAfterDelay(retryFlow, platform)
                );
    }

    /**
     * Each error becomes one 5000 ms timer. When it fires, retryWhen resubscribes the chain, so
     * lastSyncState is read again and a new start time is published.
     */
    private Observable<Long> retryAfterDelay(Observable<? extends Throwable> retryFlow,
                                    ImmutablePlatform platform) {
        return retryFlow.flatMap(e -> Observable.timer(5000, TimeUnit.MILLISECONDS))
                .doOnNext(
                        time -> Log.info("Retrying platform sync", LogData.of("platform", platform))
                );
    }

    /**
     * Requests the base flavor for this platform's type; createObservable caches the result.
     */
    Single<PlatformConfig> platformConfig() {
        return useCases.getPlatformConfig(platform.getType(), PlatformConfigFlavor.baseFlavor())
                .execute();
    }

    /**
     * Turns a source value into a derived attribute's value. Only LOAD_IMAGE is handled here: it
     * loads the image at the value, which must be a Uri2. Overrides must call this method too.
     */
    @OverridingMethodsMustInvokeSuper
    Observable<Object> handleSourceValue(AttributeHandler handler, Object value) {
        switch (handler) {
            case LOAD_IMAGE:
                return clients.single(
                        clients.imageClient(),
                        imageClient -> imageClient.loadImage((Uri2) value)
                )
                        .cast(Object.class)
                        .toObservable();

            default:
                // resolveValue logs this failure and stores an empty TimedValue instead.
                throw new RuntimeException("Unsupported source value handler: " + handler);
        }
    }

    /**
     * Extra headers for requests to the platform; the default adds none.
     */
    HttpHeaders createOptions(ImmutablePlatform platform) {
        return HttpHeaders.empty();
    }

    /**
     * Any load failure falls back to the fresh state from stateFor.
     */
    private Single<ImmutablePlatformSync> lastSyncState() {
        return store.getPlatformSync(syncKey())
                .onErrorResumeNext(Single.fromCallable(
                        () -> stateFor(syncKey())
                ));
    }

    /**
     * Emits the stored or fresh state first, then later stored changes.
     */
    private Observable<ImmutablePlatformSync> syncStateStream() {
        return lastSyncState()
                .toObservable()
                .concatWith(
                        store.observePlatformSync(syncKey())
                );
    }

    /**
     * Runs the four jobs concurrently. mergeArray ends on the first error and disposes the rest,
     * so one failing job restarts the whole sync through the outer retry.
     */
    private io.reactivex.Completable runSync(PlatformConfig config) {
        return io.reactivex.Completable.mergeArray(
                syncItemsWith(config),
                updateItems(config),
                syncExternalConfig(),
                syncEntries()
        );
    }

    /**
     * Items enter itemSink before being pushed through resolveItem, so syncEntries sees each one.
     */
    private io.reactivex.Completable syncItemsWith(PlatformConfig config) {
        return loadItems()
                .doOnNext(itemSink)
                .flatMap(item -> resolveItem(item, config))
                .ignoreElements();
    }

    private io.reactivex.Completable updateItems(PlatformConfig config) {
        // Cached so that the id list and the merge below share one snapshot fetch.
        final Observable<Item> convertedItems = loadItemData()
                .flatMapObservable(Observable::fromIterable)
                .flatMapMaybe(itemData -> convertItemData(itemData, config))
                .filter(item -> isSyncable(item))
                .cache();
        // A stored item whose id is missing from the snapshot gets isNew true and is deleted;
        // snapshot items keep false and are saved. EXCLUDED items never reach the id list, so a
        // stored item the platform now reports as excluded is deleted too. Live records start only
        // after this phase completes.
        return convertedItems
                .map(Item::getId)
                .toList()
                .flatMapObservable(
                        existingIds -> store.getItemList(platform.getId())
                                .toObservable()
                                .flatMapIterable(list -> list)
                                .map(item ->
                                        new FlaggedItem(
                                                item,
                                                !existingIds.contains(item.getId())
                                        )
                                )
                )
                .filter(flagged -> flagged.isNew)
                .mergeWith(convertedItems.map(FlaggedItem::new))
                .concatWith(
                        loadItemStream()
                                .flatMapMaybe(record -> convertItemData(record, config))
                                .filter(item -> isSyncable(item))
                                .map(FlaggedItem::new)
                )
                .groupBy(flaggedItem -> flaggedItem.item.getId())
                .flatMap(flagged -> flagged.switchMap(flaggedItem -> {
                    // Per id, switchMap lets a newer record cancel resolution still running for an
                    // older one, such as a refresh interval. defaultIfEmpty saves an item with no
                    // derived attributes unchanged.
                    if (!flaggedItem.isNew) {
                        return resolveValues(flaggedItem.item, config)
                                .map(FlaggedItem::new)
                                .defaultIfEmpty(flaggedItem)
                                .doOnError(Log::fatal);
                    } else {
                        // Items flagged for deletion skip value resolution.
                        return Observable.just(flaggedItem);
                    }
                }))
                .flatMapMaybe(flaggedItem -> itemsFor(flaggedItem)
                        .toMaybe()
                        .doOnError(Log::fatal)
                        .onErrorResumeNext(Maybe.empty())
                )
                .ignoreElements();
    }

    /**
     * false saves and true deletes. updateItems logs a failure here and drops it, so one bad item
     * does not stop the sync.
     */
    private Single<Item> itemsFor(FlaggedItem flaggedItem) {
        return !flaggedItem.isNew ? store.saveItem(flaggedItem.item)
                : store.deleteItem(flaggedItem.item);
    }

    /**
     * A 404 IndexedException is logged as a missing config, and any other error is logged with its
     * message. Both completion, including an empty result, and an error lead to another check, so
     * this job does not end the merge in runSync.
     */
    private io.reactivex.Completable syncExternalConfig() {
        return externalConfig()
                .doOnSuccess(config -> Log.info(
                        "Platform external config has been found",
                        LogData.of("platform", platform)
                ))
                .doOnError(throwable -> {
                    if ((throwable instanceof IndexedException) &&
                            (((IndexedException) throwable).getIndex() == 404)) {
                        Log.info(
                                "Platform external config has not been found",
                                LogData.of("platform", platform)
                        );
                    } else {
                        Log.info(
                                "Platform external config could not be loaded. Cause: " +
                                        throwable.getMessage(),
                                LogData.of("platform", platform)
                        );
                    }
                })
                .flatMapCompletable(this::importExternalConfig)
                // Checked again every 10 minutes
                .repeatWhen(flow -> flow.delay(600000, TimeUnit.MILLISECONDS))
                .retryWhen(flow -> flow.delay(600000, TimeUnit.MILLISECONDS))
                .onErrorComplete();
    }

    /**
     * A returned error is shown with its message. A thrown failure is logged, shown without
     * detail, and still propagates, so syncExternalConfig retries later.
     */
    private io.reactivex.Completable importExternalConfig(String config) {
        return useCases.importPlatformConfig(platform.getId(), config)
                .execute()
                .doOnSuccess(externalConfig -> {
                    if (externalConfig.getError() != null) {
                        reportImportError(externalConfig.getError());
                    }
                })
                .doOnError(e -> {
                    Log.fatal(new ChainedException(
                            "Unable to import platform external config",
                            e,
                            LogData.of("platform", platform)
                    ));
                    reportImportError(null);
                })
                .ignoreElement();
    }

    /**
     * Clears the error, stop time and retry time, and stamps a new start time.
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
     * Copies resultRelay's current state, so the start time from publishSyncStarted is kept. Any
     * throwable is stored only as AuthType.UNKNOWN.
     */
    private void emitError(@Nullable Throwable e) {
        publishResult(ImmutablePlatformSync.builder()
                .from(resultRelay.getValue())
                .setError(
                        e != null ? AuthType.UNKNOWN : null
                )
                .setStopTime(Timestamp.now())
                .setRetryTime(null)
                .build());
    }

    /**
     * blockingAwait holds the calling thread until the store write finishes; a failed write throws
     * here.
     */
    private void publishResult(ImmutablePlatformSync result) {
        resultRelay.accept(result);
        store.savePlatformSync(result)
                .ignoreElement()
                .blockingAwait();
    }

    private Observable<Item> loadItems() {
        return store.observeItems(platform.getId());
    }

    /**
     * Identical snapshots are dropped, so they do not restart the sync through switchMap.
     */
    private Observable<ConnectivityInfo> loadSettings() {
        return clients.observable(
                clients.snapshotRepository(),
                SnapshotRepository::fetchSnapshot
        ).distinctUntilChanged();
    }

    /**
     * Each synced attribute's value goes through store2.toRaw for its value class, then through
     * the converter's reverse; a null value reaches reverse as null. An attribute whose conversion
     * throws is logged and left out. If none remain, nothing is sent; otherwise mergeItems gets up
     * to four attempts, and a final failure fails syncItemsWith.
     */
    private Observable<Item> resolveItem(
            Item item,
            PlatformConfig config
    ) {
        Objects.requireNonNull(item);
        return Observable.just(item.getAttributes())
                .flatMapIterable(Map::keySet)
                .filter((io.reactivex.functions.Predicate<ItemAttribute>) ItemPredicate.of(item))
                .collect(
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
                                        converter.reverse(
                                                value != null ?
                                                        store2.toRaw(
                                                                value,
                                                                attribute.getValueClass()
                                                        ) : value
                                        )
                                );
                            } catch (Exception e) {
                                Log.fatal(e);
                            }
                        }
                )
                .toObservable()
                .filter(values -> !values.isEmpty())
                .flatMapSingle(
                        values -> mergeItems(
                                item,
                                values,
                                config
                        )
                                .retry(3)
                                .doOnError(
                                        e -> Log.fatal(e)
                                )
                );
    }

    @SuppressWarnings("WeakerAccess")
    static final boolean matchesFilter(Item item, ItemAttribute attribute) throws Exception {
        return item.isSynced(attribute);
    }

    /**
     * For each desired attribute, waits until the value is ten seconds old, then saves the newest
     * item from itemSink with that attribute expired. distinctUntilChanged ignores a repeated
     * value, and switchMap lets a new one cancel the pending wait. Example: a value stamped at
     * 1000 ms and seen at 4000 ms waits 7000 ms; seen at 12000 ms, Math.max clamps -1000 to 0 and
     * it fires at once.
     */
    private io.reactivex.Completable syncEntries() {
        final RepositoryFacade repository = store;
        Objects.requireNonNull(repository);
        return itemSink
                .flatMapIterable(
                        item -> item.getDesiredAttributes().entrySet()
                )
                .groupBy(
                        Map.Entry::getKey,
                        entry -> entry.getValue()
                )
                .flatMap(
                        entry -> entry.distinctUntilChanged()
                                .switchMap(
                                        v -> Observable.just(v)
                                                .concatMap(
                                                        this::retryDelay
                                                )
                                )
                                .withLatestFrom(
                                        itemSink,
                                        (v, item) -> itemValue(
                                                item,
                                                entry.getKey()
                                        )
                                )
                )
                .flatMapSingle(ConverterFunction.of(repository))
                .ignoreElements();
    }

    /**
     * A record that throws is logged with its data and skipped. A null result from build also
     * gives an empty Maybe, so one bad record does not end updateItems.
     */
    private Maybe<Item> convertItemData(RecordValue itemData, PlatformConfig platformConfig) {
        return Maybe.fromCallable(() -> converter.build(
                itemData,
                platform.getId(),
                platformConfig
        ))
                .doOnError(throwable -> Log.fatal(new ChainedException(
                        "Unable to convert item",
                        throwable,
                        LogData.of("item-data", itemData)
                )))
                .onErrorResumeNext(Maybe.empty());
    }

    /**
     * Only attributes whose platform config declares a source are resolved. Each emitted copy
     * keeps the values resolved before it, so a save never drops another attribute's value.
     */
    private Observable<Item> resolveValues(Item item, PlatformConfig config) {
        // Attribute streams run concurrently under flatMap, so updateAndGet lays each new value
        // onto the newest copy. Example: with derived attributes A and B, B's result yields
        // item+A+B, not item+B.
        final AtomicReference<Item> resolved = new AtomicReference<>(item);
        return Observable.just(item.getAttributes())
                .flatMapIterable(Map::keySet)
                .filter(attribute -> config.getItemConfig(item.getDeviceType())
                        .getAttributeConfig(attribute)
                        .isDerived()
                )
                .flatMap(attribute ->
                        resolveValue(item, attribute, config.getItemConfig(item.getDeviceType()))
                                .map(copy -> resolved.updateAndGet(latest ->
                                        latest.with(attribute, copy.getAttributes().get(attribute)))));
    }

    /**
     * A null source value emits nothing. With a refresh interval, the value is handled at once and
     * then every interval; for example, 30000 gives 0 s, 30 s, 60 s. Without one, it is handled
     * once. An error is logged and ends the stream with a copy holding an empty TimedValue.
     */
    private Observable<Item> resolveValue(Item item,
                                 ItemAttribute attribute,
                                 PlatformItemConfig itemConfig) {
        // A derived attribute must declare a source; otherwise requireNonNull throws here and
        // fails resolveValues.
        final PlatformItemAttributeSource source = Objects.requireNonNull(itemConfig.getAttributeConfig(attribute)
                .getSource());
        final Object sourceValue = item.getValue(source.getAttribute());

        return (sourceValue == null ? Observable.empty() :
                source.getRefreshInterval() != null ?
                        Observable.interval(
                                0,
                                source.getRefreshInterval().intValue(),
                                TimeUnit.MILLISECONDS
                        ).map(tick -> sourceValue) :
                        Observable.just(sourceValue)
        )
                .flatMap(value -> handleSourceValue(source.getHandler(), value))
                .map(value -> item.with(attribute, TimedValue.of(value)))
                .doOnError(Log::fatal)
                .onErrorReturn(value ->
                        item.with(attribute, TimedValue.empty()));
    }

    // Fires once the value is 10 seconds old
    private Observable<Long> retryDelay(TimedValue<?> value) {
        return Observable.timer(
                Math.max(
                        (value.getTimestamp() + 10000) - System.currentTimeMillis(),
                        0
                ),
                TimeUnit.MILLISECONDS
        );
    }

    /**
     * syncEntries passes the newest stored item here.
     */
    private Item itemValue(Item item, ItemAttribute attribute) {
        return item.expireValue(attribute);
    }

    /**
     * updateItems applies this to both snapshot and live records.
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
     * For example, platform id abc gives abc-sync.
     */
    private String syncKey() {
        return platform.getId() + "-sync";
    }

    /**
     * Example: for a platform named Home with error message Bad JSON, this shows "Bad JSON. Unable
     * to import Home config."; with no error it shows the text without the final period.
     */
    private void reportImportError(@Nullable DashboardError error) {
        String message = "Unable to import " + platform.getName() + " config";
        if (error != null) {
            message = error.getMessage() + ". " + message + ".";
        }

        cache.show(
                Notification.of(CustomText.of(
                        message
                ))
        );
    }

    /**
     * The flag decides in itemsFor between saving (false) and deleting (true).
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
