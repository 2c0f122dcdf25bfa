/*
 * Wraps a minimal-json object as a mutable record whose keys may be paths: "a.b" descends into
 * nested objects and "a[2]" addresses an array element. parsePath splits each key once. resolve
 * and exists walk the tree for reads, and the private put creates missing intermediate objects or
 * arrays for writes. Typed getters and the is-checks sit on resolve and hasKey. getValue and toMap
 * convert JSON into Java ints, longs, doubles, booleans, strings, maps and lists. A missing plain
 * name raises MissingKeyException.
 */
package com.daldanex.store.value;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.eclipsesource.json.PrettyPrint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public final class RecordValue implements Value2 {
    /**
     * Always a JSON object, because the only constructor assigns it through asObject, which fails
     * for any other JSON type.
     */
    private final JsonObject node;

    /**
     * Keeps the given node itself rather than a copy, so a child record built here edits its
     * parent's tree in place.
     */
    private RecordValue(JsonValue libNode) {
        this.node = libNode.asObject();
    }

    public static RecordValue of() {
        return new RecordValue(Json.object());
    }

    /**
     * Parses the argument as JSON text, which must describe an object such as {"a":1}.
     */
    public static RecordValue ofKey(String key) {
        return new RecordValue(Json.parse(key));
    }

    public static RecordValue wrap(JsonValue e) {
        return new RecordValue(e);
    }

    /**
     * Like ofKey, this parses the argument as JSON object text rather than treating it as a path.
     */
    public static RecordValue ofPath(String path) {
        return new RecordValue(Json.parse(path));
    }

    /**
     * Accepts path keys, so getInt("limits.max") reads max inside limits. A value of another JSON
     * type fails in asInt.
     */
    public int getInt(String key) {
        return resolve(key).asInt();
    }

    public long getLong(String key) {
        return resolve(key).asLong();
    }

    public void setFlag(String key, boolean value) {
        put(key, Json.value(value));
    }

    public String getText(String key) {
        return resolve(key).asString();
    }

    public void setText(String key, String value) {
        put(key, Json.value(value));
    }

    /**
     * The returned record shares the nested object, so writes through it change this record too.
     */
    public RecordValue child(String key) {
        return new RecordValue(resolve(key));
    }

    public void set(String key, RecordValue value) {
        put(key, value.node);
    }

    /**
     * Wraps each array element in a new RecordValue, so every element must be an object or
     * construction fails.
     */
    public RecordValue[] children(String key) {
        JsonArray libArray = resolve(key).asArray();
        RecordValue[] items = new RecordValue[libArray.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new RecordValue(libArray.get(i));
        }
        return items;
    }

    /**
     * Replaces any value at the key with a new array holding the given records' nodes, which are
     * shared and not copied.
     */
    public void setChildren(String key, RecordValue[] value) {
        JsonArray libArray = new JsonArray();
        for (RecordValue v : value) {
            libArray.add(v.node);
        }
        put(key, libArray);
    }

    /**
     * Checks hasKey first, so a missing key yields false instead of throwing MissingKeyException.
     */
    public boolean isNumber(String key) {
        return hasKey(key) && resolve(key).isNumber();
    }

    public boolean isString(String key) {
        return hasKey(key) && resolve(key).isString();
    }

    public boolean isObject(String key) {
        return hasKey(key) && resolve(key).isObject();
    }

    public boolean isList(String key) {
        return hasKey(key) && resolve(key).isArray();
    }

    /**
     * The cast is unchecked, so the caller's type must match what toValue returns: Integer for 5,
     * Double for 5.0, a Map for an object, or a List for an array. A mismatch throws
     * ClassCastException at the call site.
     */
    @Nullable
    public <ValueType> ValueType getValue(String pathOrKey) {
        JsonValue e = resolve(pathOrKey);
        return (ValueType) toValue(e);
    }

    /**
     * Arrays are written element by element as "key[i]". Writing {1,2} to a fresh "xs" yields
     * [1,2], while writing it over a three-element xs replaces the first two elements and keeps
     * the third. Null and any other types leave the record unchanged.
     */
    public void setValue(String pathOrKey, final @Nullable Object value) {
        if (value instanceof Object[]) {
            for (int i = 0; i < ((Object[]) value).length; i++) {
                setValue(pathOrKey + "[" + i + "]", ((Object[]) value)[i]);
            }
        } else if (value instanceof Integer) {
            put(pathOrKey, Json.value((int)value));
        } else if (value instanceof Long) {
            put(pathOrKey, Json.value((long)value));
        } else if (value instanceof Float) {
            put(pathOrKey, Json.value((float)value));
        } else if (value instanceof Double) {
            put(pathOrKey, Json.value((double)value));
        } else if (value instanceof Boolean) {
            put(pathOrKey, Json.value((boolean)value));
        } else if (value instanceof String) {
            put(pathOrKey, Json.value((String) value));
        }
    }

    /**
     * A RecordValue is stored as a nested record; anything else goes through setValue.
     */
    public void put(String pathOrKey, @Nullable Object value) {
        if (value instanceof RecordValue) {
            set(pathOrKey, (RecordValue) value);
        } else {
            setValue(pathOrKey, value);
        }
    }

    public boolean hasKey(String key) {
        return exists(key);
    }

    /**
     * True when the key exists and its value is not null.
     */
    public boolean hasValue(String key) {
        return exists(key) && !resolve(key).isNull();
    }

    /**
     * Performs exactly the same check as hasValue.
     */
    public boolean isPresent(String key) {
        return exists(key) && !resolve(key).isNull();
    }

    public List<String> keys() {
        return node.names();
    }

    /**
     * Builds a fresh HashMap, so the order from keys() is not kept. Nested objects become maps and
     * arrays become lists through toValue.
     */
    public Map<String, ? super Object> toMap() {
        Map<String, ? super Object> map = new HashMap<>();
        for (String key : keys()) {
            JsonValue item = lookup(key);
            map.put(key, toValue(item));
        }
        return map;
    }

    @Override
    public String toString() {
        return node.toString();
    }

    public String toJson() {
        return node.toString(PrettyPrint.indentWithSpaces(2));
    }

    /**
     * For "a.b.c", the first dot splits off "a" and the remainder "b.c" recurses inside that
     * child. For "a[1]", it indexes the array stored under a. A missing name throws
     * MissingKeyException from lookup, and an out-of-range index fails in JsonArray.get.
     */
    private JsonValue resolve(String key) {
        final Path path = parsePath(key);
        if (path.key != null) {
            return child(path.name).resolve(path.key);
        } else if (path.index != null) {
            return lookup(path.name).asArray().get(path.index);
        }
        return lookup(path.name);
    }

    /**
     * A dotted key gets an empty object created under a missing name, and an indexed key gets an
     * empty array. An index at or past the end appends, so writing "xs[5]" to a two-element array
     * puts the value at position 2.
     */
    private void put(String key, JsonValue v) {
        final Path path = parsePath(key);
        if (path.key != null) {
            if (!exists(path.name)) {
                set(path.name, new RecordValue(Json.object()));
            }
            child(path.name).put(path.key, v);
        } else if (path.index != null) {
            if (!exists(path.name)) {
                setChildren(path.name, new RecordValue[0]);
            }
            JsonArray libArray = lookup(path.name).asArray();
            // Replace an existing element, otherwise append
            if (path.index < libArray.size()) {
                libArray.set(path.index, v);
            } else {
                libArray.add(v);
            }
        } else {
            putRaw(key, v);
        }
    }

    /**
     * Looks up only the first name directly, then recurses for a dotted key or bounds-checks an
     * indexed one, so "xs[3]" on a three-element array is false. An indexed name that holds a
     * non-array fails in asArray instead of returning false.
     */
    private boolean exists(String key) {
        Path path = parsePath(key);
        JsonValue item = node.get(path.name);
        if (item != null) {
            if (path.key != null) {
                return child(path.name).exists(path.key);
            } else if (path.index != null) {
                int count = node.get(path.name).asArray().size();
                return path.index >= 0 && path.index < count;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads one plain name without path parsing. A stored JSON null is returned as a value and is
     * not treated as missing.
     */
    private JsonValue lookup(String key) {
        JsonValue e = node.get(key);
        if (e != null) {
            return e;
        }
        throw new MissingKeyException("Not found key: " + key);
    }

    private void putRaw(String key, JsonValue v) {
        node.set(key, v);
    }

    @Nullable
    private Object toValue(JsonValue v) {
        if (v.isNumber()) {
            // Numbers written with a decimal point or exponent are read as double, others as int,
            // or as long when outside int range
            String text = v.toString();
            if (text.contains(".") || text.contains("e") || text.contains("E")) {
                return v.asDouble();
            }
            // For example, 42 comes back as an Integer, while 3000000000 exceeds the int range and
            // stays a Long.
            long l = v.asLong();
            if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                return (int) l;
            }
            return l;
        } else if (v.isBoolean()) {
            return v.asBoolean();
        } else if (v.isString()) {
            return v.asString();
        } else if (v.isObject()) {
            return new RecordValue(v).toMap();
        } else if (v.isArray()) {
            List<Object> list = new ArrayList<>();
            JsonArray a = v.asArray();
            for (int i = 0; i < a.size(); i++) {
                list.add(toValue(a.get(i)));
            }
            return list;
        }
        // JSON null reaches this point and becomes Java null.
        return null;
    }

    // Splits "name.rest" into name and nested key, or "name[index]" into name and index
    private Path parsePath(String expr) {
        if (expr.contains(".")) {
            // The limit of 2 keeps later dots in the remainder, so "a.b.c" becomes name "a" and
            // key "b.c" for recursive handling.
            final String[] parts = expr.split("\\.", 2);
            return new Path(parts[0], parts[1]);
        } else if (expr.endsWith("]")) {
            // Here name holds the bracketed index text and realKey holds the array's key. A
            // non-numeric index such as "xs[k]" throws NumberFormatException from parseInt.
            final int pos = expr.indexOf('[');
            String name = expr.substring(pos + 1, expr.length() - 1);
            String realKey = expr.substring(0, pos);
            return new Path(realKey, Integer.parseInt(name));
        }
        return new Path(expr);
    }

    /**
     * An unchecked exception thrown by lookup for an absent plain name. Its private constructor
     * lets only this class create it.
     */
    public static final class MissingKeyException extends RuntimeException {
        private MissingKeyException(String message) {
            super(message);
        }
    }

    public static final class UnexpectedStateException extends RuntimeException {
    }

    /**
     * The result of parsePath: at most one of key and index is set, and both null means a plain
     * name.
     */
    private static class Path {
        final String name;
        final @Nullable String key;
        final @Nullable Integer index;

        Path(String name) {
            this.name = name;
            this.key = null;
            this.index = null;
        }

        Path(String name, String key) {
            this.name = name;
            this.key = key;
            this.index = null;
        }

        Path(String name, Integer index) {
            this.name = name;
            this.key = null;
            this.index = index;
        }
    }
}
