/*
 * Collects, into one list, the items of every platform that reports itself as sync. The platform
 * list is flattened and filtered, each remaining id is turned into an item-list lookup through
 * ItemKeyMapper, and those lists are concatenated into a single result.
 */
package com.daldanex.bindable;

import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

public final class GetBindableItemsTask extends BaseSingleUseCase<List<Item>> {

    public GetBindableItemsTask(final UseCaseDependencies dependencies) {
        super("get-bindable-items", dependencies);
    }

    @Override
    protected Single<List<Item>> createSingle() {
        // An empty platform list, or one with no sync platforms, yields an empty list. Because
        // flatMapSingle merges results as they arrive, items from different platforms need not
        // follow platform order.
        return this.store.getPlatformList()
            .flatMapObservable(Observable::fromIterable)
            .filter(ImmutablePlatform::isSync)
            .map(ImmutablePlatform::getId)
            .flatMapSingle(ItemKeyMapper.of(this.store))
            .flatMap(items -> Observable.fromIterable((List<Item>) items))
            .toList();
    }
}
