/*
 * Looks up the required RecyclerView by id in source and stores it on a UnitPickerView. unbind
 * nulls that field and throws if the binding was already cleared.
 */
package com.daldanex.app.presentation.unitpicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class UnitPickerView_ViewBinding implements Unbinder {

    private UnitPickerView target;

    public UnitPickerView_ViewBinding(final UnitPickerView target, final View source) {
        this.target = target;

        // Throws if the layout lacks that id.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.unit_picker_recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
        final UnitPickerView target = this.target;
        if (target != null) {
            this.target = null;

            target.recyclerView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
