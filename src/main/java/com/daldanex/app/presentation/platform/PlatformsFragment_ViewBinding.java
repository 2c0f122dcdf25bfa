/*
 * Connects PlatformsFragment to its inflated layout. The constructor stores the required
 * RecyclerView, sends add-button clicks to onAddButtonClick through a debouncing listener, and
 * reads the spacing dimension into itemSpacing. unbind clears the view field and the listener, and
 * it throws if called a second time.
 */
package com.daldanex.app.presentation.platform;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class PlatformsFragment_ViewBinding implements Unbinder {
    private PlatformsFragment target;
    private View addButtonView;

    public PlatformsFragment_ViewBinding(PlatformsFragment target, View view) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.platforms_recycler, "field 'recyclerView'", RecyclerView.class);
        addButtonView = Utils.findRequiredView(view, R.id.platforms_add_button, "method 'onAddButtonClick'");
        addButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddButtonClick();
            }
        });

        // getDimensionPixelSize converts the dimension to a whole number of pixels. unbind leaves
        // this int alone because it holds no view reference.
        target.itemSpacing = view.getContext().getResources().getDimensionPixelSize(R.dimen.platforms_item_spacing);
    }

    @Override
    public void unbind() {
        PlatformsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.recyclerView = null;

            // Clearing the listener releases the anonymous class's captured reference to the
            // fragment.
            addButtonView.setOnClickListener(null);
            addButtonView = null;
        }
    }
}
