package com.daldanex.task.action;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observables.GroupedObservable;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PhotoSource;
import com.daldanex.model.PropertyValue;
import com.daldanex.model.TimedValue;
import com.daldanex.model.WidgetBinding;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;
import com.daldanex.repository.RepositoryFacade;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.ObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Keeps a {@link Widget} and the {@link Item} objects bound to it in sync in both directions.
 *
 * A {@link WidgetBinding} links a widget property to an item attribute. Bindings can be added using {@link BindItemAction}.
 *
 * Pending property updates on the widget are cleared ten seconds after their timestamp.
 *
 * This action also synchronizes widget properties that have a photo source.
 */
public final class WidgetSyncAction extends BaseObservableUseCase<Widget> {

  /**
   * Every widget loaded or observed in createObservable is pushed into this relay, and the sync
   * tasks below read the widget from it.
   */
  private final BehaviorRelay<Widget> widgetSubject = BehaviorRelay.create();
  private final ValueConverterRegistry converters;
  private final String widgetId;

  public WidgetSyncAction(String widgetId, UseCaseDependencies dependencies) {
    super("sync-widget", dependencies);
    this.widgetId = widgetId;
    // The converter registry is fetched once per action and shared by every read and conversion
    // below.
    this.converters = analytics.getValueSource();
  }

  @Override
  protected Observable<Widget> createObservable() {
    // The widget stream feeds widgetSubject first, so the three sync tasks chained after it work
    // on the widget that was loaded or observed.
    return loadWidgetState()
        .distinctUntilChanged()
        .doOnNext((Consumer<Widget>) widgetSubject)
        .mergeWith(lazyObservable().toObservable())
        .mergeWith(syncBoundProperties().toObservable())
        .mergeWith(syncPendingUpdates().toObservable());
  }

  /**
   * Observes the bindings of the widget and initiates a {@link Completable completable} that synchronizes the bound items for each
   * emitted binding list.
   *
   * @return an observable task that performs the synchronization.
   */
  private Completable lazyObservable() {
    // Each widget's bindings collection is used as its binding list and handed to
    // syncBindingList.
    return widgetSubject.map(Widget::bindings)
        .distinctUntilChanged()
        .switchMapCompletable(this::syncBindingList);
  }

  /**
   * Groups the bindings by item and synchronizes the widget and each bound item in both directions.
   *
   * @param bindings the related bindings to the current widget.
   * @return an observable task that performs the synchronization
   */
  private Completable syncBindingList(Collection<WidgetBinding> bindings) {
    // Several bindings can share one item, but both tasks below already handle all of that item's
    // bindings, because bindItemToWidget and bindWidgetToItem loop over every binding with a
    // matching item id.
    return Observable.fromIterable(bindings)
        .groupBy(WidgetBinding::getItemId)
        .map(GroupedObservable::getKey)
        .flatMapCompletable(itemId -> Completable.mergeArray(syncItem(itemId), reconcileItem(itemId)));
  }

  /**
   * Applies every loaded and observed version of the item to the widget in {@link #applyItemChanges(Item)}. The same stream clears the
   * widget's overrides for the properties bound to the item in {@link #removeItemBindings(String)}.
   *
   * @param itemId the item identifier
   * @return an observable task that performs the synchronization
   */
  private Completable syncItem(String itemId) {
    // The override clearing is chained into the item stream through chainItemLoad rather than
    // running as a separate task.
    return chainItemLoad(itemId, removeItemBindings(itemId).toObservable())
        .flatMapCompletable(this::applyItemChanges);
  }

  /**
   * Applies the item's values to the current widget and saves the widget when it changed.
   *
   * @param item the item
   * @return an observable task that performs the reconciliation
   */
  private Completable applyItemChanges(Item item) {
    // The widget is read from widgetSubject through SubjectValueCallable each time this runs.
    // bindItemToWidget yields nothing for an unchanged widget, so only changed widgets are saved.
    return Observable.fromCallable((java.util.concurrent.Callable<Widget>) SubjectValueCallable.of(widgetSubject))
        .flatMapMaybe(widget -> bindItemToWidget(widget, item))
        .flatMapSingle(WidgetSaveFunction.of(store))
        .ignoreElements();
  }

