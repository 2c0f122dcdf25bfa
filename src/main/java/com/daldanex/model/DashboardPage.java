package com.daldanex.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable dashboard page. locked, widgetsById and placeholder come from the base class defaults
 * unless locked is set on the builder, and they are fixed once construction ends.
 */
@Immutable
@ParametersAreNonnullByDefault
public final class DashboardPage extends DashboardLayoutBase {
	/**
	 * Non-null only during construction; each constructor sets it to null at its end. transient
	 * keeps it out of Java serialization.
	 */
	private transient volatile LazyState lazyState = new LazyState();

	private final int index;

	private final String name;

	private final Icon icon;

	private final int rowCount;

	private final int columnCount;

	private final List<DashboardWidget> widgets;

	@Nullable
	private final List<DashboardError> errors;

	private final boolean locked;

	private final Map<String, DashboardWidget> widgetsById;

	@Nullable
	private final DashboardWidget placeholder;

	private DashboardPage(DashboardPageBuilder builder) {
		this.index = builder.index;
		this.name = builder.name;
		this.icon = builder.icon;
		this.rowCount = builder.rowCount;
		this.columnCount = builder.columnCount;
		this.widgets = unmodifiableCopy(true, builder.widgets);
		this.errors = builder.errors == null ? null : unmodifiableCopy(true, builder.errors);
		// locked goes in first, so any call to isLocked from the other initializers gets the
		// builder's value rather than the default.
		if (builder.lockedSet()) {
			lazyState.setLocked(builder.locked);
		}
		// While lazyState is non-null, the three getters route through it, so base defaults may
		// read each other; a cycle among them throws IllegalStateException.
		this.locked = lazyState.computeLocked();
		this.widgetsById = lazyState.computeWidgetsById();
		this.placeholder = lazyState.computePlaceholder();
		this.lazyState = null;
	}

