package com.daldanex.core.editor;

import com.daldanex.model.HubType;
import com.daldanex.model.Translatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value created only through its builder. The six derived attributes are computed once
 * during construction from the base class methods and then stored.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class PlatformEditorViewModel extends PlatformEditorViewModelBase {
  /**
   * Non-null only while the constructor runs. During that time the derived getters route through
   * it, so a derivation that reads another derived attribute gets it computed on demand.
   * Afterwards the getters read the stored fields.
   */
  private transient volatile DerivedAttributes derivedCache = new DerivedAttributes();
  private final String name;
  @Nullable
  private final HubType type;
  private final String url;
  private final String username;
  private final String password;
  @Nullable
  private final Translatable connectionError;
  private final List<HubType> availableTypes;
  private final List<EditorStep> availableSteps;
  private final EditorStep step;
  private final int stepIndex;
  private final boolean firstStep;
  private final boolean lastStep;
  private final boolean continuable;
  private final boolean backable;
  @Nullable
  private final String platformName;
  private final boolean hasName;
  private final boolean hasUrl;
  @Nullable
  private final String sampleUrl;
  private final boolean hasUsername;
  private final boolean hasPassword;

  /**
   * Plain attributes must be assigned before the derived ones, because the base derivations read
   * getType(), getName(), getUrl() and the rest through this instance.
   */
  private PlatformEditorViewModel(PlatformEditorViewModelBuilder builder) {
    this.type = builder.type;
    this.name = builder.name;
    this.url = builder.url;
    this.username = builder.username;
    this.password = builder.password;
    this.connectionError = builder.connectionError;
    // Lists are always copied when they have two or more elements. Zero or one element gives an
    // immutable empty or singleton list, so the builder's later changes never leak into this
    // instance.
    this.availableTypes = copyList(true, builder.availableTypes);
    this.availableSteps = copyList(true, builder.availableSteps);
    this.step = builder.step;
    this.stepIndex = builder.stepIndex;
    this.firstStep = builder.firstStep;
    this.lastStep = builder.lastStep;
    this.continuable = builder.continuable;
    this.backable = builder.backable;
    // The first call for each attribute computes it, and later calls return the cached result. For
    // example, hasName is true for the name "Home" and false for "".
    this.platformName = derivedCache.getPlatformName();
    this.hasName = derivedCache.hasName();
    this.hasUrl = derivedCache.hasUrl();
    this.sampleUrl = derivedCache.getSampleUrl();
    this.hasUsername = derivedCache.hasUsername();
    this.hasPassword = derivedCache.hasPassword();
    // Dropped so that every later getter call reads the stored field and never recomputes.
    this.derivedCache = null;
  }

  /**
   * @return The value of the {@code platformName} attribute
   */
  @Override
  @Nullable
  public String getPlatformName() {
    // A non-null cache means construction is still running. Null means the stored value is final.
    DerivedAttributes derivedAttributes = derivedCache;
    return derivedAttributes == null
        ? this.platformName
        : derivedAttributes.getPlatformName();
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @Override
  @Nullable
  public HubType getType() {
    return type;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code hasName} attribute
   */
  @Override
  public boolean hasName() {
    DerivedAttributes derivedAttributes = derivedCache;
    return derivedAttributes == null
        ? this.hasName
        : derivedAttributes.hasName();
  }

  /**
   * @return The value of the {@code url} attribute
   */
  @Override
  public String getUrl() {
    return url;
  }

  /**
   * @return The value of the {@code hasUrl} attribute
   */
  @Override
  public boolean hasUrl() {
    DerivedAttributes derivedAttributes = derivedCache;
    return derivedAttributes == null
        ? this.hasUrl
        : derivedAttributes.hasUrl();
  }

  /**
   * @return The value of the {@code sampleUrl} attribute
   */
  @Override
  @Nullable
  public String getSampleUrl() {
    DerivedAttributes derivedAttributes = derivedCache;
    return derivedAttributes == null
        ? this.sampleUrl
        : derivedAttributes.getSampleUrl();
  }

  /**
   * @return The value of the {@code username} attribute
   */
  @Override
  public String getUsername() {
    return username;
  }

  /**
   * @return The value of the {@code hasUsername} attribute
   */
  @Override
  public boolean hasUsername() {
    DerivedAttributes derivedAttributes = derivedCache;
    return derivedAttributes == null
        ? this.hasUsername
        : derivedAttributes.hasUsername();
  }

  /**
   * @return The value of the {@code password} attribute
   */
  @Override
  public String getPassword() {
    return password;
  }

  /**
   * @return The value of the {@code hasPassword} attribute
   */
  @Override
  public boolean hasPassword() {
    DerivedAttributes derivedAttributes = derivedCache;
    return derivedAttributes == null
        ? this.hasPassword
        : derivedAttributes.hasPassword();
  }

  /**
   * @return The value of the {@code connectionError} attribute
   */
  @Nullable
  public Translatable getConnectionError() {
    return connectionError;
  }

  /**
   * @return The value of the {@code availableTypes} attribute
   */
  public List<HubType> getAvailableTypes() {
    return availableTypes;
  }

  /**
   * @return The value of the {@code availableSteps} attribute
   */
  public List<EditorStep> getAvailableSteps() {
    return availableSteps;
  }

  /**
   * @return The value of the {@code step} attribute
   */
  public EditorStep getStep() {
    return step;
  }

  /**
   * @return The value of the {@code stepIndex} attribute
   */
  public int getStepIndex() {
    return stepIndex;
  }

  /**
   * @return The value of the {@code firstStep} attribute
   */
  public boolean isFirstStep() {
    return firstStep;
  }

  /**
   * @return The value of the {@code lastStep} attribute
   */
  public boolean isLastStep() {
    return lastStep;
  }

  /**
   * @return The value of the {@code continuable} attribute
   */
  public boolean isContinuable() {
    return continuable;
  }

  /**
   * @return The value of the {@code backable} attribute
   */
  public boolean isBackable() {
    return backable;
  }

  /**
   * This instance is equal to all instances of {@code PlatformEditorViewModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    // Derived attributes are compared as well, although they follow from the plain ones.
    return another instanceof PlatformEditorViewModel
        && equalsFields((PlatformEditorViewModel) another);
  }

  private boolean equalsFields(PlatformEditorViewModel other) {
    return equalsNullable(this.platformName, other.platformName)
        && equalsNullable(this.type, other.type)
        && this.name.equals(other.name)
        && this.hasName == other.hasName
        && this.url.equals(other.url)
        && this.hasUrl == other.hasUrl
        && equalsNullable(this.sampleUrl, other.sampleUrl)
        && this.username.equals(other.username)
        && this.hasUsername == other.hasUsername
        && this.password.equals(other.password)
        && this.hasPassword == other.hasPassword
        && equalsNullable(this.connectionError, other.connectionError)
        && this.availableTypes.equals(other.availableTypes)
        && this.availableSteps.equals(other.availableSteps)
        && this.step.equals(other.step)
        && this.stepIndex == other.stepIndex
        && this.firstStep == other.firstStep
        && this.lastStep == other.lastStep
        && this.continuable == other.continuable
        && this.backable == other.backable;
  }

  /**
   * Computes a hash code from attributes: {@code platformName}, {@code type}, {@code name}, {@code hasName}, {@code url}, {@code hasUrl}, {@code sampleUrl}, {@code username}, {@code hasUsername}, {@code password}, {@code hasPassword}, {@code connectionError}, {@code availableTypes}, {@code availableSteps}, {@code step}, {@code stepIndex}, {@code firstStep}, {@code lastStep}, {@code continuable}, {@code backable}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = 33*h + fieldHash, because h + (h << 5) equals 33*h. With a null
    // platformName the first step gives 5381*33 + 0 = 177573. Overflow wraps silently.
    int h = 5381;
    h += (h << 5) + hashOf(platformName);
    h += (h << 5) + hashOf(type);
    h += (h << 5) + name.hashCode();
    // Booleans hash to 1231 for true and 1237 for false, the same values as Boolean.hashCode.
    h += (h << 5) + (hasName ? 1231 : 1237);
    h += (h << 5) + url.hashCode();
    h += (h << 5) + (hasUrl ? 1231 : 1237);
    h += (h << 5) + hashOf(sampleUrl);
    h += (h << 5) + username.hashCode();
    h += (h << 5) + (hasUsername ? 1231 : 1237);
    h += (h << 5) + password.hashCode();
    h += (h << 5) + (hasPassword ? 1231 : 1237);
    h += (h << 5) + hashOf(connectionError);
    h += (h << 5) + availableTypes.hashCode();
    h += (h << 5) + availableSteps.hashCode();
    h += (h << 5) + step.hashCode();
    h += (h << 5) + stepIndex;
    h += (h << 5) + (firstStep ? 1231 : 1237);
    h += (h << 5) + (lastStep ? 1231 : 1237);
    h += (h << 5) + (continuable ? 1231 : 1237);
    h += (h << 5) + (backable ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code PlatformEditorViewModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlatformEditorViewModel{"
        + "platformName=" + platformName
        + ", type=" + type
        + ", name=" + name
        + ", hasName=" + hasName
        + ", url=" + url
        + ", hasUrl=" + hasUrl
        + ", sampleUrl=" + sampleUrl
        + ", username=" + username
        + ", hasUsername=" + hasUsername
        + ", password=" + password
        + ", hasPassword=" + hasPassword
        + ", connectionError=" + connectionError
        + ", availableTypes=" + availableTypes
        + ", availableSteps=" + availableSteps
        + ", step=" + step
        + ", stepIndex=" + stepIndex
        + ", firstStep=" + firstStep
        + ", lastStep=" + lastStep
        + ", continuable=" + continuable
        + ", backable=" + backable
        + "}";
  }

  /**
   * Creates a builder for {@link PlatformEditorViewModel PlatformEditorViewModel}.
   * @return A new PlatformEditorViewModel builder
   */
  public static PlatformEditorViewModelBuilder builder() {
    return new PlatformEditorViewModelBuilder();
  }

  /**
   * Builds instances of type {@link PlatformEditorViewModel PlatformEditorViewModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code PlatformEditorViewModelBuilder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class PlatformEditorViewModelBuilder {
    /**
     * Each required attribute owns one bit. 0x3ff sets bits 0 to 9 for the ten required
     * attributes, each setter clears its bit, and build() fails while any bit remains. Type,
     * connectionError and the lists have no bit and default to null or empty.
     */
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_URL = 0x2L;
    private static final long INIT_BIT_USERNAME = 0x4L;
    private static final long INIT_BIT_PASSWORD = 0x8L;
    private static final long INIT_BIT_STEP = 0x10L;
    private static final long INIT_BIT_STEP_INDEX = 0x20L;
    private static final long INIT_BIT_FIRST_STEP = 0x40L;
    private static final long INIT_BIT_LAST_STEP = 0x80L;
    private static final long INIT_BIT_CONTINUABLE = 0x100L;
    private static final long INIT_BIT_BACKABLE = 0x200L;
    private long initBits = 0x3ffL;
    
    @Nullable
    private HubType type;
    private String name;
    private String url;
    private String username;
    private String password;
    @Nullable
    private Translatable connectionError;
    private List<HubType> availableTypes = new ArrayList<HubType>();
    private List<EditorStep> availableSteps = new ArrayList<EditorStep>();
    private EditorStep step;
    private int stepIndex;
    private boolean firstStep;
    private boolean lastStep;
    private boolean continuable;
    private boolean backable;
    
    private PlatformEditorViewModelBuilder() {}
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#getType() type} attribute.
     * @param type The value for type (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setType(@Nullable HubType type) {
      this.type = type;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setName(String name) {
      // A null value throws NullPointerException carrying the attribute name. Setting a value
      // again replaces it and leaves the bit cleared.
      this.name = checkNotNull(name, "name");
      initBits &= ~INIT_BIT_NAME;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#getUrl() url} attribute.
     * @param url The value for url 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setUrl(String url) {
      this.url = checkNotNull(url, "url");
      initBits &= ~INIT_BIT_URL;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#getUsername() username} attribute.
     * @param username The value for username 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setUsername(String username) {
      this.username = checkNotNull(username, "username");
      initBits &= ~INIT_BIT_USERNAME;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#getPassword() password} attribute.
     * @param password The value for password 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setPassword(String password) {
      this.password = checkNotNull(password, "password");
      initBits &= ~INIT_BIT_PASSWORD;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#getConnectionError() connectionError} attribute.
     * @param connectionError The value for connectionError (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setConnectionError(@Nullable Translatable connectionError) {
      this.connectionError = connectionError;
      return this;
    }
    
    /**
     * Sets or replaces all elements for {@link PlatformEditorViewModel#getAvailableTypes() availableTypes} list.
     * @param elements An iterable of availableTypes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setAvailableTypes(Iterable<? extends HubType> elements) {
      // Replaces the contents. If a null element fails the check, the elements added before it
      // stay in the list.
      this.availableTypes.clear();
      return addAvailableTypes(elements);
    }
    
    /**
     * Adds elements to {@link PlatformEditorViewModel#getAvailableTypes() availableTypes} list.
     * @param elements An iterable of availableTypes elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder addAvailableTypes(Iterable<? extends HubType> elements) {
      // A null element throws partway through, leaving the earlier elements already added.
      for (HubType element : elements) {
        this.availableTypes.add(checkNotNull(element, "availableTypes element"));
      }
      return this;
    }
    
    /**
     * Sets or replaces all elements for {@link PlatformEditorViewModel#getAvailableSteps() availableSteps} list.
     * @param elements An iterable of availableSteps elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setAvailableSteps(Iterable<? extends EditorStep> elements) {
      this.availableSteps.clear();
      return addAvailableSteps(elements);
    }
    
    /**
     * Adds elements to {@link PlatformEditorViewModel#getAvailableSteps() availableSteps} list.
     * @param elements An iterable of availableSteps elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder addAvailableSteps(Iterable<? extends EditorStep> elements) {
      for (EditorStep element : elements) {
        this.availableSteps.add(checkNotNull(element, "availableSteps element"));
      }
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#getStep() step} attribute.
     * @param step The value for step 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setStep(EditorStep step) {
      this.step = checkNotNull(step, "step");
      initBits &= ~INIT_BIT_STEP;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#getStepIndex() stepIndex} attribute.
     * @param stepIndex The value for stepIndex 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setStepIndex(int stepIndex) {
      // No range check is applied. Any int, including a negative one, is accepted.
      this.stepIndex = stepIndex;
      initBits &= ~INIT_BIT_STEP_INDEX;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#isFirstStep() firstStep} attribute.
     * @param firstStep The value for firstStep 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setFirstStep(boolean firstStep) {
      this.firstStep = firstStep;
      initBits &= ~INIT_BIT_FIRST_STEP;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#isLastStep() lastStep} attribute.
     * @param lastStep The value for lastStep 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setLastStep(boolean lastStep) {
      this.lastStep = lastStep;
      initBits &= ~INIT_BIT_LAST_STEP;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#isContinuable() continuable} attribute.
     * @param continuable The value for continuable 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setContinuable(boolean continuable) {
      this.continuable = continuable;
      initBits &= ~INIT_BIT_CONTINUABLE;
      return this;
    }
    
    /**
     * Initializes the value for the {@link PlatformEditorViewModel#isBackable() backable} attribute.
     * @param backable The value for backable 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorViewModelBuilder setBackable(boolean backable) {
      this.backable = backable;
      initBits &= ~INIT_BIT_BACKABLE;
      return this;
    }
    
    /**
     * Builds a new {@link PlatformEditorViewModel PlatformEditorViewModel}.
     * @return An immutable instance of PlatformEditorViewModel
     * @throws IllegalStateException if any required attributes are missing
     */
    public PlatformEditorViewModel build() {
      // Any set bit means a required attribute was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new PlatformEditorViewModel(this);
    }
    
    /**
     * Missing names are listed in bit order. If only name and step are unset, the message ends
     * with "[name, step]".
     */
    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_NAME) != 0) attributes.add("name");
      if ((initBits & INIT_BIT_URL) != 0) attributes.add("url");
      if ((initBits & INIT_BIT_USERNAME) != 0) attributes.add("username");
      if ((initBits & INIT_BIT_PASSWORD) != 0) attributes.add("password");
      if ((initBits & INIT_BIT_STEP) != 0) attributes.add("step");
      if ((initBits & INIT_BIT_STEP_INDEX) != 0) attributes.add("stepIndex");
      if ((initBits & INIT_BIT_FIRST_STEP) != 0) attributes.add("firstStep");
      if ((initBits & INIT_BIT_LAST_STEP) != 0) attributes.add("lastStep");
      if ((initBits & INIT_BIT_CONTINUABLE) != 0) attributes.add("continuable");
      if ((initBits & INIT_BIT_BACKABLE) != 0) attributes.add("backable");
      return "Cannot build PlatformEditorViewModel, some of required attributes are not set " + attributes;
    }
  }

  /**
   * A null value hashes to 0.
   */
  private static int hashOf(@Nullable Object nullableElement) {
    return nullableElement != null ? nullableElement.hashCode() : 0;
  }

  /**
   * True for two nulls or for equal non-null values.
   */
  private static boolean equalsNullable(@Nullable Object a, @Nullable Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Both calls in this class pass checkNulls=true, so lists of two or more elements are always
   * copied. The false branch would wrap the caller's own list without copying.
   */
  private static <T> List<T> copyList(boolean checkNulls, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.<T>emptyList();
    case 1: return Collections.<T>singletonList(list.get(0));
    default:
      if (checkNulls) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      }
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  private static <T> T checkNotNull(T element, String name) {
    if (element == null) {
      throw new NullPointerException(name);
    }
    return element;
  }

  /**
   * Each attribute has a state: 0 means not yet computed, -1 means being computed, and 1 means
   * cached. Meeting -1 again means a derivation depends on itself.
   */
  private final class DerivedAttributes {
    private String platformName;
    private int platformNameState;
    private boolean hasName;
    private int hasNameState;
    private boolean hasUrl;
    private int hasUrlState;
    private String sampleUrl;
    private int sampleUrlState;
    private boolean hasUsername;
    private int hasUsernameState;
    private boolean hasPassword;
    private int hasPasswordState;

    String getPlatformName() {
      if (platformNameState == -1) {
        throw new IllegalStateException(describeCycle());
      }
      // The state is set to -1 before calling super, so a re-entrant call for the same attribute
      // throws instead of recursing forever.
      if (platformNameState == 0) {
        this.platformNameState = -1;
        this.platformName = PlatformEditorViewModel.super.getPlatformName();
        this.platformNameState = 1;
      }
      return platformName;
    }

    boolean hasName() {
      if (hasNameState == -1) {
        throw new IllegalStateException(describeCycle());
      }
      if (hasNameState == 0) {
        this.hasNameState = -1;
        this.hasName = PlatformEditorViewModel.super.hasName();
        this.hasNameState = 1;
      }
      return hasName;
    }

    boolean hasUrl() {
      if (hasUrlState == -1) {
        throw new IllegalStateException(describeCycle());
      }
      if (hasUrlState == 0) {
        this.hasUrlState = -1;
        this.hasUrl = PlatformEditorViewModel.super.hasUrl();
        this.hasUrlState = 1;
      }
      return hasUrl;
    }

    String getSampleUrl() {
      if (sampleUrlState == -1) {
        throw new IllegalStateException(describeCycle());
      }
      if (sampleUrlState == 0) {
        this.sampleUrlState = -1;
        this.sampleUrl = PlatformEditorViewModel.super.getSampleUrl();
        this.sampleUrlState = 1;
      }
      return sampleUrl;
    }

    boolean hasUsername() {
      if (hasUsernameState == -1) {
        throw new IllegalStateException(describeCycle());
      }
      if (hasUsernameState == 0) {
        this.hasUsernameState = -1;
        this.hasUsername = PlatformEditorViewModel.super.hasUsername();
        this.hasUsernameState = 1;
      }
      return hasUsername;
    }

    boolean hasPassword() {
      if (hasPasswordState == -1) {
        throw new IllegalStateException(describeCycle());
      }
      if (hasPasswordState == 0) {
        this.hasPasswordState = -1;
        this.hasPassword = PlatformEditorViewModel.super.hasPassword();
        this.hasPasswordState = 1;
      }
      return hasPassword;
    }

    /**
     * Lists every attribute still being computed, which gives the chain that forms the cycle. The
     * list follows "cycle" with no space, as in "cycle[hasName]".
     */
    private String describeCycle() {
      ArrayList<String> attributes = new ArrayList<String>();
      if (platformNameState == -1) {
        attributes.add("platformName");
      }
      if (hasNameState == -1) {
        attributes.add("hasName");
      }
      if (hasUrlState == -1) {
        attributes.add("hasUrl");
      }
      if (sampleUrlState == -1) {
        attributes.add("sampleUrl");
      }
      if (hasUsernameState == -1) {
        attributes.add("hasUsername");
      }
      if (hasPasswordState == -1) {
        attributes.add("hasPassword");
      }
      return "Cannot build PlatformEditorViewModel, attribute initializers form cycle" + attributes;
    }
  }
}
