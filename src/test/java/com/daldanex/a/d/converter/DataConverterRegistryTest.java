package com.daldanex.a.d.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chains of converters that map a hub's raw values to the app's values and back. */
@RunWith(RobolectricTestRunner.class)
public class DataConverterRegistryTest {

    private final DataConverterRegistry registry = new DataConverterRegistry();
    private final List<String> stringToPercentage = Arrays.asList("string<=>decimal", "decimal<=>percentage");

    @Test
    public void chainRunsItsStepsInOrderAndReversedRunsTheReverseSteps() {
        assertEquals(43, registry.chain(stringToPercentage, false).convert("42.6"));
        assertEquals("43.0", registry.chain(stringToPercentage, true).convert(43));
    }

    @Test
    public void colourTemperatureRoundTripsThroughMired() {
        List<String> kelvinToMired = Arrays.asList("kelvin<=>mired");
        assertEquals(250.0, registry.chain(kelvinToMired, false).convert(4000));
        assertEquals(4000, registry.chain(kelvinToMired, true).convert(250.0));
    }

    @Test
    public void unknownConverterIsRefusedByName() {
        try {
            registry.chain(Arrays.asList("string<=>nothing"), false);
            throw new AssertionError("unknown converter accepted");
        } catch (RuntimeException expected) {
            assertTrue(String.valueOf(expected.getMessage()).contains("string<=>nothing"));
        }
    }
}
