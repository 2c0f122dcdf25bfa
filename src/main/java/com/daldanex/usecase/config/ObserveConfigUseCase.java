package com.daldanex.usecase.config;

import com.daldanex.config3.Config;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class ObserveConfigUseCase extends BaseObservableUseCase<Config> {
  public ObserveConfigUseCase(final UseCaseDependencies dependencies) {
    super("observe-config", dependencies);
  }

  @Override protected io.reactivex.Observable<Config> createObservable() {
    // Joins the one-off default config read with the store's stream of config updates, so both
    // come from the same store.
    return store.getDefaultConfig()
                .toObservable()
                .concatWith(store.observeDefaultConfig());
  }
}
