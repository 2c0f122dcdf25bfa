/*
 * Draws an on/off indicator shape (a ring, disc or pill, depending on mode) with one or more state
 * drawables in a row on top. Attributes read at construction choose a Mode, sizes, tint and the
 * drawables. layoutDrawables gives the drawables bounds relative to the ring, onMeasure derives
 * the four RectF boxes, and onDraw paints the mode's shape before drawing the drawables shifted to
 * ringBounds. Touch positions saved by onTouchEvent let hitTestIndex turn clicks into a drawable
 * index. While a ProgressListener is set, drawing switches to a progress ring and redraws every
 * frame.
 */
package com.daldanex.app.presentation.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;

import butterknife.ButterKnife;

import com.daldanex.AppStyles;
import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.app.support.view.Scalable;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.lib.ThemeColors;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Displays a custom drawable to represent the state (on/off) of some item
 */
public final class StateView extends View implements Scalable {

    private static final DrawableManager drawableManager = DrawableManager.getInstance();
    /**
     * Styleable indices checked in order in readAttributes; each one that has a value adds a
     * drawable to stateDrawables.
     */
    private static final int[] drawableAttrs = {7, 8, 9, 10, 11};

    private Mode mode = Mode.STANDARD;
    private TextView stateTextView;
    private TextView progressTextView;
    /**
     * Side length in pixels of one drawable cell. It is -1 when the attribute is absent, which
     * tells layoutDrawables to derive it from the first drawable.
     */
    private int stateSize;
    private int activeColor;
    private boolean tintEnabled;
    private int tintColor;
    /**
     * tintColor at 30% of its alpha, used for unfilled rings and outlines.
     */
    private int trackColor;
    private int backgroundColor;
    private int padding;
    private int edgeInset;
    private int strokeWidth;
    private List<Drawable> stateDrawables;
    private int progress;
    private int hitSlop;
    /**
     * Index of the drawable shown as selected in COMPACT and MULTI modes; setActivatedIndex(null)
     * sets it to -1.
     */
    private int activeIndex;
    /**
     * Last touch position in view coordinates, kept by onTouchEvent for hitTestIndex.
     */
    private float touchX;
    private float touchY;
    private int progressDrawableId;
    private Drawable progressDrawable;
    /**
     * When non-null, onDraw forces PROGRESS mode and keeps redrawing; onAnimationEnd clears it.
     */
    private ProgressListener progressListener;
    private Paint paint;
    /**
     * contentBounds is the padded area, ringBounds the box the drawables are drawn in, outerBounds
     * the centre line of the ring stroke, and indicatorBounds the selection dot in MULTI mode; all
     * are set in onMeasure.
     */
    private RectF contentBounds = new RectF();
    private RectF ringBounds = new RectF();
    private RectF outerBounds = new RectF();
    private RectF indicatorBounds = new RectF();

    public StateView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    public StateView(final Context context) {
        this(context, null);

        readAttributes(context, null);
    }

