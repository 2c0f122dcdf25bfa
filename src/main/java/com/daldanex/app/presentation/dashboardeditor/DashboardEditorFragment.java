/*
 * Edits a dashboard name in a save/cancel dialog. Every edit of the text field is published on
 * nameChanges, while a save click only sends a signal with no data on submitEvents. So the name
 * reaches the presenter only through the text stream. render writes the presenter's name back into
 * the field, and dismisses the dialog when the view model's finish flag is set.
 */
package com.daldanex.app.presentation.dashboardeditor;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.BaseDialogFragment;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.dashboard4.DashboardEditorScreen;
import com.daldanex.dashboard4.DashboardEditorViewModel;

import io.reactivex.BackpressureStrategy;

import org.reactivestreams.Publisher;

import java.util.Objects;

public final class DashboardEditorFragment extends BaseDialogFragment implements DashboardEditorScreen.View2 {

    @BindView(R.id.dashboard_editor_name_text) TextView nameTextView;

    DashboardEditorScreen presenter;

    /**
     * Carries Singleton.INSTANCE as a plain "save pressed" event; the value holds no data.
     */
    private final PublishRelay<Singleton> typeRelay = PublishRelay.create();
    private final PublishRelay<String> nameRelay = PublishRelay.create();

    @Override
    public Publisher<String> nameChanges() {
        return nameRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> submitEvents() {
        return typeRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void render(DashboardEditorViewModel viewModel) {

        // The finish case returns early, so the field is not rewritten while the dialog closes.
        if (viewModel.getFinish()) {
            dismiss();
            return;
        }

        // Only update the text when it differs, so typing is not disturbed
        if (!Objects.equals(String.valueOf(nameTextView.getText()), viewModel.getName())) {
            nameTextView.setText(viewModel.getName());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bindPresenter(presenter, this);
        disablePositiveDismiss();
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

    @Override
    protected AlertDialog createDialog() {

        final View view = View.inflate(getContext(), R.layout.dashboard_editor, null);
        // Binds nameTextView and attaches the text watcher to this inflated view, so render and
        // onNameTextChanged only work after createDialog has run.
        ButterKnife.bind(this, view);

        return new AlertDialog.Builder(getContext())
            .setTitle(R.string.title_dashboard_name)
            .setView(view)
            .setPositiveButton(R.string.action_save, null)
            .setNegativeButton(R.string.action_cancel, null)
            .create();
    }

    @Override
    protected void onPositiveClick(AlertDialog dialog) {
        typeRelay.accept(Singleton.INSTANCE);
    }

    @OnTextChanged(value = R.id.dashboard_editor_name_text, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onNameTextChanged(CharSequence name) {
        // Runs after every change, including changes made by render's own setText when the two
        // texts differed.
        nameRelay.accept(name.toString());
    }
}
