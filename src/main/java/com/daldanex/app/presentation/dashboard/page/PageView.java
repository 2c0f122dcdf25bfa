/*
 * Displays one dashboard page: a grid of widget views in a PageWidgetLayout, plus a header, a
 * delete button, an empty view and an error view. The presenter pushes state in through showPage,
 * and refreshWidgets reconciles the child views against that model by widget id, reusing,
 * rebuilding, moving or removing them. setEditing and setDeletable toggle the surrounding
 * controls. User input flows the other way: touches, gestures, drags, resizes and clicks become
 * values on PublishRelays, which the interface methods expose as Flowables that keep only the
 * latest item. Positions cross that boundary as fractions of the widget layout's size plus an
 * orientation flag, because model sizes and frames are used as-is in landscape and transposed in
 * portrait.
 */
package com.daldanex.app.presentation.dashboard.page;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.di.dashboard.pageview.PageViewDecorator;
import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.presentation.dashboard.DashboardErrorViewHolder;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetFactory;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;
import com.daldanex.config2.PageNamer;
import com.daldanex.model.ScaledCoordinates;
import com.daldanex.model.ScaledFrame;
import com.daldanex.model.WidgetSize;
import com.daldanex.model.WidgetGroup;
import com.daldanex.dashboard3.DashboardPage;
import com.daldanex.dashboard3.PageViewModel;
import com.daldanex.dashboard3.PageWidgetViewModel;

import io.reactivex.BackpressureStrategy;

