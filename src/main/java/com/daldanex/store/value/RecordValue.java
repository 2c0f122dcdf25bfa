package com.daldanex.store.value;

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.a.e_2;
import com.a.a.h;
import com.a.a.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Keys may be plain names, "a.b" for nested records, or "a[2]" for list elements.
 */
public final class RecordValue implements Value2 {
    private final e_2 node;

    private RecordValue(h libNode) {
        this.node = libNode.l();
    }

    public static RecordValue of() {
        return new RecordValue(a_2.a());
    }

    public static RecordValue ofKey(String key) {
        return new RecordValue(a_2.b(key));
    }

    public static RecordValue wrap(h e) {
        return new RecordValue(e);
    }

    public static RecordValue ofPath(String path) {
        return new RecordValue(a_2.b(path));
    }

    public int getInt(String key) {
        return resolve(key).g();
    }

    public long getLong(String key) {
        return resolve(key).h();
    }

    public void setFlag(String key, boolean value) {
        put(key, a_2.a(value));
    }

    public String getText(String key) {
        return resolve(key).m();
    }

    public void setText(String key, String value) {
        put(key, a_2.a(value));
    }

    public RecordValue child(String key) {
        return new RecordValue(resolve(key));
    }

    /**
     * Goes through put, so dotted and indexed keys work here too.
     */
    public void set(String key, RecordValue value) {
        put(key, value.node);
    }

    public RecordValue[] children(String key) {
        b_2 libArray = resolve(key).d();
        RecordValue[] items = new RecordValue[libArray.d_()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new RecordValue(libArray.a(i));
        }
        return items;
    }

    /**
     * Goes through put, so dotted and indexed keys work here too.
     */
    public void setChildren(String key, RecordValue[] value) {
        b_2 libArray = new b_2();
        for (RecordValue v : value) {
            libArray.a(v.node);
        }
        put(key, libArray);
    }

    /**
     * An absent key gives false instead of the MissingKeyException that getInt or getText would
     * throw.
     */
    public boolean getFlag(String key) {
        return hasKey(key) && resolve(key).f();
    }

    public boolean isFlagSet(String key) {
        return hasKey(key) && resolve(key).j();
    }

    public boolean isEnabled(String key) {
        return hasKey(key) && resolve(key).k();
    }

    public boolean isEmpty(String key) {
        return hasKey(key) && resolve(key).c();
    }

    /**
     * Unchecked cast: a wrong ValueType fails only where the caller uses the result, with
     * ClassCastException.
     */
    @Nullable
    public <ValueType> ValueType get(String pathOrKey) {
        h e = resolve(pathOrKey);
        return (ValueType) toValue(e);
    }

    /**
     * Arrays expand element by element, so {1, 2} under "xs" writes "xs[0]" then "xs[1]". Null and
     * any other type are ignored without error.
     */
    public void setValue(String pathOrKey, final @Nullable Object value) {
        if (value instanceof Object[]) {
            for (int i = 0; i < ((Object[]) value).length; i++) {
                setValue(pathOrKey + "[" + i + "]", ((Object[]) value)[i]);
            }
        } else if (value instanceof Integer) {
            put(pathOrKey, a_2.a((int)value));
        } else if (value instanceof Long) {
            put(pathOrKey, a_2.a((long)value));
        } else if (value instanceof Float) {
            put(pathOrKey, a_2.a((float)value));
        } else if (value instanceof Double) {
            put(pathOrKey, a_2.a((double)value));
        } else if (value instanceof Boolean) {
            put(pathOrKey, a_2.a((boolean)value));
        } else if (value instanceof String) {
            put(pathOrKey, a_2.a((String) value));
        }
    }

    public boolean hasKey(String key) {
        return exists(key);
    }

    public boolean isMissing(String key) {
        return exists(key) && !resolve(key).a();
    }

    public List<String> keys() {
        return node.f_();
    }

    /**
     * Nested records become maps and lists become List through toValue; HashMap keeps no key
     * order.
     */
    public Map<String, ? super Object> toMap() {
        Map<String, ? super Object> map = new HashMap<>();
        for (String key : keys()) {
            h item = lookup(key);
            map.put(key, toValue(item));
        }
        return map;
    }

    @Override
    public String toString() {
        return node.toString();
    }

    public String toJson() {
        return node.a(k.a(2));
    }

    /**
     * A missing name throws MissingKeyException. Each dot adds one level, so "a.b.c" resolves a,
     * then b, then c.
     */
    private h resolve(String key) {
        final Path path = parsePath(key);
        if (path.key != null) {
            return child(path.name).resolve(path.key);
        } else if (path.index != null) {
            return lookup(path.name).d().a(path.index);
        }
        return lookup(path.name);
    }

    /**
     * Missing intermediate records and lists are created first, so setText("a.b", x) on an empty
     * record adds an empty record under a.
     */
    private void put(String key, h v) {
        final Path path = parsePath(key);
        if (path.key != null) {
            if (!exists(path.name)) {
                set(path.name, new RecordValue(a_2.a()));
            }
            child(path.name).put(path.key, v);
        } else if (path.index != null) {
            if (!exists(path.name)) {
                setChildren(path.name, new RecordValue[0]);
            }
            // An index at or past the end appends, so writing [5] to a two-element list stores the
            // value at [2].
            b_2 libArray = lookup(path.name).d();
            // Replace an existing element, otherwise append
            if (path.index < libArray.d_()) {
                libArray.a(path.index, v);
            } else {
                libArray.a(v);
            }
        } else {
            putRaw(key, v);
        }
    }

    /**
     * Never throws for an absent name; an indexed key counts only when 0 <= index < list size.
     */
    private boolean exists(String key) {
        Path path = parsePath(key);
        h item = node.a(path.name);
        if (item != null) {
            if (path.key != null) {
                return child(path.name).exists(path.key);
            } else if (path.index != null) {
                int count = node.a(path.name).d().d_();
                return path.index >= 0 && path.index < count;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the key literally, with no splitting on dots or brackets.
     */
    private h lookup(String key) {
        h e = node.a(key);
        if (e != null) {
            return e;
        }
        throw new MissingKeyException("Not found key: " + key);
    }

    private void putRaw(String key, h v) {
        node.b(key, v);
    }

    @Nullable
    private Object toValue(h v) {
        if (v.f()) {
            // Numbers written with a decimal point are read as double, others as int
            if (v.toString().contains(".")) {
                return v.i();
            }
            return v.g();
        } else if (v.b()) {
            return v.e();
        } else if (v.j()) {
            return v.m();
        } else if (v.k()) {
            return new RecordValue(v).toMap();
        } else if (v.c()) {
            List<Object> list = new ArrayList<>();
            b_2 a = v.d();
            for (int i = 0; i < a.d_(); i++) {
                list.add(toValue(a.a(i)));
            }
            return list;
        }
        return null;
    }

    // Splits "name.rest" into name and nested key, or "name[index]" into name and index
    private Path parsePath(String expr) {
        if (expr.contains(".")) {
            final String[] parts = expr.split("\\.", 2);
            return new Path(parts[0], parts[1]);
        } else if (expr.endsWith("]")) {
            final int pos = expr.indexOf('[');
            String name = expr.substring(pos + 1, expr.length() - 1);
            String realKey = expr.substring(0, pos);
            return new Path(realKey, Integer.parseInt(name));
        }
        return new Path(expr);
    }

    public static final class MissingKeyException extends RuntimeException {
        private MissingKeyException(String message) {
            super(message);
        }
    }

    public static final class UnexpectedStateException extends RuntimeException {
    }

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
