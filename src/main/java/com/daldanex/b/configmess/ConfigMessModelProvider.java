/*
 * Supplies the presenter with a ConfigMessModel built from the wrapped builder each time get is
 * called.
 */
package com.daldanex.b.configmess;

import com.daldanex.core.BasePresenter2;

final class ConfigMessModelProvider implements BasePresenter2.ModelProvider {
    private final ConfigMessModel.ConfigMessModelBuilder builder;

    private ConfigMessModelProvider(ConfigMessModel.ConfigMessModelBuilder builder) {
        this.builder = builder;
    }

    static BasePresenter2.ModelProvider of(ConfigMessModel.ConfigMessModelBuilder builder) {
        return new ConfigMessModelProvider(builder);
    }

    @Override
    public Object get() {
        // Reflects whatever errors the builder holds at the moment of the call; an empty builder
        // yields an empty model.
        return builder.build();
    }
}
