/*
 * Exposes a PlatformsModel.Builder as a raw ModelProvider; each get builds a new model from the
 * builder's current lists and limit value.
 */
package com.daldanex.core.viewmodel;

import com.daldanex.core.BasePresenter2.ModelProvider;

final class PlatformsSourceAdapter implements ModelProvider {

    private final PlatformsModel.Builder builder;

    private PlatformsSourceAdapter(PlatformsModel.Builder builder) {
        this.builder = builder;
    }

    static ModelProvider of(PlatformsModel.Builder builder) {
        return new PlatformsSourceAdapter(builder);
    }

    @Override
    public Object get() {
        return builder.build();
    }

}
