/*
 * Drives the color picker screen. It seeds the model with every NamedColor and every PaletteColor,
 * and it renders by mapping each model through ColorPickerModelMapper and handing the result to
 * showViewModel. Once the model is ready, each palette selection from the view becomes a model
 * with that palette selected and is passed to updateView.
 */
package com.daldanex.b.colorpicker;

import com.daldanex.core.BasePresenter2;
import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.model.NamedColor;
import com.daldanex.model.PaletteColor;

import java.util.Arrays;

import org.reactivestreams.Publisher;

public final class ColorPickerPresenter extends BasePresenter2<ColorPickerModel, ColorPickerPresenter.ColorPickerView2> {
    public interface ColorPickerView2 extends Presenter.PresenterView {
        void showViewModel(ColorPickerViewModel viewModel);

        Publisher<PaletteColor> paletteSelections();
    }

    public ColorPickerPresenter(
            ColorPickerModelMapper mapper,
            PresenterDependencies dependencies) {
        // The base presenter receives the name "color-picker" and a renderer that maps each model
        // before calling the view's showViewModel.
        super(
                "color-picker",
                ColorPickerBinder.create(new MappingRenderer<>(ColorPickerView2::showViewModel, mapper)),
                dependencies
        );
    }

    @Override
    protected ModelProvider<ColorPickerModel> createModelProvider() {
        return ColorPickerModelProvider.of(
                ColorPickerModel.builder()
                        .setColors(Arrays.asList(NamedColor.values()))
                        .setPalettes(Arrays.asList(PaletteColor.values()))
        );
    }

    @Override
    protected void onModelReady() {
        // Subscribe to palette selections
        subscribe(
                view.paletteSelections(),
                this::onPaletteSelected
        );
    }

    /**
     * If the chosen palette is already selected, withSelectedPalette returns the same model
     * instance, and that instance is passed on unchanged.
     */
    private void onPaletteSelected(PaletteColor palette) {
        updateView(
                model.withSelectedPalette(palette)
        );
    }
}
