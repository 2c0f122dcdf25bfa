/*
 * Builds a map from each binding property of a widget to the item bound to it. The widget is
 * loaded, and its bindings are streamed one at a time. Each binding's item id is loaded through
 * LoadWidgetItemsMapper, and a failed load is replaced by a transitory item of type EXCLUDED.
 * ITEM_COLLECTOR then gathers the property-item pairs into a HashMap.
 */
package com.daldanex.task.action;

import io.reactivex.functions.BiConsumer;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.ItemType;
import com.daldanex.model.Tuple;
import com.daldanex.model.WidgetProperty;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class GetWidgetBoundItemsAction extends BaseSingleUseCase<Map<WidgetProperty, Item>> {
    /**
     * Puts each pair into the map; if two bindings share a property, the pair collected last wins.
     */
    private static final BiConsumer<Map<WidgetProperty, Item>, Tuple<WidgetProperty, Item>>
            ITEM_COLLECTOR = (map, entry) -> {
                map.put(entry.getFirst(), entry.getSecond());
            };

    private final String widgetId;

    public GetWidgetBoundItemsAction(final String widgetId,
                                    final UseCaseDependencies dependencies) {
        super("get-widget-bound-items", dependencies);

        this.widgetId = widgetId;
    }

    @Override
    protected Single<Map<WidgetProperty, Item>> createSingle() {
        // flatMap merges the inner streams, so pairs may reach the map in any order. A widget with
        // no bindings gives an empty map. The onErrorReturnItem argument is evaluated for every
        // binding, even when the load succeeds.
        return store.getWidget(widgetId)
            .toObservable().flatMapIterable(Widget::bindings)
            .<Tuple<WidgetProperty, Item>>flatMap(binding ->
                Observable.just(binding.getItemId())
                    .flatMapSingle(LoadWidgetItemsMapper.of(store))
                    .onErrorReturnItem(buildExcludedItem(binding.getItemId()))
                    .map(item -> Tuple.of(binding.getProperty(), item))
            ).collect((Callable<Map<WidgetProperty, Item>>) HashMap::new, ITEM_COLLECTOR);
    }

    private Item buildExcludedItem(final String itemId) {
        ItemType excluded = ItemType.EXCLUDED;
        // The item id must contain a dot; the name is the text after the first dot, so
        // "light.kitchen" gives "kitchen". An id without a dot throws
        // ArrayIndexOutOfBoundsException.
        String itemName = itemId.split("\\.", 2)[1];
        return Item.builder()
            .setId(itemId + "." + excluded.toString())
            .setDeviceType(excluded.toString())
            .setPlatformId(excluded.toString())
            .setName(itemName)
            .setType(excluded)
            .setExternalId(itemName)
            .setTransitory(true)
            .build();
    }
}
