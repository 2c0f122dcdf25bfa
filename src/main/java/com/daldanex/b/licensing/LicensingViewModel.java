/*
 * Immutable view model carrying one required finish flag; its Builder refuses to build until
 * setFinish has been called. Equality, hash and string form depend only on that flag.
 */
package com.daldanex.b.licensing;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class LicensingViewModel extends AbstractLicensingViewModel {

    private final boolean finish;

    private LicensingViewModel(Builder builder) {
        finish = builder.finish;
    }

    public boolean getFinish() {
        return finish;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof LicensingViewModel && equalTo((LicensingViewModel) another);
    }

    private boolean equalTo(LicensingViewModel another) {
        return finish == another.finish;
    }

    @Override
    public int hashCode() {
        // With Boolean's hashes, false gives 172192 + 1237 + 5381 = 178810.
        return 172192 + (finish ? 1231 : 1237) + 5381;
    }

    @Override
    public String toString() {
        return "LicensingViewModel{finish=" + finish + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    @NotThreadSafe
    static final class Builder {

        private boolean finish;
        // Bit set while the required "finish" attribute is still missing.
        private long initBits = 1L;

        private Builder() {
        }

        public final Builder setFinish(boolean finish) {
            this.finish = finish;
            // Clearing bit 1 records that finish was supplied; repeat calls keep it cleared and
            // just overwrite the value.
            initBits &= ~1L;
            return this;
        }

        public LicensingViewModel build() {
            // Any bit left set means a required attribute is missing; builder().build() without
            // setFinish throws IllegalStateException naming [finish].
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new LicensingViewModel(this);
        }

        /**
         * Adds each attribute whose bit is still set, so the message ends with a list such as
         * [finish].
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("finish");
            }
            return "Cannot build LicensingViewModel, some of required attributes are not set " + attributes;
        }
    }
}
