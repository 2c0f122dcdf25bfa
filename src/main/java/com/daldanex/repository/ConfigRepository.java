package com.daldanex.repository;

import b.b.r;
import b.b.y;

import com.daldanex.config3.Config;

/**
 * Config operations on top of Repository, looked up by string id.
 */
public interface ConfigRepository extends Repository {
    y<Config> saveConfig(Config config);
    y<Config> getConfig(String id);
    r<Config> observeConfig(String id);
}
