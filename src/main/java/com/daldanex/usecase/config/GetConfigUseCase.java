/*
 * Emits the store's default config from getDefaultConfig unchanged; SelectDashboardUseCase edits
 * the same config, and ObserveConfigUseCase follows it with updates.
 */
package com.daldanex.usecase.config;

import com.daldanex.config3.Config;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class GetConfigUseCase extends BaseSingleUseCase<Config> {
  public GetConfigUseCase(final UseCaseDependencies dependencies) {
    super("get-config", dependencies);
  }

  @Override protected io.reactivex.Single<Config> createSingle() {
    return store.getDefaultConfig();
  }
}
