/*
 * Loads the single item whose id was passed to the constructor.
 */
package com.daldanex.bindable;

import io.reactivex.Single;
import com.daldanex.config3.Item;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public final class GetItemTask extends BaseSingleUseCase<Item> {

    /**
     * Passed to the store unchanged each time the Single is built.
     */
    private final String itemId;

    public GetItemTask(final String itemId, final UseCaseDependencies dependencies) {
        super("get-item", dependencies);
        this.itemId = itemId;
    }

    @Override
    protected Single<Item> createSingle() {
        return this.store.getItem(this.itemId);
    }
}