import org.reactivestreams.Publisher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The ViewConstructor lint check is suppressed because the only constructor also takes a
 * PageViewDecorator, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public final class PageView extends FrameLayout implements DashboardPage.DashboardPageView {
    /**
     * Passed to widgetFactory.bindPresenter during initialize; this class never assigns it itself.
     */
    DashboardPage presenter;

    /**
     * Maps each widget id to its view holder and is kept in step with widgetLayout's children, so
     * renderWidget can reuse a holder instead of recreating it.
     */
    private final Map<String, AbstractWidgetViewHolder> widgetViews = new HashMap<>();
    @BindView(R.id.dashboard_page_widgets)
    PageWidgetLayout widgetLayout;
    @BindView(R.id.dashboard_page_resize_frame)
    WidgetResizeFrame resizeFrame;
    @BindView(R.id.dashboard_page_empty)
    ViewStub emptyViewStub;
    @BindView(R.id.dashboard_page_header)
    Group headerGroup;
    @BindView(R.id.dashboard_page_icon)
    ImageView iconImageView;
    @BindView(R.id.dashboard_page_name)
    TextView nameTextView;
    @BindView(R.id.dashboard_page_delete_button)
    ImageButton deleteButton;
    @BindView(R.id.dashboard_page_error)
    ViewStub errorViewStub;
    /**
     * The inset used between widgets, and also as the margin of the resize frame's allowed area in
     * onMeasure.
     */
    @BindDimen(R.dimen.dashboard_page_widget_spacing)
    int widgetSpacing;
    @BindDimen(R.dimen.widget_size)
    int widgetSize;

    /**
     * The last model from showPage. It is null until then, which refreshEmptyView checks because
     * setEditing can run first.
     */
    private PageViewModel model;
    /**
     * Created from emptyViewStub the first time it is needed and reused afterwards, since a
     * ViewStub can be inflated only once.
     */
    private EmptyViewHolder emptyViewHolder;
    private DashboardErrorViewHolder errorViewHolder;
    private Point dragOrigin;   // touch location of the last long-press

    /**
     * By the calls made on them: widgetBinder creates widget view holders, widgetFactory inflates
     * the layout and binds the presenter, widgetMeasurer maps icons to drawable ids, and
     * resizeListener supplies the drag label.
     */
    WidgetFactory widgetBinder;
    ItemPickerBinder widgetFactory;
    IconResourceMapper widgetMeasurer;
    PageNamer resizeListener;
    /**
     * Field initializers run after super(context), so getContext() is already valid here.
     */
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new PageGestureListener());
    private boolean editing;
    private boolean deletable;
    /**
     * Fixed at construction; it decides whether sizes, frames and coordinates are transposed.
     */
    private boolean landscape;
    /**
     * Shared scratch rectangle for onMeasure, isTouchInWidgets and viewOffset. Each overwrites it
     * before reading, so no result should be kept across calls.
     */
    private final Rect tempRect = new Rect();

    /**
     * Each relay below is exposed by exactly one method, paired in code; for example,
     * nameClickRelay backs addWidgetRequests and hoverRelay backs dropEvents. Follow the relay,
     * not the method name, when tracing an event.
     */
    private final PublishRelay<Singleton> editRelay = PublishRelay.create();
    private final PublishRelay<Boolean> editingRelay = PublishRelay.create();
    private final PublishRelay<Singleton> nameClickRelay = PublishRelay.create();
    private final PublishRelay<Singleton> iconClickRelay = PublishRelay.create();
    private final PublishRelay<ScaledCoordinates> hoverRelay = PublishRelay.create();
    private final PublishRelay<ScaledCoordinates> longPressRelay = PublishRelay.create();
    private final PublishRelay<ScaledCoordinates> dragRelay = PublishRelay.create();
    private final PublishRelay<Singleton> dropRelay = PublishRelay.create();
    private final PublishRelay<ScaledFrame> layoutRelay = PublishRelay.create();
    private final PublishRelay<Singleton> deleteRelay = PublishRelay.create();
    private final PublishRelay<String> textRelay = PublishRelay.create();
    private final PublishRelay<Singleton> errorRelay = PublishRelay.create();

    public PageView(Context context, PageViewDecorator component) {
        super(context);
        initialize(component);
    }

    public void setEditing(boolean editing) {
        // Acts only on a real change, so editingRelay never emits the same value twice in a row.
        if (editing != this.editing) {
            this.editing = editing;
            editingRelay.accept(editing);
            refreshHeader();
            refreshDeleteButton();
            refreshEmptyView();
        }
    }

    public void onDragText(DragEvent event) {
        // Only the first clip item is read; its text is cast to String and published on textRelay,
        // which titleChanges exposes.
        String item = (String) event.getClipData().getItemAt(0).getText();
        textRelay.accept(item);
    }

    /**
     * Sets the visibility of the delete button.
     * @param enabled Whether the page can be deleted.
     */
    public void setDeletable(boolean enabled) {
        this.deletable = enabled;
        refreshDeleteButton();
    }

    @Override
    public void showPage(PageViewModel model) {
        this.model = model;
        nameTextView.setText(model.getName());
        // widgetMeasurer turns the model's icon into a drawable resource id.
        iconImageView.setImageResource(widgetMeasurer.resIdFor(model.getIcon()));

        // With errors, refreshWidgets hides the widget layout and refreshErrorView shows the error
        // view; without errors, the first shows the widgets and the second hides any error view.
        refreshWidgets();
        refreshErrorView();
    }

    public io.reactivex.Observable<Singleton> clickRelay() {
        // Returns the relay itself rather than a Flowable. It is fed by the empty view's edit
        // button.
        return editRelay;
    }

    @Override
    public Publisher<Boolean> lockedChanges() {
        // LATEST backpressure keeps only the newest value for a slow subscriber, so intermediate
        // values can be skipped; the same holds for every Flowable below.
        return editingRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> addWidgetRequests() {
        return nameClickRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> editWidgetRequests() {
        return iconClickRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<ScaledCoordinates> dropEvents() {
        return hoverRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<ScaledCoordinates> dragEvents() {
        return longPressRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<ScaledCoordinates> moveEvents() {
        return dragRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> deletePageRequests() {
        return dropRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<ScaledFrame> resizeEvents() {
        return layoutRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> resetPageRequests() {
        return deleteRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<String> titleChanges() {
        return textRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> selectPageRequests() {
        return errorRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside editing mode, every touch goes to FrameLayout's default handling.
        if (editing) {
            // Touching a handle of the resize frame starts a resize
            int x = (int)ev.getX();
            int y = (int)ev.getY();
            // A down event on a resize handle claims the whole gesture; otherwise the checks
            // continue below.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && startResize(x, y))
                return true;

            // While resizing, moves and releases go to the resize frame
            if (resizeFrame.isResizing()) {
                // Every event during a resize is consumed, including actions not handled here, so
                // the gesture detector never sees them.
                switch(ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        updateResize(x, y);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        finishResize();
                        break;
                }
                return true;
            }

            // Taps and long presses on the widgets
            if (gestureDetector.onTouchEvent(ev))
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && binds tighter than ||. While editing, any touch inside the widget layout's bounds is
        // taken from the children and routed to onTouchEvent; otherwise FrameLayout decides.
        return editing && isTouchInWidgets(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Returning true for every action keeps this view receiving the rest of the drag, because
        // Android stops sending drag events to a view that returns false when the drag starts.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // A drop is reported as its position relative to the widget layout, on dragRelay,
                // which moveEvents exposes.
                dragRelay.accept(hitTestDrag(event));
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // A drag that ends without a successful drop emits on dropRelay, which
                // deletePageRequests exposes.
                if (!event.getResult())
                    dropRelay.accept(Singleton.INSTANCE);
                break;
        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Limits the resize frame to the widget layout's measured area, inset by the spacing. For
        // example, spacing 8 and a 400 by 600 layout give 8, 8, 392, 592. This runs after super so
        // that widgetLayout already has its measured size.
        tempRect.left = widgetSpacing;
        tempRect.top = widgetSpacing;
        tempRect.right = widgetLayout.getMeasuredWidth() - widgetSpacing;
        tempRect.bottom = widgetLayout.getMeasuredHeight() - widgetSpacing;
        resizeFrame.setConstraints(tempRect);
    }

    @OnClick(R.id.dashboard_page_name)
    /*package*/ void onNameClick() {
        nameClickRelay.accept(Singleton.INSTANCE);
    }

    @OnClick(R.id.dashboard_page_icon)
    /*package*/ void onIconClick() {
        iconClickRelay.accept(Singleton.INSTANCE);
    }

    @OnClick(R.id.dashboard_page_delete_button)
    void onDeleteButtonClick() {
        // Deletion is requested only after confirmation: the positive button emits on deleteRelay,
        // which resetPageRequests exposes, and cancel does nothing.
        new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                .setTitle(R.string.dashboard_page_delete_title)
                .setMessage(R.string.dashboard_page_delete_message)
                .setPositiveButton(R.string.action_delete,
                        (dialog, which) -> deleteRelay.accept(Singleton.INSTANCE))
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    private void initialize(PageViewDecorator component) {
        // Dependency injection and view creation
        component.decorate(this);
        // decorate must come first because this call and the next read widgetFactory and
        // presenter.
        widgetFactory.inflateInto(R.layout.dashboard_page, this);
        widgetFactory.bindPresenter(presenter, this);

        // Orientation
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // View manipulation
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void refreshWidgets() {
        // With errors, existing widget views are left in place but hidden; the reconcile below
        // runs only for an error-free model.
        if (!model.getHasErrors()) {
            // Walks backward so that removeViewAt does not shift children not yet visited.
            // Children whose tag is null are skipped.
            for (int i = widgetLayout.getChildCount() - 1; i >= 0; i--) {
                View child = widgetLayout.getChildAt(i);
                if (child == null)
                    continue;
                String tag = (String) child.getTag();
                if (tag == null)
                    continue;
                // A view whose id is no longer in the model is removed from both the layout and
                // widgetViews.
                if (!model.containsWidget(tag)) {
                    widgetLayout.removeViewAt(i);
                    widgetViews.remove(tag);
                }
            }

            for (PageWidgetViewModel w : model.getWidgets()) {
                // A widget that fails to render is logged and skipped, so the rest of the page
                // still renders.
                try {
                    renderWidget(w);
                } catch (Exception e) {
                    Log.fatal(new ChainedException("Unable to render a widget", e, LogData.of("widget", w)));
                }
            }

            // The resize frame is shown only while the model has a selected widget.
            resizeFrame.setVisibility(model.getSelectedWidget() != null ? VISIBLE : GONE);
            widgetLayout.setVisibility(VISIBLE);
            // Runs last, so a model with zero widgets outside editing can hide the widget layout
            // that was just made visible.
            refreshEmptyView();
        } else {
            widgetLayout.setVisibility(GONE);
        }
    }

    private void renderWidget(PageWidgetViewModel w) {
        // Reuses the holder for this id if one exists. Otherwise a new one is created and inserted
        // at index 0, below the existing widgets in drawing order.
        AbstractWidgetViewHolder view = widgetViews.get(w.getId());
        if (view == null) {
            view = createWidget(w);
            widgetLayout.addView(view.getRoot(), 0);   // child view created
        }

        View root = view.getRoot();
        // The model rendered last time is stored on the root view under tag_widget. Null means a
        // fresh view, so the type, frame and drag checks below are skipped for it.
        PageWidgetViewModel oldModel = (PageWidgetViewModel) root.getTag(R.id.tag_widget);
        // A type change cannot be applied in place, so the holder is dropped and renderWidget
        // recurses. The second pass finds no holder, creates one with no stored model and stops.
        if (oldModel != null && !w.hasSameValue(
oldModel, PageWidgetViewModel::getType)) {
            widgetViews.remove(w.getId());
            widgetLayout.removeView(view.getRoot());   // child view destroyed
            renderWidget(w);
            return;
        }

        // A frame change updates both the layout params and the holder's size, transposed in
        // portrait.
        if (oldModel != null && !w.hasSameValue(
oldModel, PageWidgetViewModel::getFrame)) {
            root.setLayoutParams(createLayoutParams(w));
            view.setSize(scaleForOrientation(w.getSize()));
        }

        // Moves the resize frame onto this widget when it has just become selected, using params
        // built from the widget's own.
        if (w.isSelected() && !w.hasSameValue(
oldModel, PageWidgetViewModel::isSelected)) {
            resizeFrame.setLayoutParams(widgetLayoutParams(view.getRoot()));
            resizeFrame.setVisibility(VISIBLE);
        }

        // A change in drag state starts a platform drag or shows the widget again.
        if (oldModel != null && !w.hasSameValue(
oldModel, PageWidgetViewModel::isDragging)) {
            if (w.isDragging())
                startWidgetDrag(w);   // child view hidden
            else
                showWidget(w);
        }

        // Stores this model for the next comparison and registers the holder; put is harmless when
        // the holder was already present.
        root.setTag(R.id.tag_widget, w);
        widgetViews.put(w.getId(), view);
    }

    private void refreshErrorView() {
        // The error stub is inflated on the first error only, and later calls just toggle
        // visibility. The holder receives errorRelay, so its events surface through
        // selectPageRequests.
        if (model.getHasErrors()) {
            if (errorViewHolder == null)
                errorViewHolder = new DashboardErrorViewHolder(errorViewStub.inflate(), errorRelay);   // view created
            errorViewHolder.setVisible(true);
        } else if (errorViewHolder != null) {
            errorViewHolder.setVisible(false);
        }
    }

    private void refreshHeader() {
        headerGroup.setVisibility(editing ? VISIBLE : GONE);
    }

    /**
     * Sets deleteButton visibility.
     */
    private void refreshDeleteButton() {
        deleteButton.setVisibility(editing && deletable ? VISIBLE : GONE);
    }

    /**
     * Sets emptyViewHolder visibility.
     * emptyViewHolder is VISIBLE whenever the page has no widgets and we're not editing.
     * widgetLayout is visible whenever emptyViewHolder is not.
     */
    private void refreshEmptyView() {
        // setEditing can arrive before the first showPage, when there is no model yet.
        if (model == null)
            return;
        // Zero widgets outside editing shows the empty view. In any other case, once the empty
        // view exists, widgetLayout is shown and the empty view hidden; if it was never inflated,
        // nothing changes.
        if (model.getWidgetCount() == 0 && !editing) {
            if (emptyViewHolder == null)
                emptyViewHolder = new EmptyViewHolder(emptyViewStub.inflate());   // view created
            widgetLayout.setVisibility(View.GONE);
            emptyViewHolder.view.setVisibility(View.VISIBLE);
        } else if (emptyViewHolder != null) {
            widgetLayout.setVisibility(View.VISIBLE);
            emptyViewHolder.view.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so its click handler can reach the page's editRelay. ButterKnife.bind wires
     * onEditButtonClick to the edit button inside the inflated view.
     */
    class EmptyViewHolder {
        final View view;

        EmptyViewHolder(View view) {
            this.view =  view;
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.dashboard_page_edit_button)
        void onEditButtonClick() {
            editRelay.accept(Singleton.INSTANCE);
        }
    }

    private boolean startResize(int x, int y) {
        // resizeFrame decides whether the point is on a handle, after the touch has been converted
        // into widgetLayout's coordinates.
        if (resizeFrame.startResizing(toLocalPoint(x, y))) {
            // Keep the parent from intercepting the following touch events of this resize
            requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    private void updateResize(int x, int y) {
        // Each move resizes the frame and publishes its new bounds, as fractions of the widget
        // layout, on layoutRelay, which resizeEvents exposes.
        resizeFrame.resizeTo(toLocalPoint(x, y));
        layoutRelay.accept(frameOf(resizeFrame));
    }

    private void finishResize() {
        // Without a selected widget nothing is done, not even finishResizing.
        PageWidgetViewModel model = this.model.getSelectedWidget();
        if (model == null)
            return;
        View view = widgetLayout.findViewWithTag(model.getId());
        if (view != null) {
            // Snaps the frame back onto the selected widget's current layout params.
            resizeFrame.setLayoutParams(widgetLayoutParams(view));
        } else {
            // A missing view is logged, and finishResizing still runs afterwards.
            Log.fatal(new ChainedException("Widget view should not be null",
                    new LogData[]{LogData.of("selected-widget", model),
                            LogData.of("model", this.model)}));
        }
        resizeFrame.finishResizing();
    }

    private Point toLocalPoint(int x, int y) {
        // For example, a touch at 150, 220 with widgetLayout at left 20, top 40 gives 130, 180.
        return new Point(x - widgetLayout.getLeft(), y - widgetLayout.getTop());
    }

    private void startWidgetDrag(PageWidgetViewModel item) {
        View v = widgetLayout.findViewWithTag(item.getId());
        // The clip text is the widget id, its label comes from resizeListener for the widget type,
        // and this page is passed as the drag's local state.
        WidgetGroup type = item.getType();
        String label = resizeListener.pageName(type.getWidgetType());

        ClipData data = ClipData.newPlainText(label, item.getId());
        v.startDrag(data, new PageDragShadowBuilder(v), this, 0);
        // The original stays invisible until showWidget runs for a model that is no longer
        // dragging.
        v.setVisibility(INVISIBLE);
    }

    private void showWidget(PageWidgetViewModel item) {
        widgetLayout.findViewWithTag(item.getId())
                .setVisibility(VISIBLE);
    }

    /**
     * Creates a live view from the specified data.
     * @param item The data to render.
     * @return A live view.
     */
    private AbstractWidgetViewHolder createWidget(PageWidgetViewModel item) {
        // The holder gets the orientation-adjusted size. Its root carries the widget id as its
        // plain tag, which findViewWithTag and the removal loop in refreshWidgets rely on.
        AbstractWidgetViewHolder view = widgetBinder.createWidget(item.getId(), item.getType(), scaleForOrientation(item.getSize()));
        View holder = view.getRoot();
        holder.setLayoutParams(createLayoutParams(item));
        holder.setTag(item.getId());
        return view;
    }

    private PageWidgetLayout.LayoutParams createLayoutParams(PageWidgetViewModel item) {
        WidgetSize size = item.getSize();

        // A widget as large as the whole grid, for example 4 by 4 on a 4 by 4 page, fills the
        // layout instead of using its frame.
        if (size.getWidth() == model.getColumnCount() && size.getHeight() == model.getRowCount())
            return new PageWidgetLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ScaledFrame frame = item.getFrame();
        // Frames are used as-is in landscape, so portrait swaps the axes before the edges and
        // spacing go into the layout params.
        if (!landscape)
            frame = frame.transposed();

        return new PageWidgetLayout.LayoutParams(
                frame.getLeft(),
                frame.getTop(),
                frame.getRight(),
                frame.getBottom(),
                widgetSpacing);
    }

    private PageWidgetLayout.LayoutParams widgetLayoutParams(View view) {
        // Builds new params from the view's current ones for the resize frame to use.
        return new PageWidgetLayout.LayoutParams(
                (PageWidgetLayout.LayoutParams)view.getLayoutParams()
        );
    }

    /**
     * Transposes the size when the device is in portrait orientation.
     */
    private WidgetSize scaleForOrientation(WidgetSize size) {
        return landscape ? size : size.transpose();
    }

    private boolean isTouchInWidgets(MotionEvent ev) {
        // The hit rect is in this view's coordinates, the same space as the event's x and y.
        widgetLayout.getHitRect(tempRect);
        return tempRect.contains((int)ev.getX(), (int)ev.getY());
    }

    private ScaledCoordinates hitTestDrag(DragEvent event) {
        // Converts to fractions of the widget layout: a drop at x 300, with the layout at x 100
        // and 800 wide, gives 0.25. The last argument is true in portrait.
        return ScaledCoordinates.of(
                (event.getX() - widgetLayout.getX()) / widgetLayout.getMeasuredWidth(),
                (event.getY() - widgetLayout.getY()) / widgetLayout.getMeasuredHeight(),
                !landscape
        );
    }

    private ScaledCoordinates hitTestTouch(MotionEvent ev) {
        return ScaledCoordinates.of(
                (ev.getX() - widgetLayout.getX()) / widgetLayout.getMeasuredWidth(),
                (ev.getY() - widgetLayout.getY()) / widgetLayout.getMeasuredHeight(),
                !landscape
        );
    }

    private ScaledFrame frameOf(View v) {
        // Edges become fractions, for example left 200 in an 800 wide layout gives 0.25. The cast
        // avoids integer division, which would give 0.
        return ScaledFrame.of(
                v.getLeft() / (float)widgetLayout.getMeasuredWidth(),
                v.getTop() / (float)widgetLayout.getMeasuredHeight(),
                v.getRight() / (float)widgetLayout.getMeasuredWidth(),
                v.getBottom() / (float)widgetLayout.getMeasuredHeight(),
                !landscape
        );
    }

    private Point viewOffset(View v) {
        // Offsets v's drawing rect through its ancestors into this view's coordinates, so the
        // top-left corner is v's position on the page.
        v.getDrawingRect(tempRect);
        offsetDescendantRectToMyCoords(v, tempRect);
        return new Point(tempRect.left, tempRect.top);
    }

    /**
     * The four display-state callbacks below do nothing in this view.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showLoading() {
    }

    private class PageDragShadowBuilder extends View.DragShadowBuilder {
        PageDragShadowBuilder(View v) {
            super(v);
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            // The shadow is the view scaled to 65 percent, for example 400 by 200 becomes 260 by
            // 130.
            float scale = 0.65f;
            outShadowSize.set(Math.round(getView().getWidth() * scale),
                    Math.round(getView().getHeight() * scale));

            // Keeps the finger over the same spot of the shrunken view: origin 250, 300 with the
            // view at 100, 200 gives 98, 65. dragOrigin comes from the last long press, so a drag
            // is expected to start after one.
            Point offset = viewOffset(getView());
            outShadowTouchPoint.set(
                    Math.round((dragOrigin.x - offset.x) * scale),
                    Math.round((dragOrigin.y - offset.y) * scale));
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Uses the same factor as the metrics, so the drawing fits the reported size.
            canvas.scale(0.65f, 0.65f);
            getView().draw(canvas);
        }
    }

    private class PageGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the detector go on to report long presses and taps.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
            // Saved for the drag shadow's touch point before the long press is published on
            // longPressRelay, which dragEvents exposes.
            dragOrigin = new Point((int)ev.getX(), (int)ev.getY());
            longPressRelay.accept(hitTestTouch(ev));
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            // A tap is published as a fractional position on hoverRelay, which dropEvents exposes.
            hoverRelay.accept(hitTestTouch(ev));
            return true;
        }
    }
}
