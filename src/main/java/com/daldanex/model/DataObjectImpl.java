package com.daldanex.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@Immutable
@ParametersAreNonnullByDefault
final class DataObjectImpl extends DataObject {
  private final Map<String, Object> values;

  private DataObjectImpl(DataObjectImplBuilder builder) {
    // validate and dropNulls are both false, so null values from the builder are kept. The copy
    // separates the instance from later builder changes; the values themselves are shared, not
    // copied.
    this.values = copyMap(false, false, builder.values);
  }

  @Override
  Map<String, Object> getValues() {
    return values;
  }

  /**
   * This instance is equal to all instances of {@code DataObjectImpl} that have equal attribute
   * values.
   *
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof DataObjectImpl
        && sameValues((DataObjectImpl) another);
  }

  /**
   * Map equality compares values with equals, so byte[] values match only when they are the same
   * array.
   */
  private boolean sameValues(DataObjectImpl another) {
    return values.equals(another.values);
  }

  /**
   * Computes a hash code from attributes: {@code values}.
   *
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // hash = 5381 * 33 + values.hashCode(); for an empty map that is 177573.
    int hash = 5381;
    hash += (hash << 5) + values.hashCode();
    return hash;
  }

  /**
   * Prints the immutable value {@code DataObjectImpl} with attribute values.
   *
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "DataObject"
        + "{" + "values=" + values + "}";
  }

  public static DataObjectImplBuilder newBuilder() {
    return new DataObjectImplBuilder();
  }


  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /**
   * Copy a map, optionally dropping null entries and optionally validating entries. If both dropNulls and validate,
   * then the returned map is guaranteed to not have any null entries.
   * @param validate whether to verify that everything added is not null
   * @param dropNulls whether to skip nulls
   * @param source the source map, which will not have nulls or null keys if validation was enabled
   * @return an immutable copy of the source
   */
  private static <K, V> Map<K, V> copyMap(
      boolean validate, boolean dropNulls, Map<? extends K, ? extends V> source) {
    // Zero and one entries use the compact immutable maps. Larger maps keep the source iteration
    // order in a LinkedHashMap.
    switch (source.size()) {
      case 0:
        return Collections.emptyMap();
      case 1: {
        Map.Entry<? extends K, ? extends V> entry = source.entrySet().iterator().next();
        K key = entry.getKey();
        V value = entry.getValue();
        if (validate) {
          requireNonNull(key, "key");
          requireNonNull(value, "value");
        }
        if (dropNulls && (key == null || value == null)) {
          return Collections.emptyMap();
        }
        return Collections.singletonMap(key, value);
      }
      default:
        Map<K, V> result = new LinkedHashMap<>(source.size());
        // When dropNulls is set, null keys and values are skipped and validate has no effect.
        if (dropNulls || validate) {
          for (Map.Entry<? extends K, ? extends V> entry : source.entrySet()) {
            K key = entry.getKey();
            V value = entry.getValue();
            if (dropNulls) {
              if (key == null || value == null) {
                continue;
              }
            } else if (validate) {
              requireNonNull(key, "key");
              requireNonNull(value, "value");
            }
            result.put(key, value);
          }
        } else {
          result.putAll(source);
        }
        return Collections.unmodifiableMap(result);
    }
  }

  @NotThreadSafe
  static final class DataObjectImplBuilder extends DataObjectBuilder {
    /**
     * Insertion order is kept. Putting an existing key replaces its value but keeps its first
     * position.
     */
    private Map<String, Object> values = new LinkedHashMap<>();

    @Override
    public DataObjectBuilder mergeFrom(DataObject instance) {
      return mergeFromDataObject(instance);
    }

    @Override
    public DataObjectBuilder putValue(String key, Object value) {
      return setValue(key, value);
    }

    @Override
    public DataObjectBuilder replaceAll(Map replacement) {
      return setValues(replacement);
    }

    private DataObjectImplBuilder() {
    }

    /**
     * Copies all values of the provided {@code DataObject} instance into this builder, replacing
     * values of equal keys.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final DataObjectImplBuilder mergeFromDataObject(DataObject instance) {
      requireNonNull(instance, "instance");
      // Values under equal keys are overwritten; other keys already in the builder stay.
      this.putAllValues(instance.getValues());
      return this;
    }

    /**
     * Put one entry to the {@link DataObjectImpl#getValues() attributes} map.
     * @param key The key in the attributes map
     * @param value The associated value in the attributes map
     * @return {@code this} builder for use in a chained invocation
     */
    public final DataObjectImplBuilder setValue(String key, Object value) {
      values.put(key, value);
      return this;
    }

    /**
     * Sets or replaces all mappings from the specified map as entries for the {@link DataObjectImpl#getValues() attributes} map.
     * @param attributes The attributes map elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final DataObjectImplBuilder setValues(Map<String, ? extends Object> attributes) {
      // Clearing first makes this a replacement, so keys absent from attributes are removed.
      values.clear();
      return putAllValues(attributes);
    }

    /**
     * Put all mappings from the specified map as entries to {@link DataObjectImpl#getValues() attributes} map.
     * @param attributes The attributes map elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final DataObjectImplBuilder putAllValues(Map<String, ? extends Object> attributes) {
      for (Map.Entry<String, ? extends Object> e : attributes.entrySet()) {
        String k = e.getKey();
        Object v = e.getValue();
        values.put(k, v);
      }
      return this;
    }

    @Override
    public DataObject build() {
      return new DataObjectImpl(this);
    }
  }
}
