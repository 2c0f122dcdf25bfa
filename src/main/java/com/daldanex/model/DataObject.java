package com.daldanex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Nullable;

import org.immutables.value.Value;

/**
 * Standard data object that allows an easy mapping to a primitive Java values. Holds {@code
 * String} keys mapped to primitive values, {@code byte[]}, nested data objects or lists of them.
 */
@Value.Immutable(copy = false)
@Value.Style(
    get = "*",
    depluralize = true,
    overshadowImplementation = true,
    typeImmutable = "*Base",
    builderVisibility = Value.Style.BuilderVisibility.PACKAGE,
    visibility = Value.Style.ImplementationVisibility.PACKAGE)
public abstract class DataObject {

  /** Returns {@code this} object values map. */
  abstract Map<String, Object> getValues();

  /**
   * Function returning an {@code Integer} value by name. Coerces numeric values to {@code Integer}.
   * Throws a {@link DataObjectKeyNotFoundException} if a lookup value is missing or a {@link
   * ClassCastException} if a value is not a number.
   *
   * @param key Key (cannot be {@code null}).
   * @return {@code Integer} value.
   */
  public final Integer getInteger(String key) {
    return getNumber(key, Integer.class);
  }

  /**
   * Function returning an {@code Integer} value by name. Coerces numeric values to {@code Integer}.
   * Returns {@code null} if a lookup value is missing or throws a {@link ClassCastException} if a
   * value is not a number.
   *
   * @param key Key (cannot be {@code null}).
   * @return {@code Integer} value or {@code null}.
   */
  @Nullable
  public final Integer findInteger(String key) {
    return findNumber(key, Integer.class);
  }

  /**
   * Function returning an {@code Long} value by name. Coerces numeric values to {@code Long}. Throws
   * a {@link DataObjectKeyNotFoundException} if a lookup value is missing or a {@link
   * ClassCastException} if a value is not a number.
   *
   * @param key Key (cannot be {@code null}).
   * @return {@code Long} value.
   */
  public final Long getLong(String key) {
    return getNumber(key, Long.class);
  }

  /**
   * Function returning an {@code Long} value by name. Coerces numeric values to {@code Long}.
   * Returns {@code null} if a lookup value is missing or throws a {@link ClassCastException} if a
   * value is not a number.
   *
   * @param key Key (cannot be {@code null}).
   * @return {@code Long} value or {@code null}.
   */
  @Nullable
  public final Long findLong(String key) {
    return findNumber(key, Long.class);
  }

  /**
   * Function returning an {@code Boolean} value by name. Throws a {@link
   * DataObjectKeyNotFoundException} if a lookup value is missing or a {@link ClassCastException}
   * if a value's type is incompatible.
   *
   * @param key Key (cannot be {@code null}).
   * @return {@code Boolean} value.
   */
  public final Boolean getBoolean(String key) {
    return (Boolean) getObject(key);
  }

  /**
   * Function returning an {@code String} value by name. Throws a {@link
   * DataObjectKeyNotFoundException} if a lookup value is missing or a {@link ClassCastException}
   * if a value's type is incompatible.
   *
   * @param key Key (cannot be {@code null}).
   * @return {@code String} value.
   */
  public final String getString(String key) {
    return (String) getObject(key);
  }

  /**
   * Function returning an {@code String} value by name. Returns {@code null} if a lookup value is
   * missing or throws a {@link ClassCastException} if a value's type is incompatible.
   *
   * @param key Key (cannot be {@code null}).
   * @return {@code String} value or {@code null}.
   */
  @Nullable
  public final String findString(String key) {
    return (String) findObject(key);
  }

  /**
   * Function returning a list of {@code String} values by a name. Throws a {@link
   * DataObjectKeyNotFoundException} if a lookup value is missing or a {@link ClassCastException}
   * if a value is not a list.
   *
   * @param key Key (cannot be {@code null}).
   * @return List of {@code String} values.
   */
  public final List<String> getStrings(String key) {
    return getList(key, String.class);
  }

  /**
   * Function returning a nested {@code DataObject} value by a name. Throws a {@link
   * DataObjectKeyNotFoundException} if a lookup value is missing or a {@link ClassCastException}
   * if a value's type is incompatible.
   *
   * @param key Key (cannot be {@code null}).
   * @return nested {@code DataObject} value.
   */
  public final DataObject getDataObject(String key) {
    return (DataObject) getObject(key);
  }

