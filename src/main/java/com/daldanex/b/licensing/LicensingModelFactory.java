/*
 * ModelProvider that builds a new LicensingModel from one captured builder on each get call,
 * reflecting whatever state that builder holds at the time of the call.
 */
package com.daldanex.b.licensing;

import com.daldanex.core.BasePresenter2.ModelProvider;

final class LicensingModelFactory implements ModelProvider<LicensingModel> {

    private final LicensingModel.Builder builder;

    private LicensingModelFactory(LicensingModel.Builder builder) {
        this.builder = builder;
    }

    static ModelProvider<LicensingModel> create(LicensingModel.Builder builder) {
        return new LicensingModelFactory(builder);
    }

    @Override
    public LicensingModel get() {
        return builder.build();
    }
}
