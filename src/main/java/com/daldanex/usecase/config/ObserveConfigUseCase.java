package com.daldanex.usecase.config;

import com.daldanex.config3.Config;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.ConnectableObservable;

public final class ObserveConfigUseCase extends BaseObservableUseCase<Config> {
  public ObserveConfigUseCase(final UseCaseDependencies dependencies) {
    super("observe-config", dependencies);
  }

  @Override protected io.reactivex.Observable<Config> createObservable() {
    // Joins the one-off default config read with the store's stream of config updates, so both
    // come from the same store. The updates are subscribed before the read and the last one is
    // kept, so a save landing while the read runs comes after it instead of being missed.
    return Observable.defer(() -> {
      ConnectableObservable<Config> updates = store.observeDefaultConfig().replay(1);
      Disposable connection = updates.connect();
      return store.getDefaultConfig()
                  .toObservable()
                  .concatWith(updates)
                  .doFinally(connection::dispose);
    });
  }
}
