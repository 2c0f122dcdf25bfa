/*
 * Immutable value holding the sensor view's label, icon, activated flag and caption, created only
 * through its Builder. The builder tracks the four required attributes as bits in initBits. build
 * throws IllegalStateException naming any that are unset. equals, hashCode and toString cover all
 * four fields.
 */
package com.daldanex.b.q.sensor;

import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class SensorWidgetViewModel extends SensorWidgetModelBase {
	private final Translatable label;
	private final Icon icon;
	private final boolean activated;
	private final Translatable caption;

	private SensorWidgetViewModel(final Builder builder) {
		label = builder.label;
		icon = builder.icon;
		activated = builder.activated;
		caption = builder.caption;
	}

	public Translatable getLabel() {
		return label;
	}

	public Icon getIcon() {
		return icon;
	}

	public boolean isActivated() {
		return activated;
	}

	public Translatable getCaption() {
		return caption;
	}

	@Override
	public boolean equals(@Nullable final Object other) {
		if (this == other)
			return true;
		return other instanceof SensorWidgetViewModel && equalTo((SensorWidgetViewModel) other);
	}

	private boolean equalTo(final SensorWidgetViewModel other) {
		return label.equals(other.label)
				&& icon.equals(other.icon)
				&& activated == other.activated
				&& caption.equals(other.caption);
	}

	@Override
	public int hashCode() {
		// Uses the same h = 33 * h + fieldHash scheme as the scene model. The boolean contributes
		// 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
		int h = 5381;
		h += (h << 5) + label.hashCode();
		h += (h << 5) + icon.hashCode();
		h += (h << 5) + (activated ? 1231 : 1237);
		h += (h << 5) + caption.hashCode();
		return h;
	}

	@Override
	public String toString() {
		return "SensorWidgetViewModel{label=" + label + ", icon=" + icon + ", activated=" + activated + ", caption=" + caption + "}";
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * A null value throws NullPointerException with the attribute name as its message.
	 */
	private static <T> T requireNonNull(final T value, final String name) {
		if (value == null)
			throw new NullPointerException(name);
		return value;
	}

	/**
	 * Bit 1 is label, 2 is icon, 4 is activated and 8 is caption. activated is a primitive that
	 * defaults to false, yet it must still be set explicitly before build succeeds.
	 */
	@NotThreadSafe
	static final class Builder {
		// one bit per required attribute that has not been set yet
		private long initBits = 15L;
		@Nullable
		private Translatable label;
		@Nullable
		private Icon icon;
		private boolean activated;
		@Nullable
		private Translatable caption;

		private Builder() {}

		public final Builder setLabel(final Translatable label) {
			this.label = requireNonNull(label, "label");
			initBits &= ~1L;
			return this;
		}

		public final Builder setIcon(final Icon icon) {
			this.icon = requireNonNull(icon, "icon");
			initBits &= ~2L;
			return this;
		}

		public final Builder setActivated(final boolean activated) {
			this.activated = activated;
			initBits &= ~4L;
			return this;
		}

		public final Builder setCaption(final Translatable caption) {
			this.caption = requireNonNull(caption, "caption");
			initBits &= ~8L;
			return this;
		}

		/**
		 * For example, a builder with only label and caption set has initBits 15 & ~1 & ~8 = 6, so
		 * build throws listing [icon, activated].
		 */
		public SensorWidgetViewModel build() {
			if (initBits != 0L)
				throw new IllegalStateException(missingAttributesMessage());
			return new SensorWidgetViewModel(this);
		}

		private String missingAttributesMessage() {
			final List<String> attributes = new ArrayList<>();
			if ((initBits & 1L) != 0L)
				attributes.add("label");
			if ((initBits & 2L) != 0L)
				attributes.add("icon");
			if ((initBits & 4L) != 0L)
				attributes.add("activated");
			if ((initBits & 8L) != 0L)
				attributes.add("caption");
			return "Cannot build SensorWidgetViewModel, some of required attributes are not set " + attributes;
		}
	}
}