  /**
   * Combines the widget with the item, writes newer widget values to the item and saves the item when it changed.
   *
   * @param itemId the item identifier
   * @return an observable task that performs the reconciliation.
   */
  private Completable reconcileItem(String itemId) {
    // Each item version is combined with the widget, so widget values newer than the item's are
    // written back. Only changed items reach ItemWidgetFunction, which saves the item.
    return widgetSubject.distinctUntilChanged((Function<Widget, Map>) Widget::desiredValuesByProperty)
        .withLatestFrom(chainItemLoad(itemId, Observable.empty()), this::bindWidgetToItem)
        .flatMapMaybe(value -> value)
        .flatMapSingle(ItemWidgetFunction.of(store))
        .ignoreElements();
  }

  /**
   * Clears the widget's overrides for all properties bound to the supplied item and saves the widget when it changed.
   *
   * @param itemId the item identifier
   * @return an observable task that clears the overrides and updates the widget.
   */
  private Completable removeItemBindings(String itemId) {
    // If no binding points at this item, removeBindingsFor yields nothing and the widget is not
    // saved.
    return Observable.fromCallable((java.util.concurrent.Callable<Widget>) StateValueCallable.of(widgetSubject))
        .flatMapMaybe(widget -> removeBindingsFor(widget, itemId))
        .flatMapSingle(WidgetRefreshFunction.of(store))
        .ignoreElements();
  }

  /**
   * Syncs all widget properties that have a photo source.
   *
   * @return an observable task that syncs those widget properties.
   */
  private Completable syncBoundProperties() {
    // Only properties with a non-null photo source get a synchronizer. The widget is loaded once,
    // and every widget the synchronizers emit is saved.
    return store.getWidget(widgetId)
        .toObservable()  // Load widget from the store
        .distinctUntilChanged((Function<Widget, List>) Widget::properties)
        .switchMap(widget -> Observable.fromIterable(widget.properties())
            .filter(property -> property.getPhotoSource() != null)
            .flatMap(property -> retrySyncProperty(widget, property)))
        .flatMapSingle(WidgetPersistFunction.of(store))
        .ignoreElements();
  }

  /**
   * Loads the widget and then observes its updates.
   *
   * @return an observable stream of updates from {@link RepositoryFacade#observeWidget(String)}
   */
  private Observable<Widget> loadWidgetState() {
    return store.getWidget(widgetId).toObservable().concatWith(store.observeWidget(widgetId));
  }

  /**
   * Loads the item, chains the supplied stream and then observes the item's updates.
   *
   * @param itemId the item identifier
   * @param loaded an additional observable stream of items supplied by the caller.
   * @return an observable stream of updates from {@link RepositoryFacade#observeItem(String)}, chained with the loaded stream.
   */
  private Observable<Item> chainItemLoad(String itemId, Observable<Item> loaded) {
    return store.getItem(itemId).toObservable()    // Load item from the store
        .onErrorResumeNext(loaded)
        .concatWith(store.observeItem(itemId));  // Register for live updates
  }

