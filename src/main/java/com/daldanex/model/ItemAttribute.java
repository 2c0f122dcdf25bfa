/*
 * Defines the typed attributes of each item type as static constants and lets callers look them up
 * by id. Each constant runs a builder chain whose build() first lets ImmutableItemAttribute check
 * the required name, type and value class and create the instance. It then records the instance in
 * a name registry and, when it is indexed, in a map keyed by item type. Ids are derived as the
 * item type's wire name, a dot and the attribute name, and of() builds that same string before
 * delegating to forName(). Constants are built in declaration order during static initialization,
 * so a builder chain that throws stops the whole class from loading.
 */
package com.daldanex.model;

import java.util.HashMap;
import java.util.Map;

import org.immutables.value.Value;

import com.daldanex.common.Registry;

/**
 * The style ties this abstract type to the package-private ImmutableItemAttribute implementation
 * and its builder, so code outside the package sees only this type and its constants; copy = false
 * leaves out copy-with methods.
 */
@Value.Immutable(copy = false)
@Value.Style(
            get = {"*"},
            visibility = Value.Style.ImplementationVisibility.PACKAGE,
            builderVisibility = Value.Style.BuilderVisibility.PACKAGE,
            depluralize = true,
            overshadowImplementation = true,
            typeImmutable = "Immutable*")
public abstract class ItemAttribute<ValueType> {
  // Keeping the registries in a nested holder means they are initialized on their first access
  // from build(), so they already exist while the constants below are being created during
  // ItemAttribute's own static initialization.
  private static class ItemAttributeRegistries {
    /**
     * Receives every attribute built through ItemAttributeBuilder; forName() reads from it.
     */
    private static final Registry<ItemAttribute> BY_NAME = new Registry<>();
    /**
     * Holds one indexed attribute per item type; put replaces any earlier entry, so if two indexed
     * attributes shared a type, the one declared later would be kept.
     */
    private static final Map<ItemType, ItemAttribute> BY_TYPE = new HashMap<>();
  }

