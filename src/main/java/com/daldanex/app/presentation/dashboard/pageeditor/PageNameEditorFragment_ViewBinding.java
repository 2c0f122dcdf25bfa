/*
 * Copies the name text field from the dialog's inflated view into the fragment, and sets it to
 * null on unbind so the fragment no longer holds the view.
 */
package com.daldanex.app.presentation.dashboard.pageeditor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class PageNameEditorFragment_ViewBinding implements Unbinder {
    private PageNameEditorFragment target;

    public PageNameEditorFragment_ViewBinding(PageNameEditorFragment target, View source) {
        this.target = target;

        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.dashboard_page_name_editor_text, "field 'nameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PageNameEditorFragment target = this.target;
        // Calling unbind twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTextView = null;
    }
}
