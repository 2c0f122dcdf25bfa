/*
 * Icon editor presenter renders the available icons with the page's current one selected. After
 * the page content has loaded, it subscribes to the view's icon selections and saves each one as a
 * copy of currentPage with that icon.
 */
package com.daldanex.page.editor;

import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.ViewModel;
import com.daldanex.model.Icon;

import org.reactivestreams.Publisher;

/**
 * Icon editor presenter provides the available icons and saves the icon the user selects
 * for the dashboard page.
 */
public final class IconEditorPresenter extends AbstractEditorPresenter<IconEditorPresenter.IconEditorView, IconEditorViewModel> {

    private final IconEditorMapper mapper;

    public IconEditorPresenter(String pageName,
                               int pageIndex,
                               IconEditorMapper mapper,
                               PresenterDependencies presenterDependencies) {
        super("dashboard-page-icon-editor", pageName, pageIndex, IconEditorView::render, presenterDependencies);
        this.mapper = mapper;
    }

    @Override
    protected IconEditorViewModel createViewModel() {
        return showLoadingState();
    }

    @Override
    protected void onContentLoaded() {
        // Each emitted icon triggers its own save. The copy is taken from currentPage, which
        // saveData does not refresh, so every edit starts from the page as it was loaded.
        subscribeFlowable(
                view.selectedIconStream(),
                icon -> saveData(currentPage.withIcon(icon))
        );
    }

    protected IconEditorViewModel showLoadingState() {
        return mapper.toViewModel(currentPage);
    }

    public interface IconEditorView extends Presenter.PresenterView {

        void render(IconEditorViewModel viewModel);

        Publisher<Icon> selectedIconStream();

    }
}