  /**
   * Function returning a nested {@code DataObject} value by a name. Returns {@code null} if a
   * lookup value is missing or throws a {@link ClassCastException} if a value's type is
   * incompatible.
   *
   * @param key Key (cannot be {@code null}).
   * @return nested {@code DataObject} value or {@code null}.
   */
  @Nullable
  public final DataObject findDataObject(String key) {
    return (DataObject) findObject(key);
  }

  /**
   * Function returning a list of nested {@code DataObject} value by a name. Throws a {@link
   * DataObjectKeyNotFoundException} if a lookup value is missing or a {@link ClassCastException}
   * if a value is not a list.
   *
   * @param key Key (cannot be {@code null}).
   * @return List of {@code DataObject} values.
   */
  public final List<DataObject> getDataObjects(String key) {
    return getList(key, DataObject.class);
  }

  /**
   * Function returning a list of nested {@code DataObject} value by a name. Returns {@code null} if
   * a lookup value is missing or throws a {@link ClassCastException} if a value is not a list.
   *
   * @param key Key (cannot be {@code null}).
   * @return List of {@code DataObject} values or {@code null}.
   */
  @Nullable
  public final List<DataObject> findDataObjects(String key) {
    return findList(key, DataObject.class);
  }

  /**
   * Function returning any value for a given key. Throws a {@link DataObjectKeyNotFoundException}
   * if a lookup value is missing.
   *
   * @param key Key (cannot be {@code null}).
   * @return Object value (cannot be {@code null}).
   */
  public final Object getObject(String key) {
    return requireValue(key);
  }

  /**
   * Function returning any value for a given key. Returns {@code null} if a lookup value is
   * missing.
   *
   * @param key Key (cannot be {@code null}).
   * @return Object value or {@code null}.
   */
  @Nullable
  public final Object findObject(String key) {
    return lookupValue(key);
  }

  /**
   * Function returning {@code true} if {@code this} instance contains a given key.
   *
   * @param key Key (cannot be {@code null}).
   * @return {@code true} if a key exists.
   */
  public final boolean containsKey(String key) {
    // A key mapped to null counts as absent here, although getKeys() still lists it, since
    // builders accept null values.
    return findObject(key) != null;
  }

  /** Returns {@code this} instance keys set. */
  public final Set<String> getKeys() {
    return getValues().keySet();
  }

  /**
   * Converts {@code this} instance to a nested {@code Map} iteratively replacing all nested {@code
   * DataObject} and {@code List<DataObject>} values by their corresponding {@code Map} and {@code
   * List<Map>} values.
   *
   * @return a {@code Map} instance of {@code this} object.
   */
  public final Map<String, Object> toMap() {
    // A shallow copy, so replacing entries never touches this object's own map.
    Map<String, Object> map = new HashMap<>(this.getValues());

    // Putting to a key that already exists is no structural change, so replacing values while
    // iterating the key set does not throw ConcurrentModificationException.
    for (String key : map.keySet()) {
      Object nestedValue = map.get(key);
      if (isDataObject(nestedValue)) {
        map.put(key, ((DataObject) nestedValue).toMap());
      } else if (isDataObjectList(nestedValue)) {
        // Only lists whose first element is a DataObject are converted. Empty lists and other
        // lists stay as they are.
        List<Map<String, Object>> list = new ArrayList<>();
        for (DataObject object : (List<DataObject>) nestedValue) {
          list.add(object.toMap());
        }
        map.put(key, Collections.unmodifiableList(list));
      }
    }

    return Collections.unmodifiableMap(map);
  }

  /**
   * Returns a map equivalent to the current map except with the key inserted and/or mapped to the
   * given value, similar to {@link DataObjectBuilder#putValue(String, Object)}.
   *
   * @param key Key
   * @param value Primitive value.
   * @return Map with the replaced value.
   */
  public final DataObject withValue(String key, @Nullable Object value) {
    // Returns this when the value already equals the stored one. A null value for a missing key
    // also returns this, without adding the key.
    if (Objects.equals(findObject(key), value)) {
      return this;
    }
    // The new map goes in through replaceAll, so the value is stored as given, without the type
    // check of putObject or the map conversion of putAll.
    Map<String, Object> map = new HashMap<>(this.getValues());
    map.put(key, value);
    return DataObject.builder().replaceAll(map).build();
  }

  /**
   * Returns a map equivalent to the current map except with the key removed. If the value is not in
   * the map, it returns the original map.
   *
   * @param key Primitive key.
   * @return Map with the removed key, possibly the current map.
   */
  public final DataObject withoutKey(String key) {
    // A key mapped to null counts as missing, so this returns this and the entry stays.
    if (!containsKey(key)) {
      return this;
    }
    Map<String, Object> map = new HashMap<>(this.getValues());
    map.remove(key);
    return DataObject.builder().replaceAll(map).build();
  }

