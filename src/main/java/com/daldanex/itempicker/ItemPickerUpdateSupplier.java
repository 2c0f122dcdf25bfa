/*
 * Supplies picker models to BasePresenter2 from a builder that createUpdatedState seeds from an
 * earlier model. Each get call runs build again, so the result reflects the builder's current
 * contents.
 */
package com.daldanex.itempicker;

import com.daldanex.core.BasePresenter2;

final class ItemPickerUpdateSupplier implements BasePresenter2.ModelProvider {

    private final ItemPickerModel.Builder builder;

    private ItemPickerUpdateSupplier(ItemPickerModel.Builder builder) {
        this.builder = builder;
    }

    static BasePresenter2.ModelProvider of(ItemPickerModel.Builder builder) {
        return new ItemPickerUpdateSupplier(builder);
    }

    @Override
    public Object get() {
        return builder.build();
    }

}
