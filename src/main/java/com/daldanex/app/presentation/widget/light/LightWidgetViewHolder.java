/*
 * Binds a light widget as a color picker, a dimmer slider or an on/off switch, chosen by the view
 * model's type. getLayoutId picks the layout, and onContentInflated links the state view to its
 * text. onContentUpdated pushes the type into stateRelay, then updates only the fields that
 * hasChanged flags for that type. rescaleContent and removeContent switch on stateRelay to the
 * dimmer's user moves or, for COLOR only, the state view's hitTestIndex taps. Because several
 * views exist only in some layouts, each stream falls back to Observable.never() when its view is
 * absent.
 */
package com.daldanex.app.presentation.widget.light;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.daldanex.app.presentation.component.StateView;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.providers.ColorConverter;
import com.daldanex.app.support.view.Slider;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.widget.light.LightViewModel;
import com.daldanex.widget.light.LightWidget;
import com.daldanex.widget.light.LightWidget.LightView;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.CustomColor;
import com.daldanex.model.LightType;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;

public final class LightWidgetViewHolder extends AbstractWidgetViewHolder<LightView, LightViewModel> implements LightView {
    @BindView(R.id.widget_light_label_text)
    TextView labelTextView;

    @BindView(R.id.widget_light_state)
    StateView stateView;

    @BindView(R.id.widget_light_state_text)
    TextView stateTextView;

    @BindView(R.id.widget_light_dimmer_position_slider)
    Slider dimmerSlider;

    @BindView(R.id.widget_light_dimmer_position_text)
    TextView dimmerTextView;

    @BindDrawable(R.drawable.background_circle)
    Drawable colorDrawable;

    /**
     * Turns ColorPalette and CustomColor values into the color the state view and tint take.
     */
    private final ColorConverter colorMapper;

    // Keeps the last type: the presenter subscribes to the pick and slide streams after the first bind.
    private final BehaviorRelay<LightType> stateRelay = BehaviorRelay.create();

    public LightWidgetViewHolder(LightWidget lightWidget, ColorConverter colorMapper, WidgetContext context) {
        super(lightWidget, context);
        this.colorMapper = colorMapper;
    }

    @Override
    protected boolean shouldRescale(ViewGroup contentView) {
        return false;
    }

