/*
 * Declares the reactive operations for saving, loading and observing Config objects by id, on top
 * of the shared Repository contract.
 */
package com.daldanex.repository;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.daldanex.config3.Config;

public interface ConfigRepository extends Repository {
    Single<Config> saveConfig(Config config);
    Single<Config> getConfig(String id);
    Observable<Config> observeConfig(String id);
}
