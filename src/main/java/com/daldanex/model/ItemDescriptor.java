/*
 * Immutables value that describes an item by two Uri2 types, a name and an id, plus optional note
 * and extra strings that may be null.
 */
package com.daldanex.model;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
abstract class ItemDescriptor {

    public abstract Uri2 getFirstType();

    public abstract Uri2 getSecondType();

    public abstract String getName();

    public abstract String getId();

    @Nullable
    public abstract String getNote();

    @Nullable
    public abstract String getExtra();

}
