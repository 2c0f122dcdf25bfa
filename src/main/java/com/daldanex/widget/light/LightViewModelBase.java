/*
 * Immutables definition for the light model that adds a derived, auxiliary index of the activated
 * color within the colors list.
 */
package com.daldanex.widget.light;

import com.daldanex.widget.WidgetModel2;
import com.daldanex.model.ColorPalette;

import java.util.List;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class LightViewModelBase extends WidgetModel2 {

  @Nullable
  @Value.Auxiliary
  @Value.Derived
  public Integer getActivatedColorIndex() {
    // indexOf compares with equals, so the first equal palette wins and an absent one gives -1; a
    // null activated color gives null.
    ColorPalette activatedColor = getActivatedColor();
    return activatedColor != null ? Integer.valueOf(getColors().indexOf(activatedColor)) : null;
  }

  public abstract List<ColorPalette> getColors();

  @Nullable
  public abstract ColorPalette getActivatedColor();
}
