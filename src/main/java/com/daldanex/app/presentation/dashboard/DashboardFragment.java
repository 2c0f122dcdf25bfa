/*
 * Renders a DashboardViewModel into the page menu, the pager of PageViews, the editor overlay and
 * a lazily inflated error view, and turns user actions into Flowables for the presenter. Each
 * showDashboard call stores the model and re-renders all four from it; with errors the menu, pager
 * and editor are hidden. Clicks and page selections feed PublishRelays, while edit-mode toggles
 * and placeholder taps come from the editor. Entering or leaving edit mode plays one AnimatorSet
 * to which the editor adds its animators, so the menu fade and pager transform run together.
 */
package com.daldanex.app.presentation.dashboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;

import io.reactivex.BackpressureStrategy;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableSource;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.di.dashboard.pageview.PageViewDecorator;
import com.daldanex.app.presentation.BaseFragment;
import com.daldanex.app.presentation.dashboard.page.PageView;
import com.daldanex.app.presentation.widget.WidgetFactory;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.lib.ThemeColors;
import com.daldanex.dashboard2.DashboardPageViewModel;
import com.daldanex.dashboard2.DashboardPresenter;
import com.daldanex.dashboard2.DashboardViewModel;

import java.util.Objects;

import org.reactivestreams.Publisher;

