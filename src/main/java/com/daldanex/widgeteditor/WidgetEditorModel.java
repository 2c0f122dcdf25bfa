/*
 * Immutable editor state: the page, the stored widget, the draft being edited, the items bound to
 * properties and the selected properties. Eight values derived from these are computed once, in
 * the constructor. During construction every derived accessor goes through a DerivedInitializer,
 * which memoizes each result and detects cyclic dependencies. Afterwards the initializer is
 * dropped and the accessors read the final fields. A Builder requires page, widget and draft, and
 * the with methods return a copy with one input replaced, so derived values are recomputed for it.
 */
package com.daldanex.widgeteditor;

import com.daldanex.config3.Item;
import com.daldanex.config3.Widget;
import com.daldanex.model.DashboardPage;
import com.daldanex.model.WidgetProperty;
import com.daldanex.model.WidgetSize;
import com.daldanex.model.WidgetGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/** Immutable model of the widget editor. */
@ParametersAreNonnullByDefault @Immutable
public final class WidgetEditorModel extends WidgetEditorModelBase {

	// Computes the derived attributes during construction; cleared afterwards.
	private transient volatile DerivedInitializer initializer = new DerivedInitializer();
	private final DashboardPage page;
	private final Widget widget;
	private final Widget draft;
	/**
	 * The Builder passes an unmodifiable copy here, while the with methods hand the same map on to
	 * each new instance.
	 */
	private final Map<WidgetProperty, Item> boundItems;
	@Nullable
	private final WidgetProperty selectedProperty;
	@Nullable
	private final WidgetProperty selectedSecondaryProperty;
	private final List<WidgetProperty> editableProperties;
	private final List<WidgetProperty> editableSecondaryProperties;
	private final String draftId;
	private final WidgetGroup resolvedType;
	private final WidgetSize resolvedSize;
	private final boolean fillsSize;
	private final List<WidgetGroup> allowedTypes;
	private final boolean isPlaceholder;


	private WidgetEditorModel( DashboardPage page, Widget widget, Widget draft, Map<WidgetProperty, Item> boundItems, @Nullable WidgetProperty selectedProperty, @Nullable WidgetProperty selectedSecondaryProperty )
	{
		// These inputs must be assigned before the first derived call, because the base
		// computations read them through page(), widget(), draft() and selectedProperty().
		this.page = page;
		this.widget = widget;
		this.draft = draft;
		this.boundItems = boundItems;
		this.selectedProperty = selectedProperty;
		this.selectedSecondaryProperty = selectedSecondaryProperty;
		// The initializer field is already set when the constructor body runs. A derived method
		// that calls another one, such as fillsSize calling resolvedSize, therefore gets the
		// memoized value instead of recomputing it.
		this.editableProperties = initializer.editableProperties();
		this.editableSecondaryProperties = initializer.editableSecondaryProperties();
		this.draftId = initializer.draftId();
		this.resolvedType = initializer.resolvedType();
		this.resolvedSize = initializer.resolvedSize();
		this.fillsSize = initializer.fillsSize();
		this.allowedTypes = initializer.allowedTypes();
		this.isPlaceholder = initializer.isPlaceholder();
		// From here on the derived accessors return the final fields, and the initializer can be
		// collected.
		this.initializer = null;
	} //WidgetEditorModel()



	@Override
	public DashboardPage page()
	{
		return page;
	}

	@Override
	public Widget widget()
	{
		return widget;
	}

	@Override
	public Widget draft()
	{
		return draft;
	}

	@Override
	public Map<WidgetProperty, Item> boundItems()
	{
		return boundItems;
	}

	@Override
	public List<WidgetProperty> editableProperties()
	{
		// The volatile field is read once into a local, so the null check and the use see the same
		// object. Each derived accessor below follows this pattern.
		DerivedInitializer shim = this.initializer;
		return shim != null ? shim.editableProperties() : editableProperties;
	}

	@Override
	public List<WidgetProperty> editableSecondaryProperties()
	{
		DerivedInitializer shim = this.initializer;
		return shim != null ? shim.editableSecondaryProperties() : editableSecondaryProperties;
	}

	@Override
	@Nullable
	public WidgetProperty selectedProperty()
	{
		return selectedProperty;
	}

	@Override
	@Nullable
	public WidgetProperty selectedSecondaryProperty()
	{
		return selectedSecondaryProperty;
	}

	@Override
	public String draftId()
	{
		DerivedInitializer shim = this.initializer;
		return shim != null ? shim.draftId() : draftId;
	}