  // Its id is "binary-sensor.state", and because it is indexed it becomes the BY_TYPE entry for
  // BINARY_SENSOR.
  public static final ItemAttribute<SwitchState> BINARY_SENSOR_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.BINARY_SENSOR).setValueClass(SwitchState.class).setIndexed(true).build();
  // Not indexed, so it is registered by name only, as "binary-sensor.battery".
  public static final ItemAttribute<Brightness> BINARY_SENSOR_BATTERY = builder(Brightness.class)
          .setName("battery").setType(ItemType.BINARY_SENSOR).setValueClass(Brightness.class).build();

  public static final ItemAttribute<String> CALENDAR_STATE = builder(String.class)
          .setName("state").setType(ItemType.CALENDAR).setValueClass(String.class).setIndexed(true).build();

  // The only CAMERA attribute, so its indexed entry is the sole one for that type.
  public static final ItemAttribute<Uri2> CAMERA_SNAPSHOT = builder(Uri2.class)
          .setName("snapshot").setType(ItemType.CAMERA).setValueClass(Uri2.class).setIndexed(true).build();

  public static final ItemAttribute<SwitchState> CONTACT_SENSOR_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.CONTACT_SENSOR).setValueClass(SwitchState.class).setIndexed(true).build();
  public static final ItemAttribute<Brightness> CONTACT_SENSOR_BATTERY = builder(Brightness.class)
          .setName("battery").setType(ItemType.CONTACT_SENSOR).setValueClass(Brightness.class).build();

  public static final ItemAttribute<Timestamp> DATE_TIMESTAMP = builder(Timestamp.class)
          .setName("timestamp").setType(ItemType.DATE).setValueClass(Timestamp.class).setIndexed(true).build();

  // For DIMMER the position is the indexed attribute and the state below is not, which is the
  // reverse of GARAGE_DOOR further down.
  public static final ItemAttribute<Brightness> DIMMER_POSITION = builder(Brightness.class)
          .setName("position").setType(ItemType.DIMMER).setValueClass(Brightness.class).setIndexed(true).build();
  public static final ItemAttribute<SwitchState> DIMMER_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.DIMMER).setValueClass(SwitchState.class).build();

  public static final ItemAttribute<Double> ENERGY_METER_STATE = builder(Double.class)
          .setName("state").setType(ItemType.ENERGY).setValueClass(Double.class).setIndexed(true).build();

  public static final ItemAttribute<SwitchState> FAN_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.FAN).setValueClass(SwitchState.class).setIndexed(true).build();

  // For GARAGE_DOOR the position is not indexed; the state below is the BY_TYPE entry.
  public static final ItemAttribute<Brightness> GARAGE_DOOR_POSITION = builder(Brightness.class)
          .setName("position").setType(ItemType.GARAGE_DOOR).setValueClass(Brightness.class).build();
  public static final ItemAttribute<SwitchState> GARAGE_DOOR_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.GARAGE_DOOR).setValueClass(SwitchState.class).setIndexed(true).build();

  // Registered under the GENERIC_SENSOR type, so its id is "generic-sensor.state" even though the
  // constant's name says otherwise.
  public static final ItemAttribute<String> GAS_SENSOR_STATE = builder(String.class)
          .setName("state").setType(ItemType.GENERIC_SENSOR).setValueClass(String.class).setIndexed(true).build();

  public static final ItemAttribute<String> HUB_STATE = builder(String.class)
          .setName("state").setType(ItemType.HUB).setValueClass(String.class).setIndexed(true).build();

  public static final ItemAttribute<Brightness> HUMIDITY_SENSOR_STATE = builder(Brightness.class)
          .setName("state").setType(ItemType.HUMIDITY_SENSOR).setValueClass(Brightness.class).setIndexed(true).build();
  public static final ItemAttribute<Brightness> HUMIDITY_SENSOR_BATTERY = builder(Brightness.class)
          .setName("battery").setType(ItemType.HUMIDITY_SENSOR).setValueClass(Brightness.class).build();

  public static final ItemAttribute<Uri2> IMAGE_URI = builder(Uri2.class)
          .setName("uri").setType(ItemType.IMAGE).setValueClass(Uri2.class).setIndexed(true).build();

  // LIGHT has three attributes, and only LIGHT_STATE below is indexed, so it alone goes into
  // BY_TYPE for LIGHT.
  public static final ItemAttribute<LightBrightness> LIGHT_BRIGHTNESS = builder(LightBrightness.class)
          .setName("brightness").setType(ItemType.LIGHT).setValueClass(LightBrightness.class).build();
  public static final ItemAttribute<LightColor> LIGHT_COLOR = builder(LightColor.class)
          .setName("color").setType(ItemType.LIGHT).setValueClass(LightColor.class).build();
  public static final ItemAttribute<LightBinaryState> LIGHT_STATE = builder(LightBinaryState.class)
          .setName("state").setType(ItemType.LIGHT).setValueClass(LightBinaryState.class).setIndexed(true).build();

  public static final ItemAttribute<String> LIGHT_SENSOR_STATE = builder(String.class)
          .setName("state").setType(ItemType.LIGHT_SENSOR).setValueClass(String.class).setIndexed(true).build();

  // Indexed, so it rather than presence is the LOCATION entry in BY_TYPE.
  public static final ItemAttribute<GeoLocation> LOCATION_COORDINATES = builder(GeoLocation.class)
          .setName("coordinates").setType(ItemType.LOCATION).setValueClass(GeoLocation.class).setIndexed(true).build();
  public static final ItemAttribute<SwitchState> LOCATION_PRESENCE = builder(SwitchState.class)
          .setName("presence").setType(ItemType.LOCATION).setValueClass(SwitchState.class).build();

  public static final ItemAttribute<SwitchState> LOCK_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.LOCK).setValueClass(SwitchState.class).setIndexed(true).build();
  // The hyphenated name gives the id "lock.binary-state", which is distinct from LOCK_STATE's
  // "lock.state".
  public static final ItemAttribute<SwitchState> LOCK_BINARY_STATE = builder(SwitchState.class)
          .setName("binary-state").setType(ItemType.LOCK).setValueClass(SwitchState.class).build();

  public static final ItemAttribute<Translatable> MEDIA_ARTIST = builder(Translatable.class)
          .setName("artist").setType(ItemType.MEDIA).setValueClass(Translatable.class).build();
  public static final ItemAttribute<Uri2> MEDIA_COVER = builder(Uri2.class)
          .setName("cover").setType(ItemType.MEDIA).setValueClass(Uri2.class).build();
  // Of the five MEDIA attributes only the state is indexed.
  public static final ItemAttribute<MediaState> MEDIA_STATE = builder(MediaState.class)
          .setName("state").setType(ItemType.MEDIA).setValueClass(MediaState.class).setIndexed(true).build();
  public static final ItemAttribute<Translatable> MEDIA_TRACK = builder(Translatable.class)
          .setName("track").setType(ItemType.MEDIA).setValueClass(Translatable.class).build();
  public static final ItemAttribute<Brightness> MEDIA_VOLUME = builder(Brightness.class)
          .setName("volume").setType(ItemType.MEDIA).setValueClass(Brightness.class).build();

  public static final ItemAttribute<SwitchState> MOTION_SENSOR_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.MOTION_SENSOR).setValueClass(SwitchState.class).setIndexed(true).build();
  public static final ItemAttribute<Brightness> MOTION_SENSOR_BATTERY = builder(Brightness.class)
          .setName("battery").setType(ItemType.MOTION_SENSOR).setValueClass(Brightness.class).build();

  public static final ItemAttribute<Double> NUMBER_VALUE_STATE = builder(Double.class)
          .setName("state").setType(ItemType.NUMBER_VALUE).setValueClass(Double.class).setIndexed(true).build();

  public static final ItemAttribute<Double> NUMERIC_SENSOR_STATE = builder(Double.class)
          .setName("state").setType(ItemType.NUMERIC_SENSOR).setValueClass(Double.class).setIndexed(true).build();

  public static final ItemAttribute<String> SCENE_STATE = builder(String.class)
          .setName("state").setType(ItemType.SCENE).setValueClass(String.class).setIndexed(true).build();

  public static final ItemAttribute<String> SELECT_STATE = builder(String.class)
          .setName("state").setType(ItemType.SELECTOR).setValueClass(String.class).setIndexed(true).build();

  // For SHUTTER, as for DIMMER and WINDOW_SHADE, the position is indexed and the state is not.
  public static final ItemAttribute<Brightness> SHUTTER_POSITION = builder(Brightness.class)
          .setName("position").setType(ItemType.SHUTTER).setValueClass(Brightness.class).setIndexed(true).build();
  public static final ItemAttribute<SwitchState> SHUTTER_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.SHUTTER).setValueClass(SwitchState.class).build();

  public static final ItemAttribute<SwitchState> SWITCH_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.SWITCH).setValueClass(SwitchState.class).setIndexed(true).build();

  public static final ItemAttribute<TemperatureValue> TEMPERATURE_SENSOR_STATE = builder(TemperatureValue.class)
          .setName("state").setType(ItemType.TEMPERATURE_SENSOR).setValueClass(TemperatureValue.class).setIndexed(true)
          .build();
  public static final ItemAttribute<Brightness> TEMPERATURE_SENSOR_BATTERY = builder(Brightness.class)
          .setName("battery").setType(ItemType.TEMPERATURE_SENSOR)
          .setValueClass(Brightness.class).build();

  // Uses the TEXT type, so its id is "text.state", while TEXT_VALUE below becomes
  // "text-value.state" despite sharing the name "state".
  public static final ItemAttribute<Translatable> TEXT_SENSOR_STATE = builder(Translatable.class)
          .setName("state").setType(ItemType.TEXT).setValueClass(Translatable.class).setIndexed(true).build();
  public static final ItemAttribute<String> TEXT_VALUE = builder(String.class)
          .setName("state").setType(ItemType.TEXT_VALUE).setValueClass(String.class).setIndexed(true).build();

  public static final ItemAttribute<FanMode> THERMOSTAT_FAN = builder(FanMode.class)
          .setName("fan").setType(ItemType.THERMOSTAT).setValueClass(FanMode.class).build();
  public static final ItemAttribute<Brightness> THERMOSTAT_HUMIDITY = builder(Brightness.class)
          .setName("humidity").setType(ItemType.THERMOSTAT).setValueClass(Brightness.class).build();
  public static final ItemAttribute<ThermostatMode> THERMOSTAT_MODE = builder(ThermostatMode.class)
          .setName("mode").setType(ItemType.THERMOSTAT).setValueClass(ThermostatMode.class).build();
  // The state is the only indexed THERMOSTAT attribute; mode, fan, humidity and the four
  // temperatures are registered by name only.
  public static final ItemAttribute<ThermostatState> THERMOSTAT_STATE = builder(ThermostatState.class)
          .setName("state").setType(ItemType.THERMOSTAT).setValueClass(ThermostatState.class).setIndexed(true).build();
  // The hyphenated name yields the id "thermostat.temperature-current"; the min, max and target
  // constants follow the same pattern.
  public static final ItemAttribute<TemperatureValue> THERMOSTAT_TEMPERATURE_CURRENT =
          builder(TemperatureValue.class).setName("temperature-current").setType(ItemType.THERMOSTAT)
          .setValueClass(TemperatureValue.class)
          .build();
  public static final ItemAttribute<TemperatureValue> THERMOSTAT_TEMPERATURE_MIN =
          builder(TemperatureValue.class).setName("temperature-min").setType(ItemType.THERMOSTAT)
          .setValueClass(TemperatureValue.class)
          .build();
  public static final ItemAttribute<TemperatureValue> THERMOSTAT_TEMPERATURE_MAX =
          builder(TemperatureValue.class).setName("temperature-max").setType(ItemType.THERMOSTAT)
          .setValueClass(TemperatureValue.class)
          .build();
  public static final ItemAttribute<TemperatureValue> THERMOSTAT_TEMPERATURE_TARGET =
          builder(TemperatureValue.class).setName("temperature-target").setType(ItemType.THERMOSTAT)
          .setValueClass(TemperatureValue.class)
          .build();

  // All five TICKER attributes carry String values, and only the state is indexed.
  public static final ItemAttribute<String> TICKER_STATE = builder(String.class)
          .setName("state").setType(ItemType.TICKER).setValueClass(String.class).setIndexed(true).build();
  public static final ItemAttribute<String> TICKER_SYMBOL = builder(String.class)
          .setName("symbol").setType(ItemType.TICKER).setValueClass(String.class).build();
  public static final ItemAttribute<String> TICKER_PRICE = builder(String.class)
          .setName("price").setType(ItemType.TICKER).setValueClass(String.class).build();
  public static final ItemAttribute<String> TICKER_OPEN = builder(String.class)
          .setName("open").setType(ItemType.TICKER).setValueClass(String.class).build();
  public static final ItemAttribute<String> TICKER_CLOSE = builder(String.class)
          .setName("close").setType(ItemType.TICKER).setValueClass(String.class).build();

  public static final ItemAttribute<SwitchState> WATER_SENSOR_STATE = builder(SwitchState.class)
          .setName("state").setType(ItemType.WATER_SENSOR).setValueClass(SwitchState.class).setIndexed(true).build();
  public static final ItemAttribute<Brightness> WATER_SENSOR_BATTERY = builder(Brightness.class)
          .setName("battery").setType(ItemType.WATER_SENSOR).setValueClass(Brightness.class).build();

  // Weather condition is the indexed WEATHER attribute; the numeric and temperature readings after
  // it are not.
  public static final ItemAttribute<WeatherCondition> WEATHER_CONDITION = builder(WeatherCondition.class)
          .setName("condition").setType(ItemType.WEATHER).setValueClass(WeatherCondition.class).setIndexed(true)
          .build();
  public static final ItemAttribute<Brightness> WEATHER_HUMIDITY = builder(Brightness.class)
          .setName("humidity").setType(ItemType.WEATHER).setValueClass(Brightness.class).build();
  public static final ItemAttribute<Double> WEATHER_PRESSURE = builder(Double.class)
          .setName("pressure").setType(ItemType.WEATHER).setValueClass(Double.class).build();
  public static final ItemAttribute<TemperatureValue> WEATHER_TEMPERATURE = builder(TemperatureValue.class)
          .setName("temperature").setType(ItemType.WEATHER).setValueClass(TemperatureValue.class).build();
  public static final ItemAttribute<Double> WEATHER_VISIBILITY = builder(Double.class)
          .setName("visibility").setType(ItemType.WEATHER).setValueClass(Double.class).build();
  public static final ItemAttribute<Double> WEATHER_WIND = builder(Double.class)
          .setName("wind").setType(ItemType.WEATHER).setValueClass(Double.class).build();

  // Indexed, so it rather than WINDOW_SHADE_STATE is the BY_TYPE entry for WINDOW_SHADE.
  public static final ItemAttribute<Brightness> WINDOW_SHADE_POSITION = builder(Brightness.class)
          .setName("position").setType(ItemType.WINDOW_SHADE).setValueClass(Brightness.class).setIndexed(true).build();
  public static final ItemAttribute<SwitchState> WINDOW_SHADE_STATE = builder(SwitchState.class).setName("state")
          .setType(ItemType.WINDOW_SHADE).setValueClass(SwitchState.class).build();

  // ItemType.toString() returns the wire name, so of("state", ItemType.SWITCH) calls
  // forName("switch.state"), the same string SWITCH_STATE.getId() produces; the result is
  // raw-typed, and what comes back for an unknown pair is whatever Registry.get gives.
  public static ItemAttribute of(String name, ItemType itemType) {
    return forName(itemType + "." + name);
  }

  // Passes the string unchanged to the name registry.
  public static ItemAttribute forName(String name) {
    return ItemAttributeRegistries.BY_NAME.get(name);
  }

  // Returns the registering subclass; building through ImmutableItemAttributeBuilder directly is
  // not possible because its constructor throws UnsupportedOperationException unless the instance
  // is an ItemAttributeBuilder.
  private static <ValueType> ItemAttributeBuilder<ValueType> builder(Class<ValueType> valueClass) {
    // The class argument only fixes the builder's type parameter
    return new ItemAttributeBuilder<>(); // NOPMD
  }

  // ImmutableItemAttributeBuilder has no id setter, so every constant takes this default, computed
  // once in the implementation's constructor after name and type are stored; for example
  // WEATHER_WIND gets "weather.wind".
  @Value.Default
  public String getId() {
    return getType() + "." + getName();
  }

  // Shows the id, so printing LIGHT_BRIGHTNESS gives "light.brightness".
  @Override
  public String toString() {
    return getId();
  }

  // Name, type and value class are the three required builder fields; build() throws
  // IllegalStateException listing whichever are unset.
  public abstract String getName();

  public abstract ItemType getType();

  public abstract Class<ValueType> getValueClass();

  // Used whenever setIndexed is not called, so only constants with setIndexed(true) reach BY_TYPE.
  @Value.Default
  public boolean isIndexed() {
    return false;
  }

  // Adds registration to the validating build() of the implementation builder.
  static final class ItemAttributeBuilder<ValueType> extends ImmutableItemAttribute.ImmutableItemAttributeBuilder<ValueType> {
    @Override
    public ItemAttribute<ValueType> build() {
      // Throws before either registry is touched if a required field is missing, so a failed build
      // leaves nothing registered.
      ItemAttribute<ValueType> item = super.build();
      ItemAttributeRegistries.BY_NAME.register(item);
      // Non-indexed attributes are reachable only by name.
      if (item.isIndexed()) {
        ItemAttributeRegistries.BY_TYPE.put(item.getType(), item);
      }
      return item;
    }
  }
}
