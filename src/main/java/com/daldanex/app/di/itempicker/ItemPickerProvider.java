/*
 * Supplies an ItemPickerPresenter through Dagger's Factory interface. get takes the
 * PresenterFactory from its provider on every call and delegates to ItemPickerFactories. The
 * static createPicker accepts the factory directly.
 */
package com.daldanex.app.di.itempicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.daldanex.core.PresenterFactory;
import com.daldanex.itempicker.ItemPickerPresenter;

import javax.inject.Provider;

public final class ItemPickerProvider implements Factory {
  private Provider<PresenterFactory> serviceProvider;

  public ItemPickerProvider(Provider<PresenterFactory> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    return providePicker();
  }

  public ItemPickerPresenter providePicker() {
    // A null presenter causes checkNotNull to throw NullPointerException with this message.
    return Preconditions.checkNotNull(ItemPickerFactories.createPicker(serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ItemPickerPresenter createPicker(PresenterFactory service) {
    return Preconditions.checkNotNull(
        ItemPickerFactories.createPicker(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
