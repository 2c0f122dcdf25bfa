/*
 * Builds the WidgetContext through WidgetViewHolderFactories.createWidgetContext, as a Dagger
 * Factory over six javax.inject providers: Context, WidgetSize, ItemPickerBinder, PageNamer,
 * IconResourceMapper and DrawableManager. The constructor and create only store the providers. get
 * delegates to provideWidgetHost, which pulls one value from each provider and hands all six on.
 * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the message,
 * so no null context is ever injected. Nothing is cached, so every get resolves the providers and
 * builds again.
 */
package com.daldanex.app.di.providers.widgets;

import android.content.Context;

import com.daldanex.app.presentation.ItemPickerBinder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.app.support.view.DrawableManager;
import com.daldanex.config2.PageNamer;
import com.daldanex.model.WidgetSize;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WidgetHostProvider implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<WidgetSize> widgetSizeProvider;

  private final Provider<ItemPickerBinder> presentationProvider;

  private final Provider<PageNamer> pageNamerProvider;

  private final Provider<IconResourceMapper> iconResourceMapperProvider;

  private final Provider<DrawableManager> viewProvider;

  /**
   * Returns the untyped Object that Factory requires; code wanting the typed WidgetContext can
   * call provideWidgetHost directly.
   */
  @Override
  public Object get() {
    return provideWidgetHost();
  }

  public WidgetHostProvider(
      Provider<Context> contextProvider,
      Provider<WidgetSize> widgetSizeProvider,
      Provider<ItemPickerBinder> presentationProvider,
      Provider<PageNamer> pageNamerProvider,
      Provider<IconResourceMapper> iconResourceMapperProvider,
      Provider<DrawableManager> viewProvider) {
    this.contextProvider = contextProvider;
    this.widgetSizeProvider = widgetSizeProvider;
    this.presentationProvider = presentationProvider;
    this.pageNamerProvider = pageNamerProvider;
    this.iconResourceMapperProvider = iconResourceMapperProvider;
    this.viewProvider = viewProvider;
  }

  public WidgetContext provideWidgetHost() {
    // Java evaluates the arguments left to right, so the providers are queried in field order,
    // Context first and DrawableManager last; a provider that throws stops the chain before
    // createWidgetContext runs.
    return Preconditions.checkNotNull(WidgetViewHolderFactories.createWidgetContext(contextProvider.get(), widgetSizeProvider.get(), presentationProvider.get(), pageNamerProvider.get(), iconResourceMapperProvider.get(), viewProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor: it wraps the providers and queries none of them until
   * get is called.
   */
  public static WidgetHostProvider create(
      Provider<Context> contextProvider,
      Provider<WidgetSize> widgetSizeProvider,
      Provider<ItemPickerBinder> presentationProvider,
      Provider<PageNamer> pageNamerProvider,
      Provider<IconResourceMapper> iconResourceMapperProvider,
      Provider<DrawableManager> viewProvider) {
    return new WidgetHostProvider(contextProvider, widgetSizeProvider, presentationProvider, pageNamerProvider, iconResourceMapperProvider, viewProvider);
  }
}
