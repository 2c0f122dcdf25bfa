/*
 * Immutable value holding what the scene view renders: style, label, icon, caption, the scene list
 * and an optional activated index. Instances come only from the Builder, which tracks unset
 * required attributes as bits. It refuses to build until style, label, icon and caption are set.
 * The scene list is copied into an unmodifiable list at construction. equals, hashCode and
 * toString cover every field, and activatedIndex is compared null-safely.
 */
package com.daldanex.b.q.scene;

import com.daldanex.model.Icon;
import com.daldanex.model.Scene;
import com.daldanex.model.SceneStyle;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class SceneWidgetViewModel extends SceneWidgetModelBase {
	private final SceneStyle style;
	private final Translatable label;
	private final Icon icon;
	private final Translatable caption;
	private final List<Scene> scenes;
	/**
	 * The only field that may be null. The builder does not require it, so an unset index stays
	 * null.
	 */
	@Nullable
	private final Integer activatedIndex;

	private SceneWidgetViewModel(final Builder builder) {
		style = builder.style;
		label = builder.label;
		icon = builder.icon;
		caption = builder.caption;
		// With copy set to true, lists of two or more elements are copied. As a result, reusing or
		// changing the builder's list after build never alters this instance.
		scenes = immutableList(true, builder.scenes);
		activatedIndex = builder.activatedIndex;
	}

	public SceneStyle getStyle() {
		return style;
	}

	public Translatable getLabel() {
		return label;
	}

	public Icon getIcon() {
		return icon;
	}

	public Translatable getCaption() {
		return caption;
	}

	public List<Scene> getScenes() {
		return scenes;
	}

	@Nullable
	public Integer getActivatedIndex() {
		return activatedIndex;
	}

	@Override
	public boolean equals(@Nullable final Object other) {
		if (this == other)
			return true;
		return other instanceof SceneWidgetViewModel && equalTo((SceneWidgetViewModel) other);
	}

	private boolean equalTo(final SceneWidgetViewModel other) {
		return style.equals(other.style)
				&& label.equals(other.label)
				&& icon.equals(other.icon)
				&& caption.equals(other.caption)
				&& scenes.equals(other.scenes)
				&& nullSafeEquals(activatedIndex, other.activatedIndex);
	}

	@Override
	public int hashCode() {
		// Each step computes h = 33 * h + fieldHash, because (h << 5) adds 32 * h on top of h.
		// Overflow wraps silently. For example, with a first field hash of 0, h becomes 5381 * 33
		// = 177573.
		int h = 5381;
		h += (h << 5) + style.hashCode();
		h += (h << 5) + label.hashCode();
		h += (h << 5) + icon.hashCode();
		h += (h << 5) + caption.hashCode();
		h += (h << 5) + scenes.hashCode();
		h += (h << 5) + nullSafeHashCode(activatedIndex);
		return h;
	}

	@Override
	public String toString() {
		return "SceneWidgetViewModel{style=" + style + ", label=" + label + ", icon=" + icon + ", caption=" + caption
				+ ", scenes=" + scenes + ", activatedIndex=" + activatedIndex + "}";
	}

	public static Builder builder() {
		return new Builder();
	}

	private static <T> T requireNonNull(final T value, final String name) {
		if (value == null)
			throw new NullPointerException(name);
		return value;
	}

	private static int nullSafeHashCode(final Object value) {
		return value != null ? value.hashCode() : 0;
	}

	private static boolean nullSafeEquals(final Object first, final Object second) {
		// Returns true for the same reference, including both null. Otherwise it delegates to
		// first.equals, so a null first with a non-null second gives false.
		return first == second || first != null && first.equals(second);
	}

	/**
	 * Empty and one-element lists become immutable JDK lists. Larger lists are copied when copy is
	 * true. Otherwise they are trimmed in place, if they are an ArrayList, and then wrapped
	 * without copying.
	 */
	private static <T> List<T> immutableList(final boolean copy, final List<T> list) {
		switch (list.size()) {
			case 0:
				return Collections.emptyList();
			case 1:
				return Collections.singletonList(list.get(0));
			default:
				if (copy)
					return Collections.unmodifiableList(new ArrayList<>(list));
				if (list instanceof ArrayList)
					((ArrayList<?>) list).trimToSize();
				return Collections.unmodifiableList(list);
		}
	}

	/**
	 * Setters reject null, except setActivatedIndex, and each clears its own bit in initBits.
	 * Calling a setter again keeps the last value.
	 */
	@NotThreadSafe
	static final class Builder {
		// one bit per required attribute that has not been set yet
		private long initBits = 15L;
		@Nullable
		private SceneStyle style;
		@Nullable
		private Translatable label;
		@Nullable
		private Icon icon;
		@Nullable
		private Translatable caption;
		private List<Scene> scenes = new ArrayList<>();
		@Nullable
		private Integer activatedIndex;

		private Builder() {}

		/**
		 * Bit 1 is style, 2 is label, 4 is icon and 8 is caption, so initBits reaches 0 only when
		 * all four have been set.
		 */
		public final Builder setStyle(final SceneStyle style) {
			this.style = requireNonNull(style, "style");
			initBits &= ~1L;
			return this;
		}

		public final Builder setLabel(final Translatable label) {
			this.label = requireNonNull(label, "label");
			initBits &= ~2L;
			return this;
		}

		public final Builder setIcon(final Icon icon) {
			this.icon = requireNonNull(icon, "icon");
			initBits &= ~4L;
			return this;
		}

		public final Builder setCaption(final Translatable caption) {
			this.caption = requireNonNull(caption, "caption");
			initBits &= ~8L;
			return this;
		}

		/**
		 * Replaces the list, whereas addAllScenes appends to it. A null element throws
		 * NullPointerException part way through, and any elements already added stay in the list.
		 */
		public final Builder setScenes(final Iterable<? extends Scene> scenes) {
			this.scenes.clear();
			return addAllScenes(scenes);
		}

		public final Builder addAllScenes(final Iterable<? extends Scene> scenes) {
			for (Scene scene : scenes) {
				this.scenes.add(requireNonNull(scene, "scenes element"));
			}
			return this;
		}

		public final Builder setActivatedIndex(@Nullable final Integer activatedIndex) {
			this.activatedIndex = activatedIndex;
			return this;
		}

		/**
		 * For example, setting only style and icon leaves initBits at 15 & ~1 & ~4 = 10, so the
		 * message lists [label, caption].
		 */
		public SceneWidgetViewModel build() {
			if (initBits != 0L)
				throw new IllegalStateException(missingAttributesMessage());
			return new SceneWidgetViewModel(this);
		}

		private String missingAttributesMessage() {
			final List<String> attributes = new ArrayList<>();
			if ((initBits & 1L) != 0L)
				attributes.add("style");
			if ((initBits & 2L) != 0L)
				attributes.add("label");
			if ((initBits & 4L) != 0L)
				attributes.add("icon");
			if ((initBits & 8L) != 0L)
				attributes.add("caption");
			return "Cannot build SceneWidgetViewModel, some of required attributes are not set " + attributes;
		}
	}
}
