/*
 * Keeps a table of converters keyed by strings of the form "from<=>to", filled once in the
 * constructor. Callers can fetch a converter by key, run one conversion, or get a chained
 * converter that feeds each step's output into the next step. Chained steps are looked up by key
 * in this same table each time they run. Reversing a chain flips both the step order and the two
 * halves of every key. An unknown key fails with NullPointerException on lookup and with
 * RuntimeException when a chain is built.
 */
package com.daldanex.a.d.converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class DataConverterRegistry {
    
    /**
     * Keys are exact, case-sensitive strings, and one converter instance may sit under several
     * keys.
     */
    private final Map<String, Converter<?, ?>> converters = new HashMap<>();
    
    
    public DataConverterRegistry() {
        registerConverters();
    }
    
    
    /**
     * Objects.requireNonNull turns a missing key into a NullPointerException whose message names
     * the key, so this never returns null.
     */
    public Converter getConverter(String converterKey) {
        return Objects.requireNonNull(converters.get(converterKey), "Unsupported data converter: " + converterKey);
    }
    
    /**
     * Unchecked: the result is cast to whatever type the caller's context infers, so a mismatch
     * shows up as ClassCastException at the caller. An input of the wrong type fails with
     * ClassCastException inside the concrete converter.
     */
    public <SourceType, ConvertedType> ConvertedType convert(SourceType rawValue, String converterKey) {
        return (ConvertedType) getConverter(converterKey).convert(rawValue);
    }
    
    
    /**
     * With reversed set, ["string<=>decimal", "decimal<=>fraction"] becomes ["fraction<=>decimal",
     * "decimal<=>string"]. Every resulting key must be registered, so a reversed chain needs each
     * step's opposite-direction converter. Checking the keys first makes a bad key fail when the
     * chain is built, not partway through a conversion.
     */
    public Converter<Object, Object> chain(List<String> converterKeys, boolean reversed) {
        if (reversed) {
            List<String> reversedKeys = new ArrayList<>(converterKeys.size());
            
            // Reverse the order and each converter
            for (int i = converterKeys.size() - 1; i >= 0; i--)
                reversedKeys.add(reverseKey(converterKeys.get(i)));
            
            converterKeys = reversedKeys;
        }
        
        // Check for invalid converters
        for (String converterKey : converterKeys)
            if (!converters.containsKey(converterKey))
                throw new RuntimeException("Invalid data converter: " + converterKey);
        
        // Without reversal the chain holds the caller's own list, not a copy. An empty list gives
        // a converter that returns its input unchanged.
        return new ChainConverter(converterKeys);
    }
    
    public Class<?> getSourceClass(String converterKey) {
        return getConverter(converterKey).getSourceType();
    }
    
    public Class<?> getTargetClass(String converterKey) {
        return getConverter(converterKey).getConvertType();
    }
    
    
    private void registerConverters() {
        // One instance serves both "decimal<=>fraction" and "fraction<=>decimal", and
        // identityConverter likewise backs two keys.
        DecimalFractionConverter decimalFraction = new DecimalFractionConverter();
        StringIdentity identityConverter = new StringIdentity();
        
        converters.put("binary<=>boolean", new OnStringToBoolean());
        converters.put("binary<=>percentage", new OnStringToPercent());
        converters.put("boolean<=>binary", new BooleanToOnOff());
        converters.put("celsius<=>fahrenheit", new CelsiusToFahrenheit());
        converters.put("color-brightness<=>string", new IntegerToText());
        converters.put("color-domoticz<=>color-hsb", new ColorStringToHsv());
        converters.put("color-hass<=>color-hsb", new DoubleRgbToIntArray());
        converters.put("color-hex<=>color-rgb", new HexColorToRgb());
        converters.put("color-hsb<=>color-domoticz", new HsbToColorString());
        converters.put("color-hsb<=>color-hass", new HsbIntsToDoubles());
        converters.put("color-hsb<=>color-hsb-normalized", new HsbIntsToFractions());
        converters.put("color-hsb<=>color-rgb", new HsbToRgb());
        converters.put("color-hsb<=>string", new IntArrayToCsv());
        converters.put("color-hsb-normalized<=>color-hsb", new HsvDoublesToInts());
        converters.put("color-rgb<=>color-hex", new RgbToHex());
        converters.put("color-rgb<=>color-hsb", new RgbToHsv());
        converters.put("date<=>timestamp", new DateStringToLongConverter());
        converters.put("decimal<=>fraction", decimalFraction);
        converters.put("decimal<=>integer", new DecimalIntegerConverter());
        converters.put("decimal<=>percentage", new DecimalPercentageConverter());
        converters.put("decimal<=>string", new DecimalStringConverter());
        // Not every key has a mirror: "integer-array<=>decimal-array" is absent, so chain rejects
        // a reversed chain through this step.
        converters.put("decimal-array<=>integer-array", new DecimalArrayToIntegerArrayConverter());
        converters.put("decimal-array<=>string-array", new DecimalArrayToStringArrayConverter());
        converters.put("fahrenheit<=>celsius", new FahrenheitToCelsius());
        converters.put("fraction<=>decimal", decimalFraction);
        converters.put("fraction<=>octet", new FractionToByte());
        converters.put("fraction<=>percentage", new FractionToPercent());
        converters.put("hass-camera-proxy-uri<=>string", identityConverter);
        converters.put("integer<=>decimal", new IntegerToDouble());
        converters.put("integer-array<=>string-array", new IntArrayToStringArray());
        converters.put("kelvin<=>mired", new KelvinToMired());
        converters.put("mired<=>kelvin", new MiredToKelvin());
        converters.put("numeric-string<=>string", identityConverter);
        converters.put("octet<=>fraction", new ByteToFraction());
        // Its key has no "<=>", so reverseKey returns it unchanged and a reversed chain reuses it
        // as is.
        converters.put("percentage-reversed", new InvertPercent());
        converters.put("percentage<=>binary", new IntToOnOff());
        converters.put("percentage<=>decimal", new IntegerToDoubleValue());
        converters.put("percentage<=>fraction", new PercentToFraction());
        converters.put("percentage<=>string", new IntegerToString());
        converters.put("string<=>color-brightness", new CsvComponentToInt());
        converters.put("string<=>color-hsb", new CsvToIntArray());
        converters.put("string<=>decimal", new StringToDouble());
        converters.put("string<=>hass-camera-proxy-uri", new CameraIdToProxyUrl());
        converters.put("string<=>integer", new StringToTruncatedInt());
        converters.put("string<=>numeric-string", new NumericPrefixString());
        converters.put("string<=>percentage", new StringToRoundedInt());
        converters.put("string<=>string-array", new StringToCsvArray());
        converters.put("string-array<=>decimal-array", new StringArrayToDoubleArray());
        converters.put("string-array<=>integer-array", new StringArrayToIntArray());
        converters.put("string-array<=>string", new StringArrayToString());
        converters.put("timestamp<=>date", new TimestampToDateConverter());
    }
    
    /**
     * Splits at the first "<=>" only and swaps the halves, so "celsius<=>fahrenheit" becomes
     * "fahrenheit<=>celsius". A key without the separator yields a single part and is returned as
     * is.
     */
    private static String reverseKey(String converterKey) {
        String[] subKeys = converterKey.split("<=>", 2);
        
        switch (subKeys.length) {
            case 1:
                return subKeys[0];
                
            case 2:
                return subKeys[1] + "<=>" + subKeys[0];
                
            default:
                throw new RuntimeException("Invalid converter: " + converterKey);
        }
    }
    
    
    /**
     * An inner, not static, class: each step calls the enclosing registry's convert and so uses
     * that registry's table. Its types are Object because the intermediate types differ from step
     * to step.
     */
    private class ChainConverter extends AbstractConverter<Object, Object> {
        
        private final List<String> steps;
        
        
        ChainConverter(List<String> steps) { super(Object.class, Object.class); this.steps = steps; }
        
        @Override
        public Object convert(Object rawValue) {
            Object mediumValue = rawValue;
            
            // A failing step throws, ending the chain with no partial result.
            for (String step : steps)
                mediumValue = DataConverterRegistry.this.convert(mediumValue, step);
            
            return mediumValue;
        }
        
    }
    
}
