package com.daldanex.app.presentation.configmess;

import android.os.Bundle;
import android.support.v4.h.aa;
import android.support.v4.h.o;
import android.support.v4.h.r;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.c.a.c_2;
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

    ConfigMessPresenter presenter;

    @BindView(R.id.config_mess_pager) ViewPager viewPager;
    @BindView(R.id.config_mess_pager_indicator) PageIndicatorView pageIndicatorView;

    /**
     * Close clicks are pushed here, and presenters receive them through configEvents.
     */
    private final c_2<Singleton> subject = c_2.a();
    private ConfigMessViewModel lastState;

    // Consumes the system window insets only when the window insets policy asks for it
    private final o insetsListener = (v, insets) -> {
        aa consumedInsets = getWindowInsetsPolicy().shouldConsume() ? insets.g() : insets;
        return r.a(v, consumedInsets);
    };

    /**
     * Diffs against the last view model, so unchanged parts of the screen are not rebuilt.
     */
    @Override
    public void showViewModel(ConfigMessViewModel vm) {
        if (!vm.hasSameValue(lastState, ConfigMessViewModel::getErrors)) {
            // A new adapter rebuilds every page, so this runs only when the error list itself
            // changed.
            viewPager.setAdapter(new ConfigMessPagerAdapter(vm.getErrors()));
        }

        if (!vm.hasSameValue(lastState, ConfigMessViewModel::getCount)) {
            pageIndicatorView.setCount(vm.getCount());
            // One page needs no indicator, so it shows only for more than one.
            pageIndicatorView.setVisibility(vm.getCount() > 1 ? View.VISIBLE : View.GONE);
        }

        lastState = vm;
    }

    @Override
    public Publisher<Singleton> configEvents() {
        // With LATEST, a lagging consumer keeps only the newest pending close event.
        return subject.a(BackpressureStrategy.LATEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @OnClick(R.id.config_mess_close_button)
    void onCloseButtonClick() {
        subject.b(Singleton.INSTANCE);
    }

    private void initViews() {
        // The presenter is injected before the layout is set.
        injectPresenter(presenter, this);

        setContentLayout(R.layout.config_mess_activity);
        // The insets listener goes on the pager's parent, not on the pager itself.
        r.a((View) viewPager.getParent(), insetsListener);
    }

    /**
     * The loading, error and content callbacks do nothing on this screen.
     */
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
