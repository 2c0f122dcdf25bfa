/*
 * Binds a PlatformTypeViewHolder to its item view: the constructor fills the holder's icon and
 * name fields and routes debounced taps on the whole item to onClick, and unbind undoes both.
 */
package com.daldanex.app.presentation.platformeditor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.support.view.TintImageView;
import com.daldanex.beta.R;

public class PlatformEditorActivity$PlatformTypeViewHolder_ViewBinding implements Unbinder {
  private PlatformEditorActivity.PlatformTypeViewHolder target;

  private View sourceView;

  public PlatformEditorActivity$PlatformTypeViewHolder_ViewBinding(final PlatformEditorActivity.PlatformTypeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or is of another type; the string names
    // the field in that error.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.platform_editor_type_icon_image, "field 'iconImageView'", TintImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.platform_editor_type_name_text, "field 'nameTextView'", TextView.class);
    sourceView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlatformEditorActivity.PlatformTypeViewHolder target = this.target;
    // A second unbind fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;

    // Removing the listener keeps later taps from reaching the released holder.
    this.sourceView.setOnClickListener(null);
    this.sourceView = null;
  }
}