	@Override
	public WidgetGroup resolvedType()
	{
		DerivedInitializer shim = this.initializer;
		return shim != null ? shim.resolvedType() : resolvedType;
	}

	@Override
	public WidgetSize resolvedSize()
	{
		DerivedInitializer shim = this.initializer;
		return shim != null ? shim.resolvedSize() : resolvedSize;
	}

	@Override
	public boolean fillsSize()
	{
		DerivedInitializer shim = this.initializer;
		return shim != null ? shim.fillsSize() : fillsSize;
	}

	@Override
	public List<WidgetGroup> allowedTypes()
	{
		DerivedInitializer shim = this.initializer;
		return shim != null ? shim.allowedTypes() : allowedTypes;
	}

	@Override
	public boolean isPlaceholder()
	{
		DerivedInitializer shim = this.initializer;
		return shim != null ? shim.isPlaceholder() : isPlaceholder;
	}



	/**
	 * The check is by identity, not equals, so an equal but distinct draft still builds a new
	 * model. Its derived values, such as editable properties and draftId, are recomputed from the
	 * new draft.
	 */
	public final WidgetEditorModel withDraft( Widget m )
	{
		if( draft == m ) return this;
		// A null draft throws NullPointerException with the message "draft".
		Widget newDraft = requireNonNull( m, "draft" );
		return new WidgetEditorModel( page, widget, newDraft, boundItems, selectedProperty, selectedSecondaryProperty );
	} //withDraft()



	/**
	 * A null property is allowed and clears the selection. A new instance recomputes the secondary
	 * properties, which depend on the selection.
	 */
	public final WidgetEditorModel withSelectedProperty( @Nullable WidgetProperty p )
	{
		if( selectedProperty == p ) return this;
		return new WidgetEditorModel( page, widget, draft, boundItems, p, selectedSecondaryProperty );
	} //withSelectedProperty()



	/**
	 * Identity check as above; only the secondary selection changes, so the primary derived lists
	 * are rebuilt unchanged.
	 */
	public final WidgetEditorModel withSelectedSecondaryProperty( @Nullable WidgetProperty p )
	{
		if( selectedSecondaryProperty == p ) return this;
		return new WidgetEditorModel( page, widget, draft, boundItems, selectedProperty, p );
	} //withSelectedSecondaryProperty()



	@Override
	public boolean equals( @Nullable Object other )
	{
		if( this == other ) return true;
		return other instanceof WidgetEditorModel
			&& matches( (WidgetEditorModel) other );
	} //equals()


	/**
	 * Compares inputs and derived values alike. Only the two selections may be null, so only they
	 * use the null-tolerant comparison.
	 */
	private boolean matches( WidgetEditorModel o )
	{
		return page.equals( o.page )
			&& widget.equals( o.widget )
			&& draft.equals( o.draft )
			&& boundItems.equals( o.boundItems )
			&& editableProperties.equals( o.editableProperties )
			&& editableSecondaryProperties.equals( o.editableSecondaryProperties )
			&& valuesEqual( selectedProperty, o.selectedProperty )
			&& valuesEqual( selectedSecondaryProperty, o.selectedSecondaryProperty )
			&& draftId.equals( o.draftId )
			&& resolvedType.equals( o.resolvedType )
			&& resolvedSize.equals( o.resolvedSize )
			&& fillsSize == o.fillsSize
			&& allowedTypes.equals( o.allowedTypes )
			&& isPlaceholder == o.isPlaceholder;
	} //matches()


	@Override
	public int hashCode()
	{
		// Each step computes h = 33 * h + x, because h + (h << 5) is 33h; int overflow wraps
		// silently. For example, the first step gives 177573 plus the page hash.
		int h = 5381;
		h += (h << 5) + page.hashCode();
		h += (h << 5) + widget.hashCode();
		h += (h << 5) + draft.hashCode();
		h += (h << 5) + boundItems.hashCode();
		h += (h << 5) + editableProperties.hashCode();
		h += (h << 5) + editableSecondaryProperties.hashCode();
		h += (h << 5) + hashOrZero( selectedProperty );
		h += (h << 5) + hashOrZero( selectedSecondaryProperty );
		h += (h << 5) + draftId.hashCode();
		h += (h << 5) + resolvedType.hashCode();
		h += (h << 5) + resolvedSize.hashCode();
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		h += (h << 5) + (fillsSize ? 1231 : 1237);
		h += (h << 5) + allowedTypes.hashCode();
		h += (h << 5) + (isPlaceholder ? 1231 : 1237);
		return h;
	} //hashCode()


