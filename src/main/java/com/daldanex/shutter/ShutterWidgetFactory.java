/*
 * Builds a ShutterWidgetViewModel from a shutter Widget's properties, with createViewModel
 * delegating to buildViewModel. Label and icon are read directly, and the other three attributes
 * are derived from the shutterState property. Stoppability and caption both compare the mapped
 * shutterState value with the one getValue returns when passed true. Activation combines the
 * state's percentage with the shutterReverse flag.
 */
package com.daldanex.shutter;

import com.daldanex.widget.WidgetMapper;
import com.daldanex.widget.WidgetModel2;
import com.daldanex.config3.Widget;
import com.daldanex.model.Brightness;
import com.daldanex.model.CustomText;
import com.daldanex.model.Translatable;
import com.daldanex.model.PropertyLabel;
import com.daldanex.model.WidgetProperties;
import com.daldanex.config2.PageNamer;

import java.util.Objects;

/**
 * Mapper translating the properties of a shutter {@link Widget} to a {@link ShutterWidgetViewModel}.
 */
public final class ShutterWidgetFactory extends WidgetMapper {
    @Override
    public WidgetModel2 createViewModel(Widget widget) {
        return buildViewModel(widget);
    }

    public ShutterWidgetFactory(PageNamer pageNamer) {
        super(pageNamer);
    }

    public ShutterWidgetViewModel buildViewModel(Widget widget) {

        // Every builder attribute is set here, so build cannot fail for a missing attribute. A
        // label equal to Translatable.EMPTY is replaced by PropertyLabel.NO_LABEL.
        return ShutterWidgetViewModel.builder()
                .setLabel(mapNullable(widget, WidgetProperties.shutterLabel, label -> label.equals(Translatable.EMPTY) ? PropertyLabel.NO_LABEL : label))
                .setIcon(widget.getValue(WidgetProperties.shutterIcon))
                .setActivated(isActivated(widget))
                .setStoppable(isStoppable(widget))
                .setCaption(buildCaption(widget))
                .build();
    }

    private boolean isActivated(final Widget widget) {
        // The > binds before !=, so this is (percent > 0) XOR shutterReverse. At 30 % it gives
        // true with reverse false and false with reverse true, and at 0 % with reverse true it
        // gives true. The value false is passed to mapWithDefault as the fallback.
        return mapWithDefault(widget, WidgetProperties.shutterState, false,
                value -> value.getPercent() > 0 != widget.getValue(WidgetProperties.shutterReverse));
    }

    private boolean isStoppable(final Widget widget) {
        return mapNullable(widget, WidgetProperties.shutterState,
                (NullableMapper<Brightness, Boolean>) value -> {
                    // True only when both readings are non-null and the two Brightness objects are
                    // not equal. Equal readings give false.
                    final Brightness current = widget.getValue(WidgetProperties.shutterState, true);
                    return current != null && value != null && !Objects.equals(current, value);
                });
    }

    private Translatable buildCaption(final Widget widget) {
        return mapNullable(widget, WidgetProperties.shutterState,
                (NullableMapper<Brightness, Translatable>) value -> {
                    final Brightness current = widget.getValue(WidgetProperties.shutterState, true);
                    if (current != null && value != null) {
                        final int currentPercent = current.getPercent();
                        final int targetPercent = value.getPercent();

                        // The ends are special-cased. At 0 a higher target reads STATE_OPENING,
                        // otherwise STATE_CLOSED. At 100 a lower target reads STATE_CLOSING,
                        // otherwise STATE_OPEN.
                        switch (currentPercent) {
                            case 0:
                                return targetPercent > currentPercent ? PropertyLabel.STATE_OPENING : PropertyLabel.STATE_CLOSED;
                            case 100:
                                return targetPercent < currentPercent ? PropertyLabel.STATE_CLOSING : PropertyLabel.STATE_OPEN;
                            default:
                                // Between the ends the caption shows the current percentage, not
                                // the target. With current 40, a target of 70 gives "Opening 40%",
                                // a target of 10 gives "Closing 40%", and a target of 40 gives
                                // "Open 40%".
                                return CustomText.of((targetPercent > currentPercent ? "Opening " + currentPercent : targetPercent < currentPercent
                                        ? "Closing " + currentPercent : "Open " + currentPercent) + "%");
                        }

                    } else {
                        // A missing reading yields STATE_UNKNOWN instead of a null caption, which
                        // setCaption would reject.
                        return PropertyLabel.STATE_UNKNOWN;
                    }
                });
    }
}
