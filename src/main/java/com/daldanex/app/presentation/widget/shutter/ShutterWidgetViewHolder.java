package com.daldanex.app.presentation.widget.shutter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.c.a.c_2;
import com.daldanex.app.presentation.component.StateView;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.shutter.ShutterWidget;
import com.daldanex.shutter.ShutterWidgetViewModel;

import javax.annotation.Nonnull;

import org.a.b_2;

/**
 * Holder for a shutter widget. Clicks on the open, close and stop buttons, and on the whole
 * widget, are pushed into subjects and exposed as streams.
 */
public final class ShutterWidgetViewHolder
        extends AbstractWidgetViewHolder<ShutterWidget.ShutterView, ShutterWidgetViewModel>
        implements ShutterWidget.ShutterView {

    /**
     * Each subject emits Singleton.INSTANCE per click, so consumers learn only that a click
     * happened.
     */
    private final c_2<Singleton> openSubject = c_2.a();
    private final c_2<Singleton> closeSubject = c_2.a();
    private final c_2<Singleton> groupClickSubject = c_2.a();
    private final c_2<Singleton> stopSubject = c_2.a();

    @BindView(R.id.widget_shutter_label_text)
    TextView labelTextView;

    @BindView(R.id.widget_shutter_state)
    StateView stateView;

    @BindView(R.id.widget_shutter_state_text)
    TextView stateTextView;

    @BindView(R.id.widget_shutter_open_button)
    ImageButton openButton;

    @BindView(R.id.widget_shutter_close_button)
    ImageButton closeButton;

    @BindView(R.id.widget_shutter_stop_button)
    ImageButton stopButton;

    public ShutterWidgetViewHolder(ShutterWidget widget, WidgetContext widgetContext) {
        super(widget, widgetContext);
    }

    @OnClick
    @Optional
    void onOpenButtonClick() {
        openSubject.b(Singleton.INSTANCE);
    }

    @Nonnull
    @Override
    public b_2<Singleton> openActions() {
        return openSubject.a(b.b.a_2.LATEST);
    }

    @OnClick
    @Optional
    void onCloseButtonClick() {
        closeSubject.b(Singleton.INSTANCE);
    }

    @Nonnull
    @Override
    public b_2<Singleton> rescaleContent() {
        return closeSubject.a(b.b.a_2.LATEST);
    }

    @OnClick
    @Optional
    void onStopButtonClick() {
        stopSubject.b(Singleton.INSTANCE);
    }

    @Nonnull
    @Override
    public b_2<Singleton> removeContent() {
        return groupClickSubject.a(b.b.a_2.LATEST);
    }

    @Nonnull
    @Override
    public b_2<Singleton> cancelImageLoads() {
        return stopSubject.a(b.b.a_2.LATEST);
    }

    @Override
    protected void prepareView(ViewGroup anchor, ShutterWidgetViewModel model) {
        bindGroupClick(anchor, model);
    }

    @Override
    protected void bindState(ViewGroup anchor, ShutterWidgetViewModel model) {
        bindShutterState(anchor, model);
    }

    @Override
    protected int getLayoutId(ShutterWidgetViewModel model) {
        // Heights of 2 or more get the full layout; a height of 1 gets widget_shutter_small.
        if (getHeight() >= 2) {
            return R.layout.widget_shutter;
        }
        return R.layout.widget_shutter_small;
    }

    /**
     * This listener stays on anchor until onContentRemoved clears it.
     */
    protected void bindGroupClick(ViewGroup anchor, ShutterWidgetViewModel model) {
        // Without a stop button the whole widget takes the clicks.
        if (stopButton == null) {
            anchor.setOnClickListener(view -> groupClickSubject.b(Singleton.INSTANCE));
        }
    }

    protected void bindShutterState(ViewGroup anchor, ShutterWidgetViewModel model) {
        if (hasChanged(ShutterWidgetViewModel::getLabel)) {
            labelTextView.setText(resolveText(model.getLabel()));
        }
        if (hasChanged(ShutterWidgetViewModel::getIcon)) {
            stateView.setStateDrawable(resolveColor(model.getIcon()));
        }
        if (hasChanged(ShutterWidgetViewModel::isActivated)) {
            stateView.setActivated(model.isActivated());
        }
        // Unlike the sensor holder, the caption goes straight into stateTextView.
        if (hasChanged(ShutterWidgetViewModel::getCaption)) {
            stateTextView.setText(formatString(model.getCaption()));
        }
        // While stoppable, the stop button takes the place of the state view.
        if (stopButton != null && hasChanged(ShutterWidgetViewModel::isStoppable)) {
            // INVISIBLE keeps each view's space, so stateView and stopButton swap in place without
            // shifting the layout.
            stateView.setVisibility(model.isStoppable() ? View.INVISIBLE : View.VISIBLE);
            stopButton.setVisibility(model.isStoppable() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onContentRemoved(ViewGroup anchor) {
        // Drops the listener from bindGroupClick so the anchor stops feeding groupClickSubject
        // once content is gone.
        anchor.setOnClickListener(null);
    }
}
