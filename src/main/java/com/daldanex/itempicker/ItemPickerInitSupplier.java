/*
 * Supplies the first picker model to BasePresenter2. Each get call builds a fresh ItemPickerModel
 * from whatever the held builder contains at that moment, and it throws IllegalStateException
 * while items or platforms are still unset.
 */
package com.daldanex.itempicker;

import com.daldanex.core.BasePresenter2;

final class ItemPickerInitSupplier implements BasePresenter2.ModelProvider {

    private final ItemPickerModel.Builder builder;

    private ItemPickerInitSupplier(ItemPickerModel.Builder builder) {
        this.builder = builder;
    }

    static BasePresenter2.ModelProvider of(ItemPickerModel.Builder builder) {
        return new ItemPickerInitSupplier(builder);
    }

    @Override
    public Object get() {
        return builder.build();
    }

}
