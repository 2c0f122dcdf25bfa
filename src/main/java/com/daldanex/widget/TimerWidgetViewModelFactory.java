/*
 * Builds timer view models whose label comes from configuration while duration and remaining are
 * fixed. The generic createViewModel entry point forwards to createViewModel5.
 */
package com.daldanex.widget;

import static com.daldanex.model.WidgetProperties.timerLabel;

import com.daldanex.config3.Widget;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.config2.PageNamer;

public final class TimerWidgetViewModelFactory extends WidgetMapper {

    public TimerWidgetViewModelFactory(PageNamer resources) {
        super(resources);
    }

    public TimerWidgetViewModel createViewModel5(Widget config) {
        // An empty label becomes PropertyLabel.NO_LABEL, and setLabel also accepts null. With
        // these fixed values, progress is 370000 / 600000, about 0.617, and expired is false.
        return TimerWidgetViewModel.builder()
                .setLabel(mapOrNull(config, timerLabel, label -> label.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : label))
                // 10 minutes
                .setDuration(600000L)
                // 6 minutes 10 seconds
                .setRemaining(370000L)
                .build();
    }

    @Override
    public WidgetModel2 createViewModel(Widget config) {
        return createViewModel5(config);
    }
}
