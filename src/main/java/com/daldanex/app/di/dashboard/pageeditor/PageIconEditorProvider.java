/*
 * Supplies an IconEditorPresenter through Dagger's Factory interface. get calls provideIconEditor,
 * which obtains the activity and the PresenterFactory from their providers on every call and
 * delegates to PageIconEditorFactories. The static createIconEditor performs the same step for
 * instances the caller already holds. Both paths reject a null presenter instead of returning it.
 */
package com.daldanex.app.di.dashboard.pageeditor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.dashboard.pageeditor.PageIconEditorActivity;
import com.daldanex.core.PresenterFactory;
import com.daldanex.page.editor.IconEditorPresenter;

import javax.inject.Provider;

public final class PageIconEditorProvider implements Factory {
  private Provider<PageIconEditorActivity> activityProvider;

  private Provider<PresenterFactory> serviceProvider;

  public PageIconEditorProvider(Provider<PageIconEditorActivity> activityProvider,
      Provider<PresenterFactory> serviceProvider) {
    this.activityProvider = activityProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return provideIconEditor();
  }

  public IconEditorPresenter provideIconEditor() {
    // checkNotNull throws NullPointerException carrying this message when the factory yields null.
    return Preconditions.checkNotNull(PageIconEditorFactories.createIconEditor(activityProvider.get(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static IconEditorPresenter createIconEditor(PageIconEditorActivity activity,
      PresenterFactory service) {
    return Preconditions.checkNotNull(
        PageIconEditorFactories.createIconEditor(activity, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
