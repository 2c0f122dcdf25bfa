/*
 * Turns a widget's configuration properties into a lock widget view model. The label becomes the
 * title. The lock state drives the icon, the caption and the activated flag. createViewModel only
 * delegates to buildViewModel, which returns the concrete type for callers that need it.
 */
package com.daldanex.lockwidget;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.config3.Widget;
import com.daldanex.model.Icon;
import com.daldanex.model.SwitchState;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.Translatable;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;

public final class LockWidgetMapper extends WidgetMapper {

    public LockWidgetMapper(final PageNamer pageNamer) {
        super(pageNamer);
    }

    @Override
    public WidgetModel2 createViewModel(final Widget uiModel) {
        return buildViewModel(uiModel);
    }

    public LockWidgetViewModel buildViewModel(final Widget uiModel) {
        // An empty label becomes the no-label placeholder. The activated flag is true for OFF and
        // flips when lockReverse is set: OFF without reverse gives true, ON with reverse gives
        // true, and OFF with reverse gives false. Any state other than ON yields the unlock icon
        // and the unlocked caption. The builder's object setters throw a NullPointerException on
        // null, and build throws if any of the four fields is left unset.
        return LockWidgetViewModel.builder()
                .setTitle(
                        mapNullable(
                                uiModel, WidgetProperties.lockLabel, label ->
                                        label.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : label
                        ))
                .setIcon(
                        mapNullable(
                                uiModel, WidgetProperties.lockState, lockState ->
                                        lockState == SwitchState.ON ? Icon.LOCK : Icon.UNLOCK
                        ))
                .setActivated(
                        mapNullable(
                                uiModel, WidgetProperties.lockState, lockState ->
                                        (lockState == SwitchState.OFF) != uiModel.getValue(WidgetProperties.lockReverse)
                        ))
                .setCaption(
                        mapNullable(
                                uiModel, WidgetProperties.lockState, lockState ->
                                        lockState == SwitchState.ON ? PropertyLabel.STATE_LOCKED : PropertyLabel.STATE_UNLOCKED
                        ))
                .build();
    }
}
