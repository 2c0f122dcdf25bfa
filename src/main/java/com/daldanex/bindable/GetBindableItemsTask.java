package com.daldanex.bindable;

import io.reactivex.Observable;
import io.reactivex.Single;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.Item;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.List;

/**
 * Collects the items of every sync platform into one list.
 */
public final class GetBindableItemsTask extends BaseSingleUseCase<List<Item>> {

    public GetBindableItemsTask(final UseCaseDependencies dependencies) {
        super("get-bindable-items", dependencies);
    }

    @Override
    protected Single<List<Item>> buildUseCase() {
        return this.store.getPlatformList()
            .c(Observable::a)
            .a(ImmutablePlatform::isSync)
            .j(ImmutablePlatform::getId)
            .h(ItemKeyMapper.of(this.store))
            .d(Observable::a)
            .p();
    }
}
