/*
 * Name editor presenter renders the page's current name. Once content has loaded, it saves each
 * name the view emits as a copy of currentPage with that name.
 */
package com.daldanex.page.editor;

import com.daldanex.core.Presenter;
import com.daldanex.core.PresenterDependencies;
import com.daldanex.core.ViewModel;

import org.reactivestreams.Publisher;

/**
 * Name editor presenter renders the current page name and saves the name entered by the user.
 */
public final class NameEditorPresenter extends AbstractEditorPresenter<NameEditorPresenter.NameEditorView, NameEditorViewModel> {

    private final NameEditorMapper mapper;

    public NameEditorPresenter(String pageName, int pageIndex, NameEditorMapper mapper, PresenterDependencies presenterDependencies) {
        super("dashboard-page-name-editor", pageName, pageIndex, NameEditorView::render, presenterDependencies);
        this.mapper = mapper;
    }

    @Override
    protected NameEditorViewModel createViewModel() {
        return showLoadingState();
    }

    @Override
    protected void onContentLoaded() {
        Publisher<String> stringFlowable = view.nameStream();
        // Every emitted name is saved separately, so a view that emits on each change issues one
        // save per change. Each copy derives from currentPage as loaded, since saves do not update
        // it.
        subscribeFlowable(stringFlowable, name -> saveData(currentPage.withName(name)));
    }

    protected NameEditorViewModel showLoadingState() {
        return mapper.toViewModel(currentPage);
    }

    public interface NameEditorView extends Presenter.PresenterView {

        void render(NameEditorViewModel viewModel);

        Publisher<String> nameStream();

    }
}
