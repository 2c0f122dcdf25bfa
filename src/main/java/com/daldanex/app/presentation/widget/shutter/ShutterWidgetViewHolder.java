/*
 * Shows a shutter widget and turns taps into event streams. Each button handler pushes
 * Singleton.INSTANCE into its own PublishRelay, and taps on the anchor go to a fourth relay. The
 * public Publisher methods expose these relays as Flowables that keep only the latest item when a
 * subscriber lags. The buttons are @Optional, so a layout may lack them and their fields can be
 * null; bindGroupClick then makes the whole anchor clickable instead. showViewModel passes models
 * to the base render, and onContentUpdated writes values only when hasChanged reports a change.
 */
package com.daldanex.app.presentation.widget.shutter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.component.StateView;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.shutter.ShutterWidget;
import com.daldanex.shutter.ShutterWidgetViewModel;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class ShutterWidgetViewHolder
        extends AbstractWidgetViewHolder<ShutterWidget.ShutterView, ShutterWidgetViewModel>
        implements ShutterWidget.ShutterView {

    /**
     * Relays never terminate, so no subscriber can end a stream for later ones. Items sent while
     * nobody is subscribed are dropped.
     */
    private final PublishRelay<Singleton> openSubject = PublishRelay.create();
    private final PublishRelay<Singleton> closeSubject = PublishRelay.create();
    private final PublishRelay<Singleton> groupClickSubject = PublishRelay.create();
    private final PublishRelay<Singleton> stopSubject = PublishRelay.create();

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

    @OnClick(R.id.widget_shutter_open_button)
    @Optional
    void onOpenButtonClick() {
        openSubject.accept(Singleton.INSTANCE);
    }

    @Nonnull
    @Override
    public Publisher<Singleton> openActions() {
        return openSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @OnClick(R.id.widget_shutter_close_button)
    @Optional
    void onCloseButtonClick() {
        closeSubject.accept(Singleton.INSTANCE);
    }

    @Nonnull
    @Override
    public Publisher<Singleton> rescaleContent() {
        return closeSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @OnClick(R.id.widget_shutter_stop_button)
    @Optional
    void onStopButtonClick() {
        stopSubject.accept(Singleton.INSTANCE);
    }

    @Nonnull
    @Override
    public Publisher<Singleton> removeContent() {
        // Emits taps on the anchor itself, which bindGroupClick wires only when there is no stop
        // button.
        return groupClickSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<Singleton> cancelImageLoads() {
        return stopSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST);
    }

    @Override
    protected void onContentInflated(ViewGroup anchor, ShutterWidgetViewModel model) {
        bindGroupClick(anchor, model);
    }

    @Override
    protected void onContentUpdated(ViewGroup anchor, ShutterWidgetViewModel model) {
        bindShutterState(anchor, model);
    }

    @Override
    public void showViewModel(ShutterWidgetViewModel vm) {
        render(vm);
    }

    @Override
    protected int getLayoutId(ShutterWidgetViewModel model) {
        // For example, a height of 2 or more picks widget_shutter, and a height of 1 picks
        // widget_shutter_small.
        if (getHeight() >= 2) {
            return R.layout.widget_shutter;
        }
        return R.layout.widget_shutter_small;
    }

    protected void bindGroupClick(ViewGroup anchor, ShutterWidgetViewModel model) {
        // Without a stop button the whole widget takes the clicks.
        if (stopButton == null) {
            anchor.setOnClickListener(view -> groupClickSubject.accept(Singleton.INSTANCE));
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
        if (hasChanged(ShutterWidgetViewModel::getCaption)) {
            // Unlike in the sensor widget, the caption goes straight to stateTextView.
            stateTextView.setText(resolveText(model.getCaption()));
        }
        // While stoppable, the stop button takes the place of the state view.
        if (stopButton != null && hasChanged(ShutterWidgetViewModel::isStoppable)) {
            // INVISIBLE rather than GONE keeps each hidden view's space, so swapping the two
            // leaves the layout in place. For example, stoppable true hides the state view and
            // shows the stop button.
            stateView.setVisibility(model.isStoppable() ? View.INVISIBLE : View.VISIBLE);
            stopButton.setVisibility(model.isStoppable() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onContentRemoved(ViewGroup anchor) {
        // Removes the listener set in bindGroupClick, so the anchor stops feeding
        // groupClickSubject once this content is gone.
        anchor.setOnClickListener(null);
    }
}