public final class DashboardFragment extends BaseFragment
    implements DashboardPresenter.DashboardView
{
    @BindView(R.id.dashboard_editor)
    DashboardEditor editorView;
    @BindView(R.id.dashboard_error)
    ViewStub errorViewStub;
    @BindView(R.id.dashboard_pager)
    DashboardPager pagerView;
    @BindView(R.id.dashboard_menu)
    ViewGroup menuView;
    @BindView(R.id.dashboard_menu_separator)
    View menuSeparator;
    @BindView(R.id.dashboard_backdrop)
    View backdropView;
    @BindDimen(R.dimen.widget_size)
    int widgetSize;
    @BindDimen(R.dimen.dashboard_menu_size)
    int menuSize;

    javax.inject.Provider<PageViewDecorator.Builder> componentProvider;
    WidgetFactory widgetHelper;
    IconResourceMapper iconMapper;
    DrawableManager viewHelper;

    DashboardPresenter presenter;

    private int iconColor;
    private int accentColor;
    /**
     * Last model passed to showDashboard; every render method reads it, so it must be set before
     * they run.
     */
    private DashboardViewModel state;

    private final PublishRelay<Integer> pageSelectionRelay = PublishRelay.create();
    private final PublishRelay<Singleton> pageEventRelay = PublishRelay.create();
    private final PublishRelay<Singleton> backdropClickRelay = PublishRelay.create();
    private final PublishRelay<Singleton> densityClickRelay = PublishRelay.create();
    private final PublishRelay<Singleton> deleteClickRelay = PublishRelay.create();
    private final PublishRelay<Singleton> settingsClickRelay = PublishRelay.create();
    private final PublishRelay<Singleton> retryClickRelay = PublishRelay.create();

    /**
     * The child's position in the menu is sent as the page index, which holds because renderMenu
     * keeps menu child i for page i.
     */
    private View.OnClickListener menuClickListener = v -> {
        final int index = menuView.indexOfChild(v);
        pageSelectionRelay.accept(Integer.valueOf(index));
    };

    private DashboardErrorViewHolder errorViewHolder;
    /**
     * Edit mode as last rendered; renderEditor compares the model against it so animations play
     * only on a change.
     */
    private boolean editing;
    /**
     * The most recent fade-out of the menu, or null if none has run.
     */
    private AnimatorSet menuOutAnimator;

    /*
     * View
     */

    @Override
    public void showDashboard(final DashboardViewModel viewModel) {
        state = viewModel;
        setTitleText(viewModel.getName());

        renderMenu();
        renderPages();
        renderEditor();
        renderError();
    }

    @Override
    public void showError(final String requestErrorType) {

    }

    /*
     * Control
     */

    @Override
    public void showContent() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /*
     * Reactive API
     */

    @Override
    public Publisher<Integer> pageIndexEvents() {
        // LATEST keeps only the newest item when the subscriber falls behind.
        return pageSelectionRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> enableEditModeEvents() {
        // Long presses on the editor and clicks relayed from any PageView both request edit mode.
        return editorView.longPressEvents()
            .mergeWith((ObservableSource) pageEventRelay)
            .toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> disableEditModeEvents() {
        return editorView.editTapEvents()
            .toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> importEvents() {
        // Backdrop button clicks are what this stream reports as import events.
        return backdropClickRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> exportEvents() {
        // Density button clicks are reported as export events.
        return densityClickRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> addPageEvents() {
        return editorView.placeholderClickEvents()
            .toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> deletePageEvents() {
        return deleteClickRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> renameEvents() {
        return settingsClickRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public Publisher<Singleton> clearEvents() {
        // Clicks on the error view's retry button reach this stream through the relay handed to
        // DashboardErrorViewHolder.
        return retryClickRelay.toFlowable(BackpressureStrategy.LATEST);
    }

    /*
     * Android API
     */

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is bound in onCreate, before the view hierarchy exists.
        bindPresenter(presenter, this);

        // Theme colors are resolved once here and reused by renderMenu to tint unselected and
        // selected icons.
        iconColor = ThemeColors.resolveColor(getContext(), R.attr.iconColorPrimary);
        accentColor = ThemeColors.resolveColor(getContext(), R.attr.colorControlActivated);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dashboard_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pagerView.setOffscreenPageLimit(100);
        pagerView.setPageMargin(menuSize);
    }

    @OnPageChange(R.id.dashboard_pager)
    void onPageSelected(final int index) {
        //Only positions of actual pages are forwarded
        if (index < pagerView.getPageCount()) {
            pageSelectionRelay.accept(Integer.valueOf(index));
        }
    }

    @OnClick(R.id.dashboard_backdrop_button)
    void onBackdropButtonClick() {
        backdropClickRelay.accept(Singleton.INSTANCE);
    }

    @OnClick(R.id.dashboard_density_button)
    void onDensityButtonClick() {
        densityClickRelay.accept(Singleton.INSTANCE);
    }

    @OnClick(R.id.dashboard_delete_button)
    void onDeleteButtonClick() {
        // Delete is emitted only from the positive button. requireNonNull throws right away if
        // getContext() returns null.
        new android.support.v7.app.AlertDialog.Builder(Objects.requireNonNull(getContext()))
            .setTitle(R.string.dashboard_delete_title)
            .setMessage(R.string.dashboard_delete_message)
            .setPositiveButton(R.string.action_delete, (dialog, button) -> deleteClickRelay.accept(Singleton.INSTANCE))
            .setNegativeButton(R.string.action_cancel, null)
            .show();
    }

    /*
     * View helpers
     */

    private void renderMenu() {
        // With errors the whole menu is hidden and its children are left as they are.
        if (!state.hasErrors()) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());

            //Update UI for each menu item (icon, name and selected status)
            for (int i = 0; i < Math.max(state.getPageCount(), menuView.getChildCount()); i++) {
                ImageButton child = (ImageButton) menuView.getChildAt(i);

                if (i < state.getPageCount()) {
                    final DashboardPageViewModel page = state.getPage(i);

                    //Create icon if necessary, insert at appropriate position
                    if (child == null) {
                        // Inflated without attaching so the item gets menuView's layout params,
                        // then inserted at i to match its page.
                        child = (ImageButton) inflater.inflate(R.layout.dashboard_menu_item, menuView, false);
                        child.setOnClickListener(menuClickListener);
                        menuView.addView(child, i);
                    }

                    child.setImageResource(iconMapper.resIdFor(page.getIcon()));
                    child.setContentDescription(page.getName());

                    // The selected page's icon gets the accent color, every other icon the regular
                    // icon color.
                    android.support.v4.widget.ImageViewCompat.setImageTintList(child, ColorStateList.valueOf(i == state.getPageIndex() ? accentColor : iconColor));
                }
                //Remove icon if necessary
                else if (child != null) {
                    menuView.removeView(child);
                    // Removal shifts later children down one, so i is stepped back to revisit the
                    // same position, and the loop bound is recomputed each pass. Example with 1
                    // page and 3 items: item 1 is removed, then the old item 2, now at position 1,
                    // is removed, and the loop ends when the bound drops to 1.
                    i--;
                }
            }
            menuView.setVisibility(View.VISIBLE);
        }
        else {
            menuView.setVisibility(View.GONE);
        }
    }

    private void renderPages() {
        if (!state.hasErrors()) {
            for (int i = 0; i < Math.max(state.getPageCount(), pagerView.getChildCount()); i++) {
                // Pages are found by tag rather than position, so removals do not shift the lookup
                // and no index step-back is needed.
                PageView child = (PageView) pagerView.findViewWithTag(i);

                //Insert page at appropriate index if necessary, update data
                if (i < state.getPageCount()) {
                    final DashboardPageViewModel page = state.getPage(i);

                    if (child == null) {
                        child = createPageView(page);
                        child.setTag(page.getIndex());
                        // New pages take the fragment's current editing flag. renderEditor runs
                        // after this and, when the mode changes, sets the flag on the pager's
                        // pages through the editor.
                        child.setEditing(editing);
                        // Clicks inside a page are forwarded to pageEventRelay, which
                        // enableEditModeEvents merges in.
                        child.clickRelay().subscribe((Consumer) pageEventRelay);
                        pagerView.addView(child, i);
                    }

                    child.setDeletable(page.isDeletable());
                }
                //Remove page from pager if necessary
                else if (child != null) {
                    pagerView.removeView(child);
                }
            }

            // Jumps to the model's selected page without smooth scrolling.
            pagerView.setCurrentItem(state.getPageIndex(), false);
            pagerView.setVisibility(View.VISIBLE);
        }
        else {
            pagerView.setVisibility(View.GONE);
        }
    }

    private void renderEditor() {
        if (!state.hasErrors()) {
            if (state.isEditMode() != editing) {
                editing = state.isEditMode();
                if (editing) {
                  animateMenuOut();
                } else {
                  animateMenuIn();
                }
            }

            // The add-page placeholder appears only in edit mode and while the page limit is not
            // reached.
            editorView.setPlaceholderVisible(state.isEditMode() && !state.isPageLimitReached());
            editorView.setVisibility(View.VISIBLE);
        }
        else {
            editorView.setVisibility(View.GONE);
        }
    }

    private void renderError() {
        if (state.hasErrors()) {
            if (errorViewHolder == null) {
                // A ViewStub can be inflated only once, so the holder is created on the first
                // error and reused afterwards; its retry clicks feed retryClickRelay.
                errorViewHolder = new DashboardErrorViewHolder(errorViewStub.inflate(), retryClickRelay);
            }
            errorViewHolder.setVisible(true);
        }
        else if (errorViewHolder != null) {
            errorViewHolder.setVisible(false);
        }
    }

    private PageView createPageView(final DashboardPageViewModel viewModel) {
        final PageViewDecorator.Builder componentBuilder = componentProvider.get();
        // Each page gets its own component from a fresh builder, keyed by the dashboard id extra
        // and the page's index; the extra is cast to String.
        return new PageView(getContext(), componentBuilder
            .setDashboardId((String) getExtra("dashboardId"))
            .setPageIndex(viewModel.getIndex())
            .build());
    }

    private void animateMenuOut() {
        final AnimatorSet transformSet = new AnimatorSet();
        transformSet.setDuration(300L);
        transformSet.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
        // On end or cancel the faded menu and separator are set GONE.
        transformSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                hideMenu();
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                hideMenu();
            }

            private void hideMenu() {
                menuView.setVisibility(View.GONE);
                menuSeparator.setVisibility(View.GONE);
            }
        });

        final AnimatorSet.Builder builder = transformSet.play(ObjectAnimator.ofFloat(menuView, View.ALPHA, 0f));
        builder.with(ObjectAnimator.ofFloat(menuSeparator, View.ALPHA, 0f));

        // The editor adds its fade and pager transform to this builder, so they share the set's
        // 300 ms duration and interpolator.
        editorView.showEditMode(builder);
        // Kept so animateMenuIn can cancel a fade-out still in progress.
        menuOutAnimator = transformSet;
        transformSet.start();
    }

    private void animateMenuIn() {
        if (menuOutAnimator != null) {
            // Cancelling fires onAnimationCancel, which sets the menu GONE, so the VISIBLE calls
            // must come after it or the menu would stay hidden.
            menuOutAnimator.cancel();
        }
        menuView.setVisibility(View.VISIBLE);
        menuSeparator.setVisibility(View.VISIBLE);

        final AnimatorSet transformSet = new AnimatorSet();
        transformSet.setDuration(300L);
        transformSet.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());

        // Alpha animates from its current value, so a half-finished fade-out reverses from where
        // it stopped.
        final AnimatorSet.Builder builder = transformSet.play(ObjectAnimator.ofFloat(menuView, View.ALPHA, 1f));
        builder.with(ObjectAnimator.ofFloat(menuSeparator, View.ALPHA, 1f));

        // hideEditMode adds the editor's reverse animators here so they play with the menu
        // fade-in.
        editorView.hideEditMode(builder);
        transformSet.start();
    }
}
