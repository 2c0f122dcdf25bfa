package com.daldanex.app.presentation.dashboard.pageeditor;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.c.a.c_2;
import com.daldanex.app.presentation.BaseDialogFragment;
import com.daldanex.beta.R;
import com.daldanex.page.editor.NameEditorPresenter;
import com.daldanex.page.editor.NameEditorViewModel;

import io.reactivex.BackpressureStrategy;

import org.reactivestreams.Publisher;

/**
 * Dialog for renaming a page. The typed name is sent only when the dialog is confirmed, not while
 * typing.
 */
public final class PageNameEditorFragment extends BaseDialogFragment implements NameEditorPresenter.NameEditorView {

    @BindView(R.id.dashboard_page_name_editor_text) TextView nameTextView;

    NameEditorPresenter presenter;

    private final c_2<String> nameRelay = c_2.a();

    @Override
    public Publisher<String> nameStream() {
        // Only the newest name is kept if the subscriber falls behind.
        return nameRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void render(NameEditorViewModel viewModel) {

        nameTextView.setText(viewModel.getName());
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        attachPresenter(presenter, this);
    }

    @Override
    public void onViewStart() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onViewStop() {

    }

    @Override
    public void onViewDestroy() {

    }

    @Override
    protected AlertDialog createDialog() {

        // Binding here is what sets nameTextView, which render writes to.
        final View view = View.inflate(m(), R.layout.dashboard_page_name_editor, null);
        ButterKnife.bind(this, view);

        return new AlertDialog.Builder(m())
            .a(R.string.title_page_name)
            .b(view)
            .a(R.string.action_save, null)
            .b(R.string.action_cancel, null)
            .b();
    }

    @Override
    protected void onDialogConfirmed(AlertDialog dialog) {
        // String.valueOf turns the CharSequence into a String. An empty field sends an empty name.
        nameRelay.b(String.valueOf(nameTextView.getText()));
    }
}
