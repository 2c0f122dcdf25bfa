/*
 * Base for view models that compare individual fields with another model through getter functions,
 * so a subclass can write equals as a chain of per-field checks. A check is true only when the
 * other model is non-null and of exactly the same runtime class. Values are compared with
 * Objects.equals, so two nulls count as equal.
 */
package com.daldanex.core;

import java.util.Objects;

import javax.annotation.Nullable;

public abstract class BaseViewModel implements ViewModel {

    public final <ViewModelType extends ViewModel, ValueType> boolean hasSameValue(@Nullable ViewModelType otherModel,
                                                                                   ValueGetter<ViewModelType, ValueType> getter) {
        if (otherModel != null && getClass() == otherModel.getClass()) {
            // same concrete class, so the getter can be applied to this instance as well
            ValueType value = (ValueType) ((ValueGetter) getter).getValue(this);
            // The same getter reads both models; e.g. equal non-null values or two nulls give
            // true.
            return Objects.equals(value, getter.getValue(otherModel));
        }
        return false;
    }

    public final <ViewModelType extends ViewModel, ValueType> boolean hasSameValues(@Nullable ViewModelType otherModel,
                                                                                    ValueGetter<ViewModelType, ValueType> getter1,
                                                                                    ValueGetter<ViewModelType, ValueType> getter2) {
        // Short-circuits: when the first values differ, the second getter is never called.
        return hasSameValue(otherModel, getter1) && hasSameValue(otherModel, getter2);
    }

    public final <ViewModelType extends ViewModel, ValueType> boolean hasSameValuesAll(@Nullable ViewModelType otherModel,
                                                                                       ValueGetter<ViewModelType, ValueType> getter1,
                                                                                       ValueGetter<ViewModelType, ValueType> getter2,
                                                                                       ValueGetter<ViewModelType, ValueType> getter3) {
        // Same short-circuit rule extended to three fields: a mismatch in an earlier pair stops
        // the remaining checks.
        return hasSameValues(otherModel, getter1, getter2) && hasSameValue(otherModel, getter3);
    }

    public interface ValueGetter<ViewModelType extends ViewModel, ValueType> {
        ValueType getValue(ViewModelType baseViewModel);
    }
}