	@Override
	public String toString()
	{
		// The labels use attribute names (properties, type, size, fillSize, availableTypes,
		// allowTypeSelection), which are the same names the null checks and cycle messages report.
		return "WidgetEditorModel{page=" + page
			+ ", widget=" + widget
			+ ", draft=" + draft
			+ ", boundItems=" + boundItems
			+ ", properties=" + editableProperties
			+ ", secondaryProperties=" + editableSecondaryProperties
			+ ", selectedProperty=" + selectedProperty
			+ ", selectedSecondaryProperty=" + selectedSecondaryProperty
			+ ", draftId=" + draftId
			+ ", type=" + resolvedType
			+ ", size=" + resolvedSize
			+ ", fillSize=" + fillsSize
			+ ", availableTypes=" + allowedTypes
			+ ", allowTypeSelection=" + isPlaceholder
			+ "}";
	} //toString()


	public static Builder builder()
	{
		return new Builder();
	} //builder()


	/**
	 * The message is only the attribute name, so the exception says which input was null.
	 */
	private static <T> T requireNonNull( T o, String name )
	{
		if( o == null ) throw new NullPointerException( name );
		return o;
	} //requireNonNull()


	private static int hashOrZero( Object o )
	{
		return o != null ? o.hashCode() : 0;
	} //hashOrZero()


	private static boolean valuesEqual( Object left, Object right )
	{
		return left == right || (left != null && left.equals( right ));
	} //valuesEqual()


	/**
	 * Chooses the smallest fitting map: size 0 gives the empty map, size 1 a singleton, and larger
	 * maps an unmodifiable LinkedHashMap that keeps the source order. Every result is read-only.
	 */
	private static <K, V> Map<K, V> copyOfMap( boolean checkNulls, boolean skipNulls, Map<? extends K, ? extends V> map )
	{
		switch( map.size() ) {
			case 0:
				return Collections.emptyMap();
			case 1:
			{
				Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
				K key = entry.getKey();
				V value = entry.getValue();
				if( checkNulls ) {
					requireNonNull( key, "key" );
					requireNonNull( value, "value" );
				}
				// With skipNulls, a single entry with a null key or value gives an empty map
				// instead of a singleton.
				if( skipNulls && (key == null || value == null) ) {
					return Collections.emptyMap();
				}
				return Collections.singletonMap( key, value );
			}
			default:
			{
				Map<K, V> copy = new LinkedHashMap<>( map.size() );
				// With neither flag set, as in build, entries are copied unchecked; the builder's
				// put methods have already refused nulls.
				if( !skipNulls && !checkNulls ) {
					copy.putAll( map );
				}
				else {
					for( Map.Entry<? extends K, ? extends V> entry : map.entrySet() ) {
						K key = entry.getKey();
						V value = entry.getValue();
						// skipNulls takes precedence: when both flags are set, null entries are
						// dropped, not reported.
						if( skipNulls ) {
							if( key == null || value == null ) {
								continue;
							}
						}
						else if( checkNulls ) {
							requireNonNull( key, "key" );
							requireNonNull( value, "value" );
						}
						copy.put( key, value );
					}
				}
				return Collections.unmodifiableMap( copy );
			}
		}
	} //copyOfMap()


	@NotThreadSafe
	static final class Builder
	{
		@Nullable
		private DashboardPage page;
		@Nullable
		private Widget widget;
		@Nullable
		private Widget draft;
		@Nullable
		private WidgetProperty selectedProperty;
		@Nullable
		private WidgetProperty selectedSecondaryProperty;
		/**
		 * Bit 0x1 stands for page, 0x2 for widget and 0x4 for draft; each setter clears its bit.
		 * For example, after only setPage the mask is 0x6, and build reports widget and draft.
		 */
		private long missingAttributes = 0x7L;
		/**
		 * Keeps insertion order; putting an existing key again replaces its item in place.
		 */
		private Map<WidgetProperty, Item> boundItems = new LinkedHashMap<>();

		private Builder()
		{
		} //Builder()


		public final Builder copyFrom( WidgetEditorModel instance )
		{
			return copyFromBase( (WidgetEditorModelBase) instance );
		} //from()


