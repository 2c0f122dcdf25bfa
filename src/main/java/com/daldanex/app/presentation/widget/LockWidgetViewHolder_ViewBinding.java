/*
 * Binds the four views of the lock widget layout into the fields of LockWidgetViewHolder and later
 * clears them. The constructor finds each view by id under the given source view and assigns it to
 * the holder. unbind nulls those same fields and works only once.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.beta.R;

public final class LockWidgetViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder that receives the views. It is set to null by the first unbind, which is how a
     * second unbind is detected.
     */
    private LockWidgetViewHolder target;

    public LockWidgetViewHolder_ViewBinding(LockWidgetViewHolder target, View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.widget_lock_title_text, "field 'titleTextView'", TextView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.widget_lock_state, "field 'stateView'", StateView.class);
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.widget_lock_state_text, "field 'stateTextView'", TextView.class);
        target.progressTextView = Utils.findRequiredViewAsType(source, R.id.widget_lock_progress_text, "field 'progressTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        LockWidgetViewHolder target = this.target;
        // A second unbind fails fast with this exception instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.stateView = null;
        target.stateTextView = null;
        target.progressTextView = null;
    }
}
