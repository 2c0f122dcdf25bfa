/*
 * Support screen that shows the app version and, when the view model reports logs available, a
 * development section with log-sending and test-crash entries. The presenter is bound in onCreate
 * and pushes SupportViewModel states into render. Taps on the community, logs and version entries
 * go into three relays, which the presenter reads through openCommunity, sendLogs and versionTaps.
 * The test-crash tap goes straight to Crashlytics and never reaches the presenter. Errors and
 * loading states are ignored.
 */
package com.daldanex.app.presentation.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.crashlytics.android.Crashlytics;
import com.daldanex.app.presentation.BaseFragment;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.support.SupportPresenter;
import com.daldanex.support.SupportViewModel;

import io.reactivex.BackpressureStrategy;

import org.reactivestreams.Publisher;

import javax.annotation.Nonnull;

public final class SupportFragment extends BaseFragment implements SupportPresenter.SupportView {

    /**
     * Assigned from outside through SupportFragmentInjector and read in onCreate.
     */
    SupportPresenter presenter;

    @BindView(R.id.support_version_text) TextView versionTextView;
    @BindView(R.id.support_development_header) TextView developmentHeaderView;
    @BindView(R.id.support_logs) TextView logsTextView;
    @BindView(R.id.support_test_crash) TextView testCrashTextView;

    /**
     * PublishRelay delivers only to current subscribers and never completes or errors, so taps
     * made while nothing is subscribed are dropped.
     */
    private final PublishRelay<Singleton> communitySubject = PublishRelay.create();
    private final PublishRelay<Singleton> logsSubject = PublishRelay.create();
    private final PublishRelay<Singleton> versionSubject = PublishRelay.create();

    @Override
    public void render(final SupportViewModel viewModel) {
        versionTextView.setText(viewModel.getVersion());
        // One flag shows or hides the header, the logs entry and the test-crash entry together.
        // GONE is used rather than INVISIBLE so hidden rows take no space.
        developmentHeaderView.setVisibility(viewModel.isLogsAvailable() ? View.VISIBLE : View.GONE);
        logsTextView.setVisibility(viewModel.isLogsAvailable() ? View.VISIBLE : View.GONE);
        testCrashTextView.setVisibility(viewModel.isLogsAvailable() ? View.VISIBLE : View.GONE);
    }

    /**
     * LATEST keeps just the newest tap if the subscriber falls behind; every tap carries the same
     * Singleton.INSTANCE, so only the fact of a tap matters.
     */
    @Nonnull @Override public Publisher<Singleton> openCommunity() { return communitySubject.toFlowable(BackpressureStrategy.LATEST); }

    @Nonnull @Override public Publisher<Singleton> sendLogs() { return logsSubject.toFlowable(BackpressureStrategy.LATEST); }

    @Nonnull @Override public Publisher<Singleton> versionTaps() { return versionSubject.toFlowable(BackpressureStrategy.LATEST); }

    @Override
    public void showError(final String message) {
        // silence
    }

    @Override
    public void showContent() {}

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}

    // Binds the presenter to this view and sets the screen title.
    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPresenter(presenter, this);
        setTitleRes(R.string.title_support);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.support_fragment, container, false);
    }

    @OnClick(R.id.support_community) void onCommunityClick() { communitySubject.accept(Singleton.INSTANCE); }

    @OnClick(R.id.support_logs) void onLogsClick() { logsSubject.accept(Singleton.INSTANCE); }

    /**
     * Forces a crash through Crashlytics; this can only be tapped once render has made the entry
     * visible.
     */
    @OnClick(R.id.support_test_crash) void onTestCrashClick() { Crashlytics.getInstance().crash(); }

    @OnClick(R.id.support_version) void onVersionClick() { versionSubject.accept(Singleton.INSTANCE); }
}
