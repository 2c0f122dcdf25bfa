/*
 * Edit-mode layer of the dashboard: it routes touches either to the pager or to a gesture
 * detector, and turns long presses, edit-mode taps and placeholder clicks into relay events. It
 * also handles drag-and-drop on a drop zone. The host calls showEditMode or hideEditMode with an
 * AnimatorSet.Builder; these methods only add animators and flip state, while the caller starts
 * the set. The editing flag set there decides whether long presses or single taps are reported.
 * Drops are handed to the PageView carried as the drag's local state.
 */
package com.daldanex.app.presentation.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;

import butterknife.BindBool;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.dashboard.page.PageView;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;

public final class DashboardEditor extends ConstraintLayout {
    @BindView(R.id.dashboard_pager)
    DashboardPager pagerView;
    @BindView(R.id.dashboard_pager_container)
    ViewGroup pagerContainerView;
    @BindView(R.id.dashboard_editor_actions)
    ViewGroup actionsView;
    @BindView(R.id.dashboard_editor_drop_zone)
    View dropZone;
    @BindView(R.id.dashboard_editor_delete_mask)
    View deleteMask;
    @BindView(R.id.dashboard_editor_backdrop_mask)
    View backdropMask;
    @BindBool(R.bool.dashboard_editor_ignore_offset)
    boolean ignoreOffset;

    /**
     * PublishRelay delivers only to current subscribers, so events raised before a subscriber
     * attaches are not replayed.
     */
    private final PublishRelay<Singleton> longPressRelay = PublishRelay.create();
    private final PublishRelay<Singleton> editTapRelay = PublishRelay.create();
    private final PublishRelay<Singleton> placeholderClickRelay = PublishRelay.create();

    private final GestureDetector gestureDetector;
    private final Rect pagerHitRect;

    private View placeholderView;
    /**
     * Set at the start of showEditMode and hideEditMode, before any animation runs, so gesture
     * handling switches immediately.
     */
    private boolean editing;

    public DashboardEditor(final Context context) {
        super(context);
        // Each constructor builds its own detector and reusable hit rectangle because both fields
        // are final.
        this.gestureDetector = new GestureDetector(getContext(), new GestureListener());
        this.pagerHitRect = new Rect();
    }

    public DashboardEditor(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(getContext(), new GestureListener());
        this.pagerHitRect = new Rect();
    }

    public DashboardEditor(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.gestureDetector = new GestureDetector(getContext(), new GestureListener());
        this.pagerHitRect = new Rect();
    }

    /**
     * Because of short-circuiting, the pager sees only touches inside its bounds, and
     * super.onTouchEvent runs only when both the pager and the detector declined the event.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        //Touches inside the pager go to the pager first; anything not consumed goes to the gesture detector
        return isInsidePager(motionEvent) && pagerView.onTouchEvent(motionEvent)
                || gestureDetector.onTouchEvent(motionEvent)
                || super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first: before it, dropZone and the other view fields are null.
        ButterKnife.bind(this);

        dropZone.setOnDragListener((v, event) -> handleDrag(event));
    }

    /*
     * Reactive API
     */

    public Observable<Singleton> longPressEvents() {
        return longPressRelay;
    }

    public Observable<Singleton> editTapEvents() {
        return editTapRelay;
    }

    public Observable<Singleton> placeholderClickEvents() {
        return placeholderClickRelay;
    }

    /*
     * Edit mode
     */

    void showEditMode(final AnimatorSet.Builder builder) {
        editing = true;
        // Alpha is zeroed before the view becomes visible so it fades in from transparent instead
        // of flashing at full opacity.
        dropZone.setAlpha(0f);
        dropZone.setVisibility(View.VISIBLE);
        builder.with(ObjectAnimator.ofFloat(dropZone, View.ALPHA, 1f));

        backdropMask.setAlpha(0f);
        backdropMask.setVisibility(View.VISIBLE);
        builder.with(ObjectAnimator.ofFloat(backdropMask, View.ALPHA, 1f));

        // The cast requires the container's layout params to be MarginLayoutParams.
        final ViewGroup.MarginLayoutParams pagerParams = (ViewGroup.MarginLayoutParams) pagerContainerView.getLayoutParams();
        final int containerHeight = pagerContainerView.getHeight();
        final int margin = Math.max(pagerParams.getMarginStart(), pagerParams.topMargin);
        //Space freed above the pager when it is scaled to 65% around its center
        final int freedSpace = (int) (containerHeight * 0.35000002f) / 2;
        // The 20% term is dropped when the ignoreOffset resource is true, leaving only the top
        // margin.
        final int offset = (int) (containerHeight * (!ignoreOffset ? 0.2f : 0f) / 2f) + pagerParams.topMargin;
        // Example with a 1000px container, 16px start and top margins and ignoreOffset false:
        // freedSpace = 350 / 2 = 175, offset = 100 + 16 = 116, newMargin = max(16 - (175 - 116),
        // 0) = 0, transX = 16 / -2 = -8, transY = -116 + 0 = -116.
        final int newMargin = Math.max(margin - (freedSpace - offset), 0);
        final int transX = pagerParams.getMarginStart() / -2;
        final int transY = offset * -1 + newMargin;

        builder.with(ObjectAnimator.ofFloat(pagerView, View.SCALE_X, 0.65f))
            .with(ObjectAnimator.ofFloat(pagerView, View.SCALE_Y, 0.65f))
            .with(ObjectAnimator.ofFloat(pagerView, View.TRANSLATION_X, transX))
            .with(ObjectAnimator.ofFloat(pagerView, View.TRANSLATION_Y, transY));

        // Pages are switched to editing immediately, not at the end of the animation.
        for (int i = 0; i < pagerView.getPageCount(); i++) {
            pagerView.getPageView(i).setEditing(true);
        }

        pagerView.setScrollable(true);
    }