  /**
   * Copies the item's values into the widget for every binding of the item when they are newer than the widget's values.
   *
   * When the item is deleted, the widget clears the override of each property bound to it instead.
   *
   * @param item the non-null item to compare
   * @return the updated widget, or nothing when it didn't change
   */
  private Maybe<Widget> bindItemToWidget(Widget widget, Item item) {
    // Changes accumulate in updated, so later bindings see earlier changes, and the final
    // comparison is made against the untouched widget.
    Widget updated = widget;

    for (var binding : widget.bindings()) {
      if (Objects.equals(binding.getItemId(), item.getId())) {
        var property = binding.getProperty();

        if (!item.isDeleted()) {
          try {
            // Both widget values are read before either write, so the second check compares
            // against the widget as it was before replaceEntry.
            var widgetPropertyValue = updated.entryFor(property, true);
            var widgetValue = updated.entryIfPresent(property);
            // Read the item's value in two forms, both converted to the binding's value type.
            var itemValue = readItemValue(updated, item, binding);
            var itemEntryValue = readWidgetValue(updated, item, binding);

            // When the item's current value is newer than the widget's entry, replace the entry.
            if (isNewerValue(itemEntryValue, widgetValue)) {
              updated = updated.replaceEntry(property, itemEntryValue);
            }
            // When the item value is newer than the widget's value, store it on the widget.
            if (isNewerValue(itemValue, widgetPropertyValue)) {
              updated = updated.withEntry(property, itemValue);
            }
          } catch (Exception e) {
            // This also catches the ChainedException from findBindable when the item has no
            // matching attribute.
            Log.fatal(e);
            // Reset the property's entry when the item's value can't be read.
            updated = updated.withEntry(binding.getProperty(), TimedValue.empty());
          }
        } else {
          // The item was deleted: clear the property's override
          updated = updated.clearOverride(property);
        }
      }
    }

    // Return the widget for persistence if and only if it has changed
    return updated.equals(widget) ? Maybe.empty() : Maybe.just(updated);
  }

  /**
   * Copies the widget's values into the item for every binding of the item when they are newer than the item's values.
   *
   * @param item the non-null item to compare
   * @return the updated item, or nothing when it didn't change
   */
  private Maybe<Item> bindWidgetToItem(Widget widget, Item item) {
    var updated = item;

    for (var binding : widget.bindings()) {
      if (Objects.equals(binding.getItemId(), updated.getId())) {
        try {
          var bindingAttr = findBindable(widget, updated, binding);
          var itemEntryValue = updated.valueOf(bindingAttr);
          var widgetValue = widget.entryIfPresent(binding.getProperty());
          // isNewerValue needs a strictly newer timestamp, so an equal timestamp leaves the item
          // alone, while an item without a value is overwritten whenever the widget has one.
          if (isNewerValue(widgetValue, itemEntryValue)) {
            // The widget value is converted to the attribute's own value class before it replaces
            // the item value.
            var updatedValue = readWidgetProperty(widget, binding, bindingAttr.getValueClass());
            updated = updated.replaceValue(bindingAttr, updatedValue);
          }
        } catch (Exception e) {
          // A failing binding leaves the item's value for that attribute unchanged.
          Log.fatal(e);
        }
      }
    }

    // Return the updated item if and only if it has changed
    return updated.equals(item) ? Maybe.empty() : Maybe.just(updated);
  }

  /**
   * Clears the overrides of all properties bound to this item.
   *
   * @param widget the widget to update
   * @param itemId the item identifier
   * @return the updated widget, or nothing when it didn't change
   */
  private Maybe<Widget> removeBindingsFor(Widget widget, String itemId) {
    Widget updated = widget;

    for (var binding : widget.bindings()) {
      if (Objects.equals(binding.getItemId(), itemId)) {
        updated = updated.clearOverride(binding.getProperty());
      }
    }

    return updated.equals(widget) ? Maybe.empty() : Maybe.just(updated);
  }

  /**
   * Runs the photo synchronizer for a single widget property. Errors are logged and the sync is retried up to five times, waiting one second
   * longer before each retry.
   *
   * @param widget   the source widget containing media source data for the property
   * @param property the property to update
   */
  private Observable<Widget> retrySyncProperty(Widget widget, WidgetProperty property) {
    // Properties reach this method only after the photo source filter, so requireNonNull should
    // not fire, and a null source would otherwise fail in the switch.
    return selectSynchronizer(widget.getId(), Objects.requireNonNull(property.getPhotoSource()))
        .execute()
        .doOnError(o -> Log.fatal(new ChainedException("Unable to sync widget property", o, LogData.of("widget", widget), LogData.of("property", property))))
        .retryWhen(errors -> errors.zipWith(Observable.range(1, 5), (ex, cnt) -> cnt)
            .flatMap(cnt -> Observable.timer(cnt, TimeUnit.SECONDS)) // Delay before retrying
            .doOnNext(d -> Log.info("Retrying widget property sync", LogData.of("widget", widget), LogData.of("property", property))));
  }

