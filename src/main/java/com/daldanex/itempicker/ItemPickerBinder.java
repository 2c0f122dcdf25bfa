/*
 * Adapts a typed mapping renderer to the untyped Renderer interface of BasePresenter2. render
 * casts the view and the model to the picker's own types and forwards them to the binding. A view
 * or model of any other type fails with ClassCastException.
 */
package com.daldanex.itempicker;

import com.daldanex.core.BasePresenter2;

final class ItemPickerBinder implements BasePresenter2.Renderer {

    private final BasePresenter2.MappingRenderer<ItemPickerPresenter.ItemPickerView2, ItemPickerModel> binding;

    private ItemPickerBinder(BasePresenter2.MappingRenderer<ItemPickerPresenter.ItemPickerView2, ItemPickerModel> binding) {
        this.binding = binding;
    }

    static BasePresenter2.Renderer of(BasePresenter2.MappingRenderer<ItemPickerPresenter.ItemPickerView2, ItemPickerModel> binding) {
        return new ItemPickerBinder(binding);
    }

    @Override
    public void render(Object view, Object model) {
        binding.render((ItemPickerPresenter.ItemPickerView2) view, (ItemPickerModel) model);
    }

}
