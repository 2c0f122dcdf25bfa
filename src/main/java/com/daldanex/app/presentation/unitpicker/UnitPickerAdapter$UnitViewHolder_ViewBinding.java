/*
 * Binds a UnitPickerAdapter.UnitViewHolder. It looks up the label text view inside the item view
 * and makes the whole item view the click target for the holder's onClick. unbind clears both and
 * may run only once.
 */
package com.daldanex.app.presentation.unitpicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class UnitPickerAdapter$UnitViewHolder_ViewBinding implements Unbinder {

    private UnitPickerAdapter.UnitViewHolder target;

    private View itemView;

    public UnitPickerAdapter$UnitViewHolder_ViewBinding(final UnitPickerAdapter.UnitViewHolder target, final View source) {
        this.target = target;

        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.unit_picker_label_text, "field 'labelTextView'", TextView.class);
        View view;
        // The listener goes on source itself because onClick is bound without an id.
        view = source;
        itemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(final View v) {
                target.onClick();
            }
        });
    }

    @Override public void unbind() {
        final UnitPickerAdapter.UnitViewHolder target = this.target;
        if (target != null) {
            this.target = null;

            target.labelTextView = null;

            itemView.setOnClickListener(null);
            itemView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
