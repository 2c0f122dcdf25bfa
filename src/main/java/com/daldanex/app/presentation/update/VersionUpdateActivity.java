package com.daldanex.app.presentation.update;

import android.os.Bundle;

import com.c.a.c_2;
import com.daldanex.app.presentation.BaseDialogFragment;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.b.versionexpired.VersionExpiredPresenter;
import com.daldanex.b.versionexpired.VersionExpiredViewModel;

/**
 * Dialog telling the user this version is no longer supported. Button taps are pushed into two
 * relays, and the bound presenter reads them through updateClicks and quitClicks.
 */
public final class VersionUpdateActivity extends BaseDialogFragment implements VersionExpiredPresenter.VersionExpiredView {
    VersionExpiredPresenter presenter;
    
    private final c_2<Singleton> updateClickRelay = c_2.a();
    private final c_2<Singleton> quitClickRelay = c_2.a();
    
    @Override
    public org.a.b_2<Singleton> updateClicks() {
        return this.updateClickRelay.a(b.b.a_2.LATEST);
    }
    
    @Override
    public org.a.b_2<Singleton> quitClicks() {
        return this.quitClickRelay.a(b.b.a_2.LATEST);
    }
    
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The presenter must already be set by VersionUpdateInjector when this runs, because this
        // call binds whatever the field holds.
        bindPresenter(presenter, this);
        initDialog();
        initButtons();
        b(false);
    }
    
    @Override
    protected android.support.v7.app.b_2 createDialog() {
        // Both buttons get null listeners here, so taps are handled through onUpdateClick and
        // onQuitClick.
        return new android.support.v7.app.b_2.a_2(m())
            .a(R.string.version_update_required)
            .b(R.string.version_not_supported)
            .a(R.string.action_update_now, null)
            .b(R.string.action_quit, null)
            .b();
    }
    
    @Override
    protected void onUpdateClick(final android.support.v7.app.b_2 dialog) {
        // The event carries no data; Singleton.INSTANCE only marks that a tap happened.
        this.updateClickRelay.b(Singleton.INSTANCE);
    }
    
    @Override
    protected void onQuitClick(final android.support.v7.app.b_2 dialog) {
        this.quitClickRelay.b(Singleton.INSTANCE);
    }
    
    @Override
    public void onStart() {
        
    }

    @Override
    public void showVersionInfo(final VersionExpiredViewModel viewModel) {
        
    }
    
    @Override
    public void showError(final String message) {
        
    }
    
    @Override
    public void onStop() {
        
    }

    @Override
    public void onDestroy() {
        
    }
}
