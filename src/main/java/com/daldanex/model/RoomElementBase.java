/*
 * Supplies convenience factories and values derived from the entity type. The icon defaults to the
 * type's icon and the state to null, while valueType and actionable are read from the EntityType.
 */
package com.daldanex.model;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
abstract class RoomElementBase {

    public static RoomElement of(final EntityType type) {
        return of(type, null);
    }

    public static RoomElement of(final EntityType type, @Nullable final Object state) {
        return RoomElement.of(type, type.getIcon(), state);
    }

    @Value.Derived
    public Class<?> getValueType() {
        return getType().getValueType();
    }

    @Value.Derived
    public boolean isActionable() {
        return getType().isActionable();
    }

    public abstract EntityType getType();

}
