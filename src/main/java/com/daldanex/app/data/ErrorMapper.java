/*
 * Base class that replaces any error in a Flowable with one of the store's error types and keeps
 * only the original message. HTTP failures map by status code; TLS failures and all other
 * throwables each map to a type of their own.
 */
package com.daldanex.app.data;

import io.reactivex.Flowable;

import com.daldanex.store.error.IndexedException;
import com.daldanex.store.error.NotFoundException;
import com.daldanex.store.error.ParseException2;
import com.daldanex.store.error.WriteException;

import retrofit2.HttpException;

import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;

abstract class ErrorMapper {

    final <ValueType> Flowable<ValueType> mapErrors(Flowable<ValueType> source) {
        // Values pass through untouched; only the terminal error is swapped.
        return source.onErrorResumeNext((Throwable e) -> toAppError(e));
    }

    final <ValueType> Flowable<ValueType> toAppError(final Throwable e) {
        // The Callable form builds the mapped error for each subscriber at subscription time.
        return Flowable.error((Callable<Throwable>) () -> {
            String errorMessage = e.getMessage();
            Throwable error;
            if (e instanceof HttpException) {
                // For example, 401 becomes NotFoundException, while 500 becomes
                // IndexedException(message, 500).
                int statusCode = ((HttpException) e).code();
                switch (statusCode) {
                    case 401:
                        error = new NotFoundException(errorMessage);
                        break;
                    default:
                        error = new IndexedException(errorMessage, statusCode);
                        break;
                }
            } else if (e instanceof SSLException) {
                // Subclasses of SSLException, such as handshake failures, land here too.
                error = new ParseException2(errorMessage);
            } else {
                // Any other throwable becomes WriteException. The original throwable is not
                // chained, so its type and stack trace are dropped.
                error = new WriteException(errorMessage);
            }
            return error;
        });
    }

}
