/*
 * Maps a ConfigMessModel to its view model by turning each DashboardError into a row that holds
 * its message and its config rendered as JSON, keeping the list order.
 */
package com.daldanex.b.configmess;

import com.daldanex.core.ModelMapper;
import com.daldanex.model.DashboardError;
import com.daldanex.store.value.RecordValue;

import java.util.ArrayList;
import java.util.List;

public final class ConfigMessModelMapper implements ModelMapper<ConfigMessViewModel, ConfigMessModel> {
    @Override
    public ConfigMessViewModel toViewModel(ConfigMessModel model) {
        return ConfigMessViewModel.builder()
                .setErrors(mapErrors(model.getErrors()))
                .build();
    }

    private List<ConfigMessErrorViewModel> mapErrors(List<DashboardError> errors) {
        // Sized to the input, since exactly one row is produced per error.
        List<ConfigMessErrorViewModel> outputs = new ArrayList<>(errors.size());
        for (DashboardError error : errors) {
            outputs.add(
                    ConfigMessErrorViewModel.builder()
                            .setMessage(error.getMessage())
                            .setConfig(messageOf(error.getConfig()))
                            .build()
            );
        }

        return outputs;
    }

    /**
     * The config text is exactly what RecordValue.toJson returns.
     */
    private String messageOf(RecordValue config) {
        return config.toJson();
    }
}
