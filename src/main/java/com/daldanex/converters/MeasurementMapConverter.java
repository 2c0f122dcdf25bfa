/*
 * Converts WeatherElements to and from a string-keyed map. Type and unit travel as text and the
 * value as a Double. Unit text goes through the injected UnitConverter in both directions, while
 * the icon is written out through the injected TextCodec.
 */
package com.daldanex.converters;

import com.daldanex.model.WeatherElements;
import com.daldanex.model.WeatherElementType;

import java.util.HashMap;
import java.util.Map;

final class MeasurementMapConverter implements ValueConverter {
    
    private final TextCodec iconConverter;
    
    private final UnitConverter unitConverter;
    
    
    MeasurementMapConverter(TextCodec iconConverter, UnitConverter unitConverter) {
        this.iconConverter = iconConverter; this.unitConverter = unitConverter;
    }
    
    
    @Override
    public Object format(Object value) {
        return toMap((WeatherElements) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return fromMap((Map<String, Object>) rawValue);
    }
    
    
    /**
     * Reads "type", "value" and "unit"; the "icon" entry that toMap writes is not read back.
     * "value" must be a Double, so an Integer there throws ClassCastException.
     */
    public WeatherElements fromMap(Map<String, Object> value) {
        return WeatherElements.builder()
            .setType(WeatherElementType.fromLabel((String) value.get("type")))
            .setValue((Double) value.get("value"))
            .setUnit(unitConverter.parse((String) value.get("unit")))
            .build();
    }
    
    public Map<String, Object> toMap(WeatherElements value) {
        Map<String, Object> map = new HashMap<>();
        // String.valueOf writes "null" for a null type instead of throwing.
        map.put("type", String.valueOf(value.getType()));
        map.put("value", value.getValue());
        map.put("icon", iconConverter.format(value.getIcon()));
        map.put("unit", unitConverter.format(value.getUnit()));
        
        return map;
    }
    
}
