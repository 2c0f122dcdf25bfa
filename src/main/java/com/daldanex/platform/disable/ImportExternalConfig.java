/*
 * Imports an external dashboard configuration text into a platform's stored widgets and
 * dashboards. createSingle checks that the platform exists and parses configSource with the item
 * formatter. importConfig then runs the widget import followed by the dashboard import and emits
 * the parsed config. Each import deletes stored records whose id is absent from the parsed set and
 * saves the parsed ones. Before saving, widgets take photo-source values from their stored copy,
 * then values from bound items when those values are newer.
 */
package com.daldanex.platform.disable;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.common.Log;
import com.daldanex.config3.Dashboard;
import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.config2.DashboardConfigParser;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PlatformExternalConfig;
import com.daldanex.model.TimedValue;
import com.daldanex.model.Tuple;
import com.daldanex.model.WidgetBinding;
import com.daldanex.model.WidgetProperty;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public final class ImportExternalConfig extends BaseSingleUseCase<PlatformExternalConfig> {

    private final String platformId;
    private final String configSource;
    private final DashboardConfigParser configImporter;
    private final ValueConverterRegistry attributeBinder;

    public ImportExternalConfig(String platformId, String configSource, UseCaseDependencies dependencies) {
        super("import-external-config", dependencies);
        this.platformId = platformId;
        this.configSource = configSource;
        this.configImporter = analytics.getItemFormatter();
        this.attributeBinder = analytics.getValueSource();
    }

    @Override
    protected Single<PlatformExternalConfig> createSingle() {
        // getPlatform only makes the Single fail early when the platform lookup fails. Its result
        // is ignored, and parse receives the id itself.
        return store.getPlatform(platformId)
                .map(platform -> configImporter.parse(configSource, platformId))
                .flatMap(externalConfig -> {
                    return importConfig(externalConfig);
                });
    }

    private Single<PlatformExternalConfig> importConfig(PlatformExternalConfig externalConfig) {
        // concatArray starts the dashboard import only after the widget import completes. An error
        // in the widget import stops the dashboard import, and the config is emitted only if both
        // imports finish.
        return io.reactivex.Completable.concatArray(
                importPlatforms(externalConfig.getWidgets()),
                diffAttributes(externalConfig.getDashboards())
        ).toSingleDefault(externalConfig);
    }

    private io.reactivex.Completable diffAttributes(Set<Dashboard> widgetSet) {
        // blockingGet collects the ids eagerly, while importConfig assembles the chain rather than
        // at subscription. Over an in-memory set it returns synchronously.
        Set<String> ids = Observable.fromIterable(widgetSet)
                .map(Dashboard::id)
                .toList((Callable<HashSet<String>>) HashSet::new)
                .blockingGet();
        // Stored dashboards of this platform whose id is not in the imported set are deleted. For
        // example, stored ids a and b with imported ids b and c delete a, then save b and c.
        io.reactivex.Completable legacyDeletion = store.getDashboardListFor(platformId)
                .flatMapObservable(Observable::fromIterable)
                .filter(dashboard -> !ids.contains(dashboard.id()))
                .flatMapSingle(AttributeLookupMapper.create(store))
                .ignoreElements();
        // andThen saves the imported dashboards only after every deletion completes, so a failed
        // deletion skips all the saves.
        return legacyDeletion.andThen(Observable.fromIterable(widgetSet)
                .flatMapSingle(AttributeSaveMapper.create(store))
                .ignoreElements());
    }

    /**
     * Despite its name, this method syncs widgets. It deletes stored widgets that are absent from
     * the import and keeps the rest by id. Each imported widget is merged with its stored twin if
     * there is one, its bindings are resolved, and the result is saved.
     */
    private io.reactivex.Completable importPlatforms(Set<Widget> widgetSet) {
        Set<String> ids = Observable.fromIterable(widgetSet)
                .map(Widget::getId)
                .toList((Callable<HashSet<String>>) HashSet::new)
                .blockingGet();
        Observable<Widget> retainedWidgets = store.getWidgetList(platformId)
                .flatMapObservable(Observable::fromIterable)
                .flatMapSingle(widget -> {
                    // Absent widgets go through deleteWidget and stay in the stream as the store
                    // returns them. The filter below drops those that report isDeleted, so they
                    // never enter the map.
                    if (!ids.contains(widget.getId())) {
                        return store.deleteWidget(widget);
                    } else {
                        return Single.just(widget);
                    }
                })
                .filter(widget -> !widget.isDeleted())
                .collect((Callable<HashMap<String, Widget>>) HashMap::new, (map, widget) -> {
                    // If two stored widgets share an id, the later one put wins.
                    map.put(widget.getId(), widget);
                })
                .flatMapObservable(map -> {
                    // Output follows the imported set, not the stored one. An imported widget with
                    // no stored match passes through unchanged, so a new id c is saved as parsed.
                    return Observable.fromIterable(widgetSet)
                            .flatMapSingle(widget -> {
                                if (map.containsKey(widget.getId())) {
                                    return mergeWidget(widget, map.get(widget.getId()));
                                }
                                return Single.just(widget);
                            });
                })
                .flatMapSingle(widget -> importBindings(widget));
        // Each resulting widget is saved through PlatformSaveMapper, and the Completable ends once
        // every save has finished.
        return retainedWidgets.flatMapSingle(PlatformSaveMapper.create(store)).ignoreElements();
    }

    /**
     * Folds each binding whose item resolves into the widget.
     */
    private Single<Widget> importBindings(Widget widget) {
        // resolveItemBinding has already dropped bindings whose item lookup fails, and the fold
        // starts from the widget itself. With no resolvable bindings, the widget comes back
        // unchanged.
        return Observable.fromIterable(widget.bindings())
                .flatMapMaybe(binding -> resolveItemBinding(binding))
                .reduceWith(() -> widget, (widget2, input) -> {
                    WidgetBinding binding = input.getFirst();
                    Item item = input.getSecond();
                    try {
                        TimedValue<?> attributeValue = widget2.entryFor(binding.getProperty(), true);
                        TimedValue<Object> externalValue = resolveValue(widget2, item, binding);
                        // The item's value replaces the widget's only when it is strictly newer. A
                        // timestamp of 200 over 150 replaces the value; equal timestamps keep the
                        // widget's value.
                        if (externalValue.getTimestamp() > attributeValue.getTimestamp()) {
                            widget2 = widget2.withEntry(binding.getProperty(), externalValue);
                        }
                    } catch (Exception e) {
                        // Any failure here, such as findAttribute finding no attribute or a failed
                        // conversion, is logged and clears the property to an empty TimedValue
                        // instead of failing the whole import.
                        Log.fatal(e);
                        widget2 = widget2.withEntry(binding.getProperty(), TimedValue.empty());
                    }
                    return widget2;
                });
    }

    private Single<Widget> mergeWidget(Widget widget, Widget currentWidget) {
        // For each property with a non-null photo source, the value held by the stored widget is
        // copied into the imported widget. Other properties keep their imported values, and with
        // no such properties the imported widget is returned as is.
        return Observable.fromIterable(widget.properties())
                .filter(property -> property.getPhotoSource() != null)
                .map(property -> property.withValueHolder(currentWidget.entryFor(property, true)))
                .reduceWith(() -> widget, (merged, value) -> {
                    return merged.withValue(value);
                });
    }

    private io.reactivex.Maybe<Tuple<WidgetBinding, Item>> resolveItemBinding(WidgetBinding binding) {
        // Any error from getItem becomes an empty Maybe, so that binding is skipped instead of
        // failing the widget.
        return store.getItem(binding.getItemId())
                .toMaybe()
                .map(item -> Tuple.of(binding, item))
                .onErrorResumeNext(io.reactivex.Maybe.empty());
    }

    private TimedValue<Object> resolveValue(Widget widget, Item item, WidgetBinding binding) {
        ItemAttribute attribute = findAttribute(widget, item, binding.getProperty());
        TimedValue<Object> entry = item.valueFor(attribute, true);
        // A null value stays null and skips conversion; otherwise attributeBinder converts it to
        // the binding's value type. The item's timestamp is kept either way for the newer-than
        // check in importBindings.
        Object value = entry.getValue();
        return TimedValue.ofWithTimestamp(value != null ?
                attributeBinder.toValue(value, binding.getValueType()) : value, entry.getTimestamp());

    }

    private ItemAttribute findAttribute(Widget widget, Item item, WidgetProperty property) {
        // Takes the first candidate whose type equals the item's type and otherwise falls back to
        // the last candidate. For candidates of types X, Y and Z, an item of type Y gets Y and an
        // item of type W gets Z; no candidates at all throws.
        Iterable<ItemAttribute> attributes = item.matchingAttributes(
                property.getValueClass(), property.getBindableAttributes(widget));
        ItemAttribute attribute = null;
        for (ItemAttribute candidate : attributes) {
            attribute = candidate;
            if (candidate.getType() == item.getType()) {
                break;
            }
        }
        if (attribute == null) {
            throw new RuntimeException("Unable to find any bindable attribute for property: " + property);
        }
        return attribute;
    }

}
