/*
 * Adapts a Play services task failure to RxJava by passing the exception unchanged to a
 * CompletableEmitter as its error.
 */
package com.daldanex.app.data;

import com.google.android.gms.tasks.OnFailureListener;

import io.reactivex.CompletableEmitter;

final class ErrorForwarder implements OnFailureListener {
    private final CompletableEmitter emitter;

    private ErrorForwarder(CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    static OnFailureListener of(CompletableEmitter emitter) {
        return new ErrorForwarder(emitter);
    }

    @Override
    public void onFailure(Exception e) {
        emitter.onError(e);
    }

}
