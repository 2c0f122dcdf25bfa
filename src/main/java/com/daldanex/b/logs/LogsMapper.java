/*
 * Copies the model's log records into a LogsViewModel, whose builder rejects any null record.
 */
package com.daldanex.b.logs;

import com.daldanex.core.ModelMapper;

public final class LogsMapper implements ModelMapper<LogsViewModel, LogsModel> {

    @Override
    public LogsViewModel toViewModel(LogsModel source) {
        return LogsViewModel.builder()
            .setLogs(source.getLogs())
            .build();
    }
}
