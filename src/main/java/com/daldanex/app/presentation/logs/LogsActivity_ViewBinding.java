/*
 * Assigns the activity's recycler from the given root, throwing if logs_recycler is missing or is
 * not a RecyclerView. unbind nulls it once and throws IllegalStateException on any repeated call.
 */
package com.daldanex.app.presentation.logs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class LogsActivity_ViewBinding implements Unbinder {
  private LogsActivity target;

  public LogsActivity_ViewBinding(LogsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.logs_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LogsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