  /**
   * @param widgetId the identifier of the source widget
   * @param source   the media source indicating which synchronizer to use
   * @return the synchronizer use case for the photo source.
   */
  private ObservableUseCase<Widget> selectSynchronizer(String widgetId, PhotoSource source) {
    // Each photo source maps to a source property and its image property. Any other value throws
    // when the synchronizer is selected.
    switch (source) {
      case CAMERA_SNAPSHOT:
        return useCases.createPhotoSync(widgetId, WidgetProperties.cameraSnapshot, WidgetProperties.cameraSnapshotImage);
      case MEDIA_COVER:
        return useCases.createPhotoSync(widgetId, WidgetProperties.mediaCover, WidgetProperties.mediaCoverImage);
      case ROOM_PHOTO:
        return useCases.createPhotoSync(widgetId, WidgetProperties.roomPhoto, WidgetProperties.roomPhotoImage);
      default:
        throw new RuntimeException("Unsupported widget property synchronizer: " + source);
    }
  }

  /**
   * Reads the item's value for the bound attribute and converts it to the binding's value type.
   *
   * @param widget  the active widget instance
   * @param item    the active item instance
   * @param binding the bidirectional binding between widget property and item attribute
   * @return an item value transformed to the type required by the widget property
   */
  private TimedValue<Object> readItemValue(Widget widget, Item item, WidgetBinding binding) {
    // A null item value is passed through without conversion but keeps its timestamp.
    TimedValue<Object> timedValue = item.valueFor(findBindable(widget, item, binding), true);
    Object objectValue = timedValue.getValue();
    Object outputValue = objectValue == null ? objectValue : converters.toValue(objectValue, binding.getValueType());
    return TimedValue.ofWithTimestamp(outputValue, timedValue.getTimestamp());
  }

  /**
   * Reads the item's current value for the bound attribute, if any, and converts it to the binding's value type.
   *
   * @param widget  the active widget instance
   * @param item    the active item instance
   * @param binding the bidirectional binding between widget property and item attribute
   * @return the converted item value, or null when the item has none
   */
  @Nullable
  private TimedValue<Object> readWidgetValue(Widget widget, Item item, WidgetBinding binding) {
    // valueOf can return null. isNewerValue treats a null source as never newer, so a missing item
    // value never replaces the widget entry.
    TimedValue<Object> timedValue = item.valueOf(findBindable(widget, item, binding));
    if (timedValue != null) {
      Object objectValue = timedValue.getValue();
      Object outputValue = objectValue == null ? objectValue : converters.toValue(objectValue, binding.getValueType());
      timedValue = TimedValue.ofWithTimestamp(outputValue, timedValue.getTimestamp());
    }

    return timedValue;
  }

  /**
   * Reads a property value from the supplied widget and converts it to the target class. Values of another type than
   * {@link WidgetBinding#getValueType()} are first converted back to their raw form.
   *
   * @param widget  the active widget instance
   * @param binding the widget property binding
   * @param toType  the target class
   * @return the property value, a typesafe object
   */
  private TimedValue<Object> readWidgetProperty(Widget widget, WidgetBinding binding, Class<?> toType) {
    TimedValue<?> timedValue = widget.entryFor(binding.getProperty());
    Object objectValue = timedValue.getValue();

    if (objectValue != null) {
      // When the binding's type differs from the target class, the value goes through its raw
      // form: first converted with the binding type, then to toType.
      if (binding.getValueType() != toType) {
        objectValue = converters.toRaw(objectValue, binding.getValueType());
      }
      objectValue = converters.toValue(objectValue, toType);
    }

    return TimedValue.ofWithTimestamp(objectValue, timedValue.getTimestamp());
  }

