/*
 * Presenter whose view model is an ItemsViewModel built from an empty builder, and which does
 * nothing when content loads. The constructor passes null for all three base-class arguments.
 */
package com.daldanex.b.items;

import com.daldanex.core.BasePresenter;
import com.daldanex.core.Presenter;
import com.daldanex.core.ViewModel;

public final class ItemsViewModelProvider extends BasePresenter {

    public interface ItemsComponent extends Presenter.PresenterView {

    }

    protected ItemsViewModelProvider() {
        super(null, null, null);
    }

    @Override
    protected void onContentLoaded() {

    }

    @Override
    protected ViewModel createViewModel() {
        return showLoadingState();
    }

    protected ItemsViewModel showLoadingState() {
        return ItemsViewModel.builder().build();
    }
}
