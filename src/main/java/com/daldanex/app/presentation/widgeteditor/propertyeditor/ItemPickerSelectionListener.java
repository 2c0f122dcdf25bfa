/*
 * A Consumer that writes each value it receives back into an ItemPickerAdapter as the selected
 * value. A value that is not a String fails the cast with ClassCastException.
 */
package com.daldanex.app.presentation.widgeteditor.propertyeditor;

import io.reactivex.functions.Consumer;

import com.daldanex.app.presentation.itempicker.ItemPickerAdapter;

final class ItemPickerSelectionListener implements Consumer {
    private final ItemPickerAdapter adapter;

    private ItemPickerSelectionListener(ItemPickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void accept(Object selectedValue) {
        adapter.setSelectedValue((String) selectedValue);
    }

    /**
     * Returns the raw Consumer type, so it can be passed to doOnNext on a stream of any element
     * type.
     */
    static Consumer of(ItemPickerAdapter adapter) {
        return new ItemPickerSelectionListener(adapter);
    }
}
