/*
 * Reads a line-based response body lazily for Flowable.generate. Each streamTo call emits one line
 * as a string Value2, or completes at the end of the stream, and close releases the underlying
 * source.
 */
package com.daldanex.app.remote.stream;

import com.daldanex.store.value.Value2;
import com.daldanex.store.value.Values;

import io.reactivex.Emitter;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;

import okio.BufferedSource;

public final class StreamSource {

    private final BufferedSource source;

    public StreamSource(BufferedSource source) {
        this.source = source;
    }

    public void streamTo(Emitter<Value2> emitter) {
        String line = null;
        try {
            // exhausted() waits until a byte arrives or the stream ends, so an ended stream
            // completes instead of emitting an empty line; readUtf8Line strips the line
            // terminator.
            if (!source.exhausted()) {
                line = source.readUtf8Line();
                if (line != null) {
                    emitter.onNext(Values.ofString(line));
                }
            }
            if (line == null) {
                emitter.onComplete();
            }
        } catch (SocketException | InterruptedIOException ignore) {
            // Socket closed or read interrupted: stop without an error.
        } catch (IOException e) {
            emitter.onError(e);
        }
    }

    public BufferedSource getSource() {
        return source;
    }

    public void close() {
        try {
            source.close();
        } catch (IOException e) {
            // close runs as the generate disposer, where no subscriber can receive an error, so
            // failures go to the global RxJava error handler.
            RxJavaPlugins.onError(e);
        }
    }
}
