/*
 * Connects a PlatformsAdapter.ViewHolder to its item layout. The constructor finds four required
 * child views and stores them in the holder's fields, then sends clicks on the actions button to
 * the holder's onActionsButtonClick through a debouncing listener. unbind undoes this by clearing
 * the holder's view fields and the button's listener, and it can succeed only once per binding.
 */
package com.daldanex.app.presentation.platform;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.support.view.TintImageView;
import com.daldanex.beta.R;

public class PlatformsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlatformsAdapter.ViewHolder target;
    private View actionsButtonView;

    public PlatformsAdapter$ViewHolder_ViewBinding(PlatformsAdapter.ViewHolder target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.iconImageView = Utils.findRequiredViewAsType(view, R.id.platform_icon_image, "field 'iconImageView'", TintImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(view, R.id.platform_name_text, "field 'nameTextView'", TextView.class);
        target.uriTextView = Utils.findRequiredViewAsType(view, R.id.platform_uri_text, "field 'uriTextView'", TextView.class);
        target.statusTextView = Utils.findRequiredViewAsType(view, R.id.platform_status_text, "field 'statusTextView'", TextView.class);
        // The button is kept only in this binding, not in the holder, so that unbind can later
        // remove its listener.
        actionsButtonView = Utils.findRequiredView(view, R.id.platform_actions_button, "method 'onActionsButtonClick'");
        // DebouncingOnClickListener passes clicks to doClick but drops rapid repeats, so a quick
        // double tap does not open two menus.
        actionsButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onActionsButtonClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        PlatformsAdapter.ViewHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of quietly
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.iconImageView = null;
            target.nameTextView = null;
            target.uriTextView = null;
            target.statusTextView = null;

            // Clearing the listener drops the anonymous class's captured reference to the holder.
            actionsButtonView.setOnClickListener(null);
            actionsButtonView = null;
        }
    }
}
