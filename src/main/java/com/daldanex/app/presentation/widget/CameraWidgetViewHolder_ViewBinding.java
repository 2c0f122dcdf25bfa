/*
 * Looks up the required title text view and image view by id and assigns them to a
 * CameraWidgetViewHolder; a missing id throws. unbind nulls both fields once and throws if called
 * again.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class CameraWidgetViewHolder_ViewBinding implements Unbinder {

    private CameraWidgetViewHolder target;

    public CameraWidgetViewHolder_ViewBinding(final CameraWidgetViewHolder target, final View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.widget_camera_title_text, "field 'titleTextView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.widget_camera_image, "field 'imageView'", ImageView.class);
    }

    @Override public void unbind() {
        final CameraWidgetViewHolder target = this.target;
        if (target != null) {
            // No listeners were attached, so clearing the fields is all unbind has to undo.
            this.target = null;

            target.titleTextView = null;
            target.imageView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
