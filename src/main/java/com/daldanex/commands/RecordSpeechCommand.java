/*
 * Defines the record-speech use case; its SpeechState stream comes from handing the remote API
 * client and a mapping function to the clients helper from BaseObservableUseCase.
 */
package com.daldanex.commands;

import io.reactivex.Observable;

import com.daldanex.api.client.RemoteApi;
import com.daldanex.model.SpeechState;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.ObservableFunction;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class RecordSpeechCommand extends BaseObservableUseCase<SpeechState> {
    public RecordSpeechCommand(UseCaseDependencies context) {
        super("record-speech", context);
    }

    @Override
    protected Observable<SpeechState> createObservable() {
        // clients.remoteApi() is evaluated each time createObservable runs, before observable
        // receives it.
        return clients.observable(clients.remoteApi(), new ObservableFunction<RemoteApi, SpeechState>() {
            @Override
            public Observable<SpeechState> apply(RemoteApi api) {
                return null;
            }
        });
    }
}
