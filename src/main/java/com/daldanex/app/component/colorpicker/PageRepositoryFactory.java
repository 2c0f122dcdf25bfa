/*
 * Supplies a ColorPickerPresenter by taking the PresenterFactory from its provider and calling
 * createColorPicker through ColorPickerModule.providePageRepository.
 */
package com.daldanex.app.component.colorpicker;

import com.daldanex.core.PresenterFactory;
import com.daldanex.b.colorpicker.ColorPickerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PageRepositoryFactory implements Factory<ColorPickerPresenter> {
	private Provider<PresenterFactory> hubProvider;

  public PageRepositoryFactory(Provider<PresenterFactory> hubProvider) {
    this.hubProvider = hubProvider;
  }

  @Override
  public ColorPickerPresenter get() {
    // The provider is read on each get, and a null presenter makes checkNotNull throw with this
    // message.
    return (Preconditions.checkNotNull(
        ColorPickerModule.providePageRepository(hubProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
  }

  /** Proxies {@link ColorPickerModule#providePageRepository(PresenterFactory)}. */
  public static ColorPickerPresenter providePageRepository(PresenterFactory hub) {
    // Static path for a caller that already holds a PresenterFactory, with the same null check.
    return (Preconditions.checkNotNull(
        ColorPickerModule.providePageRepository(hub), "Cannot return null from a non-@Nullable @Provides method"));
  }
}
