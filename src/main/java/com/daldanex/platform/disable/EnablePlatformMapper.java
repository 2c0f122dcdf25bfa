/*
 * RxJava Function that saves the ImmutablePlatform it receives through the store and returns the
 * store's result. This lets EnablePlatform flatMap into the save. Other input types throw
 * ClassCastException.
 */
package com.daldanex.platform.disable;

import io.reactivex.functions.Function;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.repository.RepositoryFacade;

final class EnablePlatformMapper implements Function {

    private final RepositoryFacade service;

    private EnablePlatformMapper(RepositoryFacade service) {
        this.service = service;
    }

    static Function create(RepositoryFacade service) {
        return new EnablePlatformMapper(service);
    }

    @Override
    public Object apply(Object input) {
        return service.savePlatform((ImmutablePlatform) input);
    }

}
