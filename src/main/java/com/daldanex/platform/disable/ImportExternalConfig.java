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

/**
 * Replaces a platform's widgets and dashboards with those parsed from configSource. Stored entries
 * missing from the import are deleted, and the rest are merged and saved.
 */
public final class ImportExternalConfig extends BaseSingleUseCase<PlatformExternalConfig> {

    private final String platformId;
    private final String configSource;
    private final DashboardConfigParser configImporter;
    private final ValueConverterRegistry attributeBinder;

    public ImportExternalConfig(String platformId, String configSource, UseCaseDependencies dependencies) {
        super("import-external-config", dependencies);
        this.platformId = platformId;
        this.configSource = configSource;
        this.configImporter = component.dashboardParser();
        this.attributeBinder = component.converterRegistry();
    }

    /**
     * The loaded platform is not used; parsing works from configSource and platformId alone.
     */
    @Override
    protected Single<PlatformExternalConfig> createSingle() {
        return store.getPlatform(platformId)
                .e(platform -> configImporter.parse(configSource, platformId))
                .a(externalConfig -> {
                    return importConfig(externalConfig);
                });
    }

    private Single<PlatformExternalConfig> importConfig(PlatformExternalConfig externalConfig) {
        return io.reactivex.Completable.a(
                importPlatforms(externalConfig.getWidgets()),
                diffAttributes(externalConfig.getDashboards())
        ).a(externalConfig);
    }

    /**
     * Stored dashboards for this platform whose id is absent from the import go to
     * deleteDashboard. Saving every imported dashboard is chained after that deletion.
     */
    private io.reactivex.Completable diffAttributes(Set<Dashboard> widgetSet) {
        Set<String> ids = Observable.a(widgetSet)
                .j(Dashboard::id)
                .d((Callable<HashSet<String>>) HashSet::new)
                .b();
        io.reactivex.Completable legacyDeletion = store.getDashboardListFor(platformId)
                .c(Observable::a)
                .a(dashboard -> !ids.contains(dashboard.id()))
                .h(AttributeLookupMapper.create(store))
                .i();
        return legacyDeletion.d(Observable.a(widgetSet)
                .h(AttributeSaveMapper.create(store))
                .i());
    }

    private io.reactivex.Completable importPlatforms(Set<Widget> widgetSet) {
        Set<String> ids = Observable.a(widgetSet)
                .j(Widget::getId)
                .d((Callable<HashSet<String>>) HashSet::new)
                .b();
        // Stored widgets not in the import are deleted, and any reporting isDeleted are dropped
        // before being keyed by id. If an id repeats, the later widget wins.
        r<Widget> retainedWidgets = store.getWidgetList(platformId)
                .c(Observable::a)
                .h(widget -> {
                    if (!ids.contains(widget.getId())) {
                        return store.deleteWidget(widget);
                    } else {
                        return Single.b(widget);
                    }
                })
                .a(widget -> !widget.isDeleted())
                .a((Callable<HashMap<String, Widget>>) HashMap::new, (map, widget) -> {
                    map.put(widget.getId(), widget);
                })
                .c(map -> {
                    // An imported widget with a stored match is merged with it; one without a
                    // match passes through unchanged.
                    return Observable.a(widgetSet)
                            .h(widget -> {
                                if (map.containsKey(widget.getId())) {
                                    return mergeWidget(widget, map.get(widget.getId()));
                                }
                                return Single.b(widget);
                            });
                })
                .h(widget -> importBindings(widget));
        return retainedWidgets.h(PlatformSaveMapper.create(store)).i();
    }

    /**
     * Folds each conflict binding whose item resolves into the widget.
     */
    private Single<Widget> importBindings(Widget widget) {
        return Observable.a(widget.conflicts())
                .g(binding -> resolveItemBinding(binding))
                .a(() -> widget, (widget2, input) -> {
                    WidgetBinding binding = input.getFirst();
                    Item item = input.getSecond();
                    try {
                        TimedValue<?> attributeValue = widget2.entryFor(binding.getProperty(), true);
                        TimedValue<Object> externalValue = resolveValue(widget2, item, binding);
                        // The external value wins only when strictly newer. Stored 1000 and
                        // external 1000 keeps the stored value; external 1001 replaces it.
                        if (externalValue.getTimestamp() > attributeValue.getTimestamp()) {
                            widget2 = widget2.withEntry(binding.getProperty(), externalValue);
                        }
                    } catch (Exception e) {
                        Log.fatal(e);
                        widget2 = widget2.withEntry(binding.getProperty(), TimedValue.empty());
                    }
                    return widget2;
                });
    }

    /**
     * Starts from the imported widget and copies the stored binding only for properties whose
     * getPhotoSource is not null.
     */
    private Single<Widget> mergeWidget(Widget widget, Widget currentWidget) {
        return Observable.a(widget.properties())
                .a(property -> property.getPhotoSource() != null)
                .j(property -> property.toPropertyValue(currentWidget.bindingFor(property)))
                .a(() -> widget, (merged, value) -> {
                    return merged.withBinding(value);
                });
    }

    private io.reactivex.Maybe<Tuple<WidgetBinding, Item>> resolveItemBinding(WidgetBinding binding) {
        return store.getItem(binding.getItemId())
                .e()
                .e(item -> Tuple.of(binding, item))
                .a(io.reactivex.Maybe.a());
    }

    private TimedValue<Object> resolveValue(Widget widget, Item item, WidgetBinding binding) {
        ItemAttribute attribute = findAttribute(widget, item, binding.getProperty());
        // A null value skips conversion; the entry's timestamp is kept either way.
        TimedValue<Object> entry = item.valueFor(attribute, true);
        Object value = entry.getValue();
        return TimedValue.ofWithTimestamp(value != null ?
                attributeBinder.toValue(value, binding.getValueType()) : value, entry.getTimestamp());

    }

    /**
     * Picks the first candidate whose type equals the item's type, otherwise the last candidate.
     * With candidate types X, Y, Z, item type Y picks Y and item type W picks Z. No candidates
     * throws.
     */
    private ItemAttribute findAttribute(Widget widget, Item item, WidgetProperty property) {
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
