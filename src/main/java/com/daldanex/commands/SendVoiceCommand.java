/*
 * Wraps a voice command string in a completable use case named send-voice-command; when run, its
 * only work is one verbose log line containing the command.
 */
package com.daldanex.commands;

import com.daldanex.common.Log;
import com.daldanex.usecase.base.BaseCompletableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class SendVoiceCommand extends BaseCompletableUseCase {
    private final String command;

    public SendVoiceCommand(String command, UseCaseDependencies context) {
        super("send-voice-command", context);
        this.command = command;
    }

    @Override
    protected io.reactivex.Completable createCompletable() {
        // fromAction runs the log call on each subscription, not when the object is built.
        return io.reactivex.Completable.fromAction(() -> Log.verbose("send voice command: " + command));
    }
}
