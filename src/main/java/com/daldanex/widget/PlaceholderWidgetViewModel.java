/*
 * View model with no attributes. Every instance equals every other and they all share one constant
 * hash code, so any two placeholders compare equal. Instances come only from Builder.build.
 */
package com.daldanex.widget;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class PlaceholderWidgetViewModel extends PlaceholderWidgetViewModelBase {

    private PlaceholderWidgetViewModel(Builder builder) {
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another)
            return true;
        return another instanceof PlaceholderWidgetViewModel
                && sameAs((PlaceholderWidgetViewModel) another);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * With no attributes to compare, the instanceof check in equals alone decides the result.
     */
    private boolean sameAs(PlaceholderWidgetViewModel another) {
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash matches the always-true sameAs, which keeps equals and hashCode
        // consistent.
        int h = 47854572;
        return h;
    }

    @Override
    public String toString() {
        return "PlaceholderWidgetViewModel{}";
    }

    @NotThreadSafe
    static final class Builder {

        private Builder() {
        }

        public PlaceholderWidgetViewModel build() {
            return new PlaceholderWidgetViewModel(this);
        }
    }
}
