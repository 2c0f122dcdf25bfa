/*
 * Converts a screen-saver model into its view model by copying the clock type unchanged into a
 * freshly built view model.
 */
package com.daldanex.screensaver2;

import com.daldanex.core.ModelMapper;

import javax.annotation.Nonnull;

public final class ScreenSaverModelMapper implements ModelMapper<ScreenSaverViewModel, ScreenSaverModel> {

    @Nonnull
    @Override
    public ScreenSaverViewModel toViewModel(@Nonnull ScreenSaverModel model) {
        return ScreenSaverViewModel.builder()
                .setType(model.getType())
                .build();
    }

}
