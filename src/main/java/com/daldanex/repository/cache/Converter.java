/*
 * Declares a two-way mapping between a DashboardSpec model type and its stored StorageEntity form.
 */
package com.daldanex.repository.cache;

import com.daldanex.config3.DashboardSpec;
import com.daldanex.storage.StorageEntity;

public interface Converter<ModelType extends DashboardSpec> {

    StorageEntity toConfig(ModelType model);

    ModelType toModel(StorageEntity config);
}
