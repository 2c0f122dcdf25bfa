/*
 * Adapts a MainModel.Builder to ModelProvider; each get() calls build() again and keeps no result
 * of its own.
 */
package com.daldanex.main;

import com.daldanex.core.BasePresenter2.ModelProvider;

final class MainViewModelBuilderSupplier implements ModelProvider {
    private final MainModel.Builder source;

    private MainViewModelBuilderSupplier(MainModel.Builder source) {
        this.source = source;
    }

    static ModelProvider of(MainModel.Builder source) {
        return new MainViewModelBuilderSupplier(source);
    }

    @Override
    public Object get() {
        return source.build();
    }
}
