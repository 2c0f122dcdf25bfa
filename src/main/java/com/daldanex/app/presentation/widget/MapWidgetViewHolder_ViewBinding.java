/*
 * Fills MapWidgetViewHolder's marker size and padding as pixel sizes from dimension resources. It
 * binds no views, so unbind has nothing to clear.
 */
package com.daldanex.app.presentation.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.daldanex.beta.R;

/**
 * Binding for {@link MapWidgetViewHolder}
 */
public final class MapWidgetViewHolder_ViewBinding implements Unbinder {

    @Deprecated
    public MapWidgetViewHolder_ViewBinding(MapWidgetViewHolder target, View source) {
        // Only the view's context is needed, because only resources are read.
        this(target, source.getContext());
    }

    public MapWidgetViewHolder_ViewBinding(MapWidgetViewHolder target, Context context) {
        Resources r = context.getResources();

        target.markerSize = r.getDimensionPixelSize(R.dimen.map_marker_size);
        target.markerPadding = r.getDimensionPixelSize(R.dimen.map_marker_padding);
    }

    @Override
    public void unbind() {

    }
}
