package com.daldanex.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import com.daldanex.store.value.RecordValue;

/**
 * Immutable error record: message is required, config may be null, and highlights is never null
 * but may be empty.
 */
@Immutable
@ParametersAreNonnullByDefault
public final class DashboardError extends DashboardErrorBase {
	private final String message;

	@Nullable
	private final RecordValue config;

	private final List<String> highlights;

	private DashboardError(DashboardError original, String message, @Nullable RecordValue config, List<String> highlights) {
		this.message = message;
		this.config = config;
		this.highlights = highlights;
	}

	public String getMessage() {
		return message;
	}

	@Nullable
	public RecordValue getConfig() {
		return config;
	}

	public List<String> getHighlights() {
		return highlights;
	}

	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) return true;
		return another instanceof DashboardError
			&& sameAs((DashboardError) another);
	}

	private boolean sameAs(DashboardError another) {
		// message needs no null check because the builder requires it and rejects null.
		return message.equals(another.message)
			&& objectsEqual(config, another.config)
			&& highlights.equals(another.highlights);
	}

	@Override
	public int hashCode() {
		// Same scheme as the other value types, h = 33 * h + fieldHash starting at 5381; a null
		// config adds 0.
		int h = 5381;
		h += (h << 5) + message.hashCode();
		h += (h << 5) + hashOrZero(config);
		h += (h << 5) + highlights.hashCode();
		return h;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("DashboardError{");
		builder.append("message").append("=").append(message).append(", ");
		builder.append("config").append("=").append(config).append(", ");
		builder.append("highlights").append("=").append(highlights);
		return builder.append("}").toString();
	}

	/**
	 * Creates a builder for {@link DashboardError DashboardError}.
	 * <pre>
	 * DashboardError.builder()
	 *    .setMessage(String) // required {@link DashboardError#getMessage() message}
	 *    .setConfig(RecordValue | null) // nullable {@link DashboardError#getConfig() config}
	 *    .addHighlight|addAllHighlights(String) // {@link DashboardError#getHighlights() highlights} elements
	 *    .build();
	 * </pre>
	 * @return A new DashboardError builder
	 */
	public static DashboardErrorBuilder builder() {
		return new DashboardErrorBuilder();
	}

	/**
	 * Builds instances of type {@link DashboardError DashboardError}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@NotThreadSafe
	public static final class DashboardErrorBuilder {
		private static final long INIT_BIT_MESSAGE = 0x1L;
		/**
		 * Bit 0x1 stays set until setMessage runs, and build refuses to proceed while any bit is
		 * set.
		 */
		private long initBits = 0x1L;

		private @Nullable String message;
		private @Nullable RecordValue config;
		private List<String> highlights = new ArrayList<String>();

		private DashboardErrorBuilder() {
		}

		/**
		 * Initializes the value for the {@link DashboardError#getMessage() message} attribute.
		 * @param message The value for message 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardErrorBuilder message(String message) {
			this.message = checkNotNull(message, "message");
			initBits &= ~INIT_BIT_MESSAGE;
			return this;
		}

		/**
		 * Initializes the value for the {@link DashboardError#getConfig() config} attribute.
		 * @param config The value for config (can be {@code null})
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardErrorBuilder config(@Nullable RecordValue config) {
			this.config = config;
			return this;
		}

		/**
		 * Adds one element to {@link DashboardError#getHighlights() highlights} list.
		 * @param element A highlights element
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardErrorBuilder addHighlight(String element) {
			// A null element throws NullPointerException with the message "highlights element".
			this.highlights.add(checkNotNull(element, "highlights element"));
			return this;
		}

		/**
		 * Sets or replaces all elements for {@link DashboardError#getHighlights() highlights} list.
		 * @param elements An iterable of highlights elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardErrorBuilder setHighlights(Iterable<String> elements) {
			// Clearing first makes this a replace, whereas addAllHighlights on its own appends.
			this.highlights.clear();
			return addAllHighlights(elements);
		}

		/**
		 * Adds elements to {@link DashboardError#getHighlights() highlights} list.
		 * @param elements An iterable of highlights elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardErrorBuilder addAllHighlights(Iterable<String> elements) {
			// A null part-way through throws after the earlier elements were already added,
			// leaving the builder partly filled.
			for (String element : elements) {
				this.highlights.add(checkNotNull(element, "highlights element"));
			}
			return this;
		}

		/**
		 * Builds a new {@link DashboardError DashboardError}.
		 * @return An immutable instance of DashboardError
		 * @throws IllegalStateException if any required attributes are missing
		 */
		public DashboardError build() {
			if (initBits != 0) {
				throw new IllegalStateException(formatRequiredAttributesMessage());
			}
			// Highlights are copied, so later changes to the builder do not reach the built
			// instance.
			return new DashboardError(null, message, config, unmodifiableCopy(true, highlights));
		}

		private String formatRequiredAttributesMessage() {
			List<String> attributes = new ArrayList<String>();
			// Example result: "Cannot build DashboardError, some of required attributes are not
			// set [message]".
			if ((initBits & INIT_BIT_MESSAGE) != 0) attributes.add("message");
			return "Cannot build DashboardError, some of required attributes are not set " + attributes;
		}
	}

	private static <T> T checkNotNull(T reference, String errorMessage) {
		if (reference == null) {
			throw new NullPointerException(errorMessage);
		}
		return reference;
	}

	private static int hashOrZero(@Nullable Object object) {
		return object != null ? object.hashCode() : 0;
	}

	private static boolean objectsEqual(@Nullable Object first, @Nullable Object second) {
        return first == second || (first != null && first.equals(second));
    }

	/**
	 * Empty and one-element lists become the shared empty list and a singleton list. Larger ones
	 * are copied when clonePolicy is true; otherwise they are trimmed and wrapped in place, so the
	 * caller must stop changing that list.
	 */
	private static <T> List<T> unmodifiableCopy(boolean clonePolicy, List<T> list) {
		switch (list.size()) {
			case 0: 
				return Collections.emptyList();
			case 1: 
				return Collections.singletonList(list.get(0));
			default: 
				if (clonePolicy) {
					return Collections.unmodifiableList(new ArrayList<T>(list));
				} else {
					if (list instanceof ArrayList<?>) {
						((ArrayList<?>) list).trimToSize();
					}
					return Collections.unmodifiableList(list);
				}
		}
	}
}
