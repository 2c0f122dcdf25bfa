/*
 * Defines the configurable properties for each widget group, plus the per-item mappings inside
 * list properties, and files them into a static registry keyed by WidgetGroup. The static fields
 * are initialised first, in textual order. The static block then groups them into one immutable
 * instance per group, so every field is already assigned when it is registered. Each instance
 * derives three lookup maps once: indexByName for top-level names, bindingsByName for mapping
 * bindings, and bindingsByProperty for bindings grouped by their list. findProperty resolves plain
 * and dotted names through those maps, and propertiesFor returns the bindings that belong under a
 * list property or one of its keyed items. Several definitions compute their bindable attributes
 * or visibility from another property's current value, so those lambdas read sibling fields when
 * they are called rather than during class initialisation.
 */
package com.daldanex.model;

import static com.daldanex.model.PropertyLabel.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import com.daldanex.common.Registry;
import com.daldanex.model.WidgetProperty.ChainedProperty;
import com.daldanex.model.WidgetProperty.KeyedProperty;
import com.daldanex.model.WidgetProperty.ListProperty;
import com.daldanex.model.WidgetProperty.Mapping;
import org.immutables.value.Value;

/**
 * The Immutables annotations generate a package-visible implementation named WidgetPropertiesBase
 * (from typeImmutable "*Base"), and copy = false suppresses its withX copy methods. get = "*" lets
 * accessors without a get prefix act as attributes. depluralize makes the generated builder offer
 * singular adders such as addProperty and addBinding for properties() and bindings(). Outside the
 * package, instances are obtained only through forGroup. Each instance holds one group's property
 * list and binding list, and every lookup goes through the derived maps further down.
 */
@Value.Immutable(copy = false)
@Value.Style(
    get = "*",
    visibility = Value.Style.ImplementationVisibility.PACKAGE,
    builderVisibility = Value.Style.BuilderVisibility.PACKAGE,
    overshadowImplementation = true,
    typeImmutable = "*Base",
    depluralize = true
)
public abstract class WidgetProperties {
  /**
   * Action icon, built with valueBuilder so it carries a default; both its editor icon and its
   * default are Icon.CHECK.
   */
  public static final WidgetProperty.ValueProperty<Icon> actionIcon = WidgetProperty.valueBuilder(Icon.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(Icon.CHECK)
      .setDefaultValue(Icon.CHECK)
      .build();

  /**
   * Caption for action widgets, defaulting to Translatable.EMPTY with the action group's widget
   * type as hint. The same "label" name recurs in many groups, which only works because
   * indexByName is built per group instance, so names need to be unique within one group only.
   */
  public static final WidgetProperty.ValueProperty<Translatable> actionLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.ACTION.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Current action state, built with optionalBuilder, typed as Object and given no default. The
   * Object type is what lets it bind to six item attributes of different value kinds, from dimmer,
   * fan and light state to a plain text value. Its label is the current state, as opposed to
   * actionValue's desired state.
   */
  public static final WidgetProperty.PlainProperty<Object> actionState = WidgetProperty.optionalBuilder(Object.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE_CURRENT)
      .setIcon(Icon.CHECK)
      .addBindableAttribute(ItemAttribute.DIMMER_STATE)
      .addBindableAttribute(ItemAttribute.FAN_STATE)
      .addBindableAttribute(ItemAttribute.LIGHT_STATE)
      .addBindableAttribute(ItemAttribute.SCENE_STATE)
      .addBindableAttribute(ItemAttribute.SWITCH_STATE)
      .addBindableAttribute(ItemAttribute.TEXT_VALUE)
      .build();

  /**
   * Action text; unlike the label, it defaults to PropertyLabel.ACTION rather than an empty text.
   */
  public static final WidgetProperty.ValueProperty<Translatable> actionText = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("text")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_TEXT)
      .setIcon(Icon.TEXT)
      .setDefaultValue(PropertyLabel.ACTION)
      .build();

  /**
   * Desired state for the action, held as a String that defaults to "". It is configured rather
   * than bound, since no bindable attribute is added, and it carries WIDGET_PROPERTY_HINT_OFF as
   * its hint.
   */
  public static final WidgetProperty.ValueProperty<String> actionValue = WidgetProperty.valueBuilder(String.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("value")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE_DESIRED)
      .setIcon(Icon.TEXT)
      .setHint(WIDGET_PROPERTY_HINT_OFF)
      .setDefaultValue("")
      .build();

  /**
   * List of calendar events that must hold between 1 and 10 items. A new item is an event without
   * a location whose start and end are both Timestamp.invalid(). Per-event fields are reached
   * through the calendar mappings that the static block attaches to this list as bindings.
   */
  public static final WidgetProperty.ListProperty<CalendarEvent> calendarEvents =
      WidgetProperty.listBuilder(CalendarEvent.class)
          .setWidgetType(WidgetGroup.CALENDAR)
          .setName("events")
          .setType(PropertyType.CALENDAR_EVENT)
          .setLabel(WIDGET_PROPERTY_LABEL_EVENTS)
          .setIcon(Icon.CALENDAR)
          .setHintText(WIDGET_PROPERTY_HINT_EVENT)
          .setMinItems(1)
          .setMaxItems(10)
          .setNewItem(CalendarEvent.createWithoutLocation(Translatable.EMPTY, Timestamp.invalid(), Timestamp.invalid()))
          .build();

  /**
   * Optional camera caption with no default. Here the group's widget type is set as the
   * description, whereas the value-typed labels use it as a hint.
   */
  public static final WidgetProperty.PlainProperty<Translatable> cameraLabel = WidgetProperty.optionalBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setDescription(WidgetGroup.CAMERA.getWidgetType())
      .build();