		/**
		 * Bound items are added to any already in the builder, not swapped for them. Null
		 * selections are skipped, so a selection set earlier on the builder survives.
		 */
		final Builder copyFromBase( WidgetEditorModelBase instance )
		{
			requireNonNull( instance, "instance" );
			setPage( instance.page() );
			setWidget( instance.widget() );
			setDraft( instance.draft() );
			putAllBoundItems( instance.boundItems() );
			WidgetProperty selected = instance.selectedProperty();
			if( selected != null ) {
				setSelectedProperty( selected );
			}
			WidgetProperty selectedSecondary = instance.selectedSecondaryProperty();
			if( selectedSecondary != null ) {
				setSelectedSecondaryProperty( selectedSecondary );
			}
			return this;
		} //copyFromBase()


		public final Builder setPage( DashboardPage page )
		{
			this.page = requireNonNull( page, "page" );
			this.missingAttributes &= ~0x1L;
			return this;
		} //setPage()


		public final Builder setWidget( Widget widget )
		{
			this.widget = requireNonNull( widget, "widget" );
			this.missingAttributes &= ~0x2L;
			return this;
		} //setWidget()


		public final Builder setDraft( Widget draft )
		{
			this.draft = requireNonNull( draft, "draft" );
			this.missingAttributes &= ~0x4L;
			return this;
		} //setDraft()


		/**
		 * Rejects a null key or item right away, naming which one.
		 */
		public final Builder putBoundItem( WidgetProperty key, Item value )
		{
			this.boundItems.put( requireNonNull( key, "boundItems key" ), requireNonNull( value, "boundItems value" ) );
			return this;
		} //putBoundItem()


		/**
		 * Clears first, so only the given entries remain; putAllBoundItems merges instead.
		 */
		public final Builder setBoundItems( Map<? extends WidgetProperty, ? extends Item> entries )
		{
			this.boundItems.clear();
			return putAllBoundItems( entries );
		} //setBoundItems()


		public final Builder putAllBoundItems( Map<? extends WidgetProperty, ? extends Item> entries )
		{
			for( Map.Entry<? extends WidgetProperty, ? extends Item> entry : entries.entrySet() ) {
				WidgetProperty key = entry.getKey();
				Item value = entry.getValue();
				this.boundItems.put( requireNonNull( key, "boundItems key" ), requireNonNull( value, "boundItems value" ) );
			}
			return this;
		} //putAllBoundItems()


		public final Builder setSelectedProperty( @Nullable WidgetProperty selectedProperty )
		{
			this.selectedProperty = selectedProperty;
			return this;
		} //setSelectedProperty()


		public final Builder setSelectedSecondaryProperty( @Nullable WidgetProperty selectedSecondaryProperty )
		{
			this.selectedSecondaryProperty = selectedSecondaryProperty;
			return this;
		} //setSelectedSecondaryProperty()


		public WidgetEditorModel build()
		{
			if( this.missingAttributes != 0L ) throw new IllegalStateException( missingAttributesMessage() );
			// The map is copied, so later changes to this builder do not reach the built model.
			return new WidgetEditorModel( page, widget, draft, copyOfMap( false, false, boundItems ), selectedProperty, selectedSecondaryProperty );
		} //build()


		private String missingAttributesMessage()
		{
			List<String> attributes = new ArrayList<>();
			if( (this.missingAttributes & 0x1L) != 0L ) attributes.add( "page" );
			if( (this.missingAttributes & 0x2L) != 0L ) attributes.add( "widget" );
			if( (this.missingAttributes & 0x4L) != 0L ) attributes.add( "draft" );
			return "Cannot build WidgetEditorModel, some of required attributes are not set " + attributes;
		} //missingAttributesMessage()

	} //Builder


	/** Lazily computes each derived attribute once; stage -1 marks one under computation, 1 a computed one. */
	private final class DerivedInitializer
	{
		/**
		 * Each derived value has a stage counter: 0 means not yet computed.
		 */
		private List<WidgetProperty> editableProperties;
		private int editablePropertiesStage;
		private List<WidgetProperty> editableSecondaryProperties;
		private int editableSecondaryPropertiesStage;
		private String draftId;
		private int draftIdStage;
		private WidgetGroup resolvedType;
		private int resolvedTypeStage;
		private WidgetSize resolvedSize;
		private int resolvedSizeStage;
		private boolean fillsSize;
		private int fillsSizeStage;
		private List<WidgetGroup> allowedTypes;
		private int allowedTypesStage;
		private boolean isPlaceholder;
		private int isPlaceholderStage;


