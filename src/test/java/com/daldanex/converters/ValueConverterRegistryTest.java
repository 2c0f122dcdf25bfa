package com.daldanex.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldanex.model.CustomText;
import com.daldanex.model.GeoLocation;
import com.daldanex.model.SwitchState;
import com.daldanex.model.Translatable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Item attribute values converted between what a hub stores and what widgets show. */
@RunWith(RobolectricTestRunner.class)
public class ValueConverterRegistryTest {

    private final ValueConverterRegistry registry = new ValueConverterRegistry();

    @Test
    public void rawValuesBecomeTypedValuesAndBack() {
        GeoLocation location = registry.toValue("48.2,16.3", GeoLocation.class);
        assertEquals(48.2, location.getLatitude(), 1e-9);
        assertEquals(16.3, location.getLongitude(), 1e-9);
        assertEquals(location, registry.toValue(registry.toRaw(location, GeoLocation.class), GeoLocation.class));

        assertSame(SwitchState.ON, registry.toValue("on", SwitchState.class));
        assertEquals(CustomText.of("Hello"), registry.toValue("Hello", Translatable.class));
        assertEquals("Hello", registry.toRaw(CustomText.of("Hello"), Translatable.class));
    }

    @Test
    public void valueOfTheWantedTypeIsNotConverted() {
        assertSame(SwitchState.OFF, registry.toValue(SwitchState.OFF, SwitchState.class));
    }

    @Test
    public void typeWithoutConverterIsRefusedByName() {
        try {
            registry.toValue("x", Object[].class);
            throw new AssertionError("converted without a converter");
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("Object[]"));
        }
    }
}
