package com.daldanex.task.action;

import io.reactivex.Single;

import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.TimedValue;
import com.daldanex.model.WidgetBinding;
import com.daldanex.model.WidgetProperty;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import java.util.Set;

import javax.annotation.Nullable;

/**
 * Binds a property on a widget and a bindable attribute on an item.
 */
public final class BindItemAction extends BaseSingleUseCase<Widget> {

  private final String itemId;
  private final String widgetId;
  private final WidgetProperty property;

  public BindItemAction(String itemId, String widgetId, WidgetProperty property, UseCaseDependencies dependencies) {
    super("bind-item", dependencies);
    this.itemId = itemId;
    this.widgetId = widgetId;
    this.property = property;
  }

  @Override
  protected Single<Widget> createSingle() {
    // Both the widget and the item must load before the binding is built. The widget returned by
    // bindItemProperty is then saved.
    return store.getWidget(widgetId)
        .zipWith(store.getItem(itemId), (widget, item) -> bindItemProperty(item, widget))
        .flatMap(WidgetCommitFunction.of(store));
  }

  /**
   * Binds a property on a widget to a bindable attribute on the supplied item and resets the property's entry timestamp to 0.
   * A missing attribute is logged and the binding is still added.
   *
   * @param item   the item instance to bind
   * @param widget the widget that will bind to the item
   * @return an updated widget instance
   */
  private Widget bindItemProperty(Item item, Widget widget) {
    ItemAttribute bindingAttr = findBindableAttribute(item, widget);
    // The binding is still added with a null attribute. WidgetSyncAction.findBindable treats a
    // null attribute as unset and picks a matching one again at sync time.
    if (bindingAttr == null) {
      Log.error(new ChainedException("Unable to find any bindable attributes", LogData.of("item", item), LogData.of("widget", widget), LogData.of("property", property)));
    }

    Widget updated = widget.withBinding(WidgetBinding.of(property, itemId, bindingAttr));
    // Timestamp 0 makes the entry older than any item value with a positive timestamp.
    // isNewerValue compares strictly, so the next sync copies the item's value into the widget.
    return updated.withEntry(property, TimedValue.ofWithTimestamp(updated.valueFor(property), 0));
  }

  /**
   * Obtains an item attribute that the widget property can bind to.
   *
   * @param item   the item that the widget property can bind to.
   * @param widget the widget
   * @return a bindable item attribute or null when no attribute matches the property.
   */
  @Nullable
  private ItemAttribute findBindableAttribute(Item item, Widget widget) {
    // This uses the same selection rule as WidgetSyncAction.findBindable, except that an empty
    // match set returns null instead of throwing.
    Set<ItemAttribute> matchingAttrs = item.matchingAttributes(property.getValueClass(), property.getBindableAttributes(widget));
    ItemAttribute selectedAttr = null;

    // Prefer an attribute of the item's own type, otherwise the last matching attribute is used
    for (ItemAttribute itemAttr : matchingAttrs) {
      selectedAttr = itemAttr;
      if (itemAttr.getType() == item.getType()) {
        break;
      }
    }

    return selectedAttr;
  }

}
