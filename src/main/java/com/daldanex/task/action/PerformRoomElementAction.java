/*
 * Toggles one room element of a widget between ON and OFF. The element is chosen by position:
 * elementIndex picks a key from the widget's room element list, and that key picks the element.
 * Only fan, lock and switch elements can be toggled; other types throw. The new state is written
 * back under the same key.
 */
package com.daldanex.task.action;

import com.daldanex.config3.Widget;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.model.RoomElement;
import com.daldanex.model.SwitchState;
import com.daldanex.model.WidgetProperties;
import com.daldanex.model.WidgetProperty;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.Objects;

public final class PerformRoomElementAction extends WidgetChangeAction {
    private final ValueConverterRegistry roomElementService;
    private final int elementIndex;

    public PerformRoomElementAction(String widgetId, int elementIndex, UseCaseDependencies dependencies) {
        super("perform-room-element-action", widgetId, dependencies);
        this.elementIndex = elementIndex;
        // The converter registry comes from analytics.getValueSource(); it is used only to parse
        // an element's state text into its value type.
        this.roomElementService = analytics.getValueSource();
    }

    @Override
    Widget applyChange(Widget widget) {
        // An elementIndex outside the key list throws ArrayIndexOutOfBoundsException, and a key
        // with no element makes requireNonNull throw.
        final String[] roomElements = widget.stringValues(WidgetProperties.roomElements);
        final WidgetProperty.KeyedProperty<RoomElement> elementKey = WidgetProperties.roomElements.withKey(roomElements[elementIndex]);

        return widget
            .replaceValue(elementKey, toggleRoomElement(Objects.requireNonNull(widget.getValue(elementKey))));
    }

    private RoomElement toggleRoomElement(RoomElement element) {
        switch (element.getType()) {
            case FAN:
            case LOCK:
            case SWITCH:
                return buildToggledElement(element);
            default:
                throw new RuntimeException("Unsupported room element type: " + element.getType());
        }
    }

    private RoomElement buildToggledElement(RoomElement element) {
        // A null state, or any state other than ON, becomes ON, and ON becomes OFF. The result is
        // stored as the String.valueOf text of the SwitchState, and a state that converts to
        // something other than a SwitchState throws ClassCastException at the cast.
        return element.withState(String.valueOf(element.getState() != null && (SwitchState) readElementState(element) == SwitchState.ON ? SwitchState.OFF : SwitchState.ON));
    }

    private Object readElementState(RoomElement element) {
        return roomElementService.toValue(element.getState(), element.getValueType());
    }
}
