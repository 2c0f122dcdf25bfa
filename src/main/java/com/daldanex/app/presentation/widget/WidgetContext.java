package com.daldanex.app.presentation.widget;

import android.content.Context;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.config2.PageNamer;
import com.daldanex.model.WidgetSize;

/**
 * What every widget view holder needs, bundled into one value so each holder takes a single
 * argument instead of six. AbstractWidgetViewHolder copies the fields in its constructor.
 */
public final class WidgetContext {
  final Context context;
  final WidgetSize size;
  final ItemPickerBinder attacher;
  final PageNamer textResolver;
  final IconResourceMapper component;
  final DrawableManager drawableLoader;

  public WidgetContext(
      Context context,
      WidgetSize size,
      ItemPickerBinder attacher,
      PageNamer textResolver,
      IconResourceMapper component,
      DrawableManager drawableLoader) {
    this.context = context;
    this.size = size;
    this.attacher = attacher;
    this.textResolver = textResolver;
    this.component = component;
    this.drawableLoader = drawableLoader;
  }
}