  /**
   * @return a definitive bindable attribute for the item/property combination
   * @throws ChainedException thrown when a bindable relationship cannot be created for the item & property combination.
   */
  private ItemAttribute findBindable(Widget widget, Item item, WidgetBinding binding) {
    WidgetProperty property = binding.getProperty();
    ItemAttribute attribute = binding.getItemAttribute();
    Set<ItemAttribute> matches = item.matchingAttributes(property.getValueClass(), property.getBindableAttributes(widget));
    // A stored attribute is kept only while it still matches the property. Otherwise, including
    // when it is null, one is picked again below.
    if (attribute == null || !matches.contains(attribute)) {
      attribute = null;
    }

    if (attribute == null) {
      // Prefer an attribute of the item's own type, otherwise the last matching attribute is used
      for (ItemAttribute candidate : matches) {
        // Without a candidate of the item's own type, the last match in the set's iteration order
        // wins.
        attribute = candidate;
        if (candidate.getType() == item.getType()) {
          break;
        }
      }
    }

    // An empty match set leaves attribute null and throws here.
    if (attribute == null) {
      throw new ChainedException("Unable to find a matching bindable attribute",
          LogData.of("widget", widget),
          LogData.of("item", item),
          LogData.of("binding", binding));
    }
    return attribute;
  }

  /**
   * Given a property-value pairing, determine the amount of time left until the pairing is ten seconds old.
   *
   * @param pending the property-value pairing
   * @return a stream that delays downstream consumers until then.
   */
  private Observable<Long> delayUntilExpiry(PropertyValue pending) {
    // Example: a value stamped at T, checked at T + 4000 ms, has timeout T + 10000 ms and delay
    // 6000 ms. A value older than ten seconds gets delay 0 and expires at once.
    long timeout = pending.getValue().getTimestamp() + TimeUnit.SECONDS.toMillis(10);
    long ageBasedDelay = Math.max(timeout - System.currentTimeMillis(), 0);
    return Observable.timer(ageBasedDelay, TimeUnit.MILLISECONDS);
  }

  private Widget clearPendingUpdate(PropertyValue pending, Widget widget) {
    // Only the key for the pending property is removed; other entries of the widget stay.
    return widget.withoutKey(pending.getProperty());
  }

  /**
   * Expires pending updates once they are ten seconds old.
   *
   * @return an observable task that clears pending updates.
   */
  private Completable syncPendingUpdates() {
    // Pending values are grouped by property. Each one waits until ten seconds after its own
    // timestamp, is then combined with widgetSubject to remove the property's key, and the widget
    // is saved.
    return widgetSubject.flatMapIterable(Widget::desiredValues)
        .groupBy(PropertyValue::getProperty)
        .flatMap(groupedProperties -> groupedProperties.distinctUntilChanged((Function<PropertyValue, TimedValue>) PropertyValue::getValue)
            .switchMap(pendingValue -> Observable.just(pendingValue)
                .delay((Function<PropertyValue, Observable<Long>>) this::delayUntilExpiry)
                .withLatestFrom(widgetSubject, this::clearPendingUpdate)))
        .flatMapSingle(WidgetSyncFunction.of(store))
        .ignoreElements();
  }

  private boolean isNewerValue(@Nullable TimedValue<?> sourceValue, @Nullable TimedValue<?> comparisonValue) {
    // A null source is never newer. A non-null source beats a missing comparison value. Equal
    // timestamps, say 1000 and 1000, do not count as newer.
    if (sourceValue != null) {
      return comparisonValue == null || sourceValue.getTimestamp() > comparisonValue.getTimestamp();
    }
    return false;
  }
}
