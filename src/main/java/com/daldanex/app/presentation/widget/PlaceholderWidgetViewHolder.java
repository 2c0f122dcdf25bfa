/*
 * Shows the fixed placeholder layout for every model and binds nothing of its own, so all of its
 * behaviour comes from the base holder.
 */
package com.daldanex.app.presentation.widget;

import com.daldanex.widget.PlaceholderWidget;
import com.daldanex.widget.PlaceholderWidgetViewModel;
import com.daldanex.beta.R;

public final class PlaceholderWidgetViewHolder
    extends AbstractWidgetViewHolder<PlaceholderWidget.PlaceholderView, PlaceholderWidgetViewModel>
    implements PlaceholderWidget.PlaceholderView {

  @Override protected int getLayoutId(PlaceholderWidgetViewModel viewModel) {
    return R.layout.widget_placeholder;
  }

  public PlaceholderWidgetViewHolder(PlaceholderWidget presenter, WidgetContext context) {
    super(presenter, context);
  }
}
