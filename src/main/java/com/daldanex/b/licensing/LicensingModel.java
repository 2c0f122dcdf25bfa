/*
 * Immutable model holding a single finish flag, obtained from its Builder or derived from an
 * existing model through withFinish. Equality, hash and string form depend only on that flag.
 */
package com.daldanex.b.licensing;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class LicensingModel extends AbstractLicensingModel {

    private final boolean finish;

    private LicensingModel(Builder builder) {
        // The builder's value applies only if bit 1 of optBits is set; otherwise the inherited
        // default, false, is used.
        finish = builder.finishIsSet() ? builder.finish : super.getFinish();
    }

    private LicensingModel(boolean finish) {
        this.finish = finish;
    }

    @Override
    public boolean getFinish() {
        return finish;
    }

    public final LicensingModel withFinish(boolean value) {
        // An unchanged value returns this instance, so no new object is allocated.
        if (finish == value) {
            return this;
        }
        return new LicensingModel(value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof LicensingModel && equalTo((LicensingModel) another);
    }

    private boolean equalTo(LicensingModel another) {
        return finish == another.finish;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are Boolean's hashes for true and false; true gives 172192 + 1231 + 5381 =
        // 178804.
        return 172192 + (finish ? 1231 : 1237) + 5381;
    }

    @Override
    public String toString() {
        return "LicensingModel{finish=" + finish + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    @NotThreadSafe
    static final class Builder {

        /**
         * Bit 1 marks an explicitly set finish.
         */
        private long optBits;
        private boolean finish;

        private Builder() {
        }

        public LicensingModel build() {
            return new LicensingModel(this);
        }

        private boolean finishIsSet() {
            return (optBits & 1L) != 0L;
        }
    }
}
