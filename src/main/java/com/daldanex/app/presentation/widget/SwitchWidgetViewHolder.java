/*
 * Shows a switch widget as a title plus a StateView, and turns clicks into activation requests. On
 * inflation the StateView is handed its state text and progress text views. On each update only
 * the values whose getter reports a change are pushed to the views. Clicks from clickEvents are
 * exposed as a Flowable that keeps only the latest item under backpressure.
 */
package com.daldanex.app.presentation.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;
import com.daldanex.core.BaseViewModel;
import com.daldanex.widget.SwitchWidget;
import com.daldanex.widget.SwitchWidgetViewModel;
import com.daldanex.widget.WidgetModel2;

import io.reactivex.BackpressureStrategy;

import org.reactivestreams.Publisher;

/**
 * Holder for switch widgets.
 */
public final class SwitchWidgetViewHolder extends AbstractWidgetViewHolder implements SwitchWidget.SwitchWidgetView {

    /**
     * These views are bound by SwitchWidgetViewHolder_ViewBinding and are null again after unbind.
     */
    @BindView(R.id.widget_switch_title_text)
    TextView titleTextView;
    @BindView(R.id.widget_switch_state)
    StateView stateView;
    @BindView(R.id.widget_switch_state_text)
    TextView stateTextView;
    @BindView(R.id.widget_switch_progress_text)
    TextView progressTextView;

    /**
     * Constructor.
     *
     * @param view The switch widget
     * @param ctx  The widget context
     */
    public SwitchWidgetViewHolder(SwitchWidget view, WidgetContext ctx) {
        super(view, ctx);
    }

    @Override
    protected int getLayoutId(WidgetModel2 model) {
        return getLayoutId((SwitchWidgetViewModel) model);
    }

    @Override
    protected void onContentUpdated(ViewGroup container, WidgetModel2 model) {
        bindState(container, (SwitchWidgetViewModel) model);
    }

    @Override
    protected void onContentInflated(ViewGroup container, WidgetModel2 model) {
        bindViews(container, (SwitchWidgetViewModel) model);
    }

    protected void bindViews(ViewGroup container, SwitchWidgetViewModel model) {
        // Links the StateView to its two text views once per inflation, so its later state and
        // progress updates reach those views.
        stateView.setTextView(stateTextView);
        stateView.setProgressTextView(progressTextView);
    }

    protected void bindState(ViewGroup container, SwitchWidgetViewModel model) {
        // Each cast fixes the ValueGetter's type parameters for hasChanged. Only fields whose
        // value changed are rewritten, and title, icon, caption and activation are checked
        // independently.
        if (hasChanged((BaseViewModel.ValueGetter<SwitchWidgetViewModel, Translatable>) SwitchWidgetViewModel::getTitle))
            titleTextView.setText(resolveText(model.getTitle()));
        if (hasChanged((BaseViewModel.ValueGetter<SwitchWidgetViewModel, Icon>) SwitchWidgetViewModel::getIcon))
            stateView.setStateDrawable(resolveColor(model.getIcon()));
        if (hasChanged((BaseViewModel.ValueGetter<SwitchWidgetViewModel, ?>) SwitchWidgetViewModel::getCaption))
            stateView.setStateText(resolveText(model.getCaption()));
        if (hasChanged((BaseViewModel.ValueGetter<SwitchWidgetViewModel, ?>) SwitchWidgetViewModel::isActivated))
            stateView.setActivated(model.isActivated());
    }

    @Override
    public void render(SwitchWidgetViewModel viewModel) {
        super.render(viewModel);
    }

    @Override
    public Publisher<Singleton> activatedStates() {
        // LATEST keeps just the most recent click when the subscriber is slower than the clicks
        // arrive.
        return clickEvents().toFlowable(BackpressureStrategy.LATEST);
    }

    protected int getLayoutId(SwitchWidgetViewModel model) {
        // Every model uses the same layout.
        return R.layout.widget_switch;
    }

}