    void hideEditMode(final AnimatorSet.Builder builder) {
        editing = false;
        final Animator dropAnimator = ObjectAnimator.ofFloat(dropZone, View.ALPHA, 0f);
        // Both fade-outs hide their view on end and on cancel, so a cancelled exit does not leave
        // a transparent view still laid out and receiving touches or drags.
        dropAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                hideDropZone();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                hideDropZone();
            }

            private void hideDropZone() {
                dropZone.setVisibility(View.GONE);
            }
        });

        final Animator backdropAnimator = ObjectAnimator.ofFloat(backdropMask, View.ALPHA, 0f);
        backdropAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                hideBackdropMask();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                hideBackdropMask();
            }

            private void hideBackdropMask() {
                backdropMask.setVisibility(View.GONE);
            }
        });

        // Scale and translation return to 1 and 0, undoing showEditMode's transform whatever the
        // margins were.
        builder.with(dropAnimator)
            .with(backdropAnimator)
            .with(ObjectAnimator.ofFloat(pagerView, View.SCALE_X, 1f))
            .with(ObjectAnimator.ofFloat(pagerView, View.SCALE_Y, 1f))
            .with(ObjectAnimator.ofFloat(pagerView, View.TRANSLATION_X, 0f))
            .with(ObjectAnimator.ofFloat(pagerView, View.TRANSLATION_Y, 0f));

        for (int i = 0; i < pagerView.getPageCount(); i++) {
            pagerView.getPageView(i).setEditing(false);
        }

        pagerView.setScrollable(false);
    }

    void setPlaceholderVisible(final boolean visible) {
        // Repeated calls with the same value do nothing: the placeholder is inflated only when
        // absent and removed only when present.
        if (visible && placeholderView == null) {
            // Inflated with the pager as parent but not attached, so it gets the pager's layout
            // params, then appended after the existing children.
            placeholderView = LayoutInflater.from(getContext()).inflate(R.layout.dashboard_page_placeholder, pagerView, false);
            placeholderView.setOnClickListener(v -> placeholderClickRelay.accept(Singleton.INSTANCE));
            pagerView.addView(placeholderView);
        }
        else if (!visible && placeholderView != null) {
            pagerView.removeView(placeholderView);
            placeholderView = null;
        }
    }

    /*
     * Internal API
     */

    private boolean handleDrag(final DragEvent event) {
        final boolean handled;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Returning true for DRAG_STARTED is what makes the drop zone receive the later
                // events of this drag, including the drop.
                deleteMask.setVisibility(VISIBLE);
                actionsView.setVisibility(GONE);
                handled = true;
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                deleteMask.setVisibility(GONE);
                actionsView.setVisibility(VISIBLE);
                handled = true;
                break;
            case DragEvent.ACTION_DROP:
                //Forward action to responsible PageView
                final PageView pageView = (PageView) event.getLocalState();
                pageView.onDragText(event);
                handled = true;
                break;
            default:
                handled = false;
        }

        return handled;
    }

    private boolean isInsidePager(final MotionEvent motionEvent) {
        // getHitRect gives the pager's bounds in this layout's coordinates, the same space as the
        // event's x and y; the Rect is reused so no object is allocated per touch.
        pagerView.getHitRect(pagerHitRect);
        return pagerHitRect.contains((int) motionEvent.getX(), (int) motionEvent.getY());
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(final MotionEvent e) {
            // Claiming ACTION_DOWN makes onTouchEvent return true, so this view keeps receiving
            // the gesture and the detector can report long presses and taps.
            return true;
        }

        @Override
        public void onLongPress(final MotionEvent e) {
            if (!editing) {
                // FLAG_IGNORE_VIEW_SETTING plays the feedback even if haptic feedback is disabled
                // on this view.
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                longPressRelay.accept(Singleton.INSTANCE);
            }
        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            final boolean handled;
            // Taps are consumed only in edit mode; otherwise false lets onTouchEvent fall through
            // to super.
            if (editing) {
                editTapRelay.accept(Singleton.INSTANCE);
                handled = true;
            }
            else {
                handled = false;
            }

            return handled;
        }
    }
}
