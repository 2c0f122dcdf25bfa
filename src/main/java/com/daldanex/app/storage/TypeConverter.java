package com.daldanex.app.storage;

import com.daldanex.storage.EntityType;

/**
 * Room type converter for EntityType columns: the stored text is the type's value ("platform-sync"), not
 * the constant name.
 */
public final class TypeConverter {

    private TypeConverter() {
    }

    @android.arch.persistence.room.TypeConverter
    public static String toName(EntityType type) {
        return type == null ? null : type.toString();
    }

    @android.arch.persistence.room.TypeConverter
    public static EntityType typeOf(String name) {
        return name == null ? null : EntityType.fromValue(name);
    }
}
