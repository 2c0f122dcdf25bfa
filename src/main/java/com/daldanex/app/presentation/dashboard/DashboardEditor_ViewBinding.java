/*
 * Binds a DashboardEditor by looking each view up by id in the source view and writing it into the
 * editor's package-visible fields, casting where the field type requires. unbind() works once: it
 * drops its reference to the target before nulling the fields, and a second call throws.
 */
package com.daldanex.app.presentation.dashboard;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

/**
 * Fills the editor's view fields and the ignoreOffset flag. unbind() clears the views.
 */
public final class DashboardEditor_ViewBinding implements Unbinder {
    private DashboardEditor target;

    public DashboardEditor_ViewBinding(final DashboardEditor target, final View source) {
        this.target = target;

        // The findRequired lookups fail with an error naming the field when an id is absent, so
        // every listed view must exist in the editor's layout.
        target.pagerContainerView = Utils.findRequiredViewAsType(source,R.id.dashboard_pager_container, "field 'pagerContainerView'", ViewGroup.class);
        target.pagerView = Utils.findRequiredViewAsType(source,R.id.dashboard_pager, "field 'pagerView'", DashboardPager.class);
        target.actionsView = Utils.findRequiredViewAsType(source,R.id.dashboard_editor_actions, "field 'actionsView'", ViewGroup.class);
        target.dropZone = Utils.findRequiredView(source,R.id.dashboard_editor_drop_zone, "field 'dropZone'");
        target.deleteMask = Utils.findRequiredView(source,R.id.dashboard_editor_delete_mask, "field 'deleteMask'");
        target.backdropMask = Utils.findRequiredView(source,R.id.dashboard_editor_backdrop_mask, "field 'backdropMask'");
        // Read from resources, so the value can differ per resource configuration. unbind() does
        // not reset it.
        target.ignoreOffset = source.getContext().getResources().getBoolean(R.bool.dashboard_editor_ignore_offset);
    }

    @Override
    public void unbind() {
        final DashboardEditor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means this binding no longer holds the editor.
        this.target = null;

        target.pagerContainerView = null;
        target.pagerView = null;
        target.actionsView = null;
        target.dropZone = null;
        target.deleteMask = null;
        target.backdropMask = null;
    }
}