    @Override
    public Publisher<Singleton> colorStateStream() {
        // Clicks from the base class; under backpressure only the latest is kept.
        return clickEvents().toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<Integer> rescaleContent() {
        // hide() keeps subscribers from reaching the relay itself. Each new type disposes the
        // previous slider subscription, which removes its listener, and then installs a fresh one.
        // The field is read at that moment, so a slider from a newly inflated layout is picked up.
        return stateRelay
                .hide()
                .switchMap(stateType -> dimmerSlider != null ? observeDimmer(dimmerSlider) : Observable.never())
                .toFlowable(BackpressureStrategy.LATEST);
    }

    @Nonnull
    @Override
    public Publisher<Integer> removeContent() {
        return stateRelay
                .hide()
                .switchMap(stateType -> stateView != null && stateType == LightType.COLOR ? stateView.hitTestIndex() : Observable.never())
                .toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    protected int getLayoutId(LightViewModel viewModel) {
        // Types other than these three throw, so they never reach inflation.
        switch (viewModel.getType()) {
            case COLOR:
                return R.layout.widget_light_color;

            case DIMMER:
                // A dimmer uses its vertical layout when isVertical holds.
                return isVertical() ? R.layout.widget_light_dimmer_vertical : R.layout.widget_light_dimmer;

            case SWITCH:
                return R.layout.widget_light_switch;

            default:
                throw new RuntimeException("Unsupported light type: " + viewModel.getType());
        }
    }

    @Override
    protected void onContentInflated(ViewGroup contentView, LightViewModel viewModel) {
        bindStateView(contentView, viewModel);
    }

    @Override
    protected void onContentUpdated(ViewGroup contentView, LightViewModel viewModel) {
        bindLight(contentView, viewModel);
    }

    protected void bindStateView(ViewGroup contentView, LightViewModel viewModel) {
        // stateView is null in layouts that lack it, and then there is nothing to link.
        if (stateView != null) {
            stateView.setTextView(stateTextView);
        }
    }

    private void bindColorState(LightViewModel viewModel) {
        // Fails fast with an exception if a COLOR layout has no state view.
        Objects.requireNonNull(stateView);

        if (hasChanged(LightViewModel::getColors)) {
            setColorDrawables(viewModel.getColors());
        }

        if (hasChanged(LightViewModel::getActivatedColor)) {
            ColorPalette activatedColor = viewModel.getActivatedColor();
            // A null activated color leaves the previously set color on the view.
            if (activatedColor != null) {
                // Same hue, with reduced saturation and brightness for the activated state.
                CustomColor customized = CustomColor.of(
                        activatedColor.getHue(),
                        (int) (0.9 * activatedColor.getSaturation()),
                        (int) (0.4 * activatedColor.getBrightness()));

                // The casts truncate: saturation 55 and brightness 73 become 49 and 29.
                stateView.setActivatedColor(colorMapper.toColor(customized));
            }
        }

        if (hasChanged(LightViewModel::getActivatedColorIndex)) {
            stateView.setActivatedIndex(viewModel.getActivatedColorIndex());
        }

        if (hasChanged(LightViewModel::getCaption)) {
            stateView.setStateText(resolveText(viewModel.getCaption()));
        }
    }

    private void bindDimmerState(LightViewModel viewModel) {
        Objects.requireNonNull(dimmerSlider);
        Objects.requireNonNull(dimmerTextView);

        if (hasChanged(LightViewModel::getPosition)) {
            // Setting progress from code reaches the listener with fromUser false, so
            // observeDimmer does not echo the model's own value back.
            dimmerSlider.setProgress(viewModel.getPosition());
        }

        if (hasChanged(LightViewModel::getCaption)) {
            dimmerTextView.setText(resolveText(viewModel.getCaption()));
        }
    }

    private void bindSwitchState(LightViewModel viewModel) {
        Objects.requireNonNull(stateView);

        if (hasChanged(LightViewModel::getIcon)) {
            stateView.setStateDrawable(resolveColor(viewModel.getIcon()));
        }

        if (hasChanged(LightViewModel::isActivated)) {
            stateView.setActivated(viewModel.isActivated());
        }

        if (hasChanged(LightViewModel::getCaption)) {
            stateView.setStateText(resolveText(viewModel.getCaption()));
        }
    }

    protected void bindLight(ViewGroup contentView, LightViewModel viewModel) {
        // The type is pushed on every update, even when unchanged, so the switchMaps above
        // resubscribe each time.
        stateRelay.accept(viewModel.getType());

        if (hasChanged(LightViewModel::getLabel)) {
            labelTextView.setText(resolveText(viewModel.getLabel()));
        }

        switch (viewModel.getType()) {
            case COLOR:
                bindColorState(viewModel);
                break;

            case DIMMER:
                bindDimmerState(viewModel);
                break;

            case SWITCH:
                bindSwitchState(viewModel);
                break;
        }
    }

    // One tinted copy of the circle drawable per color.
    private void setColorDrawables(List<ColorPalette> colors) {
        if (stateView == null) {
            throw new RuntimeException("stateView cannot be null");
        }

        // Drawables keep the order of colors, so index i in the state view matches colors.get(i);
        // an empty list gives an empty array.
        Drawable[] drawables = new Drawable[colors.size()];
        Drawable.ConstantState constantState = Objects.requireNonNull(colorDrawable.getConstantState());
        for (int i = 0; i < colors.size(); i++) {
            ColorPalette color = colors.get(i);

            // Each color gets its own instance from the constant state, wrapped by DrawableCompat
            // so that tintDrawable can apply the color to it.
            Drawable drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(constantState.newDrawable());
            tintDrawable(drawable, colorMapper.toColor(color));
            drawables[i] = drawable;
        }

        stateView.setStateDrawables(drawables);
    }

    private boolean isVertical() {
        // 1x1 is not vertical because the height is 1; 2x2 and 1x3 are vertical; 3 wide by 2 high
        // is not.
        return getHeight() > 1 && getHeight() >= getWidth();
    }

    // Emits slider positions changed by the user; the listener is removed on dispose.
    private Observable<Integer> observeDimmer(Slider slider) {
        // The listener is installed when the stream is subscribed, not when it is built.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags are emitted; positions set from code are ignored.
                    if (fromUser) {
                        emitter.onNext(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Disposing the subscription clears the listener, so the slider stops feeding an
            // emitter that is gone.
            emitter.setCancellable(() -> slider.setOnSeekBarChangeListener(null));
        });
    }
}
