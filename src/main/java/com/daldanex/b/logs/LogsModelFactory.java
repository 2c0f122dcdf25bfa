/*
 * ModelProvider that builds a new LogsModel from one captured builder on each get call, reflecting
 * the builder's contents at that moment.
 */
package com.daldanex.b.logs;

import com.daldanex.core.BasePresenter2.ModelProvider;

final class LogsModelFactory implements ModelProvider<LogsModel> {

    private final LogsModel.Builder builder;

    private LogsModelFactory(LogsModel.Builder builder) {
        this.builder = builder;
    }

    static ModelProvider<LogsModel> create(LogsModel.Builder builder) {
        return new LogsModelFactory(builder);
    }

    @Override
    public LogsModel get() {
        return builder.build();
    }
}
