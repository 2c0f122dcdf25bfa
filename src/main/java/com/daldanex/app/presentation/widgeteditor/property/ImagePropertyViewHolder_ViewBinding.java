/*
 * Adds the state text view to the base property binding for an ImagePropertyViewHolder. unbind
 * nulls it before delegating to the base, and a repeated call throws.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class ImagePropertyViewHolder_ViewBinding extends WidgetPropertyViewHolder_ViewBinding {
  private ImagePropertyViewHolder target;

  public ImagePropertyViewHolder_ViewBinding(ImagePropertyViewHolder holder, View source) {
    super(holder, source);

    this.target = holder;

    // The lookup is required, so the image layout must provide the state text id as a TextView.
    holder.textView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_state_text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ImagePropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    // The base clears its own views after this subclass has cleared textView.
    super.unbind();
  }
}
