package com.daldanex.sync;

import b.b.e.h;

import com.daldanex.config3.Item;
import com.daldanex.repository.RepositoryFacade;

/**
 * Saves each passed value through the repository. The value must be an Item or the cast throws.
 */
final class ConverterFunction implements h {

    private final RepositoryFacade converter;

    private ConverterFunction(RepositoryFacade converter) {
        this.converter = converter;
    }

    static h of(RepositoryFacade converter) {
        return new ConverterFunction(converter);
    }

    @Override
    public Object a(Object o) {
        return converter.saveItem(
                (Item) o
        );
    }
}
