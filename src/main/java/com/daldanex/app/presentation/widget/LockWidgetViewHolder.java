/*
 * Lock widget holder that shows a title and a StateView with its state and progress text, and
 * reports taps on the widget as lockClicks. It extends AbstractWidgetViewHolder without type
 * arguments, so the base hooks receive a WidgetModel2. Each override casts that model to
 * LockWidgetViewModel, then delegates to initStateViews after inflation and to updateState on
 * content updates.
 */
package com.daldanex.app.presentation.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;
import com.daldanex.core.BaseViewModel;
import com.daldanex.singleton.Singleton;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.lockwidget.LockWidgetView;
import com.daldanex.lockwidget.LockWidgetViewModel;

import io.reactivex.BackpressureStrategy;

import org.reactivestreams.Publisher;

public final class LockWidgetViewHolder extends AbstractWidgetViewHolder implements LockWidgetView.LockWidgetUi {

    @BindView(R.id.widget_lock_progress_text) TextView progressTextView;
    @BindView(R.id.widget_lock_state_text) TextView stateTextView;
    @BindView(R.id.widget_lock_state) StateView stateView;
    @BindView(R.id.widget_lock_title_text) TextView titleTextView;

    public LockWidgetViewHolder(final LockWidgetView widgetView, final WidgetContext context) { super(widgetView, context); }

    protected void initStateViews(final ViewGroup container, final LockWidgetViewModel viewModel) {
        // Gives stateView the two text views it is to drive; this runs on inflation, before
        // updateState can call setStateText.
        stateView.setTextView(stateTextView);
        stateView.setProgressTextView(progressTextView);
    }

    protected void updateState(final ViewGroup container, final LockWidgetViewModel viewModel) {
        // The casts give each method reference a typed target, since hasChanged here comes from
        // the raw base type.
        if (hasChanged((BaseViewModel.ValueGetter<LockWidgetViewModel, ?>) LockWidgetViewModel::getTitle)) titleTextView.setText(resolveText(viewModel.getTitle()));

        if (hasChanged((BaseViewModel.ValueGetter<LockWidgetViewModel, ?>) LockWidgetViewModel::getIcon)) stateView.setStateDrawable(resolveColor(viewModel.getIcon()));

        if (hasChanged((BaseViewModel.ValueGetter<LockWidgetViewModel, ?>) LockWidgetViewModel::getCaption)) stateView.setStateText(resolveText(viewModel.getCaption()));

        if (hasChanged((BaseViewModel.ValueGetter<LockWidgetViewModel, ?>) LockWidgetViewModel::isActivated)) stateView.setActivated(viewModel.isActivated());
    }

    /**
     * LATEST keeps only the newest click if the subscriber falls behind.
     */
    @Override public Publisher<Singleton> lockClicks() { return clickEvents().toFlowable(BackpressureStrategy.LATEST); }

    @Override public void render(final LockWidgetViewModel viewModel) { super.render(viewModel); }

    protected int getLayoutId(final LockWidgetViewModel viewModel) { return R.layout.widget_lock; }

    /**
     * A model that is not a LockWidgetViewModel fails here with ClassCastException.
     */
    @Override protected int getLayoutId(final WidgetModel2 viewModel) { return getLayoutId((LockWidgetViewModel) viewModel); }

    @Override
    protected void onContentUpdated(final ViewGroup container, final WidgetModel2 viewModel) {
        updateState(container, (LockWidgetViewModel) viewModel);
    }

    @Override
    protected void onContentInflated(final ViewGroup container, final WidgetModel2 viewModel) {
        initStateViews(container, (LockWidgetViewModel) viewModel);
    }
}
