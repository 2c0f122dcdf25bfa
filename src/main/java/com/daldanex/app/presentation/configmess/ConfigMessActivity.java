/*
 * Pages through a list of configuration errors, with a page indicator and a close button.
 * initViews binds the presenter to this activity and then sets the layout. Each view model passed
 * to showViewModel is compared with the previous one, so only the parts that changed are rebuilt.
 * Close clicks go into a relay that the presenter reads as a Flowable of events.
 */
package com.daldanex.app.presentation.configmess;

import android.os.Bundle;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.app.support.view.ViewPager;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.b.configmess.ConfigMessPresenter;
import com.daldanex.b.configmess.ConfigMessViewModel;
import com.rd.PageIndicatorView;

import io.reactivex.BackpressureStrategy;
import org.reactivestreams.Publisher;

public final class ConfigMessActivity extends BaseActivity
    implements ConfigMessPresenter.ConfigMessView {

    /**
     * Assigned from outside by ConfigMessActivityInjector before onCreate binds it.
     */
    ConfigMessPresenter presenter;

    @BindView(R.id.config_mess_pager) ViewPager viewPager;
    @BindView(R.id.config_mess_pager_indicator) PageIndicatorView pageIndicatorView;

    private final PublishRelay<Singleton> subject = PublishRelay.create();
    /**
     * Previous view model, used to skip unchanged updates; null until the first showViewModel
     * call.
     */
    private ConfigMessViewModel lastState;

    // Consumes the system window insets only when the window insets policy asks for it
    private final OnApplyWindowInsetsListener insetsListener = (v, insets) -> {
        WindowInsetsCompat consumedInsets = getSystemUiController().isFullscreen() ? insets.consumeSystemWindowInsets() : insets;
        return ViewCompat.onApplyWindowInsets(v, consumedInsets);
    };

    @Override
    public void showViewModel(ConfigMessViewModel vm) {
        if (!vm.hasSameValue(lastState, ConfigMessViewModel::getErrors)) {
            // A new adapter is built only when the error list changed, because replacing it
            // rebuilds every page.
            viewPager.setAdapter(new ConfigMessPagerAdapter(vm.getErrors()));
        }

        if (!vm.hasSameValue(lastState, ConfigMessViewModel::getCount)) {
            pageIndicatorView.setCount(vm.getCount());
            // A count of 0 or 1 hides the indicator, so it shows only when there is more than one
            // page.
            pageIndicatorView.setVisibility(vm.getCount() > 1 ? View.VISIBLE : View.GONE);
        }

        lastState = vm;
    }

    @Override
    public Publisher<Singleton> configEvents() {
        // If a subscriber falls behind, only the most recent close event is kept.
        return subject.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @OnClick(R.id.config_mess_close_button)
    void onCloseButtonClick() {
        subject.accept(Singleton.INSTANCE);
    }

    private void initViews() {
        bindPresenter(presenter, this);

        setLayout(R.layout.config_mess_activity);
        // Runs after setLayout, because the listener goes on the pager's parent from that layout.
        ViewCompat.setOnApplyWindowInsetsListener((View) viewPager.getParent(), insetsListener);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showContent() {
    }
}