  /**
   * Offers every Rotation constant in declaration order as a choice, and starts at R0.
   */
  public static final WidgetProperty.ValueProperty<Rotation> cameraRotation = WidgetProperty.valueBuilder(Rotation.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("rotation")
      .setType(PropertyType.ROTATION)
      .setLabel(WIDGET_PROPERTY_LABEL_ROTATION)
      .setIcon(Icon.ROTATE)
      .setConfigValues(Arrays.asList(Rotation.values()))
      .setDefaultValue(Rotation.R0)
      .build();

  /**
   * Offers every ScaleMode constant as a choice, with CROP as the default.
   */
  public static final WidgetProperty.ValueProperty<ScaleMode> cameraScaling = WidgetProperty.valueBuilder(ScaleMode.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("scaling")
      .setType(PropertyType.IMAGE_SCALE_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_SCALING)
      .setIcon(Icon.SCALING)
      .setConfigValues(Arrays.asList(ScaleMode.values()))
      .setDefaultValue(ScaleMode.CROP)
      .build();

  /**
   * Snapshot URI, bindable to camera snapshot, image URI or media cover attributes, with
   * Uri2.empty() as default.
   */
  public static final WidgetProperty.ValueProperty<Uri2> cameraSnapshot = WidgetProperty.valueBuilder(Uri2.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("snapshot")
      .setType(PropertyType.URI)
      .setLabel(WIDGET_PROPERTY_LABEL_SNAPSHOT)
      .setIcon(Icon.WEBCAM)
      .addBindableAttribute(ItemAttribute.CAMERA_SNAPSHOT)
      .addBindableAttribute(ItemAttribute.IMAGE_URI)
      .addBindableAttribute(ItemAttribute.MEDIA_COVER)
      .setDefaultValue(Uri2.empty())
      .build();

  /**
   * Image companion to cameraSnapshot, tied to PhotoSource.CAMERA_SNAPSHOT and marked disabled.
   * The distinct name snapshot-image keeps it from colliding with snapshot in the group's name
   * index.
   */
  public static final WidgetProperty.PlainProperty<Image> cameraSnapshotImage = WidgetProperty.optionalBuilder(Image.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("snapshot-image")
      .setType(PropertyType.IMAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_SNAPSHOT)
      .setIcon(Icon.WEBCAM)
      .setImageSource(PhotoSource.CAMERA_SNAPSHOT)
      .setDisabled(true)
      .build();

  /**
   * Offers every ClockStyle constant as a choice and defaults to STANDARD; this is the clock
   * group's only property.
   */
  public static final WidgetProperty.ValueProperty<ClockStyle> clockStyle = WidgetProperty.valueBuilder(ClockStyle.class)
      .setWidgetType(WidgetGroup.CLOCK)
      .setName("style")
      .setType(PropertyType.CLOCK_STYLE)
      .setLabel(WIDGET_PROPERTY_LABEL_STYLE)
      .setIcon(Icon.CLOCK)
      .setConfigValues(Arrays.asList(ClockStyle.values()))
      .setDefaultValue(ClockStyle.STANDARD)
      .build();

  /**
   * Dimmer caption following the shared label pattern: empty default, with the group's widget type
   * as hint.
   */
  public static final WidgetProperty.ValueProperty<Translatable> dimmerLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.DIMMER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.DIMMER.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Dimmer level typed as Brightness with the PERCENTAGE editor and no default. Its five bindable
   * attributes cover dimmer, garage door, shutter and window shade positions plus media volume, so
   * any percentage-valued item can drive it.
   */
  public static final WidgetProperty.PlainProperty<Brightness> dimmerState =
      WidgetProperty.optionalBuilder(Brightness.class)
          .setWidgetType(WidgetGroup.DIMMER)
          .setName("state")
          .setType(PropertyType.PERCENTAGE)
          .setLabel(WIDGET_PROPERTY_LABEL_STATE)
          .setIcon(Icon.DIMMER)
          .addBindableAttribute(ItemAttribute.DIMMER_POSITION)
          .addBindableAttribute(ItemAttribute.GARAGE_DOOR_POSITION)
          .addBindableAttribute(ItemAttribute.MEDIA_VOLUME)
          .addBindableAttribute(ItemAttribute.SHUTTER_POSITION)
          .addBindableAttribute(ItemAttribute.WINDOW_SHADE_POSITION)
          .build();

  /**
   * Gauge icon, where the editor icon and the default are both Icon.GAUGE.
   */
  public static final WidgetProperty.ValueProperty<Icon> gaugeIcon = WidgetProperty.valueBuilder(Icon.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(Icon.GAUGE)
      .setDefaultValue(Icon.GAUGE)
      .build();

  /**
   * Gauge caption following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> gaugeLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.GAUGE.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Upper bound of the gauge range; together with gaugeMin the default range is 0.0 to 100.0, held
   * as Number.
   */
  public static final WidgetProperty.ValueProperty<Number> gaugeMax = WidgetProperty.valueBuilder(Number.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("max")
      .setType(PropertyType.NUMBER)
      .setLabel(WIDGET_PROPERTY_LABEL_MAXIMUM)
      .setIcon(Icon.MAXIMUM)
      .setDefaultValue(100.0)
      .build();

  /**
   * Lower bound of the gauge range, defaulting to 0.0; unlike gaugeMax it is marked disabled.
   */
  public static final WidgetProperty.ValueProperty<Number> gaugeMin = WidgetProperty.valueBuilder(Number.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("min")
      .setType(PropertyType.NUMBER)
      .setLabel(WIDGET_PROPERTY_LABEL_MINIMUM)
      .setIcon(Icon.MINIMUM)
      .setDefaultValue(0.0)
      .setDisabled(true)
      .build();

  /**
   * Unit shown with the gauge value, defaulting to Unit.NONE.
   */
  public static final WidgetProperty.ValueProperty<Unit> gaugeUnit = WidgetProperty.valueBuilder(Unit.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("unit")
      .setType(PropertyType.UNIT)
      .setLabel(WIDGET_PROPERTY_LABEL_UNIT)
      .setIcon(Icon.RULER)
      .setDefaultValue(Unit.NONE)
      .build();

  /**
   * Gauge reading with no default, bindable to six numeric attributes: dimmer position, energy
   * meter, humidity, numeric sensor, temperature sensor and number value.
   */
  public static final WidgetProperty.PlainProperty<Number> gaugeValue = WidgetProperty.optionalBuilder(Number.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("value")
      .setType(PropertyType.NUMBER)
      .setLabel(WIDGET_PROPERTY_LABEL_VALUE)
      .setIcon(Icon.GAUGE)
      .addBindableAttribute(ItemAttribute.DIMMER_POSITION)
      .addBindableAttribute(ItemAttribute.ENERGY_METER_STATE)
      .addBindableAttribute(ItemAttribute.HUMIDITY_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.NUMERIC_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.NUMBER_VALUE_STATE)
      .build();

  /**
   * List of apps with no minimum or maximum set; a new entry is App2.of("").
   */
  public static final WidgetProperty.ListProperty<App2> launcherApps = WidgetProperty.listBuilder(App2.class)
      .setWidgetType(WidgetGroup.LAUNCHER)
      .setName("apps")
      .setType(PropertyType.APP)
      .setLabel(WIDGET_PROPERTY_LABEL_APPS)
      .setIcon(Icon.APPS)
      .setHintText(WIDGET_PROPERTY_HINT_APP)
      .setNewItem(App2.of(""))
      .build();

  /**
   * Optional launcher caption, where the group's widget type is the description rather than a
   * hint.
   */
  public static final WidgetProperty.PlainProperty<Translatable> launcherLabel = WidgetProperty.optionalBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.LAUNCHER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setDescription(WidgetGroup.LAUNCHER.getWidgetType())
      .build();

  /**
   * Switch deciding whether app names are shown; it defaults to true.
   */
  public static final WidgetProperty.ValueProperty<Boolean> launcherShowNames = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.LAUNCHER)
      .setName("show-names")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_APP_NAMES)
      .setIcon(Icon.TEXT)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_APP_NAMES)
      .setDefaultValue(true)
      .build();

  /**
   * Light colours, holding 1 to 5 items, with two default items (2800K and 3500K) that fall within
   * that range; a new item is 2800K. It is hidden whenever lightType is anything other than COLOR.
   * The lambda names WidgetProperties.lightType in qualified form because lightType is declared
   * further down, and the forward-reference check applies only to simple names. It runs after
   * initialisation, so it sees the assigned field.
   */
  public static final WidgetProperty.ListProperty<ColorPalette> lightColors = WidgetProperty.listBuilder(ColorPalette.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("colors")
      .setType(PropertyType.COLOR)
      .setLabel(WIDGET_PROPERTY_LABEL_COLORS)
      .setIcon(Icon.COLOR)
      .setHintText(WIDGET_PROPERTY_HINT_COLOR)
      .setMinItems(1)
      .setMaxItems(5)
      .setHiddenWhen((p, t) -> t.getValue(WidgetProperties.lightType) != LightType.COLOR)
      .addDefaultItem(NamedColor.LIGHT_2800K)
      .addDefaultItem(NamedColor.LIGHT_3500K)
      .setNewItem(NamedColor.LIGHT_2800K)
      .build();

  /**
   * Light icon, hidden unless lightType is SWITCH. With lightType at its default of COLOR, this
   * icon is hidden while lightColors is shown; switching the type to SWITCH reverses both.
   */
  public static final WidgetProperty.ValueProperty<Icon> lightIcon = WidgetProperty.valueBuilder(Icon.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(Icon.LIGHT)
      .setHiddenWhen((p, t) -> t.getValue(WidgetProperties.lightType) != LightType.SWITCH)
      .setDefaultValue(Icon.LIGHT)
      .build();

  /**
   * Light caption following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> lightLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.LIGHT.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Light state, defaulting to LightBinaryState.unknown(), where which item attribute may be bound
   * is decided per call from the widget's light type.
   */
  public static final WidgetProperty.ValueProperty<LightState> lightState = WidgetProperty.valueBuilder(LightState.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("state")
      .setType(PropertyType.LIGHT)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.LIGHT)
      // The bindable attributes depend on the configured light type
      .setBindableAttributes((p, t) -> {
        // A new set is built on every call because the answer changes with the configured type. It
        // is wrapped unmodifiable before being returned so callers cannot alter it.
        final Set<ItemAttribute<? extends LightState>> attributes = new HashSet<>();
        // Each listed light type maps to exactly one attribute. With the default COLOR the result
        // is {LIGHT_COLOR}, and changing the type to DIMMER gives {LIGHT_BRIGHTNESS}. A type not
        // listed leaves the set empty, and a null type would throw NullPointerException from the
        // switch.
        switch(t.getValue(WidgetProperties.lightType)) {
        case SWITCH:
          attributes.add(ItemAttribute.LIGHT_STATE);
          break;
        case DIMMER:
          attributes.add(ItemAttribute.LIGHT_BRIGHTNESS);
          break;
        case COLOR:
          attributes.add(ItemAttribute.LIGHT_COLOR);
          break;
        }
        return Collections.unmodifiableSet(attributes);
      })
      .setDefaultValue(LightBinaryState.unknown())
      .build();

  /**
   * Light type, offering every LightType constant and defaulting to COLOR. Three sibling
   * definitions read it: the visibility of lightColors and lightIcon, and the bindable attributes
   * of lightState.
   */
  public static final WidgetProperty.ValueProperty<LightType> lightType = WidgetProperty.valueBuilder(LightType.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("type")
      .setType(PropertyType.LIGHT_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(Icon.LAYERS)
      .setConfigValues(Arrays.asList(LightType.values()))
      .setDefaultValue(LightType.COLOR)
      .build();

  /**
   * Lock caption following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> lockLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.LOCK)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.LOCK.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Lock state, defaulting to SwitchState.UNKNOWN and bindable either to a lock attribute or to a
   * plain switch attribute.
   */
  public static final WidgetProperty.ValueProperty<SwitchState> lockState = WidgetProperty.valueBuilder(SwitchState.class)
      .setWidgetType(WidgetGroup.LOCK)
      .setName("state")
      .setType(PropertyType.LOCK)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.LOCK)
      .addBindableAttribute(ItemAttribute.LOCK_STATE)
      .addBindableAttribute(ItemAttribute.SWITCH_STATE)
      .setDefaultValue(SwitchState.UNKNOWN)
      .build();

  /**
   * Reverse flag for the lock, defaulting to false, with its own description text.
   */
  public static final WidgetProperty.ValueProperty<Boolean> lockReverse = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.LOCK)
      .setName("reverse")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_REVERSE)
      .setIcon(Icon.SWAP)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_LOCK_REVERSE)
      .setDefaultValue(false)
      .build();

  /**
   * Places on the map, with no item limits. A new place has an empty label, the LOCATION icon and
   * GeoLocation.unknownLocation() as coordinates.
   */
  public static final WidgetProperty.ListProperty<Location> mapPlaces = WidgetProperty.listBuilder(Location.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("places")
      .setType(PropertyType.LOCATION)
      .setLabel(WIDGET_PROPERTY_LABEL_PLACES)
      .setIcon(Icon.LOCATION)
      .setHintText(WIDGET_PROPERTY_HINT_PLACE)
      .setNewItem(Location.of(Translatable.EMPTY, Icon.LOCATION, GeoLocation.unknownLocation()))
      .build();

  /**
   * Trackers on the map, with the same Location item type as mapPlaces but TRACKER as the new
   * item's icon. Because both lists hold Location items, their mappings are told apart only by the
   * list each is attached to in the static block.
   */
  public static final WidgetProperty.ListProperty<Location> mapTrackers = WidgetProperty.listBuilder(Location.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("trackers")
      .setType(PropertyType.LOCATION)
      .setLabel(WIDGET_PROPERTY_LABEL_TRACKERS)
      .setIcon(Icon.TRACKER)
      .setHintText(WIDGET_PROPERTY_HINT_TRACKER)
      .setNewItem(Location.of(Translatable.EMPTY, Icon.TRACKER, GeoLocation.unknownLocation()))
      .build();

  /**
   * Traffic overlay switch, defaulting to false.
   */
  public static final WidgetProperty.ValueProperty<Boolean> mapTraffic = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("traffic")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_TRAFFIC)
      .setIcon(Icon.TRAFFIC)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_TRAFFIC)
      .setDefaultValue(false)
      .build();

  /**
   * Map type, offering every MapType constant and defaulting to NORMAL.
   */
  public static final WidgetProperty.ValueProperty<MapType> mapType = WidgetProperty.valueBuilder(MapType.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("type")
      .setType(PropertyType.MAP_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(Icon.LAYERS)
      .setConfigValues(Arrays.asList(MapType.values()))
      .setDefaultValue(MapType.NORMAL)
      .build();

  /**
   * Optional artist text with no default, bindable only to MEDIA_ARTIST.
   */
  public static final WidgetProperty.PlainProperty<Translatable> mediaArtist = WidgetProperty.optionalBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("artist")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_ARTIST)
      .setIcon(Icon.TEXT)
      .addBindableAttribute(ItemAttribute.MEDIA_ARTIST)
      .build();

  /**
   * Optional cover URI, bindable to image URI or media cover attributes.
   */
  public static final WidgetProperty.PlainProperty<Uri2> mediaCover = WidgetProperty.optionalBuilder(Uri2.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("cover")
      .setType(PropertyType.URI)
      .setLabel(WIDGET_PROPERTY_LABEL_COVER)
      .setIcon(Icon.ALBUM)
      .addBindableAttribute(ItemAttribute.IMAGE_URI)
      .addBindableAttribute(ItemAttribute.MEDIA_COVER)
      .build();

  /**
   * Image companion to mediaCover, tied to PhotoSource.MEDIA_COVER and marked disabled; it is
   * named cover-image so it stays distinct from cover.
   */
  public static final WidgetProperty.PlainProperty<Image> mediaCoverImage = WidgetProperty.optionalBuilder(Image.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("cover-image")
      .setType(PropertyType.IMAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_COVER)
      .setIcon(Icon.ALBUM)
      .setImageSource(PhotoSource.MEDIA_COVER)
      .setDisabled(true)
      .build();

  /**
   * Mute switch, defaulting to false and marked disabled.
   */
  public static final WidgetProperty.ValueProperty<Boolean> mediaMute = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("mute")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_MUTE)
      .setIcon(Icon.VOLUME_OFF)
      .setDefaultValue(false)
      .setDisabled(true)
      .build();

  /**
   * Playback state, defaulting to MediaState.UNKNOWN and bindable to MEDIA_STATE.
   */
  public static final WidgetProperty.ValueProperty<MediaState> mediaState = WidgetProperty.valueBuilder(MediaState.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("state")
      .setType(PropertyType.MEDIA)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.PLAY)
      .addBindableAttribute(ItemAttribute.MEDIA_STATE)
      .setDefaultValue(MediaState.UNKNOWN)
      .build();

  /**
   * Track title; unlike mediaArtist it is a value property with an empty default, although it is
   * still bindable to MEDIA_TRACK.
   */
  public static final WidgetProperty.ValueProperty<Translatable> mediaTrack = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("track")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_TRACK)
      .setIcon(Icon.TEXT)
      .addBindableAttribute(ItemAttribute.MEDIA_TRACK)
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Volume as Brightness, bindable to dimmer position or media volume and marked disabled.
   */
  public static final WidgetProperty.PlainProperty<Brightness> mediaVolume = WidgetProperty.optionalBuilder(Brightness.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("volume")
      .setType(PropertyType.PERCENTAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_VOLUME)
      .setIcon(Icon.VOLUME)
      .addBindableAttribute(ItemAttribute.DIMMER_POSITION)
      .addBindableAttribute(ItemAttribute.MEDIA_VOLUME)
      .setDisabled(true)
      .build();

  /**
   * Room elements, with no item limits. A new element is of EntityType.SWITCH, the same value
   * roomType uses as its default. Each element's type, icon and state are reached through the room
   * mappings attached to this list.
   */
  public static final WidgetProperty.ListProperty<RoomElement> roomElements = WidgetProperty.listBuilder(RoomElement.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("elements")
      .setType(PropertyType.ROOM_ELEMENT)
      .setLabel(WIDGET_PROPERTY_LABEL_ELEMENTS)
      .setIcon(Icon.ERROR)
      .setHintText(WIDGET_PROPERTY_HINT_ELEMENT)
      .setNewItem(RoomElement.of(EntityType.SWITCH))
      .build();

  /**
   * Room caption following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> roomLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.ROOM.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Optional room photo URI, bindable to the same three image-like attributes as cameraSnapshot.
   */
  public static final WidgetProperty.PlainProperty<Uri2> roomPhoto = WidgetProperty.optionalBuilder(Uri2.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("photo")
      .setType(PropertyType.URI)
      .setLabel(WIDGET_PROPERTY_LABEL_PHOTO)
      .setIcon(Icon.IMAGE)
      .addBindableAttribute(ItemAttribute.CAMERA_SNAPSHOT)
      .addBindableAttribute(ItemAttribute.IMAGE_URI)
      .addBindableAttribute(ItemAttribute.MEDIA_COVER)
      .build();

  /**
   * Image companion to roomPhoto, tied to PhotoSource.ROOM_PHOTO and marked disabled.
   */
  public static final WidgetProperty.PlainProperty<Image> roomPhotoImage = WidgetProperty.optionalBuilder(Image.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("photo-image")
      .setType(PropertyType.IMAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_PHOTO)
      .setIcon(Icon.IMAGE)
      .setImageSource(PhotoSource.ROOM_PHOTO)
      .setDisabled(true)
      .build();

  /**
   * Scene caption following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> sceneLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.SCENE.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Scene options, holding 2 to 5 items. The two default items already satisfy the minimum of 2.
   * Each default has "" as its name, a CustomText label and a numbered icon. A new option starts
   * with an empty name, an empty label and the SELECTOR icon.
   */
  public static final WidgetProperty.ListProperty<Scene> sceneOptions = WidgetProperty.listBuilder(Scene.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("options")
      .setType(PropertyType.SCENE)
      .setLabel(WIDGET_PROPERTY_LABEL_OPTIONS)
      .setIcon(Icon.SELECTOR)
      .setHintText(WIDGET_PROPERTY_HINT_SCENE_OPTION)
      .setMinItems(2)
      .setMaxItems(5)
      .addDefaultItem(Scene.of("", CustomText.of("Scene #1"), Icon.NUMBER_1))
      .addDefaultItem(Scene.of("", CustomText.of("Scene #2"), Icon.NUMBER_2))
      .setNewItem(Scene.of("", Translatable.EMPTY, Icon.SELECTOR))
      .build();

  /**
   * Current scene as a String with no default, bindable to a select state or a text value.
   */
  public static final WidgetProperty.PlainProperty<String> sceneState = WidgetProperty.optionalBuilder(String.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.SELECTOR)
      .addBindableAttribute(ItemAttribute.SELECT_STATE)
      .addBindableAttribute(ItemAttribute.TEXT_VALUE)
      .build();

  /**
   * Offers every SceneStyle constant as a choice, defaulting to STANDARD.
   */
  public static final WidgetProperty.ValueProperty<SceneStyle> sceneStyle = WidgetProperty.valueBuilder(SceneStyle.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("style")
      .setType(PropertyType.SCENE_STYLE)
      .setLabel(WIDGET_PROPERTY_LABEL_STYLE)
      .setIcon(Icon.LAYERS)
      .setConfigValues(Arrays.asList(SceneStyle.values()))
      .setDefaultValue(SceneStyle.STANDARD)
      .build();

  /**
   * Sensor caption following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> sensorLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.SENSOR)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.SENSOR.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Sensor state, defaulting to SwitchState.UNKNOWN, with its bindable attributes chosen per call
   * from the configured sensor type.
   */
  public static final WidgetProperty.ValueProperty<SwitchState> sensorState = WidgetProperty.valueBuilder(SwitchState.class)
      .setWidgetType(WidgetGroup.SENSOR)
      .setName("state")
      .setType(PropertyType.SENSOR_STATE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.SWITCH)
      // The bindable attributes depend on the configured sensor type
      .setBindableAttributes((p, t) -> {
        // A new set is built on each call because the result depends on sensorType at the moment
        // of the call.
        final Set<ItemAttribute<? extends SwitchState>> attributes = new HashSet<>();
        // With the default MOTION type, the result holds six attributes: binary, contact, lock
        // binary, motion, switch and water sensor state. A type not listed below leaves the set
        // empty.
        switch(t.getValue(WidgetProperties.sensorType)) {
        // These eight types deliberately fall through to one shared case, so a door sensor and a
        // gas sensor accept exactly the same six attributes.
        case CONNECTION:
        case DOOR:
        case GAS:
        case LOCK:
        case MOTION:
        case OCCUPANCY:
        case WATER:
        case WINDOW:
          attributes.add(ItemAttribute.BINARY_SENSOR_STATE);
          attributes.add(ItemAttribute.CONTACT_SENSOR_STATE);
          attributes.add(ItemAttribute.LOCK_BINARY_STATE);
          attributes.add(ItemAttribute.MOTION_SENSOR_STATE);
          attributes.add(ItemAttribute.SWITCH_STATE);
          attributes.add(ItemAttribute.WATER_SENSOR_STATE);
          break;
        // Presence narrows the choice to two attributes: a contact sensor or a location presence
        // state.
        case PRESENCE:
          attributes.add(ItemAttribute.CONTACT_SENSOR_STATE);
          attributes.add(ItemAttribute.LOCATION_PRESENCE);
          break;
        }
        // Wrapped unmodifiable so the caller cannot change the computed choice.
        return Collections.unmodifiableSet(attributes);
      })
      .setDefaultValue(SwitchState.UNKNOWN)
      .build();

  /**
   * Sensor type, offering every SensorType constant and defaulting to MOTION, which sensorState
   * reads to choose its bindable attributes.
   */
  public static final WidgetProperty.ValueProperty<SensorType> sensorType = WidgetProperty.valueBuilder(SensorType.class)
      .setWidgetType(WidgetGroup.SENSOR)
      .setName("type")
      .setType(PropertyType.SENSOR_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(Icon.LAYERS)
      .setConfigValues(Arrays.asList(SensorType.values()))
      .setDefaultValue(SensorType.MOTION)
      .build();

  /**
   * Reverse flag for the sensor, defaulting to false.
   */
  public static final WidgetProperty.ValueProperty<Boolean> sensorReverse = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.SENSOR)
      .setName("reverse")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_REVERSE)
      .setIcon(Icon.SWAP)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_SENSOR_REVERSE)
      .setDefaultValue(false)
      .build();

  /**
   * Shutter icon, where the editor icon and the default are both Icon.SHUTTER.
   */
  public static final WidgetProperty.ValueProperty<Icon> shutterIcon = WidgetProperty.valueBuilder(Icon.class)
      .setWidgetType(WidgetGroup.SHUTTER)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(Icon.SHUTTER)
      .setDefaultValue(Icon.SHUTTER)
      .build();

  /**
   * Shutter caption following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> shutterLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.SHUTTER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.SHUTTER.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Shutter position as Brightness with no default, bindable to garage door, shutter or window
   * shade position.
   */
  public static final WidgetProperty.PlainProperty<Brightness> shutterState = WidgetProperty.optionalBuilder(Brightness.class)
      .setWidgetType(WidgetGroup.SHUTTER)
      .setName("state")
      .setType(PropertyType.PERCENTAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.SWAP)
      .addBindableAttribute(ItemAttribute.GARAGE_DOOR_POSITION)
      .addBindableAttribute(ItemAttribute.SHUTTER_POSITION)
      .addBindableAttribute(ItemAttribute.WINDOW_SHADE_POSITION)
      .build();

  /**
   * Reverse flag for the shutter, defaulting to false.
   */
  public static final WidgetProperty.ValueProperty<Boolean> shutterReverse = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.SHUTTER)
      .setName("reverse")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_REVERSE)
      .setIcon(Icon.SWAP)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_SHUTTER_REVERSE)
      .setDefaultValue(false)
      .build();

  /**
   * Switch icon, where the editor icon and the default are both Icon.SWITCH.
   */
  public static final WidgetProperty.ValueProperty<Icon> switchIcon = WidgetProperty.valueBuilder(Icon.class)
      .setWidgetType(WidgetGroup.SWITCH)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(Icon.SWITCH)
      .setDefaultValue(Icon.SWITCH)
      .build();

  /**
   * Switch caption following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> switchLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.SWITCH)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.SWITCH.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Binary switch state, defaulting to SwitchState.UNKNOWN and bindable to six on/off style
   * attributes, from dimmer and fan state to shutter and window shade state.
   */
  public static final WidgetProperty.ValueProperty<SwitchState> switchState = WidgetProperty.valueBuilder(SwitchState.class)
      .setWidgetType(WidgetGroup.SWITCH)
      .setName("state")
      .setType(PropertyType.BINARY)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.SWITCH)
      .addBindableAttribute(ItemAttribute.DIMMER_STATE)
      .addBindableAttribute(ItemAttribute.FAN_STATE)
      .addBindableAttribute(ItemAttribute.GARAGE_DOOR_STATE)
      .addBindableAttribute(ItemAttribute.SHUTTER_STATE)
      .addBindableAttribute(ItemAttribute.SWITCH_STATE)
      .addBindableAttribute(ItemAttribute.WINDOW_SHADE_STATE)
      .setDefaultValue(SwitchState.UNKNOWN)
      .build();

  /**
   * Reverse flag for the switch, defaulting to false.
   */
  public static final WidgetProperty.ValueProperty<Boolean> switchReverse = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.SWITCH)
      .setName("reverse")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_REVERSE)
      .setIcon(Icon.SWAP)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_SWITCH_REVERSE)
      .setDefaultValue(false)
      .build();

  /**
   * Fan mode, defaulting to FanMode.UNKNOWN and bindable to THERMOSTAT_FAN.
   */
  public static final WidgetProperty.ValueProperty<FanMode> thermostatFan = WidgetProperty.valueBuilder(FanMode.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("fan")
      .setType(PropertyType.THERMOSTAT_FAN)
      .setLabel(WIDGET_PROPERTY_LABEL_FAN)
      .setIcon(Icon.FAN)
      .addBindableAttribute(ItemAttribute.THERMOSTAT_FAN)
      .setDefaultValue(FanMode.UNKNOWN)
      .build();

  /**
   * Thermostat mode, defaulting to ThermostatMode.UNKNOWN and bindable to THERMOSTAT_MODE.
   */
  public static final WidgetProperty.ValueProperty<ThermostatMode> thermostatMode = WidgetProperty.valueBuilder(ThermostatMode.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("mode")
      .setType(PropertyType.THERMOSTAT_MODE)
      .setLabel(WIDGET_PROPERTY_LABEL_MODE)
      .setIcon(Icon.ERROR)
      .addBindableAttribute(ItemAttribute.THERMOSTAT_MODE)
      .setDefaultValue(ThermostatMode.UNKNOWN)
      .build();

  /**
   * Thermostat state, defaulting to ThermostatState.UNKNOWN and bindable to THERMOSTAT_STATE.
   */
  public static final WidgetProperty.ValueProperty<ThermostatState> thermostatState = WidgetProperty.valueBuilder(ThermostatState.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("state")
      .setType(PropertyType.THERMOSTAT_STATE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.ERROR)
      .addBindableAttribute(ItemAttribute.THERMOSTAT_STATE)
      .setDefaultValue(ThermostatState.UNKNOWN)
      .build();

  /**
   * Current temperature with no default, accepting either a general temperature sensor or the
   * thermostat's own current temperature.
   */
  public static final WidgetProperty.PlainProperty<TemperatureValue> thermostatTemperatureCurrent = WidgetProperty.optionalBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("temperature-current")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE_CURRENT)
      .setIcon(Icon.TEMPERATURE)
      .addBindableAttribute(ItemAttribute.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.THERMOSTAT_TEMPERATURE_CURRENT)
      .build();

  /**
   * Maximum temperature, defaulting to TemperatureValue.of(95d) and marked disabled, though it
   * still accepts a temperature or thermostat-max binding.
   */
  public static final WidgetProperty.ValueProperty<TemperatureValue> thermostatTemperatureMax = WidgetProperty.valueBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("temperature-max")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE_MAX)
      .setIcon(Icon.TEMPERATURE)
      .addBindableAttribute(ItemAttribute.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.THERMOSTAT_TEMPERATURE_MAX)
      .setDefaultValue(TemperatureValue.of(95d))
      .setDisabled(true)
      .build();

  /**
   * Minimum temperature, defaulting to TemperatureValue.of(45d) and marked disabled, bindable like
   * thermostatTemperatureMax.
   */
  public static final WidgetProperty.ValueProperty<TemperatureValue> thermostatTemperatureMin = WidgetProperty.valueBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("temperature-min")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE_MIN)
      .setIcon(Icon.TEMPERATURE)
      .addBindableAttribute(ItemAttribute.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.THERMOSTAT_TEMPERATURE_MIN)
      .setDefaultValue(TemperatureValue.of(45d))
      .setDisabled(true)
      .build();

  /**
   * Target temperature with no default, bindable to a temperature sensor or the thermostat target.
   */
  public static final WidgetProperty.PlainProperty<TemperatureValue> thermostatTemperatureTarget = WidgetProperty.optionalBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("temperature-target")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE_TARGET)
      .setIcon(Icon.TEMPERATURE)
      .addBindableAttribute(ItemAttribute.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.THERMOSTAT_TEMPERATURE_TARGET)
      .build();

  /**
   * Timer caption, and the timer group's only property.
   */
  public static final WidgetProperty.ValueProperty<Translatable> timerLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.TIMER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.TIMER.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Decimal-points switch, defaulting to true and marked disabled.
   */
  public static final WidgetProperty.ValueProperty<Boolean> valueDecimalPoints = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.VALUE)
      .setName("decimal-points")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_DECIMALS)
      .setIcon(Icon.NUMERIC)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_DECIMALS)
      .setDefaultValue(true)
      .setDisabled(true)
      .build();

