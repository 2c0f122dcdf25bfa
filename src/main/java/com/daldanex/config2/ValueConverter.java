/*
 * Holds one attribute's conversion as built by ConfigMapReader. Reading a single value coerces it
 * to the declared format, drops it if it is not among the allowed values, swaps it through the
 * origin-to-mapping table, and then runs the output converter chain. A multi-path value converts
 * each element the same way but skips the allowed-value filter, then passes a typed array to the
 * output chain. Writing runs the input chain first and then maps back from mapping to origin.
 */
package com.daldanex.config2;

import com.daldanex.a.d.converter.Converter;
import com.daldanex.model.PlatformItemAttributeValue;
import com.daldanex.model.PlatformItemValueType;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

/** Class for converting values between various types */
public final class ValueConverter {
    private final PlatformItemValueType format;
    private final Converter<Object, Object> outputConverter;
    /**
     * The reverse chain from ConfigMapReader, used only by reverse.
     */
    private final Converter<Object, Object> inputConverter;
    /**
     * Origin-to-mapping pairs, read forward by convert and backward by reverse.
     */
    private final Set<PlatformItemAttributeValue> mappings;
    /**
     * Null means every value is allowed.
     */
    private final @Nullable Set<Object> allowedValues;

    ValueConverter(PlatformItemValueType format,
                   Converter<Object, Object> outputConverter, Converter<Object, Object> inputConverter,
                   Set<PlatformItemAttributeValue> mappings, @Nullable Set<Object> allowedValues) {
        this.format = format;
        this.outputConverter = outputConverter;
        this.inputConverter = inputConverter;
        this.mappings = mappings;
        this.allowedValues = allowedValues;
    }

    public @Nullable Object convert(Object value) {
        value = convertTo(format, value);
        value = filterAllowed(value);
        value = mapForward(value);
        return applyOutput(value);
    }

    /**
     * Rewrites the given array in place, then copies it into an array typed by the format, such as
     * Integer[] for INTEGER, before the output chain runs.
     */
    public @Nullable Object convert(Object[] values) {
        for (int i = 0; i < values.length; i++) {
            values[i] = convertTo(format, values[i]);
            values[i] = mapForward(values[i]);
        }
        return applyOutput(Arrays.copyOf(values, values.length, arrayClassFor(format)));
    }

    public Object reverse(@Nullable Object value) {
        value = applyInput(value);
        return mapBackward(value);
    }

    private @Nullable Object filterAllowed(@Nullable Object value) {
        if (allowedValues != null && !allowedValues.contains(value)) {
            return null;
        }
        return value;
    }

    /**
     * The first mapping whose origin equals the value wins, in the set's iteration order; a value
     * with no mapping passes through unchanged.
     */
    private @Nullable Object mapForward(@Nullable Object value) {
        for (PlatformItemAttributeValue mapping: mappings) {
            if (Objects.equals(value, mapping.getOrigin())) {
                return mapping.getMapping();
            }
        }
        return value;
    }

    /**
     * Mirror of mapForward: the first mapping whose mapped value matches returns its origin.
     */
    private @Nullable Object mapBackward(@Nullable Object value) {
        for (PlatformItemAttributeValue mapping: mappings) {
            if (Objects.equals(value, mapping.getMapping())) {
                return mapping.getOrigin();
            }
        }
        return value;
    }

    /**
     * A null value skips the converter chain, so filtered or unmapped nulls stay null.
     */
    private @Nullable Object applyOutput(@Nullable Object value) {
        if (value == null) {
            return null;
        }
        return outputConverter.convert(value);
    }

    private @Nullable Object applyInput(@Nullable Object value) {
        if (value == null) {
            return null;
        }
        return inputConverter.convert(value);
    }

    /**
     * A list becomes a typed array by converting each element. Example: DECIMAL on 3 gives 3.0,
     * BOOLEAN on the text yes gives false because Boolean.parseBoolean accepts only true in any
     * case, and STRING on 5 gives the text 5. A non-Boolean value under BOOLEAN passes unchanged,
     * and a non-Number under INTEGER or DECIMAL fails the cast.
     */
    private static @Nullable Object convertTo(PlatformItemValueType newFormat, @Nullable Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof List) {
            Object[] result = new Object[((List<?>) value).size()];
            for (int i = 0; i<((List<?>) value).size(); i++) {
                result[i] = convertTo(newFormat, ((List<?>) value).get(i));
            }
            return Arrays.copyOf(result, result.length, arrayClassFor(newFormat));
        }

        switch (newFormat) {
            case INTEGER:
                return ((Number) value).intValue();
            case DECIMAL:
                return ((Number) value).doubleValue();
            case BOOLEAN:
                return value instanceof String ? Boolean.parseBoolean((String) value) : value;
            case STRING:
                return String.valueOf(value);
            default:
                throw new RuntimeException("Unsupported item attribute format: " + newFormat);
        }
    }

    /**
     * Gives the array type used for list inputs and multi-path values; any format other than the
     * four listed throws.
     */
    private static Class<? extends Object[]> arrayClassFor(PlatformItemValueType format) {
        Class<? extends Object[]> valueClass;
        switch (format) {
            case INTEGER:
                valueClass = Integer[].class;
                break;
            case DECIMAL:
                valueClass = Double[].class;
                break;
            case BOOLEAN:
                valueClass = Boolean[].class;
                break;
            case STRING:
                valueClass = String[].class;
                break;
            default:
                throw new RuntimeException("Unsupported item attribute format: " + format);
        }
        return valueClass;
    }
}
