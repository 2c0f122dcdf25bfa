/*
 * Holds immutable screen and storage settings built through Builder, where storagePath,
 * screenWidth, screenHeight and widgetSize are required and the two dashboard offsets are
 * optional. The constructor copies the builder values, then resolves the offsets and the derived
 * dashboard size through a temporary InitShim. An offset given to the builder is taken as is;
 * otherwise the DeviceConfigBase default is used. The dashboard width and height come from
 * DeviceConfigBase as screen size minus offset. Once these are stored in final fields the shim is
 * dropped and the getters read plain fields, and equals, hashCode and toString cover all eight
 * stored values.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class DeviceConfig extends DeviceConfigBase {
    // Only present while the constructor resolves default and derived attributes
    private transient volatile InitShim initShim = new InitShim();
    private final String storagePath;
    private final int screenWidth;
    private final int screenHeight;
    private final int widgetSize;
    private final int dashboardWidthOffset;
    private final int dashboardHeightOffset;
    private final int dashboardWidth;
    private final int dashboardHeight;

    /**
     * Required fields are assigned before any shim getter runs, because the base derivations read
     * getScreenWidth and getScreenHeight, which return these fields. Example: screenWidth 800 with
     * dashboardWidthOffset 40 gives dashboardWidth 760, and with no offset set it gives 800.
     */
    private DeviceConfig(Builder builder) {
        storagePath = builder.storagePath;
        screenWidth = builder.screenWidth;
        screenHeight = builder.screenHeight;
        widgetSize = builder.widgetSize;
        // Passing a builder value marks that offset as resolved, so the shim never consults the
        // base default for it; an explicit 0 is kept like any other value.
        if (builder.dashboardWidthOffsetIsSet()) {
            initShim.dashboardWidthOffset(builder.dashboardWidthOffset);
        }
        if (builder.dashboardHeightOffsetIsSet()) {
            initShim.dashboardHeightOffset(builder.dashboardHeightOffset);
        }
        // Offsets are resolved first. Resolving a dimension would also resolve its offset on
        // demand through the shim and reuse the cached result.
        dashboardWidthOffset = initShim.getDashboardWidthOffset();
        dashboardHeightOffset = initShim.getDashboardHeightOffset();
        dashboardWidth = initShim.getDashboardWidth();
        dashboardHeight = initShim.getDashboardHeight();
        // From here on every dashboard getter falls back to the final fields assigned just above.
        initShim = null;
    }

    public String getStoragePath() {
        return storagePath;
    }

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight;
    }

    @Override
    public int getDashboardWidth() {
        // The volatile field is read once into a local, so the null check and the call use the
        // same reference.
        InitShim shim = this.initShim;
        return shim != null ? shim.getDashboardWidth() : dashboardWidth;
    }

    @Override
    public int getDashboardHeight() {
        InitShim shim = this.initShim;
        return shim != null ? shim.getDashboardHeight() : dashboardHeight;
    }

    @Override
    public int getDashboardWidthOffset() {
        InitShim shim = this.initShim;
        return shim != null ? shim.getDashboardWidthOffset() : dashboardWidthOffset;
    }

    @Override
    public int getDashboardHeightOffset() {
        InitShim shim = this.initShim;
        return shim != null ? shim.getDashboardHeightOffset() : dashboardHeightOffset;
    }

    public int getWidgetSize() {
        return widgetSize;
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof DeviceConfig && equalTo((DeviceConfig) another);
    }

    /**
     * storagePath can be dereferenced because the builder rejects null for it and build refuses to
     * run until it is set.
     */
    private boolean equalTo(DeviceConfig another) {
        return storagePath.equals(another.storagePath) && screenWidth == another.screenWidth
                && screenHeight == another.screenHeight && dashboardWidth == another.dashboardWidth
                && dashboardHeight == another.dashboardHeight && dashboardWidthOffset == another.dashboardWidthOffset
                && dashboardHeightOffset == another.dashboardHeightOffset && widgetSize == another.widgetSize;
    }

    @Override
    public int hashCode() {
        // Each following step computes h = 33 * h + field, since h + (h << 5) is h + 32h, and int
        // arithmetic wraps on overflow. Example: if h were 1 and screenWidth 800, the step gives 1
        // + 32 + 800 = 833.
        int h = 172192 + storagePath.hashCode() + 5381;
        h += (h << 5) + screenWidth;
        h += (h << 5) + screenHeight;
        h += (h << 5) + dashboardWidth;
        h += (h << 5) + dashboardHeight;
        h += (h << 5) + dashboardWidthOffset;
        h += (h << 5) + dashboardHeightOffset;
        h += (h << 5) + widgetSize;
        return h;
    }

    @Override
    public String toString() {
        return "DeviceConfig{storagePath=" + storagePath + ", screenWidth=" + screenWidth + ", screenHeight="
                + screenHeight + ", dashboardWidth=" + dashboardWidth + ", dashboardHeight=" + dashboardHeight
                + ", dashboardWidthOffset=" + dashboardWidthOffset + ", dashboardHeightOffset="
                + dashboardHeightOffset + ", widgetSize=" + widgetSize + "}";
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Throws NullPointerException with the attribute name as its message; otherwise it returns the
     * argument, so it can be used inline in an assignment.
     */
    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    @NotThreadSafe
    public static final class Builder {
        /**
         * Bit 1 records that dashboardWidthOffset was given and bit 2 records
         * dashboardHeightOffset; the constructor reads them through the IsSet methods below.
         */
        private long optBits;
        @Nullable
        private String storagePath;
        private int screenWidth;
        private int screenHeight;
        private int dashboardWidthOffset;
        private int dashboardHeightOffset;
        private int widgetSize;
        // One bit per required attribute that is still missing
        private long initBits = 15L;

        private Builder() {}

        public final Builder storagePath(String storagePath) {
            this.storagePath = DeviceConfig.requireNonNull(storagePath, "storagePath");
            // Clears the storagePath bit (1). A null argument throws before the bit is cleared, so
            // the attribute still counts as missing. Calling a setter again only replaces the
            // value.
            initBits &= ~1L;
            return this;
        }

        public final Builder screenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
            initBits &= ~2L;
            return this;
        }

        public final Builder screenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
            initBits &= ~4L;
            return this;
        }

        public final Builder dashboardWidthOffset(int dashboardWidthOffset) {
            this.dashboardWidthOffset = dashboardWidthOffset;
            // This sets an optional bit rather than clearing an init bit, because a missing offset
            // is not an error.
            optBits |= 1L;
            return this;
        }

        public final Builder widgetSize(int widgetSize) {
            this.widgetSize = widgetSize;
            initBits &= ~8L;
            return this;
        }

        public DeviceConfig build() {
            // Any remaining bit aborts the build. Example: with only storagePath and screenWidth
            // set, initBits is 15 & ~1 & ~2 = 12, and the message names screenHeight and
            // widgetSize.
            if (initBits != 0L) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new DeviceConfig(this);
        }

        private boolean dashboardWidthOffsetIsSet() {
            return (optBits & 1L) != 0L;
        }

        private boolean dashboardHeightOffsetIsSet() {
            return (optBits & 2L) != 0L;
        }

        /**
         * Missing names are listed in fixed bit order 1, 2, 4, 8, regardless of the order in which
         * setters were called.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & 1L) != 0L) {
                attributes.add("storagePath");
            }
            if ((initBits & 2L) != 0L) {
                attributes.add("screenWidth");
            }
            if ((initBits & 4L) != 0L) {
                attributes.add("screenHeight");
            }
            if ((initBits & 8L) != 0L) {
                attributes.add("widgetSize");
            }
            return "Cannot build DeviceConfig, some of required attributes are not set " + attributes;
        }
    }

    // Build stages: 0 = not computed, -1 = being computed (cycle detection), 1 = computed
    private final class InitShim {
        private int dashboardWidth;
        private int dashboardWidthBuildStage;
        private int dashboardHeight;
        private int dashboardHeightBuildStage;
        private int dashboardWidthOffset;
        private int dashboardWidthOffsetBuildStage;
        private int dashboardHeightOffset;
        private int dashboardHeightOffsetBuildStage;

        /**
         * At stage 0 the stage is set to -1 before calling the DeviceConfigBase derivation. If
         * that derivation reaches this getter again, the first check throws instead of recursing
         * forever. Stage 1 then makes later calls return the cached value.
         */
        int getDashboardWidth() {
            if (dashboardWidthBuildStage == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (dashboardWidthBuildStage == 0) {
                dashboardWidthBuildStage = -1;
                // This calls the base implementation directly. The base method calls the
                // overridden getScreenWidth and getDashboardWidthOffset of this DeviceConfig, and
                // the offset comes back through this shim while it is still attached.
                dashboardWidth = DeviceConfig.super.getDashboardWidth();
                dashboardWidthBuildStage = 1;
            }
            return dashboardWidth;
        }

        int getDashboardHeight() {
            if (dashboardHeightBuildStage == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (dashboardHeightBuildStage == 0) {
                dashboardHeightBuildStage = -1;
                dashboardHeight = DeviceConfig.super.getDashboardHeight();
                dashboardHeightBuildStage = 1;
            }
            return dashboardHeight;
        }

        int getDashboardWidthOffset() {
            if (dashboardWidthOffsetBuildStage == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (dashboardWidthOffsetBuildStage == 0) {
                dashboardWidthOffsetBuildStage = -1;
                dashboardWidthOffset = DeviceConfig.super.getDashboardWidthOffset();
                dashboardWidthOffsetBuildStage = 1;
            }
            return dashboardWidthOffset;
        }

        /**
         * Stores an explicit value and jumps straight to stage 1, so getDashboardWidthOffset
         * returns it without calling the base default.
         */
        void dashboardWidthOffset(int dashboardWidthOffset) {
            this.dashboardWidthOffset = dashboardWidthOffset;
            dashboardWidthOffsetBuildStage = 1;
        }

        int getDashboardHeightOffset() {
            if (dashboardHeightOffsetBuildStage == -1) {
                throw new IllegalStateException(formatInitCycleMessage());
            }
            if (dashboardHeightOffsetBuildStage == 0) {
                dashboardHeightOffsetBuildStage = -1;
                dashboardHeightOffset = DeviceConfig.super.getDashboardHeightOffset();
                dashboardHeightOffsetBuildStage = 1;
            }
            return dashboardHeightOffset;
        }

        void dashboardHeightOffset(int dashboardHeightOffset) {
            this.dashboardHeightOffset = dashboardHeightOffset;
            dashboardHeightOffsetBuildStage = 1;
        }

        /**
         * Every attribute still at stage -1 is on the current chain of unfinished resolutions, so
         * the list names the members of the cycle.
         */
        private String formatInitCycleMessage() {
            List<String> attributes = new ArrayList<>();
            if (dashboardWidthBuildStage == -1) {
                attributes.add("dashboardWidth");
            }
            if (dashboardHeightBuildStage == -1) {
                attributes.add("dashboardHeight");
            }
            if (dashboardWidthOffsetBuildStage == -1) {
                attributes.add("dashboardWidthOffset");
            }
            if (dashboardHeightOffsetBuildStage == -1) {
                attributes.add("dashboardHeightOffset");
            }
            return "Cannot build DeviceConfig, attribute initializers form cycle" + attributes;
        }
    }
}
