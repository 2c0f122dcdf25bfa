/*
 * Supplies a NameEditorPresenter through Dagger's Factory interface. get calls provideNameEditor,
 * which obtains the fragment and the PresenterFactory from their providers on every call and
 * delegates to PageNameEditorFactories. The static createNameEditor performs the same step for
 * instances the caller already holds. Both paths reject a null presenter instead of returning it.
 */
package com.daldanex.app.di.dashboard.pageeditor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.app.presentation.dashboard.pageeditor.PageNameEditorFragment;
import com.daldanex.core.PresenterFactory;
import com.daldanex.page.editor.NameEditorPresenter;

import javax.inject.Provider;

public final class PageNameEditorProvider implements Factory {
  private Provider<PageNameEditorFragment> fragmentProvider;

  private Provider<PresenterFactory> serviceProvider;

  public PageNameEditorProvider(Provider<PageNameEditorFragment> fragmentProvider,
    Provider<PresenterFactory> serviceProvider) {
    this.fragmentProvider = fragmentProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return provideNameEditor();
  }

  public NameEditorPresenter provideNameEditor() {
    // checkNotNull throws NullPointerException carrying this message when the factory yields null.
    return Preconditions.checkNotNull(PageNameEditorFactories.createNameEditor(fragmentProvider.get(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NameEditorPresenter createNameEditor(PageNameEditorFragment fragment,
      PresenterFactory service) {
    return Preconditions.checkNotNull(
        PageNameEditorFactories.createNameEditor(fragment, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
