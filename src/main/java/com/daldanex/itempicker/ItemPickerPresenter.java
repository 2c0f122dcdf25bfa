/*
 * Presenter for the item picker. It fills a model builder from apiService's item and platform
 * streams and renders through a MappingRenderer. That renderer turns each model into an
 * ItemPickerViewModel with the mapper and hands it to the view. Once the model is ready, filter
 * selections from the view replace the model's filter attributes and trigger a view update.
 */
package com.daldanex.itempicker;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Model;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.model.ItemAttribute;

import java.util.Set;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class ItemPickerPresenter
        extends BasePresenter2<ItemPickerModel, ItemPickerPresenter.ItemPickerView2> {

    public interface ItemPickerView2 extends Presenter.PresenterView {

        void render(ItemPickerViewModel viewModel);

        @Nonnull Publisher<Set<ItemAttribute>> filterAttributeEvents();

    }

    @Override
    protected ModelProvider<ItemPickerModel> wrapModel(ItemPickerModel model) {
        return createUpdatedState((ItemPickerModel) model);
    }

    public ItemPickerPresenter(ItemPickerViewModelMapper viewModelMapper,
                               PresenterDependencies dependencies) {
        super("item-picker", ItemPickerBinder.of(new MappingRenderer<>(ItemPickerView2::render, viewModelMapper)),
                dependencies);
    }

    @Override
    protected ModelProvider<ItemPickerModel> createModelProvider() {
        StateHolder<ItemPickerModel.Builder> stateHolder = StateHolder.of(ItemPickerModel.builder());

        // Each emission replaces that collection in the builder, and the provider can build only
        // after both streams have delivered.
        subscribe(apiService.items(), stateHolder.update(ItemPickerModel.Builder::setItems));
        subscribe(apiService.platformItems(), stateHolder.update(ItemPickerModel.Builder::setPlatforms));

        return ItemPickerInitSupplier.of(stateHolder.get());
    }

    protected ModelProvider<ItemPickerModel> createUpdatedState(ItemPickerModel state) {
        // Seeds the builder from an existing model, so only the items are refreshed from
        // apiService, while the platforms, search text and filters carry over.
        StateHolder<ItemPickerModel.Builder> stateHolder = StateHolder.reduce(
                ItemPickerModel.builder(), state, ItemPickerModel.Builder::from);

        subscribe(apiService.items(), stateHolder.update(ItemPickerModel.Builder::setItems));

        return ItemPickerUpdateSupplier.of(stateHolder.get());
    }

    @Override
    protected void onModelReady() {
        subscribe(view.filterAttributeEvents(),
                set -> updateView(model.withFilterAttributes(set)));
    }

}
