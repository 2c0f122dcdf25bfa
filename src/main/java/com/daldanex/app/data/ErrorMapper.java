package com.daldanex.app.data;

import b.b.Flowable;

import com.daldanex.store.error.IndexedException;
import com.daldanex.store.error.NotFoundException;
import com.daldanex.core.store.error.ParseException;
import com.daldanex.store.error.WriteException;

import e.HttpException;

import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;

abstract class ErrorMapper {

    final <ValueType> Flowable<ValueType> mapErrors(Flowable<ValueType> source) {
        return source.c(this::toAppError);
    }

    final <ValueType> Flowable<ValueType> toAppError(final Throwable e) {
        return Flowable.a((Callable<Throwable>) () -> {
            String errorMessage = e.getMessage();
            Throwable error;
            if (e instanceof HttpException) {
                int statusCode = ((HttpException) e).a();
                switch (statusCode) {
                    case 401:
                        error = new NotFoundException(errorMessage);
                        break;
                    default:
                        error = new IndexedException(errorMessage, statusCode);
                        break;
                }
            } else if (e instanceof SSLException) {
                error = new ParseException(errorMessage);
            } else {
                error = new WriteException(errorMessage);
            }
            return error;
        });
    }

}
