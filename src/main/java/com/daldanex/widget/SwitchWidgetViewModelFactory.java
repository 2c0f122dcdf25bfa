/*
 * Builds switch view models from a widget's configuration by reading its label, icon, state and
 * reverse flag. The generic createViewModel entry point forwards to createViewModel4.
 */
package com.daldanex.widget;

import static com.daldanex.model.WidgetProperties.switchIcon;
import static com.daldanex.model.WidgetProperties.switchLabel;
import static com.daldanex.model.WidgetProperties.switchReverse;
import static com.daldanex.model.WidgetProperties.switchState;

import com.daldanex.config3.Widget;
import com.daldanex.model.ScaleProvider;
import com.daldanex.model.SwitchState;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.config2.PageNamer;

public final class SwitchWidgetViewModelFactory extends WidgetMapper {

    public SwitchWidgetViewModelFactory(PageNamer resources) {
        super(resources);
    }

    public SwitchWidgetViewModel createViewModel4(Widget config) {
        // An empty label becomes PropertyLabel.NO_LABEL, since setTitle would reject null. For
        // activated, == and != bind left to right, so the lambda computes (s == ON) != reverse. ON
        // with reverse false gives true, ON with reverse true gives false, and any other state
        // with reverse true gives true.
        return SwitchWidgetViewModel.builder()
                .setTitle(mapOrNull(config, switchLabel, label -> label.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : label))
                .setIcon(config.getValue(switchIcon))
                .setActivated(mapOrNull(config, switchState, s-> s == SwitchState.ON != config.getValue(switchReverse)))
                .setCaption(mapOrNull(config, switchState, ScaleProvider::getScale))
                .build();
    }

    @Override
    public WidgetModel2 createViewModel(Widget config) {
        return createViewModel4(config);
    }
}