	/**
	 * Copy constructor for the with* methods. locked is passed in, and widgetsById and placeholder
	 * are recomputed rather than taken from original.
	 */
	private DashboardPage(
			DashboardPage original,
			int index,
			String name,
			Icon icon,
			int rowCount,
			int columnCount,
			boolean locked,
			List<DashboardWidget> widgets,
			@Nullable List<DashboardError> errors) {
		this.index = index;
		this.name = name;
		this.icon = icon;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.locked = locked;
		this.widgets = widgets;
		this.errors = errors;
		this.lazyState.setLocked(this.locked);
		this.widgetsById = lazyState.computeWidgetsById();
		this.placeholder = lazyState.computePlaceholder();
		this.lazyState = null;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public boolean isLocked() {
		// Read into a local so that the null check and the call use the same reference.
		LazyState lazyState = this.lazyState;
		return lazyState != null
				? lazyState.computeLocked()
				: this.locked;
	}

	@Override
	public List<DashboardWidget> getWidgets() {
		return widgets;
	}

	@Override
	public Map<String, DashboardWidget> getWidgetsById() {
		LazyState lazyState = this.lazyState;
		return lazyState != null
				? lazyState.computeWidgetsById()
				: this.widgetsById;
	}

	@Override
	@Nullable
	public DashboardWidget getPlaceholder() {
		LazyState lazyState = this.lazyState;
		return lazyState != null
				? lazyState.computePlaceholder()
				: this.placeholder;
	}

	@Override
	@Nullable
	public List<DashboardError> getErrors() {
		return errors;
	}

	/**
	 * Copy the current immutable object with an updated value for the {@link DashboardLayoutBase#getName() name} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for name
	 * @return A modified copy of the {@code this} object
	 */
	public final DashboardPage withName(String value) {
		// equals, not ==, decides the no-op. A null value fails equals and then throws
		// NullPointerException with "name".
		if (this.name.equals(value)) return this;
		String newValue = checkNotNull(value, "name");
		return finish(new DashboardPage(this, this.index, newValue, this.icon, this.rowCount, this.columnCount, this.locked, this.widgets, this.errors));
	}

	/**
	 * Copy the current immutable object with an updated value for the {@link DashboardLayoutBase#getIcon() icon} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param value A new value for icon
	 * @return A modified copy of the {@code this} object
	 */
	public final DashboardPage withIcon(Icon value) {
		// Reference comparison, so an equal but distinct Icon still produces a copy.
		if (this.icon == value) return this;
		Icon newValue = checkNotNull(value, "icon");
		return finish(new DashboardPage(this, this.index, this.name, newValue, this.rowCount, this.columnCount, this.locked, this.widgets, this.errors));
	}

	/**
	 * Copy the current immutable object with an updated value for the {@link DashboardLayoutBase#getWidgets() widgets} attribute.
	 * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
	 * @param elements A new value for widgets
	 * @return A modified copy of the {@code this} object
	 */
	public final DashboardPage withWidgets(Iterable<? extends DashboardWidget> elements) {
		// Only the same list reference short-circuits. Null elements throw NullPointerException
		// with "element", and the fresh copy is wrapped without a second copy.
		if (this.widgets == elements) return this;
		List<DashboardWidget> newValue = unmodifiableCopy(false, copyNonNull(elements, true, false));
		return finish(new DashboardPage(this, this.index, this.name, this.icon, this.rowCount, this.columnCount, this.locked, newValue, this.errors));
	}

	@Override
	public boolean equals(@Nullable Object another) {
		if (this == another) return true;
		return another instanceof DashboardPage
			&& sameAs((DashboardPage) another);
	}

	/**
	 * widgetsById is left out of equality and hashing. placeholder and errors are included, and
	 * null errors differs from an empty list.
	 */
	private boolean sameAs(DashboardPage another) {
		return this.index == another.index
			&& this.name.equals(another.name)
			&& this.icon.equals(another.icon)
			&& this.rowCount == another.rowCount
			&& this.columnCount == another.columnCount
			&& this.locked == another.locked
			&& this.widgets.equals(another.widgets)
			&& objectsEqual(placeholder, another.placeholder)
			&& objectsEqual(errors, another.errors);
	}

	@Override
	public int hashCode() {
		int h = 5381;
		h += (h << 5) + index;
		h += (h << 5) + this.name.hashCode();
		h += (h << 5) + this.icon.hashCode();
		h += (h << 5) + this.rowCount;
		h += (h << 5) + this.columnCount;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		h += (h << 5) + (this.locked ? 1231 : 1237);
		h += (h << 5) + this.widgets.hashCode();
		h += (h << 5) + hashOrZero(placeholder);
		h += (h << 5) + hashOrZero(errors);
		return h;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("DashboardPage{");
		builder.append("index").append("=").append(this.index).append(", ");
		builder.append("name").append("=").append(this.name).append(", ");
		builder.append("icon").append("=").append(this.icon).append(", ");
		builder.append("rowCount").append("=").append(this.rowCount).append(", ");
		builder.append("columnCount").append("=").append(this.columnCount).append(", ");
		builder.append("locked").append("=").append(this.locked).append(", ");
		builder.append("widgets").append("=").append(this.widgets).append(", ");
		builder.append("placeholder").append("=").append(placeholder).append(", ");
		builder.append("errors").append("=").append(errors);
		return builder.append("}").toString();
	}

	// Runs the base class validation on a newly created instance.
	private static DashboardPage finish(DashboardPage instance) {
		// Both build and every with* method route new instances through here.
		instance.validate();
		return instance;
	}

	/**
	 * Creates a builder for {@link DashboardPage DashboardPage}.
	 * <pre>
	 * DashboardPage.builder()
	 *    .setIndex(int) // required {@link DashboardPage#getIndex() index}
	 *    .setName(String) // required {@link DashboardPage#getName() name}
	 *    .setIcon(Icon) // required {@link DashboardPage#getIcon() icon}
	 *    .setRowCount(int) // required {@link DashboardPage#getRowCount() rowCount}
	 *    .setColumnCount(int) // required {@link DashboardPage#getColumnCount() columnCount}
	 *    .setLocked(boolean) // optional {@link DashboardPage#isLocked() locked}
	 *    .addWidget|addAllWidgets(com.daldanex.model.DashboardWidget) // {@link DashboardPage#getWidgets() widgets} elements
	 *    .addError|addAllErrors(com.daldanex.model.DashboardError) // {@link DashboardPage#getErrors() errors} elements
	 *    .build();
	 * </pre>
	 * @return A new DashboardPage builder
	 */
	public static DashboardPageBuilder builder() {
		return new DashboardPageBuilder();
	}

	/**
	 * Builds instances of type {@link DashboardPage DashboardPage}.
	 * Initialize attributes and then invoke the {@link #build()} method to create an
	 * immutable instance.
	 * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
	 * but instead used immediately to create instances.</em>
	 */
	@NotThreadSafe
	public static final class DashboardPageBuilder {
		private static final long INIT_BIT_INDEX = 0x1L;
		private static final long INIT_BIT_NAME = 0x2L;
		private static final long INIT_BIT_ICON = 0x4L;
		private static final long INIT_BIT_ROW_COUNT = 0x8L;
		private static final long INIT_BIT_COLUMN_COUNT = 0x10L;
		private static final long OPT_BIT_LOCKED = 0x1L;
		/**
		 * 0x1f covers the five required bits 0x1 through 0x10, and each setter clears its own bit.
		 * locked is tracked in optBits instead because it has a default.
		 */
		private long initBits = 0x1fL;
		private long optBits;

		private int index;
		private @Nullable String name;
		private @Nullable Icon icon;
		private int rowCount;
		private int columnCount;
		private boolean locked;
		private List<DashboardWidget> widgets = new ArrayList<DashboardWidget>();
		/**
		 * Stays null until the first error is added, so a page built without errors reports null,
		 * not an empty list.
		 */
		private List<DashboardError> errors = null;

		private DashboardPageBuilder() {
		}

		/**
		 * Fill a builder with attribute values from the provided {@code DashboardPage} instance.
		 * Regular attribute values will be replaced with those from the given instance.
		 * Absent optional values will not replace present values.
		 * Collection elements and entries will be added, not replaced.
		 * @param instance The instance from which to copy values
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder copyFromPage(DashboardPage instance) {
			return copyFrom((DashboardLayoutBase) instance);
		}

		/**
		 * Collections are appended to what the builder already holds. locked is always taken from
		 * the source, so the copy never falls back to the default. A null errors list leaves the
		 * builder's errors untouched.
		 */
		final DashboardPageBuilder copyFrom(DashboardLayoutBase instance) {
			checkNotNull(instance, "instance");
			setIndex(instance.getIndex());
			setName(instance.getName());
			setIcon(instance.getIcon());
			setRowCount(instance.getRowCount());
			setColumnCount(instance.getColumnCount());
			setLocked(instance.isLocked());
			addAllWidgets(instance.getWidgets());
			List<DashboardError> errorsValue = instance.getErrors();
			if (errorsValue != null) {
				addAllErrors(errorsValue);
			}
			return this;
		}

		/**
		 * Initializes the value for the {@link DashboardPage#getIndex() index} attribute.
		 * @param index The value for index 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder setIndex(int index) {
			this.index = index;
			initBits &= ~INIT_BIT_INDEX;
			return this;
		}

		/**
		 * Initializes the value for the {@link DashboardPage#getName() name} attribute.
		 * @param name The value for name 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder setName(String name) {
			this.name = checkNotNull(name, "name");
			initBits &= ~INIT_BIT_NAME;
			return this;
		}

		/**
		 * Initializes the value for the {@link DashboardPage#getIcon() icon} attribute.
		 * @param icon The value for icon 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder setIcon(Icon icon) {
			this.icon = checkNotNull(icon, "icon");
			initBits &= ~INIT_BIT_ICON;
			return this;
		}

		/**
		 * Initializes the value for the {@link DashboardPage#getRowCount() rowCount} attribute.
		 * @param rowCount The value for rowCount 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder setRowCount(int rowCount) {
			this.rowCount = rowCount;
			initBits &= ~INIT_BIT_ROW_COUNT;
			return this;
		}

		/**
		 * Initializes the value for the {@link DashboardPage#getColumnCount() columnCount} attribute.
		 * @param columnCount The value for columnCount 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder setColumnCount(int columnCount) {
			this.columnCount = columnCount;
			initBits &= ~INIT_BIT_COLUMN_COUNT;
			return this;
		}

		/**
		 * Initializes the value for the {@link DashboardPage#isLocked() locked} attribute.
		 * If not set, this attribute will have a default value as returned by the initializer of {@link DashboardPage#isLocked() locked}.
		 * @param locked The value for locked 
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder setLocked(boolean locked) {
			this.locked = locked;
			optBits |= OPT_BIT_LOCKED;
			return this;
		}

		/**
		 * Adds one element to {@link DashboardPage#getWidgets() widgets} list.
		 * @param element A widgets element
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder addWidget(DashboardWidget element) {
			this.widgets.add(checkNotNull(element, "widgets element"));
			return this;
		}

		/**
		 * Sets or replaces all elements for {@link DashboardPage#getWidgets() widgets} list.
		 * @param elements An iterable of widgets elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder setWidgets(Iterable<? extends DashboardWidget> elements) {
			this.widgets.clear();
			return addAllWidgets(elements);
		}

		/**
		 * Adds elements to {@link DashboardPage#getWidgets() widgets} list.
		 * @param elements An iterable of widgets elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder addAllWidgets(Iterable<? extends DashboardWidget> elements) {
			for (DashboardWidget element : elements) {
				this.widgets.add(checkNotNull(element, "widgets element"));
			}
			return this;
		}

		/**
		 * Adds one element to {@link DashboardPage#getErrors() errors} list.
		 * @param element A errors element
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder addError(DashboardError element) {
			if (this.errors == null) {
				this.errors = new ArrayList<DashboardError>();
			}
			this.errors.add(checkNotNull(element, "errors element"));
			return this;
		}

		/**
		 * Sets or replaces all elements for {@link DashboardPage#getErrors() errors} list.
		 * @param elements An iterable of errors elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder setErrors(@Nullable Iterable<? extends DashboardError> elements) {
			// null restores the no-errors state, while an empty iterable instead yields an empty,
			// non-null list.
			if (elements == null) {
				this.errors = null;
				return this;
			}
			this.errors = new ArrayList<DashboardError>();
			return addAllErrors(elements);
		}

		/**
		 * Adds elements to {@link DashboardPage#getErrors() errors} list.
		 * @param elements An iterable of errors elements
		 * @return {@code this} builder for use in a chained invocation
		 */
		public final DashboardPageBuilder addAllErrors(Iterable<? extends DashboardError> elements) {
			// Even an empty iterable turns errors from null into an empty list.
			checkNotNull(elements, "errors element");
			if (this.errors == null) {
				this.errors = new ArrayList<DashboardError>();
			}
			for (DashboardError element : elements) {
				this.errors.add(checkNotNull(element, "errors element"));
			}
			return this;
		}

		/**
		 * Builds a new {@link DashboardPage DashboardPage}.
		 * @return An immutable instance of DashboardPage
		 * @throws IllegalStateException if any required attributes are missing
		 */
		public DashboardPage build() {
			// Example message: "Cannot build DashboardPage, some of required attributes are not
			// set [name, icon]".
			if (initBits != 0) {
				throw new IllegalStateException(formatRequiredAttributesMessage());
			}
			return finish(new DashboardPage(this));
		}

		private boolean lockedSet() {
			return (optBits & OPT_BIT_LOCKED) != 0;
		}

		private String formatRequiredAttributesMessage() {
			List<String> attributes = new ArrayList<String>();
			if ((initBits & INIT_BIT_INDEX) != 0) attributes.add("index");
			if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
			if ((initBits & INIT_BIT_ICON) != 0) attributes.add("icon");
			if ((initBits & INIT_BIT_ROW_COUNT) != 0) attributes.add("rowCount");
			if ((initBits & INIT_BIT_COLUMN_COUNT) != 0) attributes.add("columnCount");
			return "Cannot build DashboardPage, some of required attributes are not set " + attributes;
		}
	}

	/**
	 * Each attribute has a state: 0 not computed, -1 computing, 1 done. Meeting -1 means an
	 * initializer reached itself again, so it throws instead of recursing forever.
	 */
	private final class LazyState {
		private boolean lockedValue;
		private int lockedState;

		boolean computeLocked() {
			if (lockedState == -1) {
				throw new IllegalStateException(formatInitCycleMessage());
			}
			if (lockedState == 0) {
				lockedState = -1;
				lockedValue = DashboardPage.super.isLocked();
				lockedState = 1;
			}
			return lockedValue;
		}

		/**
		 * Marks the value as done, so computeLocked never calls the base default.
		 */
		void setLocked(boolean locked) {
			lockedValue = locked;
			lockedState = 1;
		}

		private Map<String, DashboardWidget> widgetsByIdValue;
		private int widgetsByIdState;

		Map<String, DashboardWidget> computeWidgetsById() {
			if (widgetsByIdState == -1) {
				throw new IllegalStateException(formatInitCycleMessage());
			}
			if (widgetsByIdState == 0) {
				widgetsByIdState = -1;
				// A null map from the base default throws NullPointerException with "widgetsById".
				widgetsByIdValue = checkNotNull(DashboardPage.super.getWidgetsById(), "widgetsById");
				widgetsByIdState = 1;
			}
			return widgetsByIdValue;
		}

		private DashboardWidget placeholderValue;
		private int placeholderState;

		DashboardWidget computePlaceholder() {
			if (placeholderState == -1) {
				throw new IllegalStateException(formatInitCycleMessage());
			}
			if (placeholderState == 0) {
				placeholderState = -1;
				// placeholder may stay null; only widgetsById is null-checked.
				placeholderValue = DashboardPage.super.getPlaceholder();
				placeholderState = 1;
			}
			return placeholderValue;
		}

		private String formatInitCycleMessage() {
			List<String> attributes = new ArrayList<String>();
			if (lockedState == -1) attributes.add("locked");
			if (widgetsByIdState == -1) attributes.add("widgetsById");
			if (placeholderState == -1) attributes.add("placeholder");
			return "Cannot build DashboardPage, attribute initializers form cycle" + attributes;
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
	 * An empty Collection returns the shared empty list early. toList makes null elements throw,
	 * while skipNulls drops them before that check.
	 */
	private static <T> List<T> copyNonNull(Iterable<? extends T> iterable, boolean toList, boolean skipNulls) {
		if (iterable instanceof Collection<?>) {
			if (((Collection<?>) iterable).size() == 0) {
				return Collections.emptyList();
			}
		}
		List<T> copy = new ArrayList<T>();
		for (T element : iterable) {
			if (skipNulls && element == null) {
				continue;
			}
			if (toList) {
				checkNotNull(element, "element");
			}
			copy.add(element);
		}
		return copy;
	}

	/**
	 * With clonePolicy false the given list itself is wrapped, so it must be one no other code
	 * still changes; withWidgets passes a freshly built copy.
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
