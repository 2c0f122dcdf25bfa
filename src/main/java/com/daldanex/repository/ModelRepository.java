package com.daldanex.repository;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.config3.DashboardSpec;
import com.daldanex.repository.cache.Converter;
import com.daldanex.storage.EntityStore;
import com.daldanex.storage.EntityType;
import com.daldanex.storage.StorageEntity;
import com.daldanex.common.Log;
import com.daldanex.functional.Function;
import com.daldanex.functional.Predicate;
import com.daldanex.functional.Supplier;

import java.util.UUID;

/**
 * Abstract base class for model-aware repositories.
 *
 * For each entity type that requires structured conversion from
 * {@link StorageEntity} there is a repository extending this class.
 * Each <b>Model</b> type must extend {@link DashboardSpec}.
 *
 * This base class also implements {@link Repository}, providing some useful methods.
 * Major functionality is provided by subclasses. Classes extending this class, are
 * expected to implement:
 *
 * <ul>
 *     <li>An interface extending {@link Repository}, that provides model-aware methods</li>
 *     <li>All methods within said interface</li>
 * </ul>
 *
 * @param <ModelType> Generic resource config model
 */
public abstract class ModelRepository<ModelType extends DashboardSpec> implements Repository {

    private final EntityStore api;                  // Reference to underlying storage
    private final EntityType kind;                  // Storage entity type
    private final String modelName;                 // User-friendly entity type
    /**
     * Keyed by modelName. The default save, deleteById and deleteAll never touch it, so only the
     * model-aware methods keep it current.
     */
    private final ModelStore<ModelType> modelCache; // Model cache
    private final Converter<ModelType> converter;   // Conversion implementation

    // Shared relay for broadcasting events
    private final PublishRelay<ModelType> subject =
        PublishRelay.create();

    /**
     * Creates a new repository instance.
     *
     * @param api        Storage entity API
     * @param kind       Storage entity type
     * @param converter  Conversion implementation
     */
    ModelRepository(EntityStore api,
                    EntityType kind,
                    Converter<ModelType> converter) {
        // Must be assigned before modelCache below, which takes it. It is also the id prefix in
        // assignId and appears in conversion error messages.
        this.modelName = kind.toString();
        this.api = api;
        this.kind = kind;
        this.converter = converter;
        this.modelCache = new ModelStore<>(modelName);
    }

    //// DEFAULT OPERATIONS

    /**
     * Fetches all entities by this repository's type.
     *
     * @return stream emitting the entities
     */
    @Override
    public Observable<StorageEntity> fetchAll() {
        // Reads straight from storage without the cache or the converter, so entities stay
        // untyped.
        return Observable.fromPublisher(this.api.loadByType(this.kind));
    }

    /**
     * Saves a given entity in this repository.
     *
     * Note that this does <b>not</b> convert to model type.
     *
     * @param entity     Entity to be saved
     *
     * @return Single emitting the instance
     */
    @Override
    public Single<StorageEntity> save(final StorageEntity entity) {
        // The entity goes to storage with no conversion, id or timestamp, and the result carries
        // the same entity passed in.
        return Completable.fromPublisher(this.api.save(entity))
                       .toSingleDefault(entity);
    }

    /**
     * Counts all entities within this repository's type.
     *
     * @return Single emitting an {@link Integer} value
     */
    @Override
    public Single<Integer> count() {
        return Single.fromPublisher(this.api.countByType(this.kind));
    }

    /**
     * Deletes an entity from this repository's type, by ID.
     *
     * @param id The entity ID
     *
     * @return Completable on complete
     */
    @Override
    public Completable deleteById(String id) {
        // Only the key selects the entity; kind is not passed to the store.
        return Completable.fromPublisher(this.api.deleteByKey(id));
    }

    /**
     * Deletes all entities within this repository's type.
     *
     * @return Completable on complete
     */
    @Override
    public Completable deleteAll() {
        return Completable.fromPublisher(this.api.deleteByType(this.kind));
    }


    //// HELPER METHODS

    /**
     * Provides access to the underlying storage API
     * @return API
     */
    final EntityStore getApi() {
        return this.api;
    }

    /**
     * Fetches entities from this repository's type, from a given factory function.
     *
     * @param source the factory function to be used
     *
     * @return stream of ModelTypes
     */
    final Observable<ModelType> fetchFrom(final Supplier<org.reactivestreams.Publisher<StorageEntity>> source) {
        // Cached models and models converted from the source feed one result, keyed by getId.
        // source.get() runs when this method is called, not when the result is consumed.
        return this.modelCache
            .listModels()
            .concatWith(fetchFromSource(source, false))
            .distinct(DashboardSpec::getId);
    }

