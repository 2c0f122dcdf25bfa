/*
 * Shows a save/cancel dialog with one text field for a page name. The presenter is bound in
 * onCreate, and render writes the view model's name into the field. The typed text is only
 * published when save is clicked, through nameStream. nameTextView is bound in createDialog, so
 * render depends on the dialog having been created first.
 */
package com.daldanex.app.presentation.dashboard.pageeditor;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.BaseDialogFragment;
import com.daldanex.beta.R;
import com.daldanex.page.editor.NameEditorPresenter;
import com.daldanex.page.editor.NameEditorViewModel;

import io.reactivex.BackpressureStrategy;

import org.reactivestreams.Publisher;

public final class PageNameEditorFragment extends BaseDialogFragment implements NameEditorPresenter.NameEditorView {

    @BindView(R.id.dashboard_page_name_editor_text) TextView nameTextView;

    NameEditorPresenter presenter;

    /**
     * A PublishRelay never terminates and delivers only to subscribers present when it emits, so a
     * save that happens before the presenter subscribes is lost.
     */
    private final PublishRelay<String> nameRelay = PublishRelay.create();

    @Override
    public Publisher<String> nameStream() {
        return nameRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void render(NameEditorViewModel viewModel) {

        nameTextView.setText(viewModel.getName());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bindPresenter(presenter, this);
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Both buttons get null listeners here; the save click is handled in onPositiveClick.
     */
    @Override
    protected AlertDialog createDialog() {

        final View view = View.inflate(getContext(), R.layout.dashboard_page_name_editor, null);
        ButterKnife.bind(this, view);

        return new AlertDialog.Builder(getContext())
            .setTitle(R.string.title_page_name)
            .setView(view)
            .setPositiveButton(R.string.action_save, null)
            .setNegativeButton(R.string.action_cancel, null)
            .create();
    }

    @Override
    protected void onPositiveClick(AlertDialog dialog) {
        // Sends the field's current text unchanged, including an empty string; nothing here trims
        // or validates it.
        nameRelay.accept(String.valueOf(nameTextView.getText()));
    }
}
