/*
 * Base for mappers that turn a widget model into a view model: toViewModel unwraps the configured
 * widget and passes it to the subclass's createViewModel. The static helpers read one property
 * from a widget and convert it, and they differ in how they treat a missing value: passing null on
 * to the mapper, substituting a default, or returning null.
 */
package com.daldanex.widget;

import com.daldanex.core.ModelMapper;
import com.daldanex.config3.Widget;
import com.daldanex.config2.PageNamer;
import com.daldanex.model.WidgetProperty;

import javax.annotation.Nullable;

public abstract class WidgetMapper<ViewModel extends WidgetModel2> implements ModelMapper<ViewModel, WidgetModel> {
  public interface Mapper2<ValueType, ConvertedType> {
    ConvertedType apply(ValueType value);
  }

  public interface NullableMapper<ValueType, ConvertedType> {
    ConvertedType apply(@Nullable ValueType value);
  }

  public interface ValueSupplier<ConvertedType> {
    ConvertedType create();
  }

  private final PageNamer resources;

  public WidgetMapper(PageNamer resources) {
    this.resources = resources;
  }

  @Override
  public final ViewModel toViewModel(WidgetModel model) {
    // toViewModel is final, so every mapper goes through this unwrapping and subclasses only
    // implement createViewModel.
    return createViewModel(model.getWidget());
  }

  public abstract ViewModel createViewModel(Widget widget);

  protected static <ValueType, ConvertedType> ConvertedType mapValue(Widget source, WidgetProperty.ValueProperty<ValueType> boundProperty, Mapper2<ValueType, ConvertedType> mapFunction) {
    // No null check is made, so the mapper itself receives any null value.
    return mapFunction.apply(source.getValue(boundProperty));
  }

  protected static <ValueType, ConvertedType> ConvertedType mapWithDefault(Widget source, WidgetProperty.EvaluableProperty<ValueType> boundProperty, ConvertedType defValue, Mapper2<ValueType, ConvertedType> mapFunction) {
    ValueType value = source.getValue(boundProperty);
    // The mapper runs only for a non-null value; otherwise defValue is returned as given, without
    // conversion.
    return value != null ? mapFunction.apply(value) : defValue;
  }

  protected static <ValueType, ConvertedType> ConvertedType mapNullable(Widget source, WidgetProperty.EvaluableProperty<ValueType> boundProperty, NullableMapper<ValueType, ConvertedType> mapFunction) {
    return mapFunction.apply(source.getValue(boundProperty));
  }

  @Nullable
  protected static <ValueType, ConvertedType> ConvertedType mapOrNull(Widget source, WidgetProperty.EvaluableProperty<ValueType> boundProperty, Mapper2<ValueType, ConvertedType> mapFunction) {
    ValueType value = source.getValue(boundProperty);
    // When the property is unset, this returns null without calling the mapper.
    return value != null ? mapFunction.apply(value) : null;
  }

  @Nullable
  protected static <ValueType, ConvertedType> ConvertedType defaultIfAbsent(Widget source, WidgetProperty.EvaluableProperty<ValueType> valueProperty, ValueSupplier<ConvertedType> defaultValue) {
    return source.getValue(valueProperty) == null ? defaultValue.create() : null;
  }
}