    /**
     * Fetches entities from this repository's type, from a given
     * factory function, and only returning instances that evaluate as true
     * with a given predicate.
     *
     * @param condition the predicate used to filter results
     * @param source    the factory function to be used
     *
     * @return stream of ModelTypes
     */
    final Observable<ModelType> fetchMatchingFrom(final Predicate<ModelType> condition,
                                         final Supplier<org.reactivestreams.Publisher<StorageEntity>> source) {
        return this.modelCache
            .listModelsMatching(condition)
            .concatWith(fetchFromSource(source, false))
            .distinct(DashboardSpec::getId);
    }

    /**
     * Fetches a single instance from this repository's type, from
     * a given ID, and a factory function. Conversion errors are propagated.
     *
     * @param id     the entity ID
     * @param source the factory function to be used
     *
     * @return Single emitting the instance
     */
    final Single<ModelType> fetchById(final String id, final Supplier<org.reactivestreams.Publisher<StorageEntity>> source) {
        // Conversion errors are propagated here, while fetchFrom and fetchMatchingFrom log them
        // instead.
        return this.modelCache
            .getModel(id)
            .switchIfEmpty(fetchFromSource(source, true).singleOrError());
    }

    /**
     * Saves a single instance, using a given save function. Internally invokes
     * {@link #assignId(DashboardSpec)}, {@link #stampTime(DashboardSpec)},
     * {@link #saveWith(DashboardSpec, Function)} and the broadcasting of events.
     *
     * @param model     the entity to be saved
     * @param action the function to be used
     *
     * @return Single emitting the saved instance
     */
    final Single<ModelType> saveModel(final ModelType model, final Function<StorageEntity,org.reactivestreams.Publisher<Void>> action) {
        // Order matters: the id is assigned before the timestamp, and both come before the cache
        // step and the shared subject, so each sees the final id and time. saveWith then writes
        // through action.
        return Single.just(model)
                       .map(this::assignId)
                       .map(this::stampTime)
                       .flatMap((io.reactivex.functions.Function<ModelType, Single<ModelType>>) ModelSaveFunction2.of(this.modelCache))
                       .doOnSuccess(this.subject)
                       .flatMap((final ModelType m) -> saveWith(m, action));
    }

    /**
     * Deletes a single instance, using a given delete function.
     * Internally invokes {@link #deleteWith(DashboardSpec, Function)} and the broadcasting of events.
     *
     * @param model     the entity to be deleted
     * @param action the function to be used
     *
     * @return Single emitting the deleted instance
     */
    final Single<ModelType> deleteModelWith(final ModelType model, final Function<String,org.reactivestreams.Publisher<Void>> action) {
        // The model is marked demo and timestamped before the cache removal step and the shared
        // subject. deleteWith then calls action with its id.
        return Single.just(model)
                       .map(this::markDemo)
                       .map(this::stampTime)
                       .flatMap((io.reactivex.functions.Function<ModelType, Single<ModelType>>) ModelRemoveFunction.of(this.modelCache))
                       .doOnSuccess(this.subject)
                       .flatMap((final ModelType m) -> deleteWith(m, action));
    }

    /**
     * Fetches all cached entities.
     *
     * @return stream of instances
     */
    final Observable<ModelType> fetchAllCached() {
        // Draws on both the shared subject, which saveModel and deleteModelWith feed, and the
        // cache observation.
        return this.subject.mergeWith(
            this.modelCache.observeModels()
        );
    }

    /**
     * Queries the cached results and only contains the matching elements.
     *
     * @param condition the predicate to apply
     *
     * @return stream of matching instances
     */
    final Observable<ModelType> fetchMatching(final Predicate<ModelType> condition) {
        return this.subject
            .mergeWith(this.modelCache.observeModels())
            .filter(ModelPredicateAdapter.create(condition));
    }

    /**
     * Finds cached instances by their ID.
     *
     * @param platformId the ID
     *
     * @return stream of matching instances
     */
    final Observable<ModelType> findByPlatformId(String platformId) {
        // Despite the parameter name, the match is on getId(). A null platformId throws
        // NullPointerException once a model is tested.
        return fetchMatching(model -> platformId.equals(model.getId()));
    }

    /**
     * Deletes all cached instances matching the given predicate.
     *
     * @param condition the predicate to apply
     * @param deleteFn  the function used to delete the matching elements
     *
     * @return Completable on complete
     */
    final Completable deleteMatching(final Predicate<ModelType> condition,
                             final Supplier<org.reactivestreams.Publisher<Void>> deleteFn) {
        // deleteFn is invoked as soon as this method runs, before any cached entry is removed. The
        // cache removal is chained ahead of the storage delete.
        return this.modelCache
            .retainMatching(model -> !condition.test(model))
            .andThen(completeFrom(deleteFn));
    }

