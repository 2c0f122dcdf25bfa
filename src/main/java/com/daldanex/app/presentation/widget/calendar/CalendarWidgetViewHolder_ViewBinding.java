/*
 * Binds the calendar widget holder's recycler view by id and reads the standard content spacing
 * from resources as a pixel size. unbind clears only the recycler field.
 */
package com.daldanex.app.presentation.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class CalendarWidgetViewHolder_ViewBinding implements Unbinder {
  private CalendarWidgetViewHolder target;

  public CalendarWidgetViewHolder_ViewBinding(CalendarWidgetViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.widget_calendar_recycler, "field 'recyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds the dimension to whole pixels, and a nonzero dimension always
    // gives at least one pixel.
    target.spacing = res.getDimensionPixelSize(R.dimen.standard_content_spacing);
  }

  @Override
  public void unbind() {
    CalendarWidgetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
