/*
 * Empty view model for the version-expired screen. It carries no attributes, so every instance
 * equals every other and all share one hash code and string form. Instances are built only through
 * its no-argument builder.
 */
package com.daldanex.b.versionexpired;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class VersionExpiredViewModel extends VersionExpiredViewModelBase {

    private VersionExpiredViewModel(VersionExpiredViewModelBuilder builder) {
    }

    @Override
    public boolean equals(@Nullable Object another) {
        return this == another
                || another instanceof VersionExpiredViewModel && equalTo((VersionExpiredViewModel) another);
    }

    public static VersionExpiredViewModelBuilder builder() {
        return new VersionExpiredViewModelBuilder();
    }

    // There are no attributes to compare
    private boolean equalTo(VersionExpiredViewModel another) {
        return true;
    }

    @Override
    public int hashCode() {
        // A fixed value keeps hashCode consistent with equals, which treats all instances as
        // equal.
        return 588150146;
    }

    @Override
    public String toString() {
        return "VersionExpiredViewModel{}";
    }

    @NotThreadSafe
    static final class VersionExpiredViewModelBuilder {
        private VersionExpiredViewModelBuilder() {
        }

        public VersionExpiredViewModel build() {
            // The constructor ignores the builder it receives.
            return new VersionExpiredViewModel(this);
        }
    }
}
