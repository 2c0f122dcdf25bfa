/*
 * Connects DimmerWidgetViewHolder's label, seek bar and caption fields to views in its inflated
 * content, and clears them on unbind. A missing or mistyped id makes construction fail with a
 * message naming the field.
 */
package com.daldanex.app.presentation.widget.dimmer;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class DimmerWidgetViewHolder_ViewBinding implements Unbinder {
  private DimmerWidgetViewHolder target;

  public DimmerWidgetViewHolder_ViewBinding(DimmerWidgetViewHolder target, View source) {
    this.target = target;

    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.widget_dimmer_label_text, "field 'labelTextView'", TextView.class);
    target.positionSeekBar = Utils.findRequiredViewAsType(source, R.id.widget_dimmer_position_seek_bar, "field 'positionSeekBar'", SeekBar.class);
    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.widget_dimmer_position_text, "field 'positionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DimmerWidgetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of running
    // again.
    this.target = null;

    target.labelTextView = null;
    target.positionSeekBar = null;
    target.positionTextView = null;
  }
}
