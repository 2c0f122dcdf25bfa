/*
 * Fills a header holder's text and icon fields with views looked up by id in a row view, and
 * clears them again on unbind. Construction binds the fields, and unbind releases them once.
 */
package com.daldanex.app.support.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class RecyclerViewAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private RecyclerViewAdapter.HeaderViewHolder target;

    public RecyclerViewAdapter$HeaderViewHolder_ViewBinding(RecyclerViewAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.list_item_header_text, "field 'textView'", TextView.class);
        target.iconImageView = Utils.findRequiredViewAsType(source, R.id.list_item_header_icon_image, "field 'iconImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        RecyclerViewAdapter.HeaderViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields makes a second unbind throw instead of clearing
        // the fields twice.
        this.target = null;

        target.textView = null;
        target.iconImageView = null;
    }
}