    /**
     * Fetches entities from a given supplier and converts the results.
     *
     * @param source          the factory function to be used
     * @param propagateErrors whether errors should be propagated up the chain
     *
     * @return stream of model objects
     */
    private Observable<ModelType> fetchFromSource(final Supplier<org.reactivestreams.Publisher<StorageEntity>> source,
                                         final boolean propagateErrors) {
        // source.get() is evaluated immediately, at call time.
        return Observable
            .fromPublisher(source.get())
            .flatMap(entity -> {
                try {
                    return Observable.just(convert(entity));
                }
                catch (final Exception e) {
                    // Only fetchById passes true. List fetches pass false, so one bad entity is
                    // logged rather than ending the whole stream with an error.
                    if (propagateErrors) {
                        return Observable.error(e);
                    }
                    else {
                        Log.fatal(e);
                        return Observable.empty();
                    }
                }
            });
    }

    /**
     * Saves a single instance, using a given action.
     *
     * @param model   the instance
     * @param action  the action function
     *
     * @return Single emitting the instance
     */
    private Single<ModelType> saveWith(final ModelType model, final Function<StorageEntity,org.reactivestreams.Publisher<Void>> action) {
        // Only models whose isSynced is false reach action. The model is reverted to a
        // StorageEntity first, so a revert failure surfaces as RepositoryException.
        return Maybe
            .just(model)
            .filter(ModelRepository.this::isNotSynced)
            .map(this::revert)
            .flatMapCompletable((StorageEntity target) -> Completable
                .fromPublisher(action.apply(target))
                .andThen(this.modelCache.deleteModel(model))
            ).toSingleDefault(model);
    }

    /**
     * Deletes a single instance, using a given action.
     *
     * @param model   the instance
     * @param action  the action function
     *
     * @return Single emitting the instance
     */
    private Single<ModelType> deleteWith(final ModelType model, final Function<String,org.reactivestreams.Publisher<Void>> action) {
        // Same isSynced gate as saveWith. action receives only the id, and the cache entry is then
        // removed by that id.
        return Maybe
            .just(model)
            .filter(ModelRepository.this::isNotSynced)
            .map(DashboardSpec::getId)
            .flatMapCompletable((String id) -> Completable
                .fromPublisher(action.apply(id))
                .andThen(this.modelCache.deleteModelById(id))
            ).toSingleDefault(model);
    }

    /**
     * Consumes an action and returns the completable.
     *
     * @param action the action function
     *
     * @return Completable on complete
     */
    private Completable completeFrom(final Supplier<org.reactivestreams.Publisher<Void>> action) {
        // action.get() runs immediately, when the caller builds the chain.
        return Completable.fromPublisher(action.get());
    }

    /**
     * Wraps any converter failure so the entity that failed travels with the error.
     */
    private ModelType convert(final StorageEntity entity) {
        try {
            return this.converter.toModel(entity);
        }
        catch (final Exception e) {
            throw new RepositoryException(
                "Unable to convert " + this.modelName + " model", entity, e
            );
        }
    }

    /**
     * Mirror of convert; the failing model is attached to the RepositoryException.
     */
    private StorageEntity revert(final ModelType config) {
        try {
            return this.converter.toConfig(config);
        }
        catch (final Exception e) {
            throw new RepositoryException(
                "Unable to revert " + this.modelName + " model", config, e
            );
        }
    }

    /**
     * An existing id is kept, so re-saving a model never changes its identity.
     */
    private ModelType assignId(final ModelType model) {
        if (!model.hasId()) {

            final UUID uuid = UUID.randomUUID();
            // Math.abs leaves Long.MIN_VALUE negative, so in that case the half is written with a
            // leading '-'.
            final long mostSigBits = Math.abs(uuid.getMostSignificantBits());
            final long leastSigBits = Math.abs(uuid.getLeastSignificantBits());

            // The halves are joined without a separator and vary in length. For example, halves 35
            // and 36 give modelName + "-z10".
            final String id = modelName + "-"
                            + Long.toString(mostSigBits, 36)
                            + Long.toString(leastSigBits, 36);

            return (ModelType) model.withId(id);
        }

        return model;
    }

    private ModelType stampTime(final ModelType model) {
        // Every save and delete overwrites the timestamp with the current wall-clock millis.
        return (ModelType) model.withTimestamp(System.currentTimeMillis());
    }

    private ModelType markDemo(final ModelType model) {
        return (ModelType) model.withDeleted(true);
    }

    private boolean isNotSynced(final ModelType model) {
        // Acts as the gate in saveWith and deleteWith.
        return !model.isTransitory();
    }

}
