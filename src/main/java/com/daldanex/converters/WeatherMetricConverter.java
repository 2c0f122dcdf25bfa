package com.daldanex.converters;

import com.daldanex.model.WeatherMetric;

final class WeatherMetricConverter implements ValueConverter {
    
    @Override
    public Object toRaw(Object value) {
        return format((WeatherMetric) value);
    }
    
    @Override
    public Object toValue(Object rawValue) {
        return parse((String) rawValue);
    }
    
    
    public WeatherMetric parse(String value) {
        return WeatherMetric.fromLabel(value);
    }
    
    public String format(WeatherMetric value) {
        return value.toString();
    }
    
}
