/*
 * Presents the unit picker. The model provider supplies a model listing every Unit constant, and
 * each model is rendered by passing it through UnitPickerMapper to the view's render method.
 */
package com.daldanex.b.unitpicker;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.model.Unit;

import java.util.Arrays;

public final class UnitPickerPresenter extends BasePresenter2<UnitPickerModel, UnitPickerPresenter.UnitPickerView> {
    public interface UnitPickerView extends Presenter.PresenterView {
        void render(UnitPickerViewModel viewModel);
    }

    public UnitPickerPresenter(UnitPickerMapper mapper, PresenterDependencies dependencies) {
        super("unit-picker", new BasePresenter2.MappingRenderer<>(UnitPickerView::render, mapper)::render, dependencies);
    }

    @Override
    protected ModelProvider<UnitPickerModel> createModelProvider() {
        StateHolder<UnitPickerModel.UnitPickerModelBuilder> holder = StateHolder.of(UnitPickerModel.builder());
        holder.update(unitsBuilder -> unitsBuilder.setUnits(Arrays.asList(Unit.values())));
        UnitPickerModel.UnitPickerModelBuilder builder = holder.get();
        // The method reference calls build on the builder returned by holder.get() each time, so
        // every provided model is a new UnitPickerModel over the same units list.
        return builder::build;
    }
}
