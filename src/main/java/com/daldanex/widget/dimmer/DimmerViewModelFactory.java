/*
 * Maps a configured Widget's dimmer properties into the DimmerViewModel the dimmer presenter
 * renders.
 */
package com.daldanex.widget.dimmer;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.config2.PageNamer;
import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.CustomText;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetProperties;

public final class DimmerViewModelFactory extends WidgetMapper {

  public DimmerViewModelFactory(PageNamer pageNamer) { super(pageNamer); }

  /**
   * An empty translatable label becomes NO_LABEL. Position is the brightness percent, with 0 as
   * the mapWithDefault default. The caption is that percent with a percent sign, e.g. 40 gives
   * "40%", or STATE_UNKNOWN by default. A null label would make setLabel throw.
   */
  public DimmerViewModel buildViewModel(Widget widget) {
    return DimmerViewModel.builder()
        .setLabel(mapOrNull(widget, WidgetProperties.dimmerLabel, label -> label.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : label))
        .setPosition(mapWithDefault(widget, WidgetProperties.dimmerState, 0, Brightness::getPercent))
        .setCaption(mapWithDefault(widget, WidgetProperties.dimmerState, PropertyLabel.STATE_UNKNOWN, b -> CustomText.of(b.getPercent() + "%")))
        .build();
  }

    /**
     * WidgetMapper entry point; returns the same model as buildViewModel.
     */
    @Override public WidgetModel2 createViewModel(Widget widget) {
        return buildViewModel(widget);
    }
}
