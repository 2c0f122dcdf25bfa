/*
 * Connects an AppView to its name and icon child views by id, and disconnects them again in
 * unbind.
 */
package com.daldanex.app.presentation.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class AppView_ViewBinding implements Unbinder {
    private AppView target;

    public AppView_ViewBinding(AppView target, View view) {
        this.target = target;

        // Both lookups are required, so a missing id or a view of another type fails here.
        target.nameTextView = Utils.findRequiredViewAsType(view, R.id.component_app_name_text, "field 'nameTextView'", TextView.class);
        target.iconImageView = Utils.findRequiredViewAsType(view, R.id.component_app_icon_image, "field 'iconImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        AppView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind call hit the check above and throw.
        this.target = null;

        target.nameTextView = null;
        target.iconImageView = null;
    }
}
