/*
 * Holds the rules for the three derived flags of WidgetEditorPropertyViewModel, which reads them
 * through the abstract getters. A property is bindable when it has any bindable attribute, bound
 * when an item id is set, and selectable for the listed types or when bindable.
 */
package com.daldanex.widgeteditor;

import com.daldanex.core.BaseViewModel;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.PropertyType;

import java.util.EnumSet;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class WidgetEditorPropertyViewModelBase extends BaseViewModel {

  private static final EnumSet<PropertyType> ALLOWED_TYPES = EnumSet.of(
      PropertyType.APP,
      PropertyType.CALENDAR_EVENT,
      PropertyType.COLOR,
      PropertyType.ICON,
      PropertyType.LOCATION,
      PropertyType.ROOM_ELEMENT,
      PropertyType.SCENE,
      PropertyType.UNIT,
      PropertyType.WEATHER_ELEMENT);

  @Value.Auxiliary
  @Value.Derived
  public boolean isSelectableDerived() {
    // Example: a COLOR property with no bindable attributes is selectable, while a type outside
    // the set becomes selectable only once it has a bindable attribute.
    return ALLOWED_TYPES.contains(getType()) || isBindableDerived();
  }

  @Value.Auxiliary
  @Value.Derived
  public boolean isBindableDerived() {
    return !getBindableAttributes().isEmpty();
  }

  @Value.Auxiliary
  @Value.Derived
  public boolean isBoundDerived() {
    return getBoundItemId() != null;
  }

  public abstract PropertyType getType();

  public abstract Set<ItemAttribute> getBindableAttributes();

  @Nullable
  public abstract String getBoundItemId();
}
