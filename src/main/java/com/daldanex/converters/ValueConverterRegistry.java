/*
 * Maps Java classes to the ValueConverter that moves values of that class between raw and model
 * form. toValue returns a raw value unchanged when it already has the requested class and
 * otherwise parses it; toRaw always formats. Lookup matches the class exactly and does not walk
 * superclasses or interfaces. Several converter instances are shared between keys or passed into
 * other converters.
 */
package com.daldanex.converters;

import com.daldanex.model.App2;
import com.daldanex.model.Brightness;
import com.daldanex.model.ClockStyle;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.ColorTemperature;
import com.daldanex.model.TemperatureValue;
import com.daldanex.model.EntityType;
import com.daldanex.model.FanMode;
import com.daldanex.model.GeoLocation;
import com.daldanex.model.Icon;
import com.daldanex.model.Image;
import com.daldanex.model.LightBinaryState;
import com.daldanex.model.LightBrightness;
import com.daldanex.model.LightColor;
import com.daldanex.model.LightState;
import com.daldanex.model.LightType;
import com.daldanex.model.Location;
import com.daldanex.model.LockState;
import com.daldanex.model.MapMarker;
import com.daldanex.model.MapType;
import com.daldanex.model.MediaState;
import com.daldanex.model.PollInterval;
import com.daldanex.model.Rotation;
import com.daldanex.model.Scene;
import com.daldanex.model.SceneStyle;
import com.daldanex.model.ScaleMode;
import com.daldanex.model.SensorType;
import com.daldanex.model.SwitchState;
import com.daldanex.model.ThermostatMode;
import com.daldanex.model.ThermostatState;
import com.daldanex.model.Timestamp;
import com.daldanex.model.Translatable;
import com.daldanex.model.Unit;
import com.daldanex.model.Uri2;
import com.daldanex.model.WeatherCondition;
import com.daldanex.model.WeatherElements;
import com.daldanex.model.WeatherElementType;
import com.daldanex.model.WeatherStyle;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class ValueConverterRegistry {
    
    /**
     * Raw ValueConverter types let one map hold converters for every pair of types, so the calls
     * through it are unchecked.
     */
    private final Map<Class<?>, ValueConverter> converters = new HashMap<>();
    
    
    public ValueConverterRegistry() {
        registerConverters();
    }
    
    
    /**
     * toValue(42, Integer.class) returns 42 without using a converter, while toValue("0,100,100",
     * ColorPalette.class) parses through the color converter. A null raw value is never an
     * instance, so it is always parsed. An unregistered class fails only when conversion is
     * needed.
     */
    public <ValueType> ValueType toValue(Object rawValue, Class<ValueType> asClass) {
        if (needsConversion(rawValue, asClass))
            return getConverter(asClass).parse(rawValue);
        else
            return asClass.cast(rawValue);
    }
    
    /**
     * Formats even for identity types. asClass.cast throws ClassCastException on a non-instance,
     * and null passes the cast. The class must be the registered one, so a ColorPalette subtype
     * such as NamedColor.class fails the lookup.
     */
    public <ValueType> Object toRaw(Object value, Class<ValueType> asClass) {
        return getConverter(asClass).format(asClass.cast(value));
    }
    
    
    /**
     * Each class is put once, so the order of the puts does not matter.
     */
    private void registerConverters() {
        HsbStringConverter hsbStringConverter = new HsbStringConverter();
        CoordinatesCodec coordinatesCodec = new CoordinatesCodec();
        TextCodec textCodec = new TextCodec();
        IdentityCodec identityCodec = new IdentityCodec();
        TranslatableConverter translatableConverter = new TranslatableConverter();
        UnitConverter unitConverter = new UnitConverter();
        // The color converter and the light state codec take earlier instances, so those must be
        // created first.
        RgbColorConverter rgbColorConverter = new RgbColorConverter(translatableConverter);
        LightStateCodec lightStateCodec = new LightStateCodec(hsbStringConverter, rgbColorConverter);
        
        converters.put(App2.class, new ColorStringConverter());
        converters.put(SwitchState.class, hsbStringConverter);
        // One identityCodec backs Boolean, byte[], Double, Integer and String.
        converters.put(Boolean.class, identityCodec);
        converters.put(byte[].class, identityCodec);
        converters.put(ClockStyle.class, new ClockStyleConverter());
        converters.put(ColorPalette.class, rgbColorConverter);
        converters.put(ColorTemperature.class, new IntegerValueConverter());
        converters.put(GeoLocation.class, coordinatesCodec);
        converters.put(Double.class, identityCodec);
        converters.put(Icon.class, textCodec);
        converters.put(Image.class, new BytesCodec());
        converters.put(Integer.class, identityCodec);
        converters.put(ScaleMode.class, new IdentifierCodec());
        converters.put(PollInterval.class, new IntegerCodec());
        converters.put(LightBinaryState.class, new PowerStateCodec(lightStateCodec));
        converters.put(LightBrightness.class, new BrightnessCodec(lightStateCodec));
        converters.put(LightColor.class, new LightColorCodec(lightStateCodec));
        converters.put(LightState.class, lightStateCodec);
        converters.put(LightType.class, new VersionCodec());
        converters.put(Location.class, new MarkerCodec(coordinatesCodec, textCodec, translatableConverter));
        converters.put(LockState.class, new NameCodec());
        converters.put(MapMarker.class, new RegionCodec(coordinatesCodec, textCodec));
        converters.put(MapType.class, new PathCodec());
        converters.put(MediaState.class, new TokenCodec());
        // Serves requests for Number.class itself; Integer and Double requests hit their own
        // entries.
        converters.put(Number.class, new NumberCodec());
        // Every toValue call with Object.class reaches this converter, because needsConversion
        // always converts for Object.
        converters.put(Object.class, new ToStringValueConverter());
        converters.put(Brightness.class, new RoundedNumberCodec());
        converters.put(EntityType.class, new DateCodec());
        converters.put(Rotation.class, new ModeCodec());
        converters.put(Scene.class, new ItemCodec(textCodec, translatableConverter));
        converters.put(SceneStyle.class, new SceneStyleConverter());
        converters.put(SensorType.class, new SensorTypeConverter());
        converters.put(String.class, identityCodec);
        converters.put(TemperatureValue.class, new DoubleValueConverter());
        converters.put(Translatable.class, translatableConverter);
        converters.put(FanMode.class, new FanModeConverter());
        converters.put(ThermostatMode.class, new ThermostatModeConverter());
        converters.put(ThermostatState.class, new ThermostatStateConverter());
        converters.put(Timestamp.class, new TimestampConverter());
        converters.put(Unit.class, unitConverter);
        converters.put(Uri2.class, new Uri2Converter());
        converters.put(WeatherCondition.class, new WeatherConditionConverter());
        // Gets the same TextCodec and UnitConverter instances that are registered for Icon and
        // Unit.
        converters.put(WeatherElements.class, new MeasurementMapConverter(textCodec, unitConverter));
        converters.put(WeatherElementType.class, new WeatherMetricConverter());
        converters.put(WeatherStyle.class, new WeatherStyleConverter());
    }
    
    
    /**
     * The generic types are taken on trust from asClass. An unknown class gives a
     * NullPointerException naming its simple name.
     */
    private <ValueType, RawType> ValueConverter<RawType, ValueType> getConverter(Class<ValueType> asClass) {
        return Objects.requireNonNull(converters.get(asClass), "Converter not found for value type: " + asClass.getSimpleName());
    }
    
    /**
     * Object.class always converts so that raw values are normalised, even though every non-null
     * value is an Object.
     */
    private boolean needsConversion(Object rawValue, Class<?> asClass) {
        return asClass == Object.class || !asClass.isInstance(rawValue);
    }
    
}
