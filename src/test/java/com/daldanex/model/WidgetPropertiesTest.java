package com.daldanex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldanex.common.InvalidEnumException;
import com.daldanex.config3.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A widget's properties, read and written through WidgetProperties, as the widget editor and widgets do. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPropertiesTest {

    private final Widget light = Widget.builder().type(WidgetGroup.LIGHT).build();

    @Test
    public void valueWrittenToWidgetIsReadBackAndLeavesOriginalUnchanged() {
        Widget switched = light.with(WidgetProperties.lightType, LightType.SWITCH);

        assertEquals(LightType.SWITCH, switched.getValue(WidgetProperties.lightType));
        assertEquals(LightType.COLOR, light.getValue(WidgetProperties.lightType));
    }

    @Test
    public void propertyIsHiddenByTheValueOfAnother() {
        Widget switched = light.with(WidgetProperties.lightType, LightType.SWITCH);

        assertFalse(WidgetProperties.lightColors.isHidden(light));
        assertTrue(WidgetProperties.lightColors.isHidden(switched));
        assertTrue(WidgetProperties.lightIcon.isHidden(light));
        assertFalse(WidgetProperties.lightIcon.isHidden(switched));
    }

    @Test
    public void namedColorIsFoundOnlyByItsExactHueSaturationAndBrightness() {
        assertEquals(NamedColor.BLUE, NamedColor.fromHsb(240, 100, 100));
        try {
            NamedColor.fromHsb(240, 100, 99);
            throw new AssertionError("no named color expected");
        } catch (InvalidEnumException expected) {
            // unnamed colours stay custom
        }
    }
}
