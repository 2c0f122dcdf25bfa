/*
 * Wraps RepositoryFacade.saveItem as an RxJava Function, so that syncEntries in PlatformSync can
 * save each expired item through flatMapSingle. The input must be an Item or the cast throws.
 */
package com.daldanex.sync;

import io.reactivex.functions.Function;

import com.daldanex.config3.Item;
import com.daldanex.repository.RepositoryFacade;

final class ConverterFunction implements Function {

    private final RepositoryFacade converter;

    private ConverterFunction(RepositoryFacade converter) {
        this.converter = converter;
    }

    static Function of(RepositoryFacade converter) {
        return new ConverterFunction(converter);
    }

    @Override
    public Object apply(Object o) {
        return converter.saveItem(
                (Item) o
        );
    }
}