  /**
   * A non-numeric value fails the Number cast with ClassCastException before any conversion.
   */
  private <NumberType> NumberType getNumber(String key, Class<NumberType> clazz) {
    return convertNumber((Number) getObject(key), clazz);
  }

  @Nullable
  private <NumberType> NumberType findNumber(String key, Class<NumberType> clazz) {
    Number number = (Number) findObject(key);
    return number != null ? convertNumber(number, clazz) : null;
  }

  /**
   * Uses the usual Java narrowing and widening: a Double 3.9 becomes 3 as Integer, and the Long
   * 4294967297 becomes 1. For any class other than the four listed, the number must already be of
   * that class or the cast throws ClassCastException.
   */
  private <NumberType> NumberType convertNumber(Number number, Class<NumberType> clazz) {
    if (clazz == Integer.class) {
      number = number.intValue();
    } else if (clazz == Long.class) {
      number = number.longValue();
    } else if (clazz == Float.class) {
      number = number.floatValue();
    } else if (clazz == Double.class) {
      number = number.doubleValue();
    }
    return clazz.cast(number);
  }

  /**
   * Only the cast to List is checked. The element type is not checked, so a wrong element type
   * fails only when an element is read.
   */
  @SuppressWarnings("unchecked")
  private <T> List<T> getList(String key, Class<T> clazz) {
    return (List<T>) getObject(key);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  private <T> List<T> findList(String key, Class<T> clazz) {
    return (List<T>) findObject(key);
  }

  /**
   * A key mapped to null is reported as not found, the same as a missing key.
   */
  private Object requireValue(String key) {
    Object value = lookupValue(key);
    if (value == null) {
      throw new DataObjectKeyNotFoundException(key);
    }
    return value;
  }

  @Nullable
  private Object lookupValue(String key) {
    return getValues().get(key);
  }

  private boolean isDataObject(Object value) {
    return value instanceof DataObject;
  }

  /**
   * Only the first element is inspected, and an empty list does not count as a DataObject list.
   */
  private boolean isDataObjectList(Object value) {
    return value instanceof List
        && !((List) value).isEmpty()
        && isDataObject(((List) value).get(0));
  }

  // Mutable builder class.
  public abstract static class DataObjectBuilder {
    /**
     * Copies all values from {@code Map} argument to {@code this} builder. The values object is
     * iteratively traversed and all nested the maps are replaced by the {@code DataObject}
     * instances.
     *
     * @param values Value map.
     * @return {@code this} builder for use in a chained invocation.
     * @throws DataObjectUnsupportedValueException if a value has an unsupported type.
     */
    public final DataObjectBuilder putAll(Map<String, ?> values) {
      // Each put continues on the builder that putValue returned.
      DataObjectBuilder builder = this;
      for (String key : values.keySet()) {
        Object value = values.get(key);
        // Null values skip every check and are stored as null.
        if (value != null) {
          if (isMap(value)) {
            value = toDataObject(value);
          } else if (isMapList(value)) {
            // isMapList checks only the first element. Every element is then cast to Map, so a
            // list mixing maps and other values fails with ClassCastException.
            value = toDataObjectList(value);
          } else if (!isValue(value) && !isValueList(value)) {
            // Only values except a map are allowed beyond this point.
            throw new DataObjectUnsupportedValueException(key, value.getClass());
          }
        }
        builder = builder.putValue(key, value);
      }
      return builder;
    }

    /**
     * Sets or replaces an {@code Integer} value for a given key.
     *
     * @param key Key (cannot be {@code null}).
     * @param value {@code Integer} value (can be {@code null}).
     * @return {@code this} builder for use in a chained invocation.
     */
    public final DataObjectBuilder putInteger(String key, @Nullable Integer value) {
      return putValue(key, value);
    }

    /**
     * Sets or replaces a {@code Long} value for a given key.
     *
     * @param key Key (cannot be {@code null}).
     * @param value {@code Long} value (can be {@code null}).
     * @return {@code this} builder for use in a chained invocation.
     */
    public final DataObjectBuilder putLong(String key, @Nullable Long value) {
      return putValue(key, value);
    }

    /**
     * Sets or replaces a {@code Boolean} value for a given key.
     *
     * @param key Key (cannot be {@code null}).
     * @param value {@code Boolean} value (can be {@code null}).
     * @return {@code this} builder for use in a chained invocation.
     */
    public final DataObjectBuilder putBoolean(String key, @Nullable Boolean value) {
      return putValue(key, value);
    }

    /**
     * Sets or replaces a {@code String} value for a given key.
     *
     * @param key Key (cannot be {@code null}).
     * @param value {@code String} value (can be {@code null}).
     * @return {@code this} builder for use in a chained invocation.
     */
    public final DataObjectBuilder putString(String key, @Nullable String value) {
      return putValue(key, value);
    }

    /**
     * Sets or replaces a list of {@code String} values for a given key.
     *
     * @param key Key (cannot be {@code null}).
     * @param value List of {@code String} values (can be {@code null}).
     * @return {@code this} builder for use in a chained invocation.
     */
    public final DataObjectBuilder putStrings(String key, @Nullable List<String> value) {
      return putValue(key, value);
    }

    /**
     * Sets or replaces a nested {@code DataObject} value for a given key.
     *
     * @param key Key (cannot be {@code null}).
     * @param value Nested {@code DataObject} value (can be {@code null}).
     * @return {@code this} builder for use in a chained invocation.
     */
    public final DataObjectBuilder putDataObject(String key, @Nullable DataObject value) {
      return putValue(key, value);
    }

    /**
     * Sets or replaces a list of nested {@code DataObject} values for a given key.
     *
     * @param key Key (cannot be {@code null}).
     * @param value List of nested {@code DataObject} values (can be {@code null}).
     * @return {@code this} builder for use in a chained invocation.
     */
    public final DataObjectBuilder putDataObjects(
        String key, @Nullable List<DataObject> value) {
      return putValue(key, value);
    }

    /**
     * Sets or replaces any value for a given key. Only primitive values, {@code byte[]}, {@code
     * DataObject} values or lists whose first element is one of them are accepted.
     *
     * @param key Key (cannot be {@code null}).
     * @param value Object value (can be {@code null}).
     * @return {@code this} builder for use in a chained invocation.
     * @throws DataObjectUnsupportedValueException if a value has an unsupported type.
     */
    public final DataObjectBuilder putObject(String key, @Nullable Object value) {
      // Unlike putAll, maps are not converted here; they are rejected as unsupported.
      if (value != null && !isValue(value) && !isValueList(value)) {
        throw new DataObjectUnsupportedValueException(key, value.getClass());
      }
      return putValue(key, value);
    }

    abstract DataObjectBuilder putValue(String key, @Nullable Object value);

    abstract DataObjectBuilder replaceAll(Map<String, ? extends Object> values);

    /** Returns a {@code DataObject} instance from {@code this} builder. */
    public abstract DataObject build();

    /**
     * Recursively creates a data object from a map.
     *
     * @param value A Map.
     */
    private DataObject toDataObject(Object value) {
      // Recursion follows the nesting, so each nested map becomes its own DataObject.
      return DataObject.builder().putAll((Map<String, ?>) value).build();
    }

    private List<DataObject> toDataObjectList(Object value) {
      List<DataObject> dataObjects = new ArrayList<>();
      for (Object listValue : (List) value) {
        dataObjects.add(toDataObject(listValue));
      }
      return dataObjects;
    }

    private boolean isMap(Object value) {
      return value instanceof Map;
    }

    private boolean isMapList(Object value) {
      return value instanceof List
          && !((List) value).isEmpty()
          && isMap(((List) value).get(0));
    }

    /**
     * An empty list passes. Otherwise only the first element is checked, so later elements may be
     * of any type.
     */
    private boolean isValueList(Object value) {
      return value instanceof List && (((List) value).isEmpty() || isValue(((List) value).get(0)));
    }

    /**
     * byte[] and nested DataObject values count as plain values here.
     */
    private boolean isValue(Object value) {
      return value instanceof Boolean
          || value instanceof Number
          || value instanceof String
          || value instanceof byte[]
          || value instanceof DataObject;
    }

    public abstract DataObjectBuilder mergeFrom(DataObject instance);
  }

  /**
   * Returns a new builder on each call. Builders are not thread-safe, so each one should stay with
   * a single thread.
   */
  public static DataObjectBuilder builder() {
    return DataObjectImpl.newBuilder();
  }

  /** Thrown if a value's mapping to a {@code String} key is incompatible to its Java type. */
  public static final class DataObjectUnsupportedValueException extends RuntimeException {
    /**
     * Only the simple class name goes into the message.
     */
    private DataObjectUnsupportedValueException(String key, Class<?> type) {
      super("Key: " + key + " has unsupported value type: " + type.getSimpleName());
    }
  }

  /** Thrown if a required mapping to a {@code String} key is not found in this object. */
  public static final class DataObjectKeyNotFoundException extends RuntimeException {
    private DataObjectKeyNotFoundException(String key) {
      super("Unable to find key: " + key);
    }
  }
}
