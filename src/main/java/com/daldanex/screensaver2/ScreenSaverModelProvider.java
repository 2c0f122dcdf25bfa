/*
 * Adapts a screen-saver model builder to the presenter's model-provider interface; each get()
 * builds a new model from the builder's current state, and it throws IllegalStateException while
 * the type is unset.
 */
package com.daldanex.screensaver2;

import com.daldanex.core.BasePresenter2;

final class ScreenSaverModelProvider implements BasePresenter2.ModelProvider {

    private final ScreenSaverModel.Builder builder;

    static BasePresenter2.ModelProvider of(ScreenSaverModel.Builder builder) {
        return new ScreenSaverModelProvider(builder);
    }

    private ScreenSaverModelProvider(ScreenSaverModel.Builder builder) {
        this.builder = builder;
    }

    @Override
    public Object get() {
        return builder.build();
    }

}
