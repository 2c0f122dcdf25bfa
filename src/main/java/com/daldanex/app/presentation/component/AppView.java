/*
 * Shows an app's name and icon in a frame inflated from a fixed layout. Each setter passes its
 * value straight to one of the two bound child views. Every constructor runs the same setup, which
 * inflates and binds the children and then reads a size attribute that can shrink the icon.
 */
package com.daldanex.app.presentation.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldanex.AppStyles;
import com.daldanex.beta.R;

public final class AppView extends FrameLayout {

    @BindView(R.id.component_app_name_text)
    TextView nameTextView;
    @BindView(R.id.component_app_icon_image)
    ImageView iconImageView;

    public AppView(final Context context) {
        super(context);

        readAttributes(context, null);
    }

    public AppView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public AppView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    public void setName(final String name) {
        nameTextView.setText(name);
    }

    public void setNameVisible(final boolean visible) {
        nameTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIcon(final Drawable icon) {
        iconImageView.setImageDrawable(icon);
    }

    public void setIcon(final int iconResId) {
        iconImageView.setImageResource(iconResId);
    }

    /**
     * Inflating and binding must come before the attribute read, because the compact branch edits
     * iconImageView's layout params.
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        inflate(context, R.layout.component_app, this);
        ButterKnife.bind(this);

        TypedArray styles = context.obtainStyledAttributes(attrs, AppStyles.SliderStyleables.AppView);
        try {
            // The integer attribute is used as a Size ordinal and defaults to STANDARD, so any
            // value outside 0..1 would index past the enum array.
            Size size = Size.values()[styles.getInteger(0, Size.STANDARD.ordinal())];
            if (size == Size.COMPACT) {
                ViewGroup.LayoutParams params = iconImageView.getLayoutParams();

                // The compound assignment truncates to int, so a 64px icon becomes 48px and a 50px
                // icon becomes 37px.
                params.width *= 0.75;
                params.height *= 0.75;

                iconImageView.setLayoutParams(params);
            }
        } finally {
            styles.recycle();
        }
    }

    private enum Size {STANDARD, COMPACT}
}