		/**
		 * On the first call the stage is set to -1, the base computation runs, and then the stage
		 * is set to 1. A call that comes back while the stage is still -1 is a cycle and throws.
		 * Every method below follows this scheme.
		 */
		List<WidgetProperty> editableProperties()
		{
			if( editablePropertiesStage == -1 ) throw new IllegalStateException( cycleMessage() );
			if( editablePropertiesStage == 0 ) {
				editablePropertiesStage = -1;
				// A base computation that returns null fails here with the attribute name as the
				// message.
				editableProperties = requireNonNull( WidgetEditorModel.super.editableProperties(), "properties" );
				editablePropertiesStage = 1;
			}
			return editableProperties;
		}

		List<WidgetProperty> editableSecondaryProperties()
		{
			if( editableSecondaryPropertiesStage == -1 ) throw new IllegalStateException( cycleMessage() );
			if( editableSecondaryPropertiesStage == 0 ) {
				editableSecondaryPropertiesStage = -1;
				editableSecondaryProperties = requireNonNull( WidgetEditorModel.super.editableSecondaryProperties(), "secondaryProperties" );
				editableSecondaryPropertiesStage = 1;
			}
			return editableSecondaryProperties;
		}

		String draftId()
		{
			if( draftIdStage == -1 ) throw new IllegalStateException( cycleMessage() );
			if( draftIdStage == 0 ) {
				draftIdStage = -1;
				draftId = requireNonNull( WidgetEditorModel.super.draftId(), "draftId" );
				draftIdStage = 1;
			}
			return draftId;
		}

		WidgetGroup resolvedType()
		{
			if( resolvedTypeStage == -1 ) throw new IllegalStateException( cycleMessage() );
			if( resolvedTypeStage == 0 ) {
				resolvedTypeStage = -1;
				resolvedType = requireNonNull( WidgetEditorModel.super.resolvedType(), "type" );
				resolvedTypeStage = 1;
			}
			return resolvedType;
		}

		WidgetSize resolvedSize()
		{
			if( resolvedSizeStage == -1 ) throw new IllegalStateException( cycleMessage() );
			if( resolvedSizeStage == 0 ) {
				resolvedSizeStage = -1;
				resolvedSize = requireNonNull( WidgetEditorModel.super.resolvedSize(), "size" );
				resolvedSizeStage = 1;
			}
			return resolvedSize;
		}

		boolean fillsSize()
		{
			if( fillsSizeStage == -1 ) throw new IllegalStateException( cycleMessage() );
			if( fillsSizeStage == 0 ) {
				fillsSizeStage = -1;
				// Primitive results need no null check; the booleans differ from the other
				// attributes only in this.
				fillsSize = WidgetEditorModel.super.fillsSize();
				fillsSizeStage = 1;
			}
			return fillsSize;
		}

		List<WidgetGroup> allowedTypes()
		{
			if( allowedTypesStage == -1 ) throw new IllegalStateException( cycleMessage() );
			if( allowedTypesStage == 0 ) {
				allowedTypesStage = -1;
				allowedTypes = requireNonNull( WidgetEditorModel.super.allowedTypes(), "availableTypes" );
				allowedTypesStage = 1;
			}
			return allowedTypes;
		}

		boolean isPlaceholder()
		{
			if( isPlaceholderStage == -1 ) throw new IllegalStateException( cycleMessage() );
			if( isPlaceholderStage == 0 ) {
				isPlaceholderStage = -1;
				isPlaceholder = WidgetEditorModel.super.isPlaceholder();
				isPlaceholderStage = 1;
			}
			return isPlaceholder;
		}

		/**
		 * Lists every attribute still in progress. For example, if resolvedSize in turn asked for
		 * fillsSize, the message would list both size and fillSize.
		 */
		private String cycleMessage()
		{
			List<String> attributes = new ArrayList<>();
			if( editablePropertiesStage == -1 ) attributes.add( "properties" );
			if( editableSecondaryPropertiesStage == -1 ) attributes.add( "secondaryProperties" );
			if( draftIdStage == -1 ) attributes.add( "draftId" );
			if( resolvedTypeStage == -1 ) attributes.add( "type" );
			if( resolvedSizeStage == -1 ) attributes.add( "size" );
			if( fillsSizeStage == -1 ) attributes.add( "fillSize" );
			if( allowedTypesStage == -1 ) attributes.add( "availableTypes" );
			if( isPlaceholderStage == -1 ) attributes.add( "allowTypeSelection" );
			return "Cannot build WidgetEditorModel, attribute initializers form cycle" + attributes;
		}

	} //DerivedInitializer

} //WidgetEditorModel
