/*
 * Shows a text label next to an image that is either a fixed picture or a compass arrow turned to
 * a direction. Both constructors paths inflate the layout and bind the two child views, so every
 * setter can be used right after construction. setImage shows a fixed picture: it stops any
 * rotation and sets the image upright. setDirection stores the direction and turns a two-layer
 * tinted arrow along the shorter arc. The arrow is built once and reused. drawableManager must be
 * assigned before the first non-null direction is set.
 */
package com.daldanex.app.presentation.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.beta.R;
import com.daldanex.lib.ThemeColors;
import com.daldanex.model.CompassPoint;

public final class WeatherElementView extends FrameLayout {

    @BindView(R.id.component_weather_element_text)
    TextView textView;

    @BindView(R.id.component_weather_element_image)
    ImageView imageView;

    /**
     * Built lazily on the first non-null direction and cached, so later directions reuse the same
     * tinted layers.
     */
    private LayerDrawable directionDrawable;
    /**
     * Last direction given; null leaves the current image and rotation unchanged.
     */
    private CompassPoint direction;

    DrawableManager drawableManager;

    public WeatherElementView(Context context) {
        super(context);
        init(context);
    }

    public WeatherElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public Drawable getImage() {
        return imageView.getDrawable();
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // Without the cancel, a direction animation still running would keep turning the new
        // picture.
        imageView.animate().cancel();
        imageView.setRotation(0);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
        imageView.animate().cancel();
        imageView.setRotation(0);
    }

    public CompassPoint getDirection() {
        return direction;
    }

    public void setDirection(CompassPoint direction) {
        this.direction = direction;
        animateToDirection();
    }

    private void animateToDirection() {
        // Null skips the drawable swap and the animation entirely.
        if (direction == null) {
            return;
        }

        // Compute the shortest angle relative to previous position
        float currentRotation = imageView.getRotation();
        float targetRotation = direction.getDegrees();
        // % binds before -, so only the current angle is reduced. For example, current 350 and
        // target 10 give 10 - 350 = -340, then (-340 + 360) % 360 = 20, so the arrow turns +20
        // instead of -340.
        float rotationDiff = targetRotation - currentRotation % 360;
        rotationDiff = (rotationDiff + 360) % 360;

        // Differences above 180 become negative turns. For example, current 10 and target 350 give
        // 340, which becomes -20.
        if (rotationDiff > 180) {
            rotationDiff -= 360;
        }

        buildDirectionDrawable();
        // Set again on every call because setImage may have replaced it since the last direction.
        imageView.setImageDrawable(directionDrawable);
        imageView.animate()
            .rotationBy(rotationDiff)
            .setDuration(600)
            .setInterpolator(new FastOutSlowInInterpolator())
            .start();
    }

    private void init(Context context) {
        inflate(context, R.layout.component_weather_element, this);
        ButterKnife.bind(this);
    }

    private void buildDirectionDrawable() {
        if (directionDrawable != null) {
            return;
        }

        // From Lollipop the layered resource is loaded whole and its layers are found by id. The
        // cast fails if the resource is not a layer list. Older versions load and tint the two
        // layers separately and stack them in a new LayerDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            directionDrawable = (LayerDrawable) android.support.v4.graphics.drawable.DrawableCompat.unwrap(drawableManager.getDrawable(getContext(), R.drawable.direction));

            Drawable directionBase = directionDrawable.findDrawableByLayerId(R.id.direction_base);
            drawableManager.tintDrawable(directionBase, ThemeColors.getColorStateList(getContext(), R.attr.iconColorSecondary));

            Drawable directionArrow = directionDrawable.findDrawableByLayerId(R.id.direction_arrow);
            drawableManager.tintDrawable(directionArrow, ThemeColors.getColorStateList(getContext(), R.attr.colorAccent));
        } else {
            Drawable directionBase = drawableManager.getDrawable(getContext(), R.drawable.direction_base);
            drawableManager.tintDrawable(directionBase, ThemeColors.getColorStateList(getContext(), R.attr.iconColorSecondary));

            Drawable directionArrow = drawableManager.getDrawable(getContext(), R.drawable.direction_arrow);
            drawableManager.tintDrawable(directionArrow, ThemeColors.getColorStateList(getContext(), R.attr.colorAccent));

            directionDrawable = new LayerDrawable(new Drawable[] { directionBase, directionArrow });
        }
    }
}
