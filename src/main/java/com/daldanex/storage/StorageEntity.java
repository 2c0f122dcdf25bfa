/*
 * Holds one stored record as an id, an EntityType and a DataObject payload, and converts that
 * payload to and from JSON text with minimal-json. Its fields are final, and withValue,
 * withBoolean, withObject and remove each return a new StorageEntity with the same id and type
 * around a changed payload. The nested Builder gathers id, type and payload from another entity, a
 * map, JSON text or typed puts, and build insists on id and type. Every JSON number reads back as
 * a Double, so an Integer that is serialised and then parsed returns as a Double.
 */
package com.daldanex.storage;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.daldanex.common.ChainedException;
import com.daldanex.common.LogData;
import com.daldanex.model.DataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public final class StorageEntity {
    private final String entityId;
    private final EntityType entityType;

    /**
     * Every typed getter and with method reads from or derives from this payload, while id and
     * type stay fixed.
     */
    private final DataObject data;

    private StorageEntity(String entityId, EntityType entityType, DataObject data) {
        this.entityId = entityId;
        this.entityType = entityType;
        this.data = data;
    }

    public static StorageEntity.Builder builder() {
        return new Builder();
    }

    public String getId() {
        return entityId;
    }

    public EntityType getType() {
        return entityType;
    }

    public Map<String, Object> getData() {
        return data.toMap();
    }

    /**
     * Serialises the payload only; the id and type are not part of the resulting JSON text.
     */
    public String toJson() {
        return String.valueOf(toJsonObject(data));
    }

    /**
     * Each getX and getXOrNull pair delegates to the matching DataObject get and find methods;
     * only the find variants are marked Nullable.
     */
    public Integer getInt(String key) {
        return data.getInteger(key);
    }

    @Nullable
    public Integer getIntOrNull(String key) {
        return data.findInteger(key);
    }

    public Long getLong(String key) {
        return data.getLong(key);
    }

    @Nullable
    public Long getLongOrNull(String key) {
        return data.findLong(key);
    }

    public Boolean getBoolean(String key) {
        return data.getBoolean(key);
    }

    /**
     * Unlike Builder.withBoolean, which calls putBoolean, this method goes through the generic
     * withValue path.
     */
    public StorageEntity withBoolean(String key, @Nullable Boolean val) {
        return withValue(key, val);
    }

    public String getString(String key) {
        return data.getString(key);
    }

    @Nullable
    public String getStringOrNull(String key) {
        return data.findString(key);
    }

    public DataObject getObject(String key) {
        return data.getDataObject(key);
    }

    public StorageEntity withObject(String key, @Nullable DataObject object) {
        return withValue(key, object);
    }

    public List<DataObject> getList(String key) {
        return data.getDataObjects(key);
    }

    @Nullable
    public List<DataObject> getListOrNull(String key) {
        return data.findDataObjects(key);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    /**
     * Public alias of removeKey; it returns a new entity with the same id and type.
     */
    public StorageEntity remove(String key) {
        return removeKey(key);
    }

    @Override
    public String toString() {
        return "StorageEntity{" +
                "id=" + entityId +
                ", type=" + entityType +
                ", data=" + data +
                '}';
    }

    /**
     * Keeps the id and type and swaps in the DataObject returned by data.withValue; val may be
     * null.
     */
    public StorageEntity withValue(String key, @Nullable Object val) {
        return new StorageEntity(entityId, entityType, data.withValue(key, val));
    }

    private StorageEntity removeKey(String key) {
        return new StorageEntity(entityId, entityType, data.withoutKey(key));
    }

    /**
     * Walks every payload key and converts each value with toJsonValue, which recurses into nested
     * DataObjects and lists.
     */
    private static JsonObject toJsonObject(DataObject data) {
        JsonObject result = new JsonObject();

        for (String key : data.getKeys()) {
            // findObject may return null, and toJsonValue turns that into JSON null.
            Object value = data.findObject(key);
            result.add(key, toJsonValue(value));
        }

        return result;
    }

    /**
     * Reverses toJsonObject when reading: every member name becomes a key, and each value is
     * converted by fromJsonValue, so nested objects become nested DataObjects.
     */
    private static DataObject fromJsonObject(JsonObject json) {
        DataObject.DataObjectBuilder dataB = DataObject.builder();

        for (String key : json.names()) {
            JsonValue value = json.get(key);
            // The builder is reassigned on each pass, so the loop works whether putObject mutates
            // the builder or returns a new one.
            dataB = dataB.putObject(key, fromJsonValue(value));
        }

        return dataB.build();
    }

    /**
     * null and byte[] both map to the same constant com.eclipsesource.json.Json.a. A byte array therefore reads
     * back the same way a null value does.
     */
    private static JsonValue toJsonValue(@Nullable Object value) {
        if (value == null) {
            return com.eclipsesource.json.Json.NULL;
        }
        else if (value instanceof Boolean) {
            return com.eclipsesource.json.Json.value((Boolean) value);
        }
        else if (value instanceof Integer) {
            return com.eclipsesource.json.Json.value((Integer) value);
        }
        else if (value instanceof Long) {
            return com.eclipsesource.json.Json.value((Long) value);
        }
        else if (value instanceof Float) {
            return com.eclipsesource.json.Json.value((Float) value);
        }
        else if (value instanceof Double) {
            return com.eclipsesource.json.Json.value((Double) value);
        }
        else if (value instanceof String) {
            return com.eclipsesource.json.Json.value((String) value);
        }
        else if (value instanceof DataObject) {
            return toJsonObject((DataObject) value);
        }
        else if (value instanceof List) {
            // Elements are converted recursively, so a List of DataObject becomes an array of JSON
            // objects; an element of an unsupported type aborts the whole conversion.
            com.eclipsesource.json.JsonArray result = new com.eclipsesource.json.JsonArray();
            List list = (List) value;

            for (Object item : list) {
                result.add(toJsonValue(item));
            }

            return result;
        }
        else if (value instanceof byte[]) {
            // Byte arrays are not stored
            return com.eclipsesource.json.Json.NULL;
        }
        else {
            // Any type not listed above, such as a Short or a Character, stops serialisation with
            // a ChainedException that carries the value.
            throw new ChainedException("Unsupported value", LogData.of("data", value));
        }
    }

    @Nullable
    private static Object fromJsonValue(JsonValue value) {
        if (value.isNull()) {
            return null;
        }
        else if (value.isBoolean()) {
            return value.asBoolean();
        }
        else if (value.isNumber()) {
            // Integers, longs and floats all come back as Double: an Integer 5 serialises as 5 and
            // parses back as 5.0.
            return value.asDouble();
        }
        else if (value.isString()) {
            return value.asString();
        }
        else if (value.isObject()) {
            return fromJsonObject(value.asObject());
        }
        else if (value.isArray()) {
            // Elements are converted one by one, so nested arrays become nested lists and JSON
            // null elements become null entries.
            List list = new ArrayList();
            com.eclipsesource.json.JsonArray array = value.asArray();

            for (JsonValue item : array.values()) {
                list.add(fromJsonValue(item));
            }

            return list;
        }
        else {
            throw new ChainedException("Unsupported JSON value", LogData.of("json", value));
        }
    }

    /**
     * Every setter returns this same builder, so calls chain; all payload puts accumulate in the
     * single DataObjectBuilder held in data.
     */
    public static final class Builder {
        private String id;
        private EntityType type;
        /**
         * Starts as an empty payload builder, so build succeeds with no data calls at all; id and
         * type have no default.
         */
        private DataObject.DataObjectBuilder data = DataObject.builder();

        private Builder() {
            // Private constructor for builder
        }

        /**
         * Copies id and type outright but merges the entity's payload into what was already
         * collected, so data set before this call is kept unless mergeFrom replaces those keys.
         */
        public Builder from(StorageEntity entity) {
            this.id = entity.entityId;
            this.type = entity.entityType;
            this.data = this.data.mergeFrom(entity.data);

            return this;
        }

        public Builder withId(String entityId) {
            this.id = entityId;
            return this;
        }

        public Builder withEntityType(EntityType entityType) {
            this.type = entityType;
            return this;
        }

        /**
         * Adds every entry of the map to the collected payload through putAll.
         */
        public Builder withData(Map<String, Object> data) {
            this.data = this.data.putAll(data);
            return this;
        }

        /**
         * Parses jsonData and reads the root through asObject() as an object. Its entries are then
         * merged the same way copyFrom merges.
         */
        public Builder withJson(String jsonData) {
            // Json.parse throws on malformed text, and asObject throws
            // UnsupportedOperationException when the root is not an object, for example [1,2].
            JsonObject jsonObject = com.eclipsesource.json.Json.parse(jsonData).asObject();
            this.data = this.data.mergeFrom(fromJsonObject(jsonObject));

            return this;
        }

        /**
         * The typed puts pass a possibly null value straight to DataObjectBuilder, which decides
         * what a null means.
         */
        public Builder withInt(String key, @Nullable Integer val) {
            this.data = this.data.putInteger(key, val);
            return this;
        }

        public Builder withLong(String key, @Nullable Long val) {
            this.data = this.data.putLong(key, val);
            return this;
        }

        public Builder withBoolean(String key, @Nullable Boolean val) {
            this.data = this.data.putBoolean(key, val);
            return this;
        }

        public Builder withString(String key, @Nullable String val) {
            this.data = this.data.putString(key, val);
            return this;
        }

        public Builder withValue(String key, @Nullable Object val) {
            this.data = this.data.putObject(key, val);
            return this;
        }

        public Builder withList(String key, @Nullable List<DataObject> val) {
            this.data = this.data.putDataObjects(key, val);
            return this;
        }

        public StorageEntity build() {
            // id and type are required, but the payload may be empty:
            // builder().withId(someId).build() fails because no type was set.
            if (id == null) {
                throw new IllegalStateException("Cannot build StorageEntity, required attribute id is not set");
            }
            if (type == null) {
                throw new IllegalStateException("Cannot build StorageEntity, required attribute type is not set");
            }

            return new StorageEntity(id, type, data.build());
        }
    }
}
