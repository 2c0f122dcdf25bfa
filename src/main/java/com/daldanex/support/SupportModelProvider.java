/*
 * Adapts a support model builder to the presenter's model-provider interface; each get() builds a
 * fresh model from the builder's current state and throws IllegalStateException until both
 * attributes are set.
 */
package com.daldanex.support;

import com.daldanex.core.BasePresenter2;

final class SupportModelProvider implements BasePresenter2.ModelProvider {

    private final SupportModel.Builder builder;

    static BasePresenter2.ModelProvider of(SupportModel.Builder builder) {
        return new SupportModelProvider(builder);
    }

    private SupportModelProvider(SupportModel.Builder builder) {
        this.builder = builder;
    }

    @Override
    public Object get() {
        return builder.build();
    }

}
