package com.daldanex.valuewidget;

import com.daldanex.model.Translatable;
import com.daldanex.model.Unit;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/** View model. */
@ParametersAreNonnullByDefault @Immutable
public final class ValueWidgetViewModel extends ValueWidgetModelBase {

	/**
	 * All attributes are final and set once from the builder; label, state and unit may be null.
	 */
	@Nullable
	private final Translatable label;
	@Nullable
	private final Object state;
	private final boolean decimalPoints;
	@Nullable
	private final Unit unit;


	/**
	 * Copies the builder's fields as they are, without null checks, so the nullable attributes
	 * stay null.
	 */
	private ValueWidgetViewModel( Builder builder )
	{
		this.label = builder.label;
		this.state = builder.state;
		this.decimalPoints = builder.decimalPoints;
		this.unit = builder.unit;
	} //ValueWidgetViewModel()


	@Nullable
	public Translatable getLabel()
	{
		return this.label;
	}

	@Nullable
	public Object getState()
	{
		return this.state;
	}

	@Nullable
	public Unit getUnit()
	{
		return this.unit;
	}

	/**
	 * Two instances are equal when all four attributes match, with nulls comparing equal to each
	 * other.
	 */
	@Override
	public boolean equals( @Nullable Object other )
	{
		if( this == other ) return true;
		return other instanceof ValueWidgetViewModel
			&& matches( (ValueWidgetViewModel) other );
	} //equals()


	@SuppressWarnings("TypeMayBeWeakened")
	private boolean matches( ValueWidgetViewModel o )
	{
		return valuesEqual( this.label, o.label )
			&& valuesEqual( this.state, o.state )
			&& this.decimalPoints == o.decimalPoints
			&& valuesEqual( this.unit, o.unit );
	} //matches()


	@Override
	public int hashCode()
	{
		// Each step is h = h * 33 + x, starting at 5381. With a null label, the first step gives
		// 5381 * 33 = 177573. Overflow wraps silently.
		int h = 5381;
		h += (h << 5) + hashOrZero( this.label );
		h += (h << 5) + hashOrZero( this.state );
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		h += (h << 5) + (this.decimalPoints ? 1231 : 1237);
		h += (h << 5) + hashOrZero( this.unit );
		return h;
	} //hashCode()


	/** Prints the immutable value {@code ValueWidgetViewModel} with attribute values. */
	@Override
	public String toString()
	{
		return "ValueWidgetViewModel{"
			+ "label=" + this.label
			+ ", state=" + this.state
			+ ", decimalPoints=" + this.decimalPoints
			+ ", unit=" + this.unit
			+ "}";
	} //toString()


	/** Creates a builder for {@link ValueWidgetViewModel ValueWidgetViewModel}. */
	public static Builder builder()
	{
		return new Builder();
	} //builder()


	/**
	 * Lets a null attribute add 0 to the hash.
	 */
	private static int hashOrZero( Object o )
	{
		return o != null ? o.hashCode() : 0;
	} //hashOrZero()


	/**
	 * Null-safe equality: two nulls match, and null never matches a non-null value.
	 */
	private static boolean valuesEqual( Object left, Object right )
	{
		return left == right || (left != null && left.equals( right ));
	} //valuesEqual()


	/** Builds instances of type {@link ValueWidgetViewModel ValueWidgetViewModel}. Initialize attributes and then invoke the {@link #build()} method to create an immutable instance. */
	@NotThreadSafe
	static final class Builder
	{


		@Nullable
		private Translatable label;
		@Nullable
		private Object state;
		private boolean decimalPoints;
		@Nullable
		private Unit unit;

		/**
		 * Bit 0x1 marks decimalPoints as unset. It is the only required attribute, since it is a
		 * primitive with no null to fall back on.
		 */
		private long missingAttributes = 0x1L;

		private Builder()
		{
		} //Builder()


		/** Initializes the value for the {@link ValueWidgetViewModel#getLabel() label} attribute. */
		@SuppressWarnings("hiding")
		public final Builder setLabel( @Nullable Translatable label )
		{
			this.label = label;
			return this;
		} //setLabel()


		/** Initializes the value for the {@link ValueWidgetViewModel#getState() state} attribute. */
		@SuppressWarnings("hiding")
		public final Builder setState( @Nullable Object state )
		{
			this.state = state;
			return this;
		} //setState()


		/** Initializes the value for the {@code decimalPoints} attribute. */
		@SuppressWarnings("hiding")
		public final Builder setDecimalPoints( boolean decimalPoints )
		{
			this.decimalPoints = decimalPoints;
			// Clears the decimalPoints bit so build() stops rejecting.
			this.missingAttributes &= ~0x1L;
			return this;
		} //setDecimalPoints()


		/** Initializes the value for the {@link ValueWidgetViewModel#getUnit() unit} attribute. */
		@SuppressWarnings("hiding")
		public final Builder setUnit( @Nullable Unit unit )
		{
			this.unit = unit;
			return this;
		} //setUnit()


		/** Builds a new {@link ValueWidgetViewModel ValueWidgetViewModel}. */
		public ValueWidgetViewModel build()
		{
			// Throws until setDecimalPoints has been called; the other attributes may stay null.
			if (this.missingAttributes != 0) throw new IllegalStateException( missingAttributesMessage() );
			return new ValueWidgetViewModel( this );
		} //build()


		@SuppressWarnings("ImplicitStringConcatenation")
		private String missingAttributesMessage()
		{
			List<String> attributes = new ArrayList<>();
			if ((this.missingAttributes & 0x1L) != 0) attributes.add( "decimalPoints" );
			return "Cannot build ValueWidgetViewModel, some of required attributes are not set " + attributes;
		} //missingAttributesMessage()

	} //Builder

} //ValueWidgetViewModel
