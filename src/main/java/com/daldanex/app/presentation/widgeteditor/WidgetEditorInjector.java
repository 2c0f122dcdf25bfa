/*
 * Static setters that each assign one dependency into a package-visible field of a
 * WidgetEditorActivity. The dependencies are the presenter, the preview factory, the property view
 * holder factory, the property editor factory, the icon mapper, the page namer and the input
 * method manager. None of them checks its argument, so passing null leaves the field null.
 */
package com.daldanex.app.presentation.widgeteditor;

import android.view.inputmethod.InputMethodManager;

import com.daldanex.app.presentation.widget.WidgetFactory;
import com.daldanex.app.presentation.widgeteditor.property.WidgetPropertyViewHolderFactory;
import com.daldanex.app.presentation.widgeteditor.propertyeditor.PropertyEditorFactory;
import com.daldanex.app.providers.IconResourceMapper;
import com.daldanex.config2.PageNamer;
import com.daldanex.widgeteditor.WidgetEditorPresenter;

/**
 * Injects the dependencies of {@link WidgetEditorActivity}.
 */
public final class WidgetEditorInjector {
  /**
   * Setter names differ from the fields they fill. setLoader fills presenter, and
   * setWidgetRepository, setPropertyRepository, setIconProvider and setNameProvider fill
   * previewFactory, holderFactory, iconMapper and pageNamer.
   */
  public static void setLoader(WidgetEditorActivity object, WidgetEditorPresenter loader) { object.presenter = loader; }
  public static void setWidgetRepository(WidgetEditorActivity object, WidgetFactory repository) { object.previewFactory = repository; }
  public static void setPropertyRepository(WidgetEditorActivity object, WidgetPropertyViewHolderFactory repository) { object.holderFactory = repository; }
  public static void setPropertyEditorFactory(WidgetEditorActivity object, PropertyEditorFactory factory) { object.propertyEditorFactory = factory; }
  public static void setIconProvider(WidgetEditorActivity object, IconResourceMapper provider) { object.iconMapper = provider; }
  public static void setNameProvider(WidgetEditorActivity object, PageNamer provider) { object.pageNamer = provider; }
  public static void setInputMethodManager(WidgetEditorActivity object, InputMethodManager manager) { object.inputMethodManager = manager; }
}