    public StateView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);

        readAttributes(context, attrs);
    }

    /**
     * Ignores the view it already holds; a newly set view is cleared to empty text.
     */
    public void setTextView(final TextView textView) {
        if (textView == stateTextView) {
            return;
        }

        stateTextView = textView;
        setStateText(null);
    }

    public void setStateText(final String text) {
        if (stateTextView != null) {
            stateTextView.setText(text);
        }
    }

    public void setStateText(final int textRes) {
        if (stateTextView != null) {
            stateTextView.setText(textRes);
        }
    }

    public void setStateDrawables(final Drawable[] drawables) {
        // Replaces the whole list, then retints and lays out the new drawables; requestLayout is
        // needed because the MULTI width grows with the drawable count.
        stateDrawables.clear();
        stateDrawables.addAll(Arrays.asList(drawables));

        tintStateDrawables();
        layoutDrawables();
        requestLayout();
    }

    public void setStateDrawables(final int[] drawableRes) {
        Drawable[] drawables = new Drawable[drawableRes.length];

        for (int i = 0; i < drawableRes.length; i++) {
            drawables[i] = drawableManager.getDrawable(getContext(), drawableRes[i]);
        }

        setStateDrawables(drawables);
    }

    public void setStateDrawable(final Drawable drawable) {
        setStateDrawables(new Drawable[] {drawable});
    }

    public void setStateDrawable(final int drawableResId) {
        setStateDrawable(drawableManager.getDrawable(getContext(), drawableResId));
    }

    public void setProgressTextView(final TextView textView) {
        progressTextView = textView;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Sets the drawable for the view's activated state
     *
     * @param index the index of the drawable to activate
     */
    public void setActivatedIndex(final Integer index) {
        if (index != null) {
            // Clamps into the valid range: with 3 drawables, 5 becomes 2 and -4 becomes 0; with no
            // drawables, the result is 0.
            activeIndex = Math.max(Math.min(index, stateDrawables.size() - 1), 0);
        } else {
            activeIndex = -1;
        }

        // A null index both clears the selection and deactivates the view, which changes what
        // onDraw and hitTestIndex do.
        setActivated(index != null);
        invalidate();
    }

    public void setActivatedColor(final int color) {
        activeColor = color;
        invalidate();
    }

    @Override
    public void setBackground(Drawable background) {
        // On Lollipop and above the background is cast to RippleDrawable, so it must be one; a
        // ColorDrawable mask is swapped for a heavily rounded gradient of the same color. Older
        // versions get no background.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            RippleDrawable ripple = (RippleDrawable) background;
            Drawable mask = ripple.findDrawableByLayerId(android.R.id.mask);

            if (mask instanceof ColorDrawable) {
                GradientDrawable roundedMask = new GradientDrawable();
                roundedMask.setCornerRadius(1000);
                roundedMask.setColor(((ColorDrawable) mask).getColor());

                ripple.setDrawableByLayerId(android.R.id.mask, roundedMask);
            }
        } else {
            background = null;
        }

        super.setBackground(background);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(final MotionEvent event) {
        // Coordinates are stored on every event so that hitTestIndex can locate the tap when the
        // click follows.
        touchX = event.getX();
        touchY = event.getY();

        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            drawableHotspotChanged(touchX, touchY);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void getHitRect(final Rect rect) {
        super.getHitRect(rect);
        // The negative inset grows the touchable area by hitSlop on each side: a 48x48 view with
        // hitSlop 8 reports 64x64.
        rect.inset(-hitSlop, -hitSlop);
    }

    @Override
    public ScaleParams applyScale(final float factor, ScaleParams input) {
        // The snapshot keeps the unscaled sizes from the first call. When callers pass it back,
        // each factor applies to those bases and doesn't compound: base stateSize 48 at factor 0.5
        // gives 24, and a later factor 2 gives 96, not 48.
        Snapshot last = (Snapshot) input;

        if (last == null) {
            last = new Snapshot();
            last.stateSize = stateSize;
            last.padding = padding;
            last.hitSlop = hitSlop;
        }

        stateSize = (int) (last.stateSize * factor);
        padding = (int) (last.padding * factor);
        hitSlop = (int) (last.hitSlop * factor);

        layoutDrawables();
        layoutProgressDrawable();

        return last;
    }

    /**
     * Hit tests the last touch location to find the tapped index for a multi-state stateView.
     * If the stateView is not in multi-state mode, then the index will be <code>0</code>,
     * or <code>-1</code> if the view is already activated
     *
     * @return Index of the drawable that was tapped or <code>-1</code> if a drawable was not hit
     */
    public Observable<Integer> hitTestIndex() {
        // Each click maps to an index using the coordinates recorded by the latest onTouchEvent.
        return clicks().map(any -> {
            if (mode == Mode.MULTI) {
                // translate the touch coords to the root ringBounds
                float x = Math.min(Math.max(touchX - ringBounds.left, 0), ringBounds.width());
                float y = Math.min(Math.max(touchY - ringBounds.top, 0), ringBounds.height());

                // Each drawable's bounds are widened by padding on every side. With stateSize 48
                // and padding 8, drawable 1 spans 56..88 and is hit for x from 48 to 96. The first
                // match wins, so on a shared edge the lower index is returned.
                for (int i = 0; i < stateDrawables.size(); i++) {
                    Rect bounds = stateDrawables.get(i).getBounds();

                    if (x >= bounds.left - padding
                            && x <= bounds.right + padding
                            && y >= bounds.top - padding
                            && y <= bounds.bottom + padding) {
                        return i;
                    }
                }

                return -1;
            }

            // Outside MULTI there is a single target: tapping an inactive view yields 0 and
            // tapping an active one yields -1.
            if (!isActivated()) {
                return 0;
            }

            return -1;
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        // At least one cell is reserved even with no drawables; only MULTI lays out more than one
        // cell across.
        int numDrawables = Math.max(mode == Mode.MULTI ? stateDrawables.size() : 1, 1);
        int width = (stateSize * numDrawables);
        int height = stateSize;

        // Four stroke widths are reserved per axis, two on each side. For example, stateSize 48,
        // three MULTI drawables, stroke 2 and no padding give a 152 x 56 minimum.
        int minWidth = Math.max(strokeWidth * 4 + width + paddingStart + paddingEnd, getSuggestedMinimumWidth());
        int minHeight = Math.max(strokeWidth * 4 + height + paddingTop + paddingBottom, getSuggestedMinimumHeight());

        int measuredWidth = resolveSizeAndState(minWidth, widthMeasureSpec, 0);
        int measuredHeight = resolveSizeAndState(minHeight, heightMeasureSpec, 0);

        contentBounds.set(paddingStart, paddingTop, measuredWidth - paddingEnd, measuredHeight - paddingBottom);

        if (progressListener != null) {
            // With a progress listener the ring wraps a single stateSize cell, pushed out by half
            // a stroke.
            ringBounds.set(contentBounds.centerX() - stateSize / 2, contentBounds.centerY() - stateSize / 2, contentBounds.centerX() + stateSize / 2, contentBounds.centerY() + stateSize / 2);
            outerBounds.set(ringBounds);
            outerBounds.inset(strokeWidth * -0.5f, strokeWidth * -0.5f);
        } else {
            // Otherwise ringBounds is centred with the full row size, and outerBounds sits 1.5
            // strokes inside the padded area. A stroke 3 * strokeWidth wide drawn on it therefore
            // reaches the padding edge exactly.
            ringBounds.set(contentBounds.centerX() - width / 2, contentBounds.centerY() - height / 2, contentBounds.centerX() + width / 2, contentBounds.centerY() + height / 2);
            outerBounds.set(contentBounds);
            outerBounds.inset(strokeWidth * 1.5f, strokeWidth * 1.5f);
        }

        indicatorBounds.set(outerBounds);
        // The indicator starts as the first cell of outerBounds, stateSize plus one stroke wide
        // and shrunk by edgeInset; MULTI drawing slides it to the active cell.
        indicatorBounds.right = outerBounds.left + stateSize + strokeWidth;
        indicatorBounds.inset(edgeInset, edgeInset);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        final boolean activated = isActivated();

        Mode mode = progressListener != null ? Mode.PROGRESS : this.mode;

        switch (mode) {
            case STANDARD:
                // Active shows a filled disc in activeColor; inactive shows only the faint track
                // ring.
                paint.setStyle(activated ? Style.FILL_AND_STROKE : Style.STROKE);
                paint.setColor(activated ? activeColor : trackColor);
                paint.setStrokeWidth(strokeWidth);

                canvas.drawArc(outerBounds, 0, 360, false, paint);

                break;
            case COMPACT:
                // COMPACT draws no shape; the state appears only through the drawables' tint.
                if (activated) {
                    // Activating tints the chosen drawable with activeColor and the rest with
                    // tintColor; deactivating retints every drawable with tintColor.
                    for (int i = 0; i < stateDrawables.size(); i++) {
                        DrawableCompat.setTint(stateDrawables.get(i), i == activeIndex ? activeColor : tintColor);
                    }
                } else {
                    for (Drawable stateDrawable : stateDrawables) {
                        DrawableCompat.setTint(stateDrawable, tintColor);
                    }
                }

                break;
            case PROGRESS:
                // ProgressMarker pulses: a near-transparent full ring, then a full thick ring
                // whose opacity follows the animated value.
                if (progressListener != null && progressListener instanceof ProgressMarker) {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(trackColor);
                    paint.setAlpha(25); // 10%
                    paint.setStrokeWidth(strokeWidth);

                    canvas.drawArc(outerBounds, 0, 360, false, paint);

                    paint.setColor(activeColor);
                    paint.setAlpha((int) (progressListener.animatedValue() * 255));
                    paint.setStrokeWidth(strokeWidth * 3);

                    canvas.drawArc(outerBounds, -90, 360, false, paint);
                } else if (progressListener != null) {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(trackColor);
                    paint.setStrokeWidth(strokeWidth);

                    canvas.drawArc(outerBounds, 0, 360, false, paint);

                    paint.setColor(activeColor);
                    paint.setStrokeWidth(strokeWidth * 3);

                    canvas.drawArc(outerBounds, -90, progressListener.animatedValue() * 360, false, paint);
                } else {
                    paint.setStyle(Style.STROKE);
                    paint.setColor(trackColor);
                    paint.setStrokeWidth(strokeWidth);

                    canvas.drawArc(outerBounds, 0, 360, false, paint);

                    paint.setColor(activeColor);
                    paint.setStrokeWidth(strokeWidth * 3);

                    // Without an animation, progress is a percentage: 25 sweeps 90 degrees from
                    // the top.
                    canvas.drawArc(outerBounds, -90, progress * 360 / 100f, false, paint);
                }

                break;
            case BACKGROUND:
                paint.setStyle(Style.FILL);
                paint.setColor(activated ? activeColor : backgroundColor);

                canvas.drawArc(contentBounds, 0, 360, false, paint);

                break;
            case MULTI:
                // A radius of half the height makes the outline a pill around the row of cells.
                float cornerRadius = outerBounds.height() / 2f;

                paint.setStyle(Style.STROKE);
                paint.setColor(trackColor);
                paint.setStrokeWidth(strokeWidth);

                canvas.drawRoundRect(outerBounds, cornerRadius, cornerRadius, paint);

                if (activated) {
                    // With outerBounds.left 3, edgeInset 4, stateSize 48 and activeIndex 2, the
                    // dot moves to x = 3 + 4 + 96 = 103.
                    float offset = outerBounds.left + edgeInset + (stateSize * activeIndex);

                    indicatorBounds.offsetTo(offset, indicatorBounds.top);
                    paint.setStyle(Style.FILL_AND_STROKE);
                    paint.setColor(activeColor);

                    canvas.drawArc(indicatorBounds, 0, 360, false, paint);
                }

                break;
        }

        int save = canvas.getSaveCount();

        // Drawable bounds are relative to ringBounds, so the canvas is shifted for them and then
        // restored to the saved count.
        canvas.save();
        canvas.translate(ringBounds.left, ringBounds.top);

        // A progress drawable, when present, replaces all state drawables.
        if (progressDrawable != null) {
            progressDrawable.draw(canvas);
        } else {
            for (Drawable states : stateDrawables) {
                states.draw(canvas);
            }
        }

        canvas.restoreToCount(save);

        if (progressListener != null) {
            // animation is performing; keep going
            postInvalidateOnAnimation();
        }
    }

    @SuppressLint("RestrictedApi")
    private void readAttributes(final Context context, final AttributeSet attrs) {
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs, AppStyles.SliderStyleables.StateView);

        try {
            // The mode comes from an integer ordinal and defaults to STANDARD; stateSize defaults
            // to -1 so that layoutDrawables can derive it.
            mode = Mode.values()[typedArray.getInt(12, Mode.STANDARD.ordinal())];
            stateSize = typedArray.getDimensionPixelSize(3, -1);
            padding = typedArray.getDimensionPixelSize(2, 0);
            tintEnabled = typedArray.getBoolean(4, true);
            edgeInset = typedArray.getDimensionPixelSize(1, 0);
            strokeWidth = typedArray.getDimensionPixelSize(5, 0);
            tintColor = typedArray.getColor(13, Color.BLACK);
            hitSlop = typedArray.getDimensionPixelSize(14, 0);

            stateDrawables = new ArrayList<>();

            // Only the slots that have a value contribute, so the list follows the order of
            // drawableAttrs and holds zero to five entries.
            for (int drawableAttr : drawableAttrs) {
                if (typedArray.hasValue(drawableAttr)) {
                    stateDrawables.add(typedArray.getDrawable(drawableAttr));
                }
            }

            setActivated(typedArray.getBoolean(0, false));
        } finally {
            typedArray.recycle();
        }

        // Keeps tintColor's hue and scales its alpha to 30%: opaque black (alpha 255) gives alpha
        // 77.
        trackColor = ColorUtils.setAlphaComponent(tintColor, Math.round(Color.alpha(tintColor) * 0.3f));
        backgroundColor = ThemeColors.resolveColor(context, android.R.attr.colorBackground);
        activeColor = ThemeColors.resolveColor(context, R.attr.colorAccent);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.BUTT);

        ButterKnife.bind(this);

        // Tinting must come before layout, because tintStateDrawables swaps list entries for
        // wrapper drawables and the wrappers are what receive bounds.
        tintStateDrawables();
        tintProgressDrawable();
        layoutDrawables();
        layoutProgressDrawable();
    }

    private void setProgressText(final String text) {
        if (progressTextView != null) {
            progressTextView.setText(text);
        }
    }

    private void setProgressDrawable(final int drawableResId) {
        // Loads only when the id changes; id 0 clears the drawable.
        if (drawableResId != progressDrawableId) {
            progressDrawable = drawableResId != 0 ? drawableManager.getDrawable(getContext(), drawableResId) : null;

            if (progressDrawable != null) {
                tintProgressDrawable();
                layoutProgressDrawable();
            }
        }
    }

    private void tintStateDrawables() {
        if (!tintEnabled) {
            return;
        }

        for (int i = 0; i < stateDrawables.size(); i++) {
            // The wrapper replaces the original in the list so that later tints, such as in
            // COMPACT drawing, reach it; mutate keeps the tint from spreading to other users of
            // the same resource.
            Drawable wrapped = DrawableCompat.wrap(stateDrawables.get(i));
            stateDrawables.set(i, wrapped);
            DrawableCompat.setTint(wrapped.mutate(), tintColor);
        }
    }

    private void tintProgressDrawable() {
        if (progressDrawable != null) {
            progressDrawable = DrawableCompat.wrap(progressDrawable);
            DrawableCompat.setTint(progressDrawable.mutate(), tintColor);
        }
    }

    private void layoutDrawables() {
        // While stateSize is still -1, the cell becomes the first drawable's intrinsic width plus
        // padding on both sides, for example 24 + 2 * 8 = 40; with no drawables it becomes 0.
        if (stateSize == -1) {
            if (!stateDrawables.isEmpty()) {
                stateSize = stateDrawables.get(0).getIntrinsicWidth() + 2 * padding;
            } else {
                stateSize = 0;
            }
        }

        for (int i = 0; i < stateDrawables.size(); i++) {
            Drawable drawable = stateDrawables.get(i);
            // Cells sit side by side: with stateSize 40 and padding 8, drawable 1 gets bounds
            // 48..72 across and 8..32 down.
            int left = stateSize * i + padding;

            drawable.setBounds(left, padding, left + stateSize - (2 * padding), stateSize - padding);
        }
    }

    private void layoutProgressDrawable() {
        if (progressDrawable != null) {
            progressDrawable.setBounds(padding, padding, stateSize - padding, stateSize - padding);
        }
    }

    /**
     * Emits on every click; the click listener is removed when the subscription is cancelled
     */
    private Observable<Singleton> clicks() {
        // A view holds one click listener, so a newer subscription replaces an older one's
        // listener; cancelling any subscription removes the listener and makes the view
        // unclickable.
        return Observable.create(emitter -> {
            setOnClickListener(view -> emitter.onNext(Singleton.INSTANCE));
            emitter.setCancellable(() -> {
                setOnClickListener(null);
                setClickable(false);
            });
        });
    }

    private enum Mode {
        STANDARD,
        COMPACT,
        PROGRESS,
        BACKGROUND,
        MULTI
    }

    /**
     * Drives the view during a progress animation: its callbacks swap the visible text views,
     * install and remove the progress drawable, and report completion.
     */
    private class ProgressListener implements Animator.AnimatorListener {
        ValueAnimator animator;
        boolean cancelled;
        String text;
        int drawableId;
        Callback callback;
        StateView stateView;

        float animatedValue() {
            return (float) animator.getAnimatedValue();
        }

        @Override
        public void onAnimationStart(final Animator animation) {
            if (stateView.stateTextView != null) {
                stateView.stateTextView.setVisibility(GONE);
            }

            if (stateView.progressTextView != null) {
                stateView.progressTextView.setVisibility(VISIBLE);
            }

            // On start, the state text is hidden, the progress text is shown and the progress
            // drawable for this run is loaded.
            stateView.setProgressText(text);
            stateView.setProgressDrawable(drawableId);
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
            // nothing to do
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            // Clearing progressListener stops the per-frame redraws and returns onDraw to the
            // configured mode.
            stateView.progressListener = null;
            stateView.progressDrawable = null;

            if (stateView.stateTextView != null) {
                stateView.stateTextView.setVisibility(VISIBLE);
            }

            if (stateView.progressTextView != null) {
                stateView.progressTextView.setVisibility(GONE);
            }

            // Android calls onAnimationCancel before onAnimationEnd, so a cancelled run skips the
            // callback.
            if (!cancelled && callback != null) {
                callback.onComplete();
            }

            stateView.requestLayout();
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            cancelled = true;
        }
    }

    /**
     * Marker subtype that onDraw checks with instanceof to draw the pulsing full ring instead of a
     * sweep.
     */
    private class ProgressMarker extends ProgressListener {
    }

    interface Callback {
        void onComplete();
    }

    private static class Snapshot extends ScaleParams {
        int stateSize;
        int padding;
        int hitSlop;
    }
}
