/*
 * Connects a DashboardFragment to the views of its layout. The constructor looks up the pager,
 * editor, backdrop, menu, separator and error stub by id and stores them in the fragment's fields.
 * It also forwards page selection and three button clicks to fragment methods, and reads two
 * dimension resources as pixel sizes. unbind reverses this exactly once: it clears the fragment's
 * view fields and detaches every listener the constructor attached. It keeps its own references to
 * those views because the fragment's references are nulled first.
 */
package com.daldanex.app.presentation.dashboard;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class DashboardFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private DashboardFragment target;

    private View viewDashboardPager;

    private View viewBackdropButton;

    private View viewDensityButton;

    /**
     * Kept so unbind can remove this exact listener instance from the pager, since a different
     * instance would not match.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private View viewDeleteButton;

    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;

        View view;
        // A missing view throws IllegalStateException naming the quoted field and method, so a
        // layout without this id fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.dashboard_pager, "field 'pagerView' and method 'onPageSelected'");
        // castView fails the same way if the view found is not a DashboardPager.
        target.pagerView = Utils.castView(view, R.id.dashboard_pager, "field 'pagerView'", DashboardPager.class);
        viewDashboardPager = view;
        // Only page selection reaches the fragment; the scroll callbacks are left empty.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int p0) {
                target.onPageSelected(p0);
            }

            @Override
            public void onPageScrolled(int p0, float p1, int p2) {
            }

            @Override
            public void onPageScrollStateChanged(int p0) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        target.editorView = Utils.findRequiredViewAsType(source, R.id.dashboard_editor, "field 'editorView'", DashboardEditor.class);
        target.backdropView = Utils.findRequiredView(source, R.id.dashboard_backdrop, "field 'backdropView'");
        target.menuView = Utils.findRequiredViewAsType(source, R.id.dashboard_menu, "field 'menuView'", ViewGroup.class);
        target.menuSeparator = Utils.findRequiredView(source, R.id.dashboard_menu_separator, "field 'menuSeparator'");
        target.errorViewStub = Utils.findRequiredViewAsType(source, R.id.dashboard_error, "field 'errorViewStub'", ViewStub.class);
        // The three buttons are wired only for clicks, so the fragment holds no field for them and
        // the view is kept here only for unbind.
        view = Utils.findRequiredView(source, R.id.dashboard_backdrop_button, "method 'onBackdropButtonClick'");
        viewBackdropButton = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap calls onBackdropButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackdropButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dashboard_density_button, "method 'onDensityButtonClick'");
        viewDensityButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDensityButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dashboard_delete_button, "method 'onDeleteButtonClick'");
        viewDeleteButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteButtonClick();
            }
        });
        // Sizes come from the source view's context resources, so they are in pixels for that
        // context's current density.
        Resources resources = source.getContext().getResources();
        target.menuSize = resources.getDimensionPixelSize(R.dimen.dashboard_menu_size);
        target.widgetSize = resources.getDimensionPixelSize(R.dimen.widget_size);
    }

    @Override
    public void unbind() {
        DashboardFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields below, so the guard trips on a later call even if clearing
        // stops partway.
        this.target = null;

        target.pagerView = null;
        target.editorView = null;
        target.backdropView = null;
        target.menuView = null;
        target.menuSeparator = null;
        target.errorViewStub = null;

        ((ViewPager) viewDashboardPager).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewDashboardPager = null;

        // Passing null detaches the debouncing listener, so the button no longer calls into the
        // fragment.
        viewBackdropButton.setOnClickListener(null);
        viewBackdropButton = null;
        viewDensityButton.setOnClickListener(null);
        viewDensityButton = null;
        viewDeleteButton.setOnClickListener(null);
        viewDeleteButton = null;
    }
}