  /**
   * Caption for the value widget, following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> valueLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.VALUE)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.VALUE.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Displayed value, typed as Object so it can bind to nine attributes of mixed kinds, numeric
   * ones such as energy meter and humidity as well as TEXT_VALUE.
   */
  public static final WidgetProperty.PlainProperty<Object> valueState = WidgetProperty.optionalBuilder(Object.class)
      .setWidgetType(WidgetGroup.VALUE)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_VALUE)
      .setIcon(Icon.ERROR)
      .addBindableAttribute(ItemAttribute.DIMMER_STATE)
      .addBindableAttribute(ItemAttribute.ENERGY_METER_STATE)
      .addBindableAttribute(ItemAttribute.GAS_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.HUMIDITY_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.MEDIA_VOLUME)
      .addBindableAttribute(ItemAttribute.NUMBER_VALUE_STATE)
      .addBindableAttribute(ItemAttribute.NUMERIC_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.TEXT_VALUE)
      .build();

  /**
   * Unit shown with the value, defaulting to Unit.NONE.
   */
  public static final WidgetProperty.ValueProperty<Unit> valueUnit = WidgetProperty.valueBuilder(Unit.class)
      .setWidgetType(WidgetGroup.VALUE)
      .setName("unit")
      .setType(PropertyType.UNIT)
      .setLabel(WIDGET_PROPERTY_LABEL_UNIT)
      .setIcon(Icon.RULER)
      .setDefaultValue(Unit.NONE)
      .build();

  /**
   * Weather condition, defaulting to WeatherCondition.UNKNOWN and bindable to WEATHER_CONDITION.
   */
  public static final WidgetProperty.ValueProperty<WeatherCondition> weatherCondition = WidgetProperty.valueBuilder(WeatherCondition.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("condition")
      .setType(PropertyType.WEATHER_CONDITION)
      .setLabel(WIDGET_PROPERTY_LABEL_CONDITION)
      .setIcon(Icon.WEATHER)
      .addBindableAttribute(ItemAttribute.WEATHER_CONDITION)
      .setDefaultValue(WeatherCondition.UNKNOWN)
      .build();

  /**
   * Weather elements list with no item limits. A new element is of type HUMIDITY, which matches
   * the defaults of weatherElementType and weatherElementUnit.
   */
  public static final WidgetProperty.ListProperty<WeatherElements> weatherElements =
      WidgetProperty.listBuilder(WeatherElements.class)
          .setWidgetType(WidgetGroup.WEATHER)
          .setName("elements")
          .setType(PropertyType.WEATHER_ELEMENT)
          .setLabel(WIDGET_PROPERTY_LABEL_ELEMENTS)
          .setIcon(Icon.ERROR)
          .setHintText(WIDGET_PROPERTY_HINT_ELEMENT)
          .setNewItem(WeatherElements.ofType(WeatherElementType.HUMIDITY))
          .build();

  /**
   * Offers every WeatherStyle constant as a choice, defaulting to STANDARD.
   */
  public static final WidgetProperty.ValueProperty<WeatherStyle> weatherStyle = WidgetProperty.valueBuilder(WeatherStyle.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("style")
      .setType(PropertyType.WEATHER_STYLE)
      .setLabel(WIDGET_PROPERTY_LABEL_STYLE)
      .setIcon(Icon.LAYERS)
      .setConfigValues(Arrays.asList(WeatherStyle.values()))
      .setDefaultValue(WeatherStyle.STANDARD)
      .build();

  /**
   * Weather caption following the shared label pattern.
   */
  public static final WidgetProperty.ValueProperty<Translatable> weatherLabel = WidgetProperty.valueBuilder(Translatable.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setHint(WidgetGroup.WEATHER.getWidgetType())
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Optional temperature, bindable to a temperature sensor or a weather temperature.
   */
  public static final WidgetProperty.PlainProperty<TemperatureValue> weatherTemperature = WidgetProperty.optionalBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("temperature")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE)
      .setIcon(Icon.TEMPERATURE)
      .addBindableAttribute(ItemAttribute.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(ItemAttribute.WEATHER_TEMPERATURE)
      .build();

  /**
   * Web address, defaulting to Uri2.empty(), with WIDGET_PROPERTY_HINT_EXAMPLE_DOT_COM as its
   * hint.
   */
  public static final WidgetProperty.ValueProperty<Uri2> webUri = WidgetProperty.valueBuilder(Uri2.class)
      .setWidgetType(WidgetGroup.WEB)
      .setName("uri")
      .setType(PropertyType.URI)
      .setLabel(WIDGET_PROPERTY_LABEL_URI)
      .setIcon(Icon.WEB)
      .setHint(WIDGET_PROPERTY_HINT_EXAMPLE_DOT_COM)
      .setDefaultValue(Uri2.empty())
      .build();

  /**
   * JavaScript switch for the web widget, defaulting to false.
   */
  public static final WidgetProperty.ValueProperty<Boolean> webJavascript = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.WEB)
      .setName("js")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_JAVASCRIPT)
      .setIcon(Icon.LANGUAGE_JAVASCRIPT)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_JAVASCRIPT)
      .setDefaultValue(false)
      .build();

  /**
   * Storage switch for the web widget, defaulting to false.
   */
  public static final WidgetProperty.ValueProperty<Boolean> webStorage = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.WEB)
      .setName("storage")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_STORAGE)
      .setIcon(Icon.DATABASE)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_WEB_STORAGE)
      .setDefaultValue(false)
      .build();

  /**
   * Refresh interval, limited to the nine listed PollInterval values in the order given rather
   * than all constants. Its default, NEVER, is the first choice.
   */
  public static final WidgetProperty.ValueProperty<PollInterval> webRefreshInterval = WidgetProperty.valueBuilder(PollInterval.class)
      .setWidgetType(WidgetGroup.WEB)
      .setName("refresh-interval")
      .setType(PropertyType.INTERVAL)
      .setLabel(WIDGET_PROPERTY_LABEL_REFRESH)
      .setIcon(Icon.REFRESH)
      .setConfigValues(Arrays.asList(PollInterval.NEVER, PollInterval.SECONDS_10, PollInterval.SECONDS_30,
          PollInterval.MINUTES_1, PollInterval.MINUTES_2, PollInterval.MINUTES_5, PollInterval.MINUTES_10,
          PollInterval.MINUTES_30, PollInterval.HOURS_1))
      .setDefaultValue(PollInterval.NEVER)
      .build();

  // Mappings

  public static final Mapping<CalendarEvent,Timestamp> calendarEndTime = WidgetProperty.transformBuilder(CalendarEvent.class, Timestamp.class)
      .setWidgetType(WidgetGroup.CALENDAR)
      .setName("end-time")
      .setType(PropertyType.TIMESTAMP)
      .setLabel(WIDGET_PROPERTY_LABEL_END_TIME)
      .setIcon(Icon.TIMER)
      .addBindableAttribute(ItemAttribute.DATE_TIMESTAMP)
      .setGetter(CalendarEvent::getEndTime)
      .setSetter((v,t) -> t.withEndTime(v))
      .build();

  /**
   * Mappings built with transformBuilder(item, field) work on one list item. The getter reads the
   * field, and the setter receives the new value first and the item second, returning what the
   * item's with-method gives back. The calendar end and start times are bindable to
   * DATE_TIMESTAMP; location and title are bindable to TEXT_SENSOR_STATE.
   */
  public static final Mapping<CalendarEvent,Translatable> calendarLocation = WidgetProperty.transformBuilder(CalendarEvent.class, Translatable.class)
      .setWidgetType(WidgetGroup.CALENDAR)
      .setName("location")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_LOCATION)
      .setIcon(Icon.LOCATION)
      .addBindableAttribute(ItemAttribute.TEXT_SENSOR_STATE)
      .setGetter(CalendarEvent::getLocation)
      .setSetter((v,t) -> t.withLocation(v))
      .build();

  /**
   * Event start time, read with getStartTime and written with withStartTime. It has no default.
   */
  public static final Mapping<CalendarEvent,Timestamp> calendarStartTime = WidgetProperty.transformBuilder(CalendarEvent.class, Timestamp.class)
      .setWidgetType(WidgetGroup.CALENDAR)
      .setName("start-time")
      .setType(PropertyType.TIMESTAMP)
      .setLabel(WIDGET_PROPERTY_LABEL_START_TIME)
      .setIcon(Icon.TIMER)
      .addBindableAttribute(ItemAttribute.DATE_TIMESTAMP)
      .setGetter(CalendarEvent::getStartTime)
      .setSetter((v,t) -> t.withStartTime(v))
      .build();

  /**
   * Event title, the only calendar mapping here with a default, Translatable.EMPTY.
   */
  public static final Mapping<CalendarEvent,Translatable> calendarTitle = WidgetProperty.transformBuilder(CalendarEvent.class, Translatable.class)
      .setWidgetType(WidgetGroup.CALENDAR)
      .setName("title")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_TITLE)
      .setIcon(Icon.TEXT)
      .addBindableAttribute(ItemAttribute.TEXT_SENSOR_STATE)
      .setGetter(CalendarEvent::getTitle)
      .setSetter((v,t) -> t.withTitle(v))
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Coordinates of a place, configured only, since no bindable attribute is added, and defaulting
   * to GeoLocation.unknownLocation().
   */
  public static final Mapping<Location,GeoLocation> mapCoordinates = WidgetProperty.transformBuilder(Location.class, GeoLocation.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("coordinates")
      .setType(PropertyType.COORDINATES)
      .setLabel(WIDGET_PROPERTY_LABEL_LOCATION)
      .setIcon(Icon.GPS)
      .setGetter(Location::getCoordinates)
      .setSetter((v,t) -> t.withCoordinates(v))
      .setDefaultValue(GeoLocation.unknownLocation())
      .build();

  /**
   * Icon of a place, defaulting to Icon.LOCATION to match mapPlaces' new item.
   */
  public static final Mapping<Location,Icon> mapIcon = WidgetProperty.transformBuilder(Location.class, Icon.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(Icon.LOCATION)
      .setGetter(Location::getIcon)
      .setSetter((v,t) -> t.withIcon(v))
      .setDefaultValue(Icon.LOCATION)
      .build();

  /**
   * Label of a place, with WIDGET_PROPERTY_HINT_HOME as its description and an empty default. It
   * shares the name "label" with mapTrackerLabel; the two are kept apart by the list each is
   * attached to.
   */
  public static final Mapping<Location,Translatable> mapLabel = WidgetProperty.transformBuilder(Location.class, Translatable.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(PropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setDescription(WIDGET_PROPERTY_HINT_HOME)
      .setGetter(Location::getScale)
      .setSetter((v,t) -> t.withLabel(v))
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Icon of a room element, defaulting to Icon.ERROR.
   */
  public static final Mapping<RoomElement,Icon> roomIcon = WidgetProperty.transformBuilder(RoomElement.class, Icon.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(Icon.ERROR)
      .setGetter(RoomElement::getIcon)
      .setSetter((v,t) -> t.withIcon(v))
      .setDefaultValue(Icon.ERROR)
      .build();

  /**
   * State of a room element, whose bindable attributes are computed through
   * setMappedBindableAttributes from the same element's type rather than from a widget-wide
   * setting.
   */
  public static final Mapping<RoomElement,Object> roomState = WidgetProperty.transformBuilder(RoomElement.class, Object.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.SWITCH)
      // The bindable attributes depend on the type of the same room element
      .setMappedBindableAttributes((p, t) -> {
        // A new set is built on each call because each element can have a different type.
        final Set<ItemAttribute<? extends Object>> attributes = new HashSet<>();
        // p must be a ChainedProperty, or the cast throws. Its parent is the keyed list item,
        // after propertiesFor re-parents the binding, and withMapping(roomType) builds that item's
        // type binding, so t returns this element's own type.
        final EntityType roomElementType =
            t.getValue(((ChainedProperty<?>) p).getParent().withMapping(WidgetProperties.roomType));
        // With a MOTION element, the result is {CONTACT_SENSOR_STATE, MOTION_SENSOR_STATE}; with
        // the default SWITCH type it is dimmer, fan, light and switch state. Any EntityType not
        // listed leaves the set empty.
        switch(roomElementType) {
        // CONNECTION falls through to DOOR, so both accept only a contact sensor.
        case CONNECTION:
        case DOOR:
          attributes.add(ItemAttribute.CONTACT_SENSOR_STATE);
          break;
        case MOTION:
          attributes.add(ItemAttribute.CONTACT_SENSOR_STATE);
          attributes.add(ItemAttribute.MOTION_SENSOR_STATE);
          break;
        case OCCUPANCY:
          attributes.add(ItemAttribute.CONTACT_SENSOR_STATE);
          break;
        case WINDOW:
          attributes.add(ItemAttribute.CONTACT_SENSOR_STATE);
          break;
        // Temperature elements accept three temperature sources: sensor, thermostat current
        // temperature and weather temperature.
        case TEMPERATURE:
          attributes.add(ItemAttribute.TEMPERATURE_SENSOR_STATE);
          attributes.add(ItemAttribute.THERMOSTAT_TEMPERATURE_CURRENT);
          attributes.add(ItemAttribute.WEATHER_TEMPERATURE);
          break;
        case HUMIDITY:
          attributes.add(ItemAttribute.NUMBER_VALUE_STATE);
          attributes.add(ItemAttribute.NUMERIC_SENSOR_STATE);
          break;
        case LOCK:
          attributes.add(ItemAttribute.LOCK_STATE);
          attributes.add(ItemAttribute.SWITCH_STATE);
          break;
        case PRESENCE:
          attributes.add(ItemAttribute.CONTACT_SENSOR_STATE);
          attributes.add(ItemAttribute.LOCATION_PRESENCE);
          break;
        case WATER:
          attributes.add(ItemAttribute.CONTACT_SENSOR_STATE);
          attributes.add(ItemAttribute.WATER_SENSOR_STATE);
          break;
        case FAN:
          attributes.add(ItemAttribute.FAN_STATE);
          attributes.add(ItemAttribute.SWITCH_STATE);
          break;
        case SWITCH:
          attributes.add(ItemAttribute.DIMMER_STATE);
          attributes.add(ItemAttribute.FAN_STATE);
          attributes.add(ItemAttribute.LIGHT_STATE);
          attributes.add(ItemAttribute.SWITCH_STATE);
          break;
        }
        // Wrapped unmodifiable so the caller cannot change the computed choice.
        return Collections.unmodifiableSet(attributes);
      })
      .setGetter(RoomElement::getState)
      .setSetter((v,t) -> t.withState(v))
      .build();

  /**
   * Type of a room element, offering every EntityType constant and defaulting to SWITCH. roomState
   * reads it for the same element.
   */
  public static final Mapping<RoomElement,EntityType> roomType = WidgetProperty.transformBuilder(RoomElement.class, EntityType.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("type")
      .setType(PropertyType.ROOM_ELEMENT_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(Icon.LAYERS)
      .setConfigValues(Arrays.asList(EntityType.values()))
      .setGetter(RoomElement::getType)
      .setSetter((v,t) -> t.withType(v))
      .setDefaultValue(EntityType.SWITCH)
      .build();

  /**
   * Icon of a scene option, defaulting to Icon.SELECTOR, the same icon as a new option in
   * sceneOptions.
   */
  public static final Mapping<Scene,Icon> sceneIcon = WidgetProperty.transformBuilder(Scene.class, Icon.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(Icon.SELECTOR)
      .setGetter(Scene::getIcon)
      .setSetter((v,t) -> t.withIcon(v))
      .setDefaultValue(Icon.SELECTOR)
      .build();

  /**
   * Label of a scene option, with the scene group's widget type as description and an empty
   * default.
   */
  public static final Mapping<Scene,Translatable> sceneOptionLabel = WidgetProperty.transformBuilder(Scene.class, Translatable.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setDescription(WidgetGroup.SCENE.getWidgetType())
      .setGetter(Scene::getLabel)
      .setSetter((v,t) -> t.withLabel(v))
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Option name, stored through getName and withName as a String defaulting to "". Its description
   * is the literal CustomText scene-relax.
   */
  public static final Mapping<Scene,String> sceneOptionState = WidgetProperty.transformBuilder(Scene.class, String.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(Icon.SELECTOR)
      .setDescription(CustomText.of("scene-relax"))
      .setGetter(Scene::getName)
      .setSetter((v,t) -> t.withName(v))
      .setDefaultValue("")
      .build();

  /**
   * Icon of a tracker, defaulting to Icon.TRACKER to match mapTrackers' new item.
   */
  public static final Mapping<Location,Icon> mapTrackerIcon = WidgetProperty.transformBuilder(Location.class, Icon.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(Icon.TRACKER)
      .setGetter(Location::getIcon)
      .setSetter((v,t) -> t.withIcon(v))
      .setDefaultValue(Icon.TRACKER)
      .build();

  /**
   * Label of a tracker, with WIDGET_PROPERTY_HINT_PHONE as its description. It is attached to
   * mapTrackers rather than mapPlaces.
   */
  public static final Mapping<Location,Translatable> mapTrackerLabel = WidgetProperty.transformBuilder(Location.class, Translatable.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL)
      .setIcon(Icon.TEXT)
      .setDescription(PropertyLabel.WIDGET_PROPERTY_HINT_PHONE)
      .setGetter(Location::getScale)
      .setSetter((v,t) -> t.withLabel(v))
      .setDefaultValue(Translatable.EMPTY)
      .build();

  /**
   * Tracker coordinates; unlike mapCoordinates it accepts a LOCATION_COORDINATES binding, so a
   * tracker's position can follow an item.
   */
  public static final Mapping<Location,GeoLocation> mapTrackerCoordinates = WidgetProperty.transformBuilder(Location.class, GeoLocation.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("coordinates")
      .setType(PropertyType.COORDINATES)
      .setLabel(WIDGET_PROPERTY_LABEL_LOCATION)
      .setIcon(Icon.GPS)
      .addBindableAttribute(ItemAttribute.LOCATION_COORDINATES)
      .setGetter(Location::getCoordinates)
      .setSetter((v,t) -> t.withCoordinates(v))
      .setDefaultValue(GeoLocation.unknownLocation())
      .build();

  /**
   * Type of a weather element, offering every WeatherElementType constant and defaulting to
   * HUMIDITY. weatherElementValue reads it for the same element.
   */
  public static final Mapping<WeatherElements,WeatherElementType> weatherElementType = WidgetProperty.transformBuilder(WeatherElements.class, WeatherElementType.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("type")
      .setType(PropertyType.WEATHER_ELEMENT_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(Icon.LAYERS)
      .setConfigValues(Arrays.asList(WeatherElementType.values()))
      .setGetter(WeatherElements::getType)
      .setSetter((v,t) -> t.withType(v))
      .setDefaultValue(WeatherElementType.HUMIDITY)
      .build();

  /**
   * Unit of a weather element, defaulting to the unit that HUMIDITY reports, so it matches the
   * default type.
   */
  public static final Mapping<WeatherElements,Unit> weatherElementUnit = WidgetProperty.transformBuilder(WeatherElements.class, Unit.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("unit")
      .setType(PropertyType.UNIT)
      .setLabel(WIDGET_PROPERTY_LABEL_UNIT)
      .setIcon(Icon.RULER)
      .setGetter(WeatherElements::getUnit)
      .setSetter((v,t) -> t.withUnit(v))
      .setDefaultValue(WeatherElementType.HUMIDITY.getUnit())
      .build();

  /**
   * Numeric value of a weather element, whose bindable attributes depend on that element's type.
   */
  public static final Mapping<WeatherElements,Number> weatherElementValue = WidgetProperty.transformBuilder(WeatherElements.class, Number.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("value")
      .setType(PropertyType.NUMBER)
      .setLabel(WIDGET_PROPERTY_LABEL_VALUE)
      .setIcon(Icon.GAUGE)
      // The bindable attributes depend on the type of the same weather element
      .setMappedBindableAttributes((p, t) -> {
        // A new set is built on each call because each element may have a different type.
        final Set<ItemAttribute<? extends Number>> attributes = new HashSet<>();
        // These two generic numeric attributes are offered for every element type, before the
        // type-specific ones are added.
        attributes.add(ItemAttribute.NUMBER_VALUE_STATE);
        attributes.add(ItemAttribute.NUMERIC_SENSOR_STATE);
        // As in roomState, p must be a ChainedProperty. Its parent is the keyed element, so this
        // reads the type of that same element.
        final WeatherElementType weatherElementType =
            t.getValue(((ChainedProperty<?>) p).getParent().withMapping(WidgetProperties.weatherElementType));
        // With HUMIDITY the result holds five attributes: the two generic ones plus humidity
        // sensor, thermostat humidity and weather humidity. With PRESSURE it holds three. A type
        // not listed keeps only the two generic ones.
        switch(weatherElementType) {
        case DEWPOINT:
          attributes.add(ItemAttribute.TEMPERATURE_SENSOR_STATE);
          break;
        case HUMIDITY:
          attributes.add(ItemAttribute.HUMIDITY_SENSOR_STATE);
          attributes.add(ItemAttribute.THERMOSTAT_HUMIDITY);
          attributes.add(ItemAttribute.WEATHER_HUMIDITY);
          break;
        case TEMPERATURE:
          attributes.add(ItemAttribute.TEMPERATURE_SENSOR_STATE);
          attributes.add(ItemAttribute.WEATHER_TEMPERATURE);
          break;
        case PRESSURE:
          attributes.add(ItemAttribute.WEATHER_PRESSURE);
          break;
        case VISIBILITY:
          attributes.add(ItemAttribute.WEATHER_VISIBILITY);
          break;
        case WIND:
          attributes.add(ItemAttribute.WEATHER_WIND);
          break;
        }
        // Wrapped unmodifiable so the caller cannot change the computed choice.
        return Collections.unmodifiableSet(attributes);
      })
      .setGetter(WeatherElements::getValue)
      .setSetter((v,t) -> t.withValue(v))
      .build();

  // Registry

  private static final Registry<WidgetProperties> registries = new Registry<>();

  static {
    // registries is declared above this block, so it is assigned before the first register call;
    // below the block it would still be null here. All property and mapping fields above are also
    // assigned by now. Each call builds one group's instance, and addProperty order becomes the
    // order of properties().
    register(new GroupBuilder()
        .group(WidgetGroup.ACTION)
        .addProperty(actionLabel)
        .addProperty(actionIcon)
        .addProperty(actionText)
        .addProperty(actionValue)
        .addProperty(actionState)
        .build());
    // The calendar group has a single list property; its four bindings all share calendarEvents as
    // parent, so bindingsByProperty files them under one key, in title, location, start and end
    // order.
    register(new GroupBuilder()
        .group(WidgetGroup.CALENDAR)
        .addProperty(calendarEvents)
        .addBinding(calendarEvents.withMapping(calendarTitle))
        .addBinding(calendarEvents.withMapping(calendarLocation))
        .addBinding(calendarEvents.withMapping(calendarStartTime))
        .addBinding(calendarEvents.withMapping(calendarEndTime))
        .build());
    // Camera properties, with the snapshot URI registered next to its image companion.
    register(new GroupBuilder()
        .group(WidgetGroup.CAMERA)
        .addProperty(cameraLabel)
        .addProperty(cameraSnapshot)
        .addProperty(cameraSnapshotImage)
        .addProperty(cameraScaling)
        .addProperty(cameraRotation)
        .build());
    // Clock group with one property.
    register(new GroupBuilder()
        .group(WidgetGroup.CLOCK)
        .addProperty(clockStyle)
        .build());
    // Dimmer group: caption and level.
    register(new GroupBuilder()
        .group(WidgetGroup.DIMMER)
        .addProperty(dimmerLabel)
        .addProperty(dimmerState)
        .build());
    // Gauge group, in the order label, icon, unit, value, then the range bounds.
    register(new GroupBuilder()
        .group(WidgetGroup.GAUGE)
        .addProperty(gaugeLabel)
        .addProperty(gaugeIcon)
        .addProperty(gaugeUnit)
        .addProperty(gaugeValue)
        .addProperty(gaugeMin)
        .addProperty(gaugeMax)
        .build());
    // Launcher group: caption, show-names switch and the app list.
    register(new GroupBuilder()
        .group(WidgetGroup.LAUNCHER)
        .addProperty(launcherLabel)
        .addProperty(launcherShowNames)
        .addProperty(launcherApps)
        .build());
    // Light group; lightType is registered before the three properties that read it, although the
    // lambdas only read its value when called.
    register(new GroupBuilder()
        .group(WidgetGroup.LIGHT)
        .addProperty(lightLabel)
        .addProperty(lightType)
        .addProperty(lightIcon)
        .addProperty(lightState)
        .addProperty(lightColors)
        .build());
    // Lock group: caption, state and reverse flag.
    register(new GroupBuilder()
        .group(WidgetGroup.LOCK)
        .addProperty(lockLabel)
        .addProperty(lockState)
        .addProperty(lockReverse)
        .build());
    // Map group with two lists, each getting three bindings. Places and trackers use distinct
    // mapping objects even where the field names match, so each list keeps its own icons,
    // descriptions and binding rules.
    register(new GroupBuilder()
        .group(WidgetGroup.MAP)
        .addProperty(mapType)
        .addProperty(mapTraffic)
        .addProperty(mapPlaces)
        .addProperty(mapTrackers)
        .addBinding(mapPlaces.withMapping(mapLabel))
        .addBinding(mapPlaces.withMapping(mapIcon))
        .addBinding(mapPlaces.withMapping(mapCoordinates))
        .addBinding(mapTrackers.withMapping(mapTrackerLabel))
        .addBinding(mapTrackers.withMapping(mapTrackerIcon))
        .addBinding(mapTrackers.withMapping(mapTrackerCoordinates))
        .build());
    // Media group, seven properties with no bindings.
    register(new GroupBuilder()
        .group(WidgetGroup.MEDIA)
        .addProperty(mediaState)
        .addProperty(mediaArtist)
        .addProperty(mediaTrack)
        .addProperty(mediaCover)
        .addProperty(mediaCoverImage)
        .addProperty(mediaVolume)
        .addProperty(mediaMute)
        .build());
    // Placeholder group registered with no properties or bindings. For it, findProperty throws for
    // every name and propertiesFor always returns an empty list.
    register(new GroupBuilder()
        .group(WidgetGroup.PLACEHOLDER)
        .build());
    // Room group; roomType is attached before roomState, which reads it.
    register(new GroupBuilder()
        .group(WidgetGroup.ROOM)
        .addProperty(roomLabel)
        .addProperty(roomPhoto)
        .addProperty(roomPhotoImage)
        .addProperty(roomElements)
        .addBinding(roomElements.withMapping(roomType))
        .addBinding(roomElements.withMapping(roomIcon))
        .addBinding(roomElements.withMapping(roomState))
        .build());
    // Scene group: top-level style, label, options and state, plus three per-option bindings on
    // sceneOptions.
    register(new GroupBuilder()
        .group(WidgetGroup.SCENE)
        .addProperty(sceneStyle)
        .addProperty(sceneLabel)
        .addProperty(sceneOptions)
        .addProperty(sceneState)
        .addBinding(sceneOptions.withMapping(sceneOptionLabel))
        .addBinding(sceneOptions.withMapping(sceneIcon))
        .addBinding(sceneOptions.withMapping(sceneOptionState))
        .build());
    // Sensor group; sensorState's bindable attributes come from sensorType.
    register(new GroupBuilder()
        .group(WidgetGroup.SENSOR)
        .addProperty(sensorLabel)
        .addProperty(sensorType)
        .addProperty(sensorState)
        .addProperty(sensorReverse)
        .build());
    // Shutter group: caption, icon, position and reverse flag.
    register(new GroupBuilder()
        .group(WidgetGroup.SHUTTER)
        .addProperty(shutterLabel)
        .addProperty(shutterIcon)
        .addProperty(shutterState)
        .addProperty(shutterReverse)
        .build());
    // Switch group: caption, icon, state and reverse flag.
    register(new GroupBuilder()
        .group(WidgetGroup.SWITCH)
        .addProperty(switchLabel)
        .addProperty(switchIcon)
        .addProperty(switchState)
        .addProperty(switchReverse)
        .build());
    // Thermostat group, seven properties with no bindings.
    register(new GroupBuilder()
        .group(WidgetGroup.THERMOSTAT)
        .addProperty(thermostatState)
        .addProperty(thermostatTemperatureCurrent)
        .addProperty(thermostatTemperatureTarget)
        .addProperty(thermostatTemperatureMax)
        .addProperty(thermostatTemperatureMin)
        .addProperty(thermostatMode)
        .addProperty(thermostatFan)
        .build());
    // Timer group with only a caption.
    register(new GroupBuilder()
        .group(WidgetGroup.TIMER)
        .addProperty(timerLabel)
        .build());
    // Value group: caption, state, decimal switch and unit.
    register(new GroupBuilder()
        .group(WidgetGroup.VALUE)
        .addProperty(valueLabel)
        .addProperty(valueState)
        .addProperty(valueDecimalPoints)
        .addProperty(valueUnit)
        .build());
    // Weather group; its element list carries type, unit and value bindings, and the value binding
    // reads the type binding.
    register(new GroupBuilder()
        .group(WidgetGroup.WEATHER)
        .addProperty(weatherLabel)
        .addProperty(weatherStyle)
        .addProperty(weatherTemperature)
        .addProperty(weatherCondition)
        .addProperty(weatherElements)
        .addBinding(weatherElements.withMapping(weatherElementType))
        .addBinding(weatherElements.withMapping(weatherElementUnit))
        .addBinding(weatherElements.withMapping(weatherElementValue))
        .build());
    // Web group: address, JavaScript and storage switches, and refresh interval.
    register(new GroupBuilder()
        .group(WidgetGroup.WEB)
        .addProperty(webUri)
        .addProperty(webJavascript)
        .addProperty(webStorage)
        .addProperty(webRefreshInterval)
        .build());
  }

  /**
   * Returns whatever the registry holds for the group. Calling it first triggers class
   * initialisation, so the static block has already filled the registry by then.
   */
  public static WidgetProperties forGroup(WidgetGroup group) {
    return registries.get(group);
  }

  /**
   * Private, so only the static block fills the registry. Each instance is keyed by its own
   * group(), so the group set on the builder decides where it lands.
   */
  private static void register(WidgetProperties wp) {
    registries.put(wp.group(), wp);
  }

  /**
   * Computed once when the instance is built, from the group's widget type; its value only changes
   * with group().
   */
  @Value.Derived
  public Translatable rootNode() {
    return group().getWidgetType();
  }

  /**
   * Starts resolution at top level, with no parent. A name that resolves to nothing makes
   * Objects.requireNonNull throw NullPointerException, with the name in the message.
   */
  public final WidgetProperty findProperty(String name) {
    return Objects.requireNonNull(lookupProperty(name, null), "Not found property with name: " + name);
  }

  /**
   * Returns the bindings that belong under a property. A keyed item gets its own re-parented
   * copies, and any property without an entry gets an empty list.
   */
  public final List<ChainedProperty<?>> propertiesFor(WidgetProperty property)
  {
    // A list property itself yields nothing here; its bindings are handed out per item through the
    // keyed branch below.
    if (property instanceof ListProperty) {
      return Collections.emptyList();
    } else if ((property instanceof KeyedProperty)
        && bindingsByProperty().containsKey(((KeyedProperty) property).getParent())) {
      // Bindings of a list item are the list's bindings re-parented to that item
      final List<ChainedProperty<?>> result = new ArrayList<>();
      // For a keyed item of calendarEvents, the four calendar bindings are each copied with
      // withParent(item). A mapping such as roomState then resolves its parent to that exact item.
      for (final ChainedProperty<?> child : bindingsByProperty()
          .get(((KeyedProperty) property).getParent())) {
        result.add(child.withParent(property));
      }
      // The fresh list is returned unmodifiable, since it is built anew on each call.
      return Collections.unmodifiableList(result);
    }

    // Reached for properties that are neither lists nor keyed items of a list with bindings.
    // Registered bindings are filed under their list, so for a plain property such as actionLabel
    // this returns the empty list.
    return bindingsByProperty().containsKey(property) ? bindingsByProperty().get(property)
                                                      : Collections.emptyList();
  }

  /**
   * Name index over properties(). Being derived, it is built once per instance; being auxiliary,
   * it stays out of equals, hashCode and toString. Bindings are not in it.
   */
  @Value.Auxiliary
  @Value.Derived
  Map<String, WidgetProperty> indexByName() {
    final Map<String, WidgetProperty> result = new HashMap<>();
    // If two properties share a name, the later one in properties() overwrites the earlier.
    for (final WidgetProperty property : properties()) {
      result.put(property.getName(), property);
    }
    return Collections.unmodifiableMap(result);
  }

  /**
   * Groups the bindings by their getParent(). Like the other indexes, it is built once and ignored
   * by equality.
   */
  @Value.Auxiliary
  @Value.Derived
  public Map<WidgetProperty, List<ChainedProperty<?>>> bindingsByProperty() {
    final Map<WidgetProperty, List<ChainedProperty<?>>> result = new HashMap<>();
    for (final ChainedProperty<?> binding : bindings()) {
      // The first binding seen for a parent creates its list; later ones are appended, so each
      // list keeps the order of bindings(). In the map group, mapPlaces and mapTrackers end up
      // with three bindings each.
      if (!result.containsKey(binding.getParent())) {
        result.put(binding.getParent(), new ArrayList<ChainedProperty<?>>());
      }
      result.get(binding.getParent()).add(binding);
    }
    // Only the outer map is wrapped unmodifiable.
    return Collections.unmodifiableMap(result);
  }

  /**
   * Index of bindings by their own getName(), which the dotted lookup tries before splitting a
   * name. A later binding with the same name replaces an earlier one.
   */
  @Value.Auxiliary
  @Value.Derived
  Map<String, ChainedProperty> bindingsByName() {
    final Map<String, ChainedProperty> result = new HashMap<>();
    for (final ChainedProperty binding : bindings()) {
      result.put(binding.getName(), binding);
    }
    return Collections.unmodifiableMap(result);
  }

  // Dotted names address a binding, either directly or through a keyed list item
  @Nullable
  private WidgetProperty lookupProperty(String name, @Nullable WidgetProperty parent) {
    // For example, "places.home.icon" (assuming the list's name is places) splits into "places"
    // and "home.icon". "places" resolves at top level to the list. "home" under the list becomes a
    // keyed item. "icon" under that item becomes the icon binding re-parented to that item.
    if (name.contains(".")) {
      // The whole dotted name is tried as a binding name first, so a name that names a binding
      // resolves without any splitting.
      if (bindingsByName().containsKey(name)) {
        return bindingsByName().get(name);
      } else {
        // The split limit of 2 peels off only the first segment: "a.b.c" gives "a" and "b.c". The
        // rest is then resolved recursively relative to "a".
        final String[] parts = name.split("\\.", 2);
        final WidgetProperty property = lookupProperty(parts[0], parent);
        // A head that cannot be resolved ends the lookup with null; findProperty turns that into
        // an exception.
        return property != null ? lookupProperty(parts[1], property) : null;
      }
    } else if (parent instanceof ListProperty) {
      // Under a list, the segment is an item key rather than a property name, so any text yields a
      // keyed item.
      return ((ListProperty<?>) parent).withKey(name);
    } else if (parent instanceof KeyedProperty) {
      // Under a keyed item, the segment names a mapping of the item's list.
      final KeyedProperty keyed = (KeyedProperty) parent;
      // The combined name, list name plus "." plus segment, goes through findProperty and so must
      // be found among the bindings. Otherwise it throws instead of returning null, and a result
      // that is not a ChainedProperty fails the cast. The binding is then re-parented to the keyed
      // item.
      return ((ChainedProperty<?>) findProperty(keyed.getParent().getName() + "." + name))
          .withParent(keyed);
    } else {
      // With no parent, or a parent that is neither a list nor a keyed item, the name is looked up
      // among the top-level properties only, and the parent plays no part.
      return indexByName().get(name);
    }
  }

  /**
   * The group this instance describes, used both as its registry key and as the source of
   * rootNode.
   */
  public abstract WidgetGroup group();

  /**
   * Top-level definitions in the order the builder added them; indexByName is built from this
   * list.
   */
  public abstract List<WidgetProperty> properties();

  /**
   * Bindings made by attaching a mapping to a list with withMapping. bindingsByProperty and
   * bindingsByName are both derived from this list.
   */
  public abstract List<ChainedProperty> bindings();

  /**
   * Package-private builder used only by the static block; its group, addProperty, addBinding and
   * build methods all come from WidgetConfig.Builder, as it declares none of its own.
   */
  static final class GroupBuilder extends WidgetConfig.Builder {
  }
}
