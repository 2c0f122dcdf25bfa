/*
 * A non-cancelable dialog telling the user that this app version is no longer supported, with
 * update and quit buttons. Each tap emits Singleton.INSTANCE on one of two relays, which the
 * presenter reads as retryEvents and dismissEvents. onCreate binds the presenter and turns off
 * dismissal on both buttons, so the dialog stays open while the presenter handles the tap. The
 * view-state callbacks are empty, so the text shown comes only from createDialog.
 */
package com.daldanex.app.presentation.update;

import android.os.Bundle;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.BaseDialogFragment;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.b.versionexpired.VersionExpiredPresenter;
import com.daldanex.b.versionexpired.VersionExpiredViewModel;

public final class VersionUpdateActivity extends BaseDialogFragment implements VersionExpiredPresenter.VersionExpiredView {
    /**
     * Set by VersionUpdateInjector; onCreate binds it, so it must be set before then.
     */
    VersionExpiredPresenter presenter;
    
    /**
     * Update taps go here and reach the presenter as retryEvents.
     */
    private final PublishRelay<Singleton> updateClickRelay = PublishRelay.create();
    private final PublishRelay<Singleton> quitClickRelay = PublishRelay.create();
    
    @Override
    public org.reactivestreams.Publisher<Singleton> retryEvents() {
        // LATEST keeps only the newest pending tap if the subscriber falls behind.
        return this.updateClickRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }
    
    @Override
    public org.reactivestreams.Publisher<Singleton> dismissEvents() {
        return this.quitClickRelay.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPresenter(presenter, this);
        disablePositiveDismiss();
        disableNegativeDismiss();
        // With both button dismissals turned off and cancelling disabled, neither back nor a tap
        // outside closes the dialog.
        setCancelable(false);
    }
    
    @Override
    protected android.support.v7.app.AlertDialog createDialog() {
        // Both buttons get null listeners here, so taps are handled through onPositiveClick and
        // onNegativeClick.
        return new android.support.v7.app.AlertDialog.Builder(getContext())
            .setTitle(R.string.version_update_required)
            .setMessage(R.string.version_not_supported)
            .setPositiveButton(R.string.action_update_now, null)
            .setNegativeButton(R.string.action_quit, null)
            .create();
    }
    
    @Override
    protected void onPositiveClick(final android.support.v7.app.AlertDialog dialog) {
        // The emitted value carries no data; the event itself is the signal.
        this.updateClickRelay.accept(Singleton.INSTANCE);
    }
    
    @Override
    protected void onNegativeClick(final android.support.v7.app.AlertDialog dialog) {
        // Quit taps reach the presenter as dismissEvents.
        this.quitClickRelay.accept(Singleton.INSTANCE);
    }
    
    @Override
    public void showContent() {
        
    }

    /**
     * The view model is ignored; the title and message stay those set in createDialog.
     */
    @Override
    public void render(final VersionExpiredViewModel viewModel) {
        
    }
    
    @Override
    public void showError(final String message) {
        
    }
    
    @Override
    public void showLoading() {
        
    }

    @Override
    public void hideLoading() {
        
    }
}
