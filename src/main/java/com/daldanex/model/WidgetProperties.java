package com.daldanex.model;

import static com.daldanex.core.model.WidgetPropertyLabel.*;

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
import com.daldanex.core.model.WidgetProperty.ChainedProperty;
import com.daldanex.core.model.WidgetProperty.KeyedProperty;
import com.daldanex.core.model.WidgetProperty.ListProperty;
import com.daldanex.core.model.WidgetProperty.Mapping;
import org.immutables.value.Value;

/**
 * Immutables generates WidgetPropertiesBase from the "*Base" pattern, with a package-private
 * builder. Accessors keep plain names such as group(). copy = false leaves out the with-methods.
 * depluralize gives the builder addProperty and addBinding for properties() and bindings().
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
  public static final WidgetProperty.ValueProperty<WidgetIcon> actionIcon = WidgetProperty.valueBuilder(WidgetIcon.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(WidgetIcon.CHECK)
      .setDefaultValue(WidgetIcon.CHECK)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> actionLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.ACTION.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  /**
   * Built with optionalBuilder, so unlike valueBuilder properties it sets no default value. Every
   * optional property here follows that pattern.
   */
  public static final WidgetProperty.PlainProperty<Object> actionState = WidgetProperty.optionalBuilder(Object.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE_CURRENT)
      .setIcon(WidgetIcon.CHECK)
      .addBindableAttribute(Capability.DIMMER_STATE)
      .addBindableAttribute(Capability.FAN_STATE)
      .addBindableAttribute(Capability.LIGHT_STATE)
      .addBindableAttribute(Capability.SCENE_STATE)
      .addBindableAttribute(Capability.SWITCH_STATE)
      .addBindableAttribute(Capability.TEXT_VALUE)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> actionText = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("text")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_TEXT)
      .setIcon(WidgetIcon.TEXT)
      .setDefaultValue(WidgetPropertyLabel.ACTION)
      .build();

  /**
   * The default is an empty string. The OFF hint only suggests a value to enter.
   */
  public static final WidgetProperty.ValueProperty<String> actionValue = WidgetProperty.valueBuilder(String.class)
      .setWidgetType(WidgetGroup.ACTION)
      .setName("value")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE_DESIRED)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WIDGET_PROPERTY_HINT_OFF)
      .setDefaultValue("")
      .build();

  /**
   * Holds 1 to 10 events. A new event starts with an empty title, no location, and invalid start
   * and end times.
   */
  public static final WidgetProperty.ListProperty<CalendarEvent> calendarEvents =
      WidgetProperty.listBuilder(CalendarEvent.class)
          .setWidgetType(WidgetGroup.CALENDAR)
          .setName("events")
          .setType(PropertyType.CALENDAR_EVENT)
          .setLabel(WIDGET_PROPERTY_LABEL_EVENTS)
          .setIcon(WidgetIcon.CALENDAR)
          .setDescription(WIDGET_PROPERTY_HINT_EVENT)
          .setMinItems(1)
          .setMaxItems(10)
          .setNewItem(CalendarEvent.createWithoutLocation(TextValue.EMPTY, Timestamp.invalid(), Timestamp.invalid()))
          .build();

  public static final WidgetProperty.PlainProperty<TextValue> cameraLabel = WidgetProperty.optionalBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setDescription(WidgetGroup.CAMERA.getWidgetType())
      .build();

  /**
   * values() offers every enum constant in declaration order. The other style and type selectors
   * in this class do the same.
   */
  public static final WidgetProperty.ValueProperty<RotationValue> cameraRotation = WidgetProperty.valueBuilder(RotationValue.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("rotation")
      .setType(PropertyType.ROTATION)
      .setLabel(WIDGET_PROPERTY_LABEL_ROTATION)
      .setIcon(WidgetIcon.ROTATE)
      .setConfigValues(Arrays.asList(RotationValue.values()))
      .setDefaultValue(RotationValue.R0)
      .build();

  public static final WidgetProperty.ValueProperty<ScalingValue> cameraScaling = WidgetProperty.valueBuilder(ScalingValue.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("scaling")
      .setType(PropertyType.IMAGE_SCALE_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_SCALING)
      .setIcon(WidgetIcon.SCALING)
      .setConfigValues(Arrays.asList(ScalingValue.values()))
      .setDefaultValue(ScalingValue.CROP)
      .build();

  public static final WidgetProperty.ValueProperty<UriValue> cameraSnapshot = WidgetProperty.valueBuilder(UriValue.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("snapshot")
      .setType(PropertyType.URI)
      .setLabel(WIDGET_PROPERTY_LABEL_SNAPSHOT)
      .setIcon(WidgetIcon.WEBCAM)
      .addBindableAttribute(Capability.CAMERA_SNAPSHOT)
      .addBindableAttribute(Capability.IMAGE_URI)
      .addBindableAttribute(Capability.MEDIA_COVER)
      .setDefaultValue(UriValue.empty())
      .build();

  /**
   * The image counterpart of cameraSnapshot. It shares its label, takes its own name and is fed
   * from the camera snapshot source. It is marked disabled. The media cover and room photo images
   * follow the same pattern.
   */
  public static final WidgetProperty.PlainProperty<ImageValue> cameraSnapshotImage = WidgetProperty.optionalBuilder(ImageValue.class)
      .setWidgetType(WidgetGroup.CAMERA)
      .setName("snapshot-image")
      .setType(PropertyType.IMAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_SNAPSHOT)
      .setIcon(WidgetIcon.WEBCAM)
      .setImageSource(ImageSource.CAMERA_SNAPSHOT)
      .setDisabled(true)
      .build();

  public static final WidgetProperty.ValueProperty<ClockStyle> clockStyle = WidgetProperty.valueBuilder(ClockStyle.class)
      .setWidgetType(WidgetGroup.CLOCK)
      .setName("style")
      .setType(PropertyType.CLOCK_STYLE)
      .setLabel(WIDGET_PROPERTY_LABEL_STYLE)
      .setIcon(WidgetIcon.CLOCK)
      .setConfigValues(Arrays.asList(ClockStyle.values()))
      .setDefaultValue(ClockStyle.STANDARD)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> dimmerLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.DIMMER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.DIMMER.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.PlainProperty<PercentageValue> dimmerState =
      WidgetProperty.optionalBuilder(PercentageValue.class)
          .setWidgetType(WidgetGroup.DIMMER)
          .setName("state")
          .setType(PropertyType.PERCENTAGE)
          .setLabel(WIDGET_PROPERTY_LABEL_STATE)
          .setIcon(WidgetIcon.DIMMER)
          .addBindableAttribute(Capability.DIMMER_POSITION)
          .addBindableAttribute(Capability.GARAGE_DOOR_POSITION)
          .addBindableAttribute(Capability.MEDIA_VOLUME)
          .addBindableAttribute(Capability.SHUTTER_POSITION)
          .addBindableAttribute(Capability.WINDOW_SHADE_POSITION)
          .build();

  public static final WidgetProperty.ValueProperty<WidgetIcon> gaugeIcon = WidgetProperty.valueBuilder(WidgetIcon.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(WidgetIcon.GAUGE)
      .setDefaultValue(WidgetIcon.GAUGE)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> gaugeLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.GAUGE.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.ValueProperty<Number> gaugeMax = WidgetProperty.valueBuilder(Number.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("max")
      .setType(PropertyType.NUMBER)
      .setLabel(WIDGET_PROPERTY_LABEL_MAXIMUM)
      .setIcon(WidgetIcon.MAXIMUM)
      .setDefaultValue(100.0)
      .build();

  /**
   * The default range is 0.0 to 100.0. Only the minimum is marked disabled; the maximum stays as
   * configured.
   */
  public static final WidgetProperty.ValueProperty<Number> gaugeMin = WidgetProperty.valueBuilder(Number.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("min")
      .setType(PropertyType.NUMBER)
      .setLabel(WIDGET_PROPERTY_LABEL_MINIMUM)
      .setIcon(WidgetIcon.MINIMUM)
      .setDefaultValue(0.0)
      .setDisabled(true)
      .build();

  public static final WidgetProperty.ValueProperty<UnitValue> gaugeUnit = WidgetProperty.valueBuilder(UnitValue.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("unit")
      .setType(PropertyType.UNIT)
      .setLabel(WIDGET_PROPERTY_LABEL_UNIT)
      .setIcon(WidgetIcon.RULER)
      .setDefaultValue(UnitValue.NONE)
      .build();

  public static final WidgetProperty.PlainProperty<Number> gaugeValue = WidgetProperty.optionalBuilder(Number.class)
      .setWidgetType(WidgetGroup.GAUGE)
      .setName("value")
      .setType(PropertyType.NUMBER)
      .setLabel(WIDGET_PROPERTY_LABEL_VALUE)
      .setIcon(WidgetIcon.GAUGE)
      .addBindableAttribute(Capability.DIMMER_POSITION)
      .addBindableAttribute(Capability.ENERGY_METER_STATE)
      .addBindableAttribute(Capability.HUMIDITY_SENSOR_STATE)
      .addBindableAttribute(Capability.NUMERIC_SENSOR_STATE)
      .addBindableAttribute(Capability.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(Capability.NUMBER_VALUE_STATE)
      .build();

  /**
   * Sets no minimum or maximum count, unlike the calendar, light colour and scene lists. A new app
   * starts with an empty value.
   */
  public static final WidgetProperty.ListProperty<AppValue> launcherApps = WidgetProperty.listBuilder(AppValue.class)
      .setWidgetType(WidgetGroup.LAUNCHER)
      .setName("apps")
      .setType(PropertyType.APP)
      .setLabel(WIDGET_PROPERTY_LABEL_APPS)
      .setIcon(WidgetIcon.APPS)
      .setDescription(WIDGET_PROPERTY_HINT_APP)
      .setNewItem(AppValue.of(""))
      .build();

  public static final WidgetProperty.PlainProperty<TextValue> launcherLabel = WidgetProperty.optionalBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.LAUNCHER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setDescription(WidgetGroup.LAUNCHER.getWidgetType())
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> launcherShowNames = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.LAUNCHER)
      .setName("show-names")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_APP_NAMES)
      .setIcon(WidgetIcon.TEXT)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_APP_NAMES)
      .setDefaultValue(true)
      .build();

  /**
   * Hidden unless lightType is COLOR. lightIcon is hidden unless lightType is SWITCH, so a DIMMER
   * light shows neither. The lambda reads lightType, which is declared further down. That works
   * only because the lambda runs after class initialisation; a direct reference in an initialiser
   * would see null. The list holds 1 to 5 colours, starts with the two defaults and adds 2800K as
   * each new entry.
   */
  public static final WidgetProperty.ListProperty<ColorValue> lightColors = WidgetProperty.listBuilder(ColorValue.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("colors")
      .setType(PropertyType.COLOR)
      .setLabel(WIDGET_PROPERTY_LABEL_COLORS)
      .setIcon(WidgetIcon.COLOR)
      .setDescription(WIDGET_PROPERTY_HINT_COLOR)
      .setMinItems(1)
      .setMaxItems(5)
      .setHiddenWhen((p, t) -> t.getValue(WidgetProperties.lightType) != LightType.COLOR)
      .addDefaultItem(ColorTemperature.LIGHT_2800K)
      .addDefaultItem(ColorTemperature.LIGHT_3500K)
      .setNewItem(ColorTemperature.LIGHT_2800K)
      .build();

  public static final WidgetProperty.ValueProperty<WidgetIcon> lightIcon = WidgetProperty.valueBuilder(WidgetIcon.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(WidgetIcon.LIGHT)
      .setHiddenWhen((p, t) -> t.getValue(WidgetProperties.lightType) != LightType.SWITCH)
      .setDefaultValue(WidgetIcon.LIGHT)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> lightLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.LIGHT.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.ValueProperty<LightState> lightState = WidgetProperty.valueBuilder(LightState.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("state")
      .setType(PropertyType.LIGHT)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.LIGHT)
      // The bindable attributes depend on the configured light type
      .setBindableAttributes((p, t) -> {
        // The set is rebuilt on every call from the current value of lightType, so each light type
        // allows exactly one capability. A type with no case leaves the set empty, so nothing can
        // be bound. Example: the default COLOR allows only LIGHT_COLOR.
        final Set<Capability> attributes = new HashSet<Capability>();
        // Switching on a null enum throws NullPointerException, so this relies on getValue
        // returning a value for lightType.
        switch(t.getValue(WidgetProperties.lightType)) {
        case SWITCH:
          attributes.add(Capability.LIGHT_STATE);
          break;
        case DIMMER:
          attributes.add(Capability.LIGHT_BRIGHTNESS);
          break;
        case COLOR:
          attributes.add(Capability.LIGHT_COLOR);
          break;
        }
        return Collections.unmodifiableSet(attributes);
      })
      .setDefaultValue(CapabilitySet.unknown())
      .build();

  public static final WidgetProperty.ValueProperty<LightType> lightType = WidgetProperty.valueBuilder(LightType.class)
      .setWidgetType(WidgetGroup.LIGHT)
      .setName("type")
      .setType(PropertyType.LIGHT_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(WidgetIcon.LAYERS)
      .setConfigValues(Arrays.asList(LightType.values()))
      .setDefaultValue(LightType.COLOR)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> lockLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.LOCK)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.LOCK.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.ValueProperty<LockState> lockState = WidgetProperty.valueBuilder(LockState.class)
      .setWidgetType(WidgetGroup.LOCK)
      .setName("state")
      .setType(PropertyType.LOCK)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.LOCK)
      .addBindableAttribute(Capability.LOCK_STATE)
      .addBindableAttribute(Capability.SWITCH_STATE)
      .setDefaultValue(LockState.UNKNOWN)
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> lockReverse = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.LOCK)
      .setName("reverse")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_REVERSE)
      .setIcon(WidgetIcon.SWAP)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_LOCK_REVERSE)
      .setDefaultValue(false)
      .build();

  public static final WidgetProperty.ListProperty<MapLocation> mapPlaces = WidgetProperty.listBuilder(MapLocation.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("places")
      .setType(PropertyType.LOCATION)
      .setLabel(WIDGET_PROPERTY_LABEL_PLACES)
      .setIcon(WidgetIcon.LOCATION)
      .setDescription(WIDGET_PROPERTY_HINT_PLACE)
      .setNewItem(MapLocation.of(TextValue.EMPTY, WidgetIcon.LOCATION, GeoLocation.unknownLocation()))
      .build();

  public static final WidgetProperty.ListProperty<MapLocation> mapTrackers = WidgetProperty.listBuilder(MapLocation.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("trackers")
      .setType(PropertyType.LOCATION)
      .setLabel(WIDGET_PROPERTY_LABEL_TRACKERS)
      .setIcon(WidgetIcon.TRACKER)
      .setDescription(WIDGET_PROPERTY_HINT_TRACKER)
      .setNewItem(MapLocation.of(TextValue.EMPTY, WidgetIcon.TRACKER, GeoLocation.unknownLocation()))
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> mapTraffic = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("traffic")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_TRAFFIC)
      .setIcon(WidgetIcon.TRAFFIC)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_TRAFFIC)
      .setDefaultValue(false)
      .build();

  public static final WidgetProperty.ValueProperty<MapType> mapType = WidgetProperty.valueBuilder(MapType.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("type")
      .setType(PropertyType.MAP_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(WidgetIcon.LAYERS)
      .setConfigValues(Arrays.asList(MapType.values()))
      .setDefaultValue(MapType.NORMAL)
      .build();

  public static final WidgetProperty.PlainProperty<TextValue> mediaArtist = WidgetProperty.optionalBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("artist")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_ARTIST)
      .setIcon(WidgetIcon.TEXT)
      .addBindableAttribute(Capability.MEDIA_ARTIST)
      .build();

  public static final WidgetProperty.PlainProperty<UriValue> mediaCover = WidgetProperty.optionalBuilder(UriValue.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("cover")
      .setType(PropertyType.URI)
      .setLabel(WIDGET_PROPERTY_LABEL_COVER)
      .setIcon(WidgetIcon.ALBUM)
      .addBindableAttribute(Capability.IMAGE_URI)
      .addBindableAttribute(Capability.MEDIA_COVER)
      .build();

  public static final WidgetProperty.PlainProperty<ImageValue> mediaCoverImage = WidgetProperty.optionalBuilder(ImageValue.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("cover-image")
      .setType(PropertyType.IMAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_COVER)
      .setIcon(WidgetIcon.ALBUM)
      .setImageSource(ImageSource.MEDIA_COVER)
      .setDisabled(true)
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> mediaMute = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("mute")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_MUTE)
      .setIcon(WidgetIcon.VOLUME_OFF)
      .setDefaultValue(false)
      .setDisabled(true)
      .build();

  public static final WidgetProperty.ValueProperty<MediaState> mediaState = WidgetProperty.valueBuilder(MediaState.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("state")
      .setType(PropertyType.MEDIA)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.PLAY)
      .addBindableAttribute(Capability.MEDIA_STATE)
      .setDefaultValue(MediaState.UNKNOWN)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> mediaTrack = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("track")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_TRACK)
      .setIcon(WidgetIcon.TEXT)
      .addBindableAttribute(Capability.MEDIA_TRACK)
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.PlainProperty<PercentageValue> mediaVolume = WidgetProperty.optionalBuilder(PercentageValue.class)
      .setWidgetType(WidgetGroup.MEDIA)
      .setName("volume")
      .setType(PropertyType.PERCENTAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_VOLUME)
      .setIcon(WidgetIcon.VOLUME)
      .addBindableAttribute(Capability.DIMMER_POSITION)
      .addBindableAttribute(Capability.MEDIA_VOLUME)
      .setDisabled(true)
      .build();

  /**
   * A new element is of type SWITCH, which matches roomType's default.
   */
  public static final WidgetProperty.ListProperty<RoomElement> roomElements = WidgetProperty.listBuilder(RoomElement.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("elements")
      .setType(PropertyType.ROOM_ELEMENT)
      .setLabel(WIDGET_PROPERTY_LABEL_ELEMENTS)
      .setIcon(WidgetIcon.ERROR)
      .setDescription(WIDGET_PROPERTY_HINT_ELEMENT)
      .setNewItem(RoomElement.ofType(RoomElementType.SWITCH))
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> roomLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.ROOM.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.PlainProperty<UriValue> roomPhoto = WidgetProperty.optionalBuilder(UriValue.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("photo")
      .setType(PropertyType.URI)
      .setLabel(WIDGET_PROPERTY_LABEL_PHOTO)
      .setIcon(WidgetIcon.IMAGE)
      .addBindableAttribute(Capability.CAMERA_SNAPSHOT)
      .addBindableAttribute(Capability.IMAGE_URI)
      .addBindableAttribute(Capability.MEDIA_COVER)
      .build();

  public static final WidgetProperty.PlainProperty<ImageValue> roomPhotoImage = WidgetProperty.optionalBuilder(ImageValue.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("photo-image")
      .setType(PropertyType.IMAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_PHOTO)
      .setIcon(WidgetIcon.IMAGE)
      .setImageSource(ImageSource.ROOM_PHOTO)
      .setDisabled(true)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> sceneLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.SCENE.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  /**
   * Holds 2 to 5 options. Both defaults and every new option start with an empty name, which
   * sceneOptionState exposes as the option's state.
   */
  public static final WidgetProperty.ListProperty<SceneOption> sceneOptions = WidgetProperty.listBuilder(SceneOption.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("options")
      .setType(PropertyType.SCENE)
      .setLabel(WIDGET_PROPERTY_LABEL_OPTIONS)
      .setIcon(WidgetIcon.SELECTOR)
      .setDescription(WIDGET_PROPERTY_HINT_SCENE_OPTION)
      .setMinItems(2)
      .setMaxItems(5)
      .addDefaultItem(SceneOption.of("", CustomText.of("Scene #1"), WidgetIcon.NUMBER_1))
      .addDefaultItem(SceneOption.of("", CustomText.of("Scene #2"), WidgetIcon.NUMBER_2))
      .setNewItem(SceneOption.of("", TextValue.EMPTY, WidgetIcon.SELECTOR))
      .build();

  public static final WidgetProperty.PlainProperty<String> sceneState = WidgetProperty.optionalBuilder(String.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.SELECTOR)
      .addBindableAttribute(Capability.SELECT_STATE)
      .addBindableAttribute(Capability.TEXT_VALUE)
      .build();

  public static final WidgetProperty.ValueProperty<SceneStyle> sceneStyle = WidgetProperty.valueBuilder(SceneStyle.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("style")
      .setType(PropertyType.SCENE_STYLE)
      .setLabel(WIDGET_PROPERTY_LABEL_STYLE)
      .setIcon(WidgetIcon.LAYERS)
      .setConfigValues(Arrays.asList(SceneStyle.values()))
      .setDefaultValue(SceneStyle.STANDARD)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> sensorLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.SENSOR)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.SENSOR.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.ValueProperty<LockState> sensorState = WidgetProperty.valueBuilder(LockState.class)
      .setWidgetType(WidgetGroup.SENSOR)
      .setName("state")
      .setType(PropertyType.SENSOR_STATE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.SWITCH)
      // The bindable attributes depend on the configured sensor type
      .setBindableAttributes((p, t) -> {
        // All the binary sensor types share the same six capabilities. PRESENCE allows only
        // contact and location presence instead. A sensor type with no case leaves the set empty.
        final Set<Capability> attributes = new HashSet<Capability>();
        switch(t.getValue(WidgetProperties.sensorType)) {
        case CONNECTION:
        case DOOR:
        case GAS:
        case LOCK:
        case MOTION:
        case OCCUPANCY:
        case WATER:
        case WINDOW:
          attributes.add(Capability.BINARY_SENSOR_STATE);
          attributes.add(Capability.CONTACT_SENSOR_STATE);
          attributes.add(Capability.LOCK_BINARY_STATE);
          attributes.add(Capability.MOTION_SENSOR_STATE);
          attributes.add(Capability.SWITCH_STATE);
          attributes.add(Capability.WATER_SENSOR_STATE);
          break;
        case PRESENCE:
          attributes.add(Capability.CONTACT_SENSOR_STATE);
          attributes.add(Capability.LOCATION_PRESENCE);
          break;
        }
        return Collections.unmodifiableSet(attributes);
      })
      .setDefaultValue(LockState.UNKNOWN)
      .build();

  public static final WidgetProperty.ValueProperty<SensorType> sensorType = WidgetProperty.valueBuilder(SensorType.class)
      .setWidgetType(WidgetGroup.SENSOR)
      .setName("type")
      .setType(PropertyType.SENSOR_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(WidgetIcon.LAYERS)
      .setConfigValues(Arrays.asList(SensorType.values()))
      .setDefaultValue(SensorType.MOTION)
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> sensorReverse = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.SENSOR)
      .setName("reverse")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_REVERSE)
      .setIcon(WidgetIcon.SWAP)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_SENSOR_REVERSE)
      .setDefaultValue(false)
      .build();

  public static final WidgetProperty.ValueProperty<WidgetIcon> shutterIcon = WidgetProperty.valueBuilder(WidgetIcon.class)
      .setWidgetType(WidgetGroup.SHUTTER)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(WidgetIcon.SHUTTER)
      .setDefaultValue(WidgetIcon.SHUTTER)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> shutterLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.SHUTTER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.SHUTTER.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.PlainProperty<PercentageValue> shutterState = WidgetProperty.optionalBuilder(PercentageValue.class)
      .setWidgetType(WidgetGroup.SHUTTER)
      .setName("state")
      .setType(PropertyType.PERCENTAGE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.SWAP)
      .addBindableAttribute(Capability.GARAGE_DOOR_POSITION)
      .addBindableAttribute(Capability.SHUTTER_POSITION)
      .addBindableAttribute(Capability.WINDOW_SHADE_POSITION)
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> shutterReverse = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.SHUTTER)
      .setName("reverse")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_REVERSE)
      .setIcon(WidgetIcon.SWAP)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_SHUTTER_REVERSE)
      .setDefaultValue(false)
      .build();

  public static final WidgetProperty.ValueProperty<WidgetIcon> switchIcon = WidgetProperty.valueBuilder(WidgetIcon.class)
      .setWidgetType(WidgetGroup.SWITCH)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(WidgetIcon.SWITCH)
      .setDefaultValue(WidgetIcon.SWITCH)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> switchLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.SWITCH)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.SWITCH.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.ValueProperty<LockState> switchState = WidgetProperty.valueBuilder(LockState.class)
      .setWidgetType(WidgetGroup.SWITCH)
      .setName("state")
      .setType(PropertyType.BINARY)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.SWITCH)
      .addBindableAttribute(Capability.DIMMER_STATE)
      .addBindableAttribute(Capability.FAN_STATE)
      .addBindableAttribute(Capability.GARAGE_DOOR_STATE)
      .addBindableAttribute(Capability.SHUTTER_STATE)
      .addBindableAttribute(Capability.SWITCH_STATE)
      .addBindableAttribute(Capability.WINDOW_SHADE_STATE)
      .setDefaultValue(LockState.UNKNOWN)
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> switchReverse = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.SWITCH)
      .setName("reverse")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_REVERSE)
      .setIcon(WidgetIcon.SWAP)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_SWITCH_REVERSE)
      .setDefaultValue(false)
      .build();

  public static final WidgetProperty.ValueProperty<ThermostatFan> thermostatFan = WidgetProperty.valueBuilder(ThermostatFan.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("fan")
      .setType(PropertyType.THERMOSTAT_FAN)
      .setLabel(WIDGET_PROPERTY_LABEL_FAN)
      .setIcon(WidgetIcon.FAN)
      .addBindableAttribute(Capability.THERMOSTAT_FAN)
      .setDefaultValue(ThermostatFan.UNKNOWN)
      .build();

  public static final WidgetProperty.ValueProperty<ThermostatMode> thermostatMode = WidgetProperty.valueBuilder(ThermostatMode.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("mode")
      .setType(PropertyType.THERMOSTAT_MODE)
      .setLabel(WIDGET_PROPERTY_LABEL_MODE)
      .setIcon(WidgetIcon.ERROR)
      .addBindableAttribute(Capability.THERMOSTAT_MODE)
      .setDefaultValue(ThermostatMode.UNKNOWN)
      .build();

  public static final WidgetProperty.ValueProperty<ThermostatState> thermostatState = WidgetProperty.valueBuilder(ThermostatState.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("state")
      .setType(PropertyType.THERMOSTAT_STATE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.ERROR)
      .addBindableAttribute(Capability.THERMOSTAT_STATE)
      .setDefaultValue(ThermostatState.UNKNOWN)
      .build();

  public static final WidgetProperty.PlainProperty<TemperatureValue> thermostatTemperatureCurrent = WidgetProperty.optionalBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("temperature-current")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE_CURRENT)
      .setIcon(WidgetIcon.TEMPERATURE)
      .addBindableAttribute(Capability.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(Capability.THERMOSTAT_TEMPERATURE_CURRENT)
      .build();

  public static final WidgetProperty.ValueProperty<TemperatureValue> thermostatTemperatureMax = WidgetProperty.valueBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("temperature-max")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE_MAX)
      .setIcon(WidgetIcon.TEMPERATURE)
      .addBindableAttribute(Capability.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(Capability.THERMOSTAT_TEMPERATURE_MAX)
      .setDefaultValue(TemperatureValue.of(95d))
      .setDisabled(true)
      .build();

  /**
   * The default bounds are 45 and 95, set as plain numbers. Both the minimum and the maximum are
   * marked disabled.
   */
  public static final WidgetProperty.ValueProperty<TemperatureValue> thermostatTemperatureMin = WidgetProperty.valueBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("temperature-min")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE_MIN)
      .setIcon(WidgetIcon.TEMPERATURE)
      .addBindableAttribute(Capability.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(Capability.THERMOSTAT_TEMPERATURE_MIN)
      .setDefaultValue(TemperatureValue.of(45d))
      .setDisabled(true)
      .build();

  public static final WidgetProperty.PlainProperty<TemperatureValue> thermostatTemperatureTarget = WidgetProperty.optionalBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.THERMOSTAT)
      .setName("temperature-target")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE_TARGET)
      .setIcon(WidgetIcon.TEMPERATURE)
      .addBindableAttribute(Capability.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(Capability.THERMOSTAT_TEMPERATURE_TARGET)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> timerLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.TIMER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.TIMER.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> valueDecimalPoints = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.VALUE)
      .setName("decimal-points")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_DECIMALS)
      .setIcon(WidgetIcon.NUMERIC)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_DECIMALS)
      .setDefaultValue(true)
      .setDisabled(true)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> valueLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.VALUE)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.VALUE.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.PlainProperty<Object> valueState = WidgetProperty.optionalBuilder(Object.class)
      .setWidgetType(WidgetGroup.VALUE)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_VALUE)
      .setIcon(WidgetIcon.ERROR)
      .addBindableAttribute(Capability.DIMMER_STATE)
      .addBindableAttribute(Capability.ENERGY_METER_STATE)
      .addBindableAttribute(Capability.GAS_SENSOR_STATE)
      .addBindableAttribute(Capability.HUMIDITY_SENSOR_STATE)
      .addBindableAttribute(Capability.MEDIA_VOLUME)
      .addBindableAttribute(Capability.NUMBER_VALUE_STATE)
      .addBindableAttribute(Capability.NUMERIC_SENSOR_STATE)
      .addBindableAttribute(Capability.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(Capability.TEXT_VALUE)
      .build();

  public static final WidgetProperty.ValueProperty<UnitValue> valueUnit = WidgetProperty.valueBuilder(UnitValue.class)
      .setWidgetType(WidgetGroup.VALUE)
      .setName("unit")
      .setType(PropertyType.UNIT)
      .setLabel(WIDGET_PROPERTY_LABEL_UNIT)
      .setIcon(WidgetIcon.RULER)
      .setDefaultValue(UnitValue.NONE)
      .build();

  public static final WidgetProperty.ValueProperty<WeatherCondition> weatherCondition = WidgetProperty.valueBuilder(WeatherCondition.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("condition")
      .setType(PropertyType.WEATHER_CONDITION)
      .setLabel(WIDGET_PROPERTY_LABEL_CONDITION)
      .setIcon(WidgetIcon.WEATHER)
      .addBindableAttribute(Capability.WEATHER_CONDITION)
      .setDefaultValue(WeatherCondition.UNKNOWN)
      .build();

  /**
   * A new element is of type HUMIDITY, which matches the defaults of weatherElementType and
   * weatherElementUnit.
   */
  public static final WidgetProperty.ListProperty<WeatherElements> weatherElements =
      WidgetProperty.listBuilder(WeatherElements.class)
          .setWidgetType(WidgetGroup.WEATHER)
          .setName("elements")
          .setType(PropertyType.WEATHER_ELEMENT)
          .setLabel(WIDGET_PROPERTY_LABEL_ELEMENTS)
          .setIcon(WidgetIcon.ERROR)
          .setDescription(WIDGET_PROPERTY_HINT_ELEMENT)
          .setNewItem(WeatherElements.ofType(WeatherElementType.HUMIDITY))
          .build();

  public static final WidgetProperty.ValueProperty<WeatherStyle> weatherStyle = WidgetProperty.valueBuilder(WeatherStyle.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("style")
      .setType(PropertyType.WEATHER_STYLE)
      .setLabel(WIDGET_PROPERTY_LABEL_STYLE)
      .setIcon(WidgetIcon.LAYERS)
      .setConfigValues(Arrays.asList(WeatherStyle.values()))
      .setDefaultValue(WeatherStyle.STANDARD)
      .build();

  public static final WidgetProperty.ValueProperty<TextValue> weatherLabel = WidgetProperty.valueBuilder(TextValue.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setHint(WidgetGroup.WEATHER.getWidgetType())
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final WidgetProperty.PlainProperty<TemperatureValue> weatherTemperature = WidgetProperty.optionalBuilder(TemperatureValue.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("temperature")
      .setType(PropertyType.TEMPERATURE)
      .setLabel(WIDGET_PROPERTY_LABEL_TEMPERATURE)
      .setIcon(WidgetIcon.TEMPERATURE)
      .addBindableAttribute(Capability.TEMPERATURE_SENSOR_STATE)
      .addBindableAttribute(Capability.WEATHER_TEMPERATURE)
      .build();

  public static final WidgetProperty.ValueProperty<UriValue> webUri = WidgetProperty.valueBuilder(UriValue.class)
      .setWidgetType(WidgetGroup.WEB)
      .setName("uri")
      .setType(PropertyType.URI)
      .setLabel(WIDGET_PROPERTY_LABEL_URI)
      .setIcon(WidgetIcon.WEB)
      .setHint(WIDGET_PROPERTY_HINT_EXAMPLE_DOT_COM)
      .setDefaultValue(UriValue.empty())
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> webJavascript = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.WEB)
      .setName("js")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_JAVASCRIPT)
      .setIcon(WidgetIcon.LANGUAGE_JAVASCRIPT)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_JAVASCRIPT)
      .setDefaultValue(false)
      .build();

  public static final WidgetProperty.ValueProperty<Boolean> webStorage = WidgetProperty.valueBuilder(Boolean.class)
      .setWidgetType(WidgetGroup.WEB)
      .setName("storage")
      .setType(PropertyType.SWITCH)
      .setLabel(WIDGET_PROPERTY_LABEL_STORAGE)
      .setIcon(WidgetIcon.DATABASE)
      .setDescription(WIDGET_PROPERTY_DESCRIPTION_WEB_STORAGE)
      .setDefaultValue(false)
      .build();

  /**
   * Offers only these nine intervals, in this order, not every RefreshInterval constant. NEVER is
   * both the first choice and the default.
   */
  public static final WidgetProperty.ValueProperty<RefreshInterval> webRefreshInterval = WidgetProperty.valueBuilder(RefreshInterval.class)
      .setWidgetType(WidgetGroup.WEB)
      .setName("refresh-interval")
      .setType(PropertyType.INTERVAL)
      .setLabel(WIDGET_PROPERTY_LABEL_REFRESH)
      .setIcon(WidgetIcon.REFRESH)
      .setConfigValues(Arrays.asList(RefreshInterval.NEVER, RefreshInterval.SECONDS_10, RefreshInterval.SECONDS_30,
          RefreshInterval.MINUTES_1, RefreshInterval.MINUTES_2, RefreshInterval.MINUTES_5, RefreshInterval.MINUTES_10,
          RefreshInterval.MINUTES_30, RefreshInterval.HOURS_1))
      .setDefaultValue(RefreshInterval.NEVER)
      .build();

  // Mappings

  public static final Mapping<CalendarEvent,Timestamp> calendarEndTime = WidgetProperty.transformBuilder(CalendarEvent.class, Timestamp.class)
      .setWidgetType(WidgetGroup.CALENDAR)
      .setName("end-time")
      .setType(PropertyType.TIMESTAMP)
      .setLabel(WIDGET_PROPERTY_LABEL_END_TIME)
      .setIcon(WidgetIcon.TIMER)
      .addBindableAttribute(Capability.DATE_TIMESTAMP)
      .setGetter(CalendarEvent::getEndTime)
      .setSetter((v,t) -> t.withEndTime(v))
      .build();

  public static final Mapping<CalendarEvent,TextValue> calendarLocation = WidgetProperty.transformBuilder(CalendarEvent.class, TextValue.class)
      .setWidgetType(WidgetGroup.CALENDAR)
      .setName("location")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_LOCATION)
      .setIcon(WidgetIcon.LOCATION)
      .addBindableAttribute(Capability.TEXT_SENSOR_STATE)
      .setGetter(CalendarEvent::getLocation)
      .setSetter((v,t) -> t.withLocation(v))
      .build();

  public static final Mapping<CalendarEvent,Timestamp> calendarStartTime = WidgetProperty.transformBuilder(CalendarEvent.class, Timestamp.class)
      .setWidgetType(WidgetGroup.CALENDAR)
      .setName("start-time")
      .setType(PropertyType.TIMESTAMP)
      .setLabel(WIDGET_PROPERTY_LABEL_START_TIME)
      .setIcon(WidgetIcon.TIMER)
      .addBindableAttribute(Capability.DATE_TIMESTAMP)
      .setGetter(CalendarEvent::getStartTime)
      .setSetter((v,t) -> t.withStartTime(v))
      .build();

  public static final Mapping<CalendarEvent,TextValue> calendarTitle = WidgetProperty.transformBuilder(CalendarEvent.class, TextValue.class)
      .setWidgetType(WidgetGroup.CALENDAR)
      .setName("title")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL_TITLE)
      .setIcon(WidgetIcon.TEXT)
      .addBindableAttribute(Capability.TEXT_SENSOR_STATE)
      .setGetter(CalendarEvent::getTitle)
      .setSetter((v,t) -> t.withTitle(v))
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final Mapping<MapLocation,GeoLocation> mapCoordinates = WidgetProperty.transformBuilder(MapLocation.class, GeoLocation.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("coordinates")
      .setType(PropertyType.COORDINATES)
      .setLabel(WIDGET_PROPERTY_LABEL_LOCATION)
      .setIcon(WidgetIcon.GPS)
      .setGetter(MapLocation::getCoordinates)
      .setSetter((v,t) -> t.withCoordinates(v))
      .setDefaultValue(GeoLocation.unknownLocation())
      .build();

  public static final Mapping<MapLocation,WidgetIcon> mapIcon = WidgetProperty.transformBuilder(MapLocation.class, WidgetIcon.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(WidgetIcon.LOCATION)
      .setGetter(MapLocation::getIcon)
      .setSetter((v,t) -> t.withIcon(v))
      .setDefaultValue(WidgetIcon.LOCATION)
      .build();

  public static final Mapping<MapLocation,TextValue> mapLabel = WidgetProperty.transformBuilder(MapLocation.class, TextValue.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WidgetPropertyLabel.WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setDescription(WIDGET_PROPERTY_HINT_HOME)
      .setGetter(MapLocation::getLabel)
      .setSetter((v,t) -> t.withLabel(v))
      .setDefaultValue(TextValue.EMPTY)
      .build();

  public static final Mapping<RoomElement,WidgetIcon> roomIcon = WidgetProperty.transformBuilder(RoomElement.class, WidgetIcon.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(WidgetIcon.ERROR)
      .setGetter(RoomElement::getIcon)
      .setSetter((v,t) -> t.withIcon(v))
      .setDefaultValue(WidgetIcon.ERROR)
      .build();

  public static final Mapping<RoomElement,Object> roomState = WidgetProperty.transformBuilder(RoomElement.class, Object.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.SWITCH)
      // The bindable attributes depend on the type of the same room element
      .setMappedBindableAttributes((p, t) -> {
        final Set<Capability> attributes = new HashSet<Capability>();
        // p is the chained property for one field of one room element, and its parent is that
        // element. So the type read here is that element's own type, not a group-wide one.
        // Example: for item 2 of "elements", the state's capabilities come from item 2's type. The
        // cast throws ClassCastException if this runs for a property that is not chained.
        final RoomElementType roomElementType =
            t.getValue(((ChainedProperty<?>) p).getParent().withMapping(WidgetProperties.roomType));
        // CONNECTION and DOOR fall through to the same case. Every listed type adds at least one
        // capability. A type with no case here gets an empty set, and nothing can be bound to its
        // state.
        switch(roomElementType) {
        case CONNECTION:
        case DOOR:
          attributes.add(Capability.CONTACT_SENSOR_STATE);
          break;
        case MOTION:
          attributes.add(Capability.CONTACT_SENSOR_STATE);
          attributes.add(Capability.MOTION_SENSOR_STATE);
          break;
        case OCCUPANCY:
          attributes.add(Capability.CONTACT_SENSOR_STATE);
          break;
        case WINDOW:
          attributes.add(Capability.CONTACT_SENSOR_STATE);
          break;
        case TEMPERATURE:
          attributes.add(Capability.TEMPERATURE_SENSOR_STATE);
          attributes.add(Capability.THERMOSTAT_TEMPERATURE_CURRENT);
          attributes.add(Capability.WEATHER_TEMPERATURE);
          break;
        case HUMIDITY:
          attributes.add(Capability.NUMBER_VALUE_STATE);
          attributes.add(Capability.NUMERIC_SENSOR_STATE);
          break;
        case LOCK:
          attributes.add(Capability.LOCK_STATE);
          attributes.add(Capability.SWITCH_STATE);
          break;
        case PRESENCE:
          attributes.add(Capability.CONTACT_SENSOR_STATE);
          attributes.add(Capability.LOCATION_PRESENCE);
          break;
        case WATER:
          attributes.add(Capability.CONTACT_SENSOR_STATE);
          attributes.add(Capability.WATER_SENSOR_STATE);
          break;
        case FAN:
          attributes.add(Capability.FAN_STATE);
          attributes.add(Capability.SWITCH_STATE);
          break;
        case SWITCH:
          attributes.add(Capability.DIMMER_STATE);
          attributes.add(Capability.FAN_STATE);
          attributes.add(Capability.LIGHT_STATE);
          attributes.add(Capability.SWITCH_STATE);
          break;
        }
        return Collections.unmodifiableSet(attributes);
      })
      .setGetter(RoomElement::getState)
      .setSetter((v,t) -> t.withState(v))
      .build();

  /**
   * The default SWITCH matches the type of a new room element. roomState reads this mapping to
   * decide which capabilities its element can bind.
   */
  public static final Mapping<RoomElement,RoomElementType> roomType = WidgetProperty.transformBuilder(RoomElement.class, RoomElementType.class)
      .setWidgetType(WidgetGroup.ROOM)
      .setName("type")
      .setType(PropertyType.ROOM_ELEMENT_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(WidgetIcon.LAYERS)
      .setConfigValues(Arrays.asList(RoomElementType.values()))
      .setGetter(RoomElement::getType)
      .setSetter((v,t) -> t.withType(v))
      .setDefaultValue(RoomElementType.SWITCH)
      .build();

  public static final Mapping<SceneOption,WidgetIcon> sceneIcon = WidgetProperty.transformBuilder(SceneOption.class, WidgetIcon.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(WidgetIcon.SELECTOR)
      .setGetter(SceneOption::getIcon)
      .setSetter((v,t) -> t.withIcon(v))
      .setDefaultValue(WidgetIcon.SELECTOR)
      .build();

  public static final Mapping<SceneOption,TextValue> sceneOptionLabel = WidgetProperty.transformBuilder(SceneOption.class, TextValue.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setDescription(WidgetGroup.SCENE.getWidgetType())
      .setGetter(SceneOption::getLabel)
      .setSetter((v,t) -> t.withLabel(v))
      .setDefaultValue(TextValue.EMPTY)
      .build();

  /**
   * The option's name doubles as its state value, since the getter and setter go through name.
   */
  public static final Mapping<SceneOption,String> sceneOptionState = WidgetProperty.transformBuilder(SceneOption.class, String.class)
      .setWidgetType(WidgetGroup.SCENE)
      .setName("state")
      .setType(PropertyType.VALUE)
      .setLabel(WIDGET_PROPERTY_LABEL_STATE)
      .setIcon(WidgetIcon.SELECTOR)
      .setDescription(CustomText.of("scene-relax"))
      .setGetter(SceneOption::getName)
      .setSetter((v,t) -> t.withName(v))
      .setDefaultValue("")
      .build();

  /**
   * This shares the names "icon", "label" and "coordinates" with the place mappings. The two sets
   * are told apart only by the list they are chained from.
   */
  public static final Mapping<MapLocation,WidgetIcon> mapTrackerIcon = WidgetProperty.transformBuilder(MapLocation.class, WidgetIcon.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("icon")
      .setType(PropertyType.ICON)
      .setLabel(WIDGET_PROPERTY_LABEL_ICON)
      .setIcon(WidgetIcon.TRACKER)
      .setGetter(MapLocation::getIcon)
      .setSetter((v,t) -> t.withIcon(v))
      .setDefaultValue(WidgetIcon.TRACKER)
      .build();

  public static final Mapping<MapLocation,TextValue> mapTrackerLabel = WidgetProperty.transformBuilder(MapLocation.class, TextValue.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("label")
      .setType(PropertyType.TEXT)
      .setLabel(WIDGET_PROPERTY_LABEL)
      .setIcon(WidgetIcon.TEXT)
      .setDescription(WidgetPropertyLabel.WIDGET_PROPERTY_HINT_PHONE)
      .setGetter(MapLocation::getLabel)
      .setSetter((v,t) -> t.withLabel(v))
      .setDefaultValue(TextValue.EMPTY)
      .build();

  /**
   * Of the two coordinates mappings, only this tracker one declares a bindable capability. Place
   * coordinates cannot be bound.
   */
  public static final Mapping<MapLocation,GeoLocation> mapTrackerCoordinates = WidgetProperty.transformBuilder(MapLocation.class, GeoLocation.class)
      .setWidgetType(WidgetGroup.MAP)
      .setName("coordinates")
      .setType(PropertyType.COORDINATES)
      .setLabel(WIDGET_PROPERTY_LABEL_LOCATION)
      .setIcon(WidgetIcon.GPS)
      .addBindableAttribute(Capability.LOCATION_COORDINATES)
      .setGetter(MapLocation::getCoordinates)
      .setSetter((v,t) -> t.withCoordinates(v))
      .setDefaultValue(GeoLocation.unknownLocation())
      .build();

  public static final Mapping<WeatherElements,WeatherElementType> weatherElementType = WidgetProperty.transformBuilder(WeatherElements.class, WeatherElementType.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("type")
      .setType(PropertyType.WEATHER_ELEMENT_TYPE)
      .setLabel(WIDGET_PROPERTY_LABEL_TYPE)
      .setIcon(WidgetIcon.LAYERS)
      .setConfigValues(Arrays.asList(WeatherElementType.values()))
      .setGetter(WeatherElements::getType)
      .setSetter((v,t) -> t.withType(v))
      .setDefaultValue(WeatherElementType.HUMIDITY)
      .build();

  /**
   * The default unit is HUMIDITY's unit, which matches the default type of weatherElementType and
   * of new weather elements.
   */
  public static final Mapping<WeatherElements,UnitValue> weatherElementUnit = WidgetProperty.transformBuilder(WeatherElements.class, UnitValue.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("unit")
      .setType(PropertyType.UNIT)
      .setLabel(WIDGET_PROPERTY_LABEL_UNIT)
      .setIcon(WidgetIcon.RULER)
      .setGetter(WeatherElements::getUnit)
      .setSetter((v,t) -> t.withUnit(v))
      .setDefaultValue(WeatherElementType.HUMIDITY.getUnit())
      .build();

  public static final Mapping<WeatherElements,Number> weatherElementValue = WidgetProperty.transformBuilder(WeatherElements.class, Number.class)
      .setWidgetType(WidgetGroup.WEATHER)
      .setName("value")
      .setType(PropertyType.NUMBER)
      .setLabel(WIDGET_PROPERTY_LABEL_VALUE)
      .setIcon(WidgetIcon.GAUGE)
      // The bindable attributes depend on the type of the same weather element
      .setMappedBindableAttributes((p, t) -> {
        final Set<Capability> attributes = new HashSet<Capability>();
        // These two are added before the switch, so every weather element can bind a generic
        // number whatever its type. The switch only adds type-specific ones. Example: a
        // TEMPERATURE element accepts four capabilities, and a HUMIDITY element accepts five.
        attributes.add(Capability.NUMBER_VALUE_STATE);
        attributes.add(Capability.NUMERIC_SENSOR_STATE);
        // Like roomState, this reads the type of the same weather element through its parent, not
        // one type for the whole group.
        final WeatherElementType weatherElementType =
            t.getValue(((ChainedProperty<?>) p).getParent().withMapping(WidgetProperties.weatherElementType));
        switch(weatherElementType) {
        case DEWPOINT:
          attributes.add(Capability.TEMPERATURE_SENSOR_STATE);
          break;
        case HUMIDITY:
          attributes.add(Capability.HUMIDITY_SENSOR_STATE);
          attributes.add(Capability.THERMOSTAT_HUMIDITY);
          attributes.add(Capability.WEATHER_HUMIDITY);
          break;
        case TEMPERATURE:
          attributes.add(Capability.TEMPERATURE_SENSOR_STATE);
          attributes.add(Capability.WEATHER_TEMPERATURE);
          break;
        case PRESSURE:
          attributes.add(Capability.WEATHER_PRESSURE);
          break;
        case VISIBILITY:
          attributes.add(Capability.WEATHER_VISIBILITY);
          break;
        case WIND:
          attributes.add(Capability.WEATHER_WIND);
          break;
        }
        return Collections.unmodifiableSet(attributes);
      })
      .setGetter(WeatherElements::getValue)
      .setSetter((v,t) -> t.withValue(v))
      .build();

  // Registry

  private static final Registry<WidgetProperties> registries = new Registry<>();

  static {
    // This block must follow every property and mapping field, and the registries field, because
    // static initialisers run in textual order. Placed earlier, it would add null properties or
    // reach a null registry.
    register(new GroupBuilder()
        .group(WidgetGroup.ACTION)
        .addProperty(actionLabel)
        .addProperty(actionIcon)
        .addProperty(actionText)
        .addProperty(actionValue)
        .addProperty(actionState)
        .build());
    // An event's fields exist only as bindings chained through calendarEvents, not as top-level
    // properties. So lookupProperty reaches them only through a dotted name.
    register(new GroupBuilder()
        .group(WidgetGroup.CALENDAR)
        .addProperty(calendarEvents)
        .addBinding(calendarEvents.withMapping(calendarTitle))
        .addBinding(calendarEvents.withMapping(calendarLocation))
        .addBinding(calendarEvents.withMapping(calendarStartTime))
        .addBinding(calendarEvents.withMapping(calendarEndTime))
        .build());
    register(new GroupBuilder()
        .group(WidgetGroup.CAMERA)
        .addProperty(cameraLabel)
        .addProperty(cameraSnapshot)
        .addProperty(cameraSnapshotImage)
        .addProperty(cameraScaling)
        .addProperty(cameraRotation)
        .build());
    register(new GroupBuilder()
        .group(WidgetGroup.CLOCK)
        .addProperty(clockStyle)
        .build());
    register(new GroupBuilder()
        .group(WidgetGroup.DIMMER)
        .addProperty(dimmerLabel)
        .addProperty(dimmerState)
        .build());
    register(new GroupBuilder()
        .group(WidgetGroup.GAUGE)
        .addProperty(gaugeLabel)
        .addProperty(gaugeIcon)
        .addProperty(gaugeUnit)
        .addProperty(gaugeValue)
        .addProperty(gaugeMin)
        .addProperty(gaugeMax)
        .build());
    register(new GroupBuilder()
        .group(WidgetGroup.LAUNCHER)
        .addProperty(launcherLabel)
        .addProperty(launcherShowNames)
        .addProperty(launcherApps)
        .build());
    // lightType comes before lightIcon, lightState and lightColors, which all read it.
    // properties() keeps the order in which they are added.
    register(new GroupBuilder()
        .group(WidgetGroup.LIGHT)
        .addProperty(lightLabel)
        .addProperty(lightType)
        .addProperty(lightIcon)
        .addProperty(lightState)
        .addProperty(lightColors)
        .build());
    register(new GroupBuilder()
        .group(WidgetGroup.LOCK)
        .addProperty(lockLabel)
        .addProperty(lockState)
        .addProperty(lockReverse)
        .build());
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
    // Registered with no properties, so the placeholder group still has an entry for forGroup.
    register(new GroupBuilder()
        .group(WidgetGroup.PLACEHOLDER)
        .build());
    // All room bindings are chained from roomElements. roomState reads roomType through that same
    // element, so both must stay bound to this list.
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
    register(new GroupBuilder()
        .group(WidgetGroup.SENSOR)
        .addProperty(sensorLabel)
        .addProperty(sensorType)
        .addProperty(sensorState)
        .addProperty(sensorReverse)
        .build());
    register(new GroupBuilder()
        .group(WidgetGroup.SHUTTER)
        .addProperty(shutterLabel)
        .addProperty(shutterIcon)
        .addProperty(shutterState)
        .addProperty(shutterReverse)
        .build());
    register(new GroupBuilder()
        .group(WidgetGroup.SWITCH)
        .addProperty(switchLabel)
        .addProperty(switchIcon)
        .addProperty(switchState)
        .addProperty(switchReverse)
        .build());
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
    register(new GroupBuilder()
        .group(WidgetGroup.TIMER)
        .addProperty(timerLabel)
        .build());
    register(new GroupBuilder()
        .group(WidgetGroup.VALUE)
        .addProperty(valueLabel)
        .addProperty(valueState)
        .addProperty(valueDecimalPoints)
        .addProperty(valueUnit)
        .build());
    // As in the room group, weatherElementValue reads weatherElementType through the same element,
    // so both stay bound to weatherElements.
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
    register(new GroupBuilder()
        .group(WidgetGroup.WEB)
        .addProperty(webUri)
        .addProperty(webJavascript)
        .addProperty(webStorage)
        .addProperty(webRefreshInterval)
        .build());
  }

  /**
   * Returns the set registered for the group by the static block. PLACEHOLDER also has an entry,
   * with no properties or bindings.
   */
  public static WidgetProperties forGroup(WidgetGroup group) {
    return registries.get(group);
  }

  private static void register(WidgetProperties wp) {
    registries.put(wp.group(), wp);
  }

  /**
   * Computed once at build time. It is the same text each group's label property uses as its hint
   * or description.
   */
  @Value.Derived
  public TextValue defaultLabel() {
    return group().getWidgetType();
  }

  public final WidgetProperty findProperty(String name) {
    // This is the non-null form of lookupProperty. An unknown name throws NullPointerException
    // carrying the name instead of returning null. Dotted names are accepted as well.
    return Objects.requireNonNull(lookupProperty(name, null), "Not found property with name: " + name);
  }

  public final List<ChainedProperty<?>> propertiesFor(WidgetProperty property)
  {
    // A list property itself gets no children, even though bindingsByProperty has an entry keyed
    // by it. Without this branch, the final lookup would return the list's own bindings. Its
    // bindings are handed out per item by the next branch instead.
    if (property instanceof ListProperty) {
      return Collections.emptyList();
    } else if ((property instanceof KeyedProperty)
        && bindingsByProperty().containsKey(((KeyedProperty) property).getParent())) {
      // Bindings of a list item are the list's bindings re-parented to that item
      final List<ChainedProperty<?>> result = new ArrayList<>();
      for (final ChainedProperty<?> child : bindingsByProperty()
          .get(((KeyedProperty) property).getParent())) {
        // Each copy is re-parented to the requested item. The stored bindings keep the list as
        // their parent and are not changed.
        result.add(child.withParent(property));
      }
      return Collections.unmodifiableList(result);
    }

    // Any other property gets its own bindings or an empty list, never null. This includes a keyed
    // item of a list that has no bindings.
    return bindingsByProperty().containsKey(property) ? bindingsByProperty().get(property)
                                                      : Collections.emptyList();
  }

  /**
   * Auxiliary keeps these maps out of equals, hashCode and toString. Derived computes each one
   * once, when the instance is built.
   */
  @Value.Auxiliary
  @Value.Derived
  Map<String, WidgetProperty> indexByName() {
    // Names must be unique within a group, because a later property with the same name replaces
    // the earlier one here. Names such as "label" may repeat across groups, since each group has
    // its own index.
    final Map<String, WidgetProperty> result = new HashMap<>();
    for (final WidgetProperty property : properties()) {
      result.put(property.getName(), property);
    }
    return Collections.unmodifiableMap(result);
  }

  @Value.Auxiliary
  @Value.Derived
  public Map<WidgetProperty, List<ChainedProperty<?>>> bindingsByProperty() {
    // Groups bindings by the property they chain from and keeps the order they were added.
    // Example: the map group yields two entries, places with three bindings and trackers with
    // three.
    final Map<WidgetProperty, List<ChainedProperty<?>>> result = new HashMap<>();
    for (final ChainedProperty<?> binding : bindings()) {
      if (!result.containsKey(binding.getParent())) {
        result.put(binding.getParent(), new ArrayList<ChainedProperty<?>>());
      }
      result.get(binding.getParent()).add(binding);
    }
    return Collections.unmodifiableMap(result);
  }

  @Value.Auxiliary
  @Value.Derived
  Map<String, ChainedProperty> bindingsByName() {
    // Keyed by each binding's full name. If two bindings share a name, only the last one added is
    // kept.
    final Map<String, ChainedProperty> result = new HashMap<>();
    for (final ChainedProperty binding : bindings()) {
      result.put(binding.getName(), binding);
    }
    return Collections.unmodifiableMap(result);
  }

  // Dotted names address a binding, either directly or through a keyed list item
  @Nullable
  private WidgetProperty lookupProperty(String name, @Nullable WidgetProperty parent) {
    // Resolves a name one segment at a time. A whole dotted name registered as a binding is
    // returned directly. Otherwise the first segment is resolved against the current parent and
    // the rest against the result. Example: for "events.3.title", which is not itself a binding
    // name, "events" resolves to calendarEvents. Then "3" becomes item key 3 of that list, and
    // "title" is fetched through findProperty as "events.title" and re-parented to that item.
    if (name.contains(".")) {
      if (bindingsByName().containsKey(name)) {
        return bindingsByName().get(name);
      } else {
        // The limit of 2 splits only at the first dot, so "a.b.c" gives "a" and "b.c", and the
        // tail gets its own binding check on recursion. A key that itself contains a dot cannot be
        // addressed, because it is split like any other segment.
        final String[] parts = name.split("\\.", 2);
        final WidgetProperty property = lookupProperty(parts[0], parent);
        // If the first segment resolves to nothing, the whole name yields null. The tail is not
        // then tried at top level.
        return property != null ? lookupProperty(parts[1], property) : null;
      }
    } else if (parent instanceof ListProperty) {
      // Under a list, a plain segment is taken as an item key and is not looked up as a property
      // name.
      return ((ListProperty<?>) parent).withKey(name);
    } else if (parent instanceof KeyedProperty) {
      // Under a list item, the segment names one of the list's bindings, registered as the list's
      // name, a dot and the segment. findProperty throws NullPointerException when that binding is
      // missing. So an unknown field of an item fails here instead of returning null like the
      // other branches. The cast needs the result to be a ChainedProperty.
      final KeyedProperty keyed = (KeyedProperty) parent;
      return ((ChainedProperty<?>) findProperty(keyed.getParent().getName() + "." + name))
          .withParent(keyed);
    } else {
      // With no dot and no list or item parent, only top-level properties are searched. A parent
      // that is a plain property is ignored here. Bindings are never found by their short name
      // alone.
      return indexByName().get(name);
    }
  }

  public abstract WidgetGroup group();

  public abstract List<WidgetProperty> properties();

  /**
   * Every binding registered here is a mapping chained from one of the group's list properties.
   * bindingsByProperty groups them by that list.
   */
  public abstract List<ChainedProperty> bindings();

  /**
   * This names the generated package-private builder. overshadowImplementation makes build()
   * return WidgetProperties, which is what register takes.
   */
  static final class GroupBuilder extends WidgetPropertiesBase.Builder {
  }
}
