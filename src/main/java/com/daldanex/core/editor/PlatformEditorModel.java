package com.daldanex.core.editor;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.model.ConnectionStatus;
import com.daldanex.model.HubType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable editor state. Default and derived attributes are computed once, during construction,
 * by the base class methods. After that, every getter reads a plain field.
 */
@ParametersAreNonnullByDefault
@Immutable
public final class PlatformEditorModel extends PlatformEditorModelBase {
  @Nullable
  private final ImmutablePlatform platform;

  @Nullable
  private final String id;

  @Nullable
  private final HubType type;

  @Nullable
  private final String name;

  @Nullable
  private final String url;

  @Nullable
  private final String username;

  @Nullable
  private final String password;

  @Nullable
  private final String accessToken;

  /**
   * Never null: the builder and withConnectionStatus reject null, and the default is UNVERIFIED.
   */
  private final ConnectionStatus connectionStatus;

  private final EditorStep step;

  private final List<HubType> availableTypes;

  private final List<EditorStep> availableSteps;

  private final int stepIndex;

  @Nullable
  private final EditorStep nextStep;

  @Nullable
  private final EditorStep previousStep;

  private final boolean continuable;

  private final boolean backable;

  /**
   * Non-null only while a constructor runs. The getters check it so that base methods calling
   * other getters see builder-supplied values and trigger dependent defaults in the right order.
   */
  private transient volatile InitState lazyState;

  /**
   * Used by the with-methods. All eight settable attributes are passed explicitly, so only the
   * derived ones (id, availableTypes, availableSteps, stepIndex, nextStep, previousStep,
   * continuable, backable) are recomputed. Type is not re-read from the platform.
   */
  private PlatformEditorModel(@Nullable ImmutablePlatform platform, @Nullable HubType type, @Nullable String name, @Nullable String url, @Nullable String username, @Nullable String password, @Nullable String accessToken, ConnectionStatus connectionStatus, EditorStep step) {
    this.lazyState = new InitState();
    this.platform = platform;
    this.type = type;
    this.name = name;
    this.url = url;
    this.username = username;
    this.password = password;
    this.accessToken = accessToken;
    this.connectionStatus = connectionStatus;
    this.step = step;
    // Marking every settable value as known keeps InitState from calling the base defaults for
    // them.
    this.lazyState.setType(this.type);
    this.lazyState.setName(this.name);
    this.lazyState.setUrl(this.url);
    this.lazyState.setUsername(this.username);
    this.lazyState.setPassword(this.password);
    this.lazyState.setAccessToken(this.accessToken);
    this.lazyState.setConnectionStatus(this.connectionStatus);
    this.lazyState.setStep(this.step);
    // Derived values are read only after all inputs are in InitState, so they see the new name,
    // type or step.
    this.id = lazyState.getId();
    this.availableTypes = lazyState.getAvailableTypes();
    this.availableSteps = lazyState.getAvailableSteps();
    this.stepIndex = lazyState.getStepIndex();
    this.nextStep = lazyState.getNextStep();
    this.previousStep = lazyState.getPreviousStep();
    this.continuable = lazyState.isContinuable();
    this.backable = lazyState.isBackable();
    // From here on the getters return fields, and the lazy path is never used again for this
    // instance.
    this.lazyState = null;
  }

  /**
   * Only attributes the builder marked as set go into InitState. The rest stay at state 0 and are
   * filled from the base defaults on first read.
   */
  private PlatformEditorModel(PlatformEditorModel.Builder builder) {
    this.lazyState = new InitState();
    // Must come before the lazy reads below. The defaults for type, name, url and the others call
    // getPlatform(), which returns this field directly.
    this.platform = builder.platform;
    if (builder.isTypeSet()) {
      lazyState.setType(builder.type);
    }
    if (builder.isNameSet()) {
      lazyState.setName(builder.name);
    }
    if (builder.isUrlSet()) {
      lazyState.setUrl(builder.url);
    }
    if (builder.isUsernameSet()) {
      lazyState.setUsername(builder.username);
    }
    if (builder.isPasswordSet()) {
      lazyState.setPassword(builder.password);
    }
    if (builder.isAccessTokenSet()) {
      lazyState.setAccessToken(builder.accessToken);
    }
    // connectionStatus and step cannot be set to null, so null here means they were never set and
    // their defaults apply.
    if (builder.connectionStatus != null) {
      lazyState.setConnectionStatus(builder.connectionStatus);
    }
    if (builder.step != null) {
      lazyState.setStep(builder.step);
    }
    // Each read either returns the builder value or computes the default, which may in turn read
    // other attributes through the getters. A dependency loop throws IllegalStateException.
    this.type = lazyState.getType();
    this.name = lazyState.getName();
    this.url = lazyState.getUrl();
    this.username = lazyState.getUsername();
    this.password = lazyState.getPassword();
    this.accessToken = lazyState.getAccessToken();
    this.connectionStatus = lazyState.getConnectionStatus();
    this.step = lazyState.getStep();
    this.id = lazyState.getId();
    this.availableTypes = lazyState.getAvailableTypes();
    this.availableSteps = lazyState.getAvailableSteps();
    this.stepIndex = lazyState.getStepIndex();
    this.nextStep = lazyState.getNextStep();
    this.previousStep = lazyState.getPreviousStep();
    this.continuable = lazyState.isContinuable();
    this.backable = lazyState.isBackable();
    this.lazyState = null;
  }

  @Override
  @Nullable
  public ImmutablePlatform getPlatform() {
    return platform;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  @Nullable
  public String getId() {
    // Read once into a local so the null check and the call use the same reference.
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getId()
        : this.id;
  }

  @Override
  @Nullable
  public HubType getType() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getType()
        : this.type;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  @Nullable
  public String getName() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getName()
        : this.name;
  }

  /**
   * @return The value of the {@code url} attribute
   */
  @Override
  @Nullable
  public String getUrl() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getUrl()
        : this.url;
  }

  /**
   * @return The value of the {@code username} attribute
   */
  @Override
  @Nullable
  public String getUsername() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getUsername()
        : this.username;
  }

  /**
   * @return The value of the {@code password} attribute
   */
  @Override
  @Nullable
  public String getPassword() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getPassword()
        : this.password;
  }

  /**
   * @return The value of the {@code accessToken} attribute
   */
  @Override
  @Nullable
  public String getAccessToken() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getAccessToken()
        : this.accessToken;
  }

  @Override
  public ConnectionStatus getConnectionStatus() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getConnectionStatus()
        : this.connectionStatus;
  }

  /**
   * @return The value of the {@code availableTypes} attribute
   */
  @Override
  public List<HubType> getAvailableTypes() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getAvailableTypes()
        : this.availableTypes;
  }

  /**
   * @return The value of the {@code availableSteps} attribute
   */
  @Override
  public List<EditorStep> getAvailableSteps() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getAvailableSteps()
        : this.availableSteps;
  }

  @Override
  public EditorStep getStep() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getStep()
        : this.step;
  }

  /**
   * @return The value of the {@code stepIndex} attribute
   */
  @Override
  public int getStepIndex() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getStepIndex()
        : this.stepIndex;
  }

  /**
   * @return The value of the {@code nextStep} attribute
   */
  @Override
  @Nullable
  public EditorStep getNextStep() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getNextStep()
        : this.nextStep;
  }

  /**
   * @return The value of the {@code previousStep} attribute
   */
  @Override
  @Nullable
  public EditorStep getPreviousStep() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.getPreviousStep()
        : this.previousStep;
  }

  @Override
  public boolean isContinuable() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.isContinuable()
        : this.continuable;
  }

  @Override
  public boolean isBackable() {
    InitState stateInstance = this.lazyState;
    return stateInstance != null
        ? stateInstance.isBackable()
        : this.backable;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlatformEditorModelBase#getName() name} attribute.
   * An equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final PlatformEditorModel withName(@Nullable String value) {
    // Null-safe comparison. An equal name, or both null, returns this unchanged.
    if (equal(this.name, value)) return this;
    return new PlatformEditorModel(this.platform, this.type, value, this.url, this.username, this.password, this.accessToken, this.connectionStatus, this.step);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlatformEditorModelBase#getConnectionStatus() connectionStatus} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for connectionStatus
   * @return A modified copy of the {@code this} object
   */
  public final PlatformEditorModel withConnectionStatus(ConnectionStatus value) {
    // Identity check first, so passing the current status returns this. A null argument then
    // always throws, since the stored status is never null.
    if (this.connectionStatus == value) return this;
    ConnectionStatus newValue = requireNonNull(value, "connectionStatus");
    return new PlatformEditorModel(this.platform, this.type, this.name, this.url, this.username, this.password, this.accessToken, newValue, this.step);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PlatformEditorModelBase#getStep() step} attribute.
   * A value equality check is used to prevent copying of the same value by returning
   * {@code this}.
   * @param value A new value for step
   * @return A modified copy of the {@code this} object
   */
  public final PlatformEditorModel withStep(EditorStep value) {
    // Only the step changes. stepIndex, nextStep, previousStep and the two flags are recomputed
    // against the same step list.
    if (this.step == value) return this;
    EditorStep newValue = requireNonNull(value, "step");
    return new PlatformEditorModel(this.platform, this.type, this.name, this.url, this.username, this.password, this.accessToken, this.connectionStatus, newValue);
  }

  /**
   * This instance is equal to all instances of {@code PlatformEditorModel} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof PlatformEditorModel
        && equalTo((PlatformEditorModel) another);
  }

  /**
   * Derived attributes are compared as well. Nullable ones go through the null-safe equal.
   */
  private boolean equalTo(PlatformEditorModel another) {
    return equal(platform, another.platform)
        && equal(id, another.id)
        && equal(type, another.type)
        && equal(name, another.name)
        && equal(url, another.url)
        && equal(username, another.username)
        && equal(password, another.password)
        && equal(accessToken, another.accessToken)
        && connectionStatus.equals(another.connectionStatus)
        && availableTypes.equals(another.availableTypes)
        && availableSteps.equals(another.availableSteps)
        && step.equals(another.step)
        && stepIndex == another.stepIndex
        && equal(nextStep, another.nextStep)
        && equal(previousStep, another.previousStep)
        && continuable == another.continuable
        && backable == another.backable;
  }

  /**
   * Computes a hash code from attributes: {@code platform}, {@code id}, {@code type}, {@code name}, {@code url}, {@code username}, {@code password}, {@code accessToken}, {@code connectionStatus}, {@code availableTypes}, {@code availableSteps}, {@code step}, {@code stepIndex}, {@code nextStep}, {@code previousStep}, {@code continuable}, {@code backable}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each line computes h = h * 33 + next hash, starting from 5381, so attribute order matters.
    // Booleans add 1231 for true and 1237 for false.
    int h = 5381;
    h += (h << 5) + hashCodeOf(platform);
    h += (h << 5) + hashCodeOf(id);
    h += (h << 5) + hashCodeOf(type);
    h += (h << 5) + hashCodeOf(name);
    h += (h << 5) + hashCodeOf(url);
    h += (h << 5) + hashCodeOf(username);
    h += (h << 5) + hashCodeOf(password);
    h += (h << 5) + hashCodeOf(accessToken);
    h += (h << 5) + connectionStatus.hashCode();
    h += (h << 5) + availableTypes.hashCode();
    h += (h << 5) + availableSteps.hashCode();
    h += (h << 5) + step.hashCode();
    h += (h << 5) + stepIndex;
    h += (h << 5) + hashCodeOf(nextStep);
    h += (h << 5) + hashCodeOf(previousStep);
    h += (h << 5) + (continuable ? 1231 : 1237);
    h += (h << 5) + (backable ? 1231 : 1237);
    return h;
  }

  /**
   * Prints the immutable value {@code PlatformEditorModel} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "PlatformEditorModel{"
        + "platform=" + platform
        + ", id=" + id
        + ", type=" + type
        + ", name=" + name
        + ", url=" + url
        + ", username=" + username
        + ", password=" + password
        + ", accessToken=" + accessToken
        + ", connectionStatus=" + connectionStatus
        + ", availableTypes=" + availableTypes
        + ", availableSteps=" + availableSteps
        + ", step=" + step
        + ", stepIndex=" + stepIndex
        + ", nextStep=" + nextStep
        + ", previousStep=" + previousStep
        + ", continuable=" + continuable
        + ", backable=" + backable
        + "}";
  }

  /**
   * Creates a builder for {@link PlatformEditorModel PlatformEditorModel}.
   * <pre>
   * PlatformEditorModel.builder()
   *    .setPlatform(ImmutablePlatform|null) // nullable {@link PlatformEditorModelBase#getPlatform() platform}
   *    .setType(HubType|null) // nullable {@link PlatformEditorModelBase#getType() type}
   *    .setName(String|null) // nullable {@link PlatformEditorModelBase#getName() name}
   *    .setUrl(String|null) // nullable {@link PlatformEditorModelBase#getUrl() url}
   *    .setUsername(String|null) // nullable {@link PlatformEditorModelBase#getUsername() username}
   *    .setPassword(String|null) // nullable {@link PlatformEditorModelBase#getPassword() password}
   *    .setAccessToken(String|null) // nullable {@link PlatformEditorModelBase#getAccessToken() accessToken}
   *    .setConnectionStatus(com.daldanex.model.ConnectionStatus) // optional {@link PlatformEditorModelBase#getConnectionStatus() connectionStatus}
   *    .setStep(com.daldanex.core.editor.EditorStep) // optional {@link PlatformEditorModelBase#getStep() step}
   *    .build();
   * </pre>
   * @return A new PlatformEditorModel builder
   */
  public static PlatformEditorModel.Builder builder() {
    return new PlatformEditorModel.Builder();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) throw new NullPointerException(message);
    return obj;
  }

  /**
   * Null hashes to 0, which is consistent with equal() treating two nulls as equal.
   */
  private static int hashCodeOf(@Nullable Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  private static boolean equal(@Nullable Object first, @Nullable Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Builds instances of type {@link PlatformEditorModel PlatformEditorModel}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  static final class Builder {
    /**
     * One bit per nullable attribute that has a default. A set bit means the attribute has not
     * been set yet.
     */
    private static final long INIT_BIT_TYPE = 0x1L;
    private static final long INIT_BIT_NAME = 0x2L;
    private static final long INIT_BIT_URL = 0x4L;
    private static final long INIT_BIT_USERNAME = 0x8L;
    private static final long INIT_BIT_PASSWORD = 0x10L;
    private static final long INIT_BIT_ACCESS_TOKEN = 0x20L;
    /**
     * 0x3f sets all six bits. A setter clears its bit even when the value is null, so an explicit
     * null wins over the platform-derived default. Example: after setName only, initBits is 0x3d.
     */
    private long initBits = 0x3f;

    @Nullable
    private ImmutablePlatform platform;
    @Nullable
    private HubType type;
    @Nullable
    private String name;
    @Nullable
    private String url;
    @Nullable
    private String username;
    @Nullable
    private String password;
    @Nullable
    private String accessToken;
    @Nullable
    private ConnectionStatus connectionStatus;
    @Nullable
    private EditorStep step;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlatformEditorModelBase} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder from(PlatformEditorModel instance) {
      return from((PlatformEditorModelBase) instance);
    }

    /**
     * Nullable values are copied only when non-null, so a null in the source neither clears the
     * builder nor marks the attribute as set. The values read are already resolved, so the
     * source's defaults become explicit settings here. Derived values are not copied.
     */
    final PlatformEditorModel.Builder from(PlatformEditorModelBase instance) {
      requireNonNull(instance, "instance");
      @Nullable ImmutablePlatform platformValue = instance.getPlatform();
      if (platformValue != null) {
        setPlatform(platformValue);
      }
      @Nullable HubType typeValue = instance.getType();
      if (typeValue != null) {
        setType(typeValue);
      }
      @Nullable String nameValue = instance.getName();
      if (nameValue != null) {
        setName(nameValue);
      }
      @Nullable String urlValue = instance.getUrl();
      if (urlValue != null) {
        setUrl(urlValue);
      }
      @Nullable String usernameValue = instance.getUsername();
      if (usernameValue != null) {
        setUsername(usernameValue);
      }
      @Nullable String passwordValue = instance.getPassword();
      if (passwordValue != null) {
        setPassword(passwordValue);
      }
      @Nullable String accessTokenValue = instance.getAccessToken();
      if (accessTokenValue != null) {
        setAccessToken(accessTokenValue);
      }
      ConnectionStatus connectionStatusValue = instance.getConnectionStatus();
      setConnectionStatus(connectionStatusValue);
      EditorStep stepValue = instance.getStep();
      setStep(stepValue);
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformEditorModelBase#getPlatform() platform} attribute.
     * @param platform The value for platform (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder setPlatform(@Nullable ImmutablePlatform platform) {
      // Platform has no init bit because the constructor always takes it, null or not.
      this.platform = platform;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformEditorModelBase#getType() type} attribute.
     * @param type The value for type (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder setType(@Nullable HubType type) {
      this.type = type;
      initBits &= ~INIT_BIT_TYPE;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformEditorModelBase#getName() name} attribute.
     * @param name The value for name (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder setName(@Nullable String name) {
      this.name = name;
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformEditorModelBase#getUrl() url} attribute.
     * @param url The value for url (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder setUrl(@Nullable String url) {
      this.url = url;
      initBits &= ~INIT_BIT_URL;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformEditorModelBase#getUsername() username} attribute.
     * @param username The value for username (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder setUsername(@Nullable String username) {
      this.username = username;
      initBits &= ~INIT_BIT_USERNAME;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformEditorModelBase#getPassword() password} attribute.
     * @param password The value for password (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder setPassword(@Nullable String password) {
      this.password = password;
      initBits &= ~INIT_BIT_PASSWORD;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformEditorModelBase#getAccessToken() accessToken} attribute.
     * @param accessToken The value for accessToken (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder setAccessToken(@Nullable String accessToken) {
      this.accessToken = accessToken;
      initBits &= ~INIT_BIT_ACCESS_TOKEN;
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformEditorModelBase#getConnectionStatus() connectionStatus} attribute.
     * @param connectionStatus The value for connectionStatus 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder setConnectionStatus(ConnectionStatus connectionStatus) {
      // Rejects null immediately, so a null stored in this field means unset.
      this.connectionStatus = requireNonNull(connectionStatus, "connectionStatus");
      return this;
    }

    /**
     * Initializes the value for the {@link PlatformEditorModelBase#getStep() step} attribute.
     * @param step The value for step 
     * @return {@code this} builder for use in a chained invocation
     */
    public final PlatformEditorModel.Builder setStep(EditorStep step) {
      this.step = requireNonNull(step, "step");
      return this;
    }

    /**
     * Builds a new {@link PlatformEditorModel PlatformEditorModel}.
     * @return An immutable instance of PlatformEditorModel
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public PlatformEditorModel build() {
      // May be called repeatedly. Each call builds a new instance from the current builder values.
      return new PlatformEditorModel(this);
    }

    private boolean isTypeSet() {
      return (initBits & INIT_BIT_TYPE) == 0;
    }

    private boolean isNameSet() {
      return (initBits & INIT_BIT_NAME) == 0;
    }

    private boolean isUrlSet() {
      return (initBits & INIT_BIT_URL) == 0;
    }

    private boolean isUsernameSet() {
      return (initBits & INIT_BIT_USERNAME) == 0;
    }

    private boolean isPasswordSet() {
      return (initBits & INIT_BIT_PASSWORD) == 0;
    }

    private boolean isAccessTokenSet() {
      return (initBits & INIT_BIT_ACCESS_TOKEN) == 0;
    }
  }

  /**
   * Per-attribute state: 0 means not yet computed, -1 means being computed, 1 means known. A read
   * that finds -1 has looped back to itself through a default or derived method.
   */
  private final class InitState {
    private int availableTypesState;
    private int availableStepsState;
    private int stepIndexState;
    private int nextStepState;
    private int previousStepState;
    private int continuableState;
    private int backableState;
    private int idState;
    private int typeState;
    private int nameState;
    private int urlState;
    private int usernameState;
    private int passwordState;
    private int accessTokenState;
    private int connectionStatusState;
    private int stepState;

    @Nullable HubType type;
    @Nullable String name;
    @Nullable String url;
    @Nullable String username;
    @Nullable String password;
    @Nullable String accessToken;
    ConnectionStatus connectionStatus;
    EditorStep step;
    List<HubType> availableTypes;
    List<EditorStep> availableSteps;
    int stepIndex;
    @Nullable EditorStep nextStep;
    @Nullable EditorStep previousStep;
    boolean continuable;
    boolean backable;
    @Nullable String id;

    InitState() {
    }

    /**
     * Setters mark the value as known so the base default is never called for it.
     */
    void setType(@Nullable HubType type) {
      this.type = type;
      this.typeState = 1;
    }

    void setName(@Nullable String name) {
      this.name = name;
      this.nameState = 1;
    }

    void setUrl(@Nullable String url) {
      this.url = url;
      this.urlState = 1;
    }

    void setUsername(@Nullable String username) {
      this.username = username;
      this.usernameState = 1;
    }

    void setPassword(@Nullable String password) {
      this.password = password;
      this.passwordState = 1;
    }

    void setAccessToken(@Nullable String accessToken) {
      this.accessToken = accessToken;
      this.accessTokenState = 1;
    }

    void setConnectionStatus(ConnectionStatus connectionStatus) {
      this.connectionStatus = connectionStatus;
      this.connectionStatusState = 1;
    }

    void setStep(EditorStep step) {
      this.step = step;
      this.stepState = 1;
    }

    @Nullable String getId() {
      if (idState == -1) throw new IllegalStateException(formatInitCycleMessage());
      // Mark the attribute as in progress before calling the base method, so any recursion back
      // into this getter is detected.
      if (idState == 0) {
        idState = -1;
        // Calls the base method directly, bypassing this class's override, which would otherwise
        // route back here.
        this.id = PlatformEditorModel.super.getId();
        idState = 1;
      }
      return this.id;
    }

    @Nullable HubType getType() {
      if (typeState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (typeState == 0) {
        typeState = -1;
        this.type = PlatformEditorModel.super.getType();
        typeState = 1;
      }
      return this.type;
    }

    @Nullable String getName() {
      if (nameState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (nameState == 0) {
        nameState = -1;
        this.name = PlatformEditorModel.super.getName();
        nameState = 1;
      }
      return this.name;
    }

    @Nullable String getUrl() {
      if (urlState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (urlState == 0) {
        urlState = -1;
        this.url = PlatformEditorModel.super.getUrl();
        urlState = 1;
      }
      return this.url;
    }

    @Nullable String getUsername() {
      if (usernameState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (usernameState == 0) {
        usernameState = -1;
        this.username = PlatformEditorModel.super.getUsername();
        usernameState = 1;
      }
      return this.username;
    }

    @Nullable String getPassword() {
      if (passwordState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (passwordState == 0) {
        passwordState = -1;
        this.password = PlatformEditorModel.super.getPassword();
        passwordState = 1;
      }
      return this.password;
    }

    @Nullable String getAccessToken() {
      if (accessTokenState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (accessTokenState == 0) {
        accessTokenState = -1;
        this.accessToken = PlatformEditorModel.super.getAccessToken();
        accessTokenState = 1;
      }
      return this.accessToken;
    }

    ConnectionStatus getConnectionStatus() {
      if (connectionStatusState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (connectionStatusState == 0) {
        connectionStatusState = -1;
        // Non-null attributes are checked once here. A base method returning null throws
        // NullPointerException naming the attribute.
        this.connectionStatus = requireNonNull(PlatformEditorModel.super.getConnectionStatus(), "connectionStatus");
        connectionStatusState = 1;
      }
      return this.connectionStatus;
    }

    List<HubType> getAvailableTypes() {
      if (availableTypesState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (availableTypesState == 0) {
        availableTypesState = -1;
        this.availableTypes = requireNonNull(PlatformEditorModel.super.getAvailableTypes(), "availableTypes");
        availableTypesState = 1;
      }
      return this.availableTypes;
    }

    List<EditorStep> getAvailableSteps() {
      if (availableStepsState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (availableStepsState == 0) {
        availableStepsState = -1;
        this.availableSteps = requireNonNull(PlatformEditorModel.super.getAvailableSteps(), "availableSteps");
        availableStepsState = 1;
      }
      return this.availableSteps;
    }

    EditorStep getStep() {
      if (stepState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (stepState == 0) {
        stepState = -1;
        this.step = requireNonNull(PlatformEditorModel.super.getStep(), "step");
        stepState = 1;
      }
      return this.step;
    }

    int getStepIndex() {
      if (stepIndexState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (stepIndexState == 0) {
        stepIndexState = -1;
        this.stepIndex = PlatformEditorModel.super.getStepIndex();
        stepIndexState = 1;
      }
      return this.stepIndex;
    }

    @Nullable EditorStep getNextStep() {
      if (nextStepState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (nextStepState == 0) {
        nextStepState = -1;
        this.nextStep = PlatformEditorModel.super.getNextStep();
        nextStepState = 1;
      }
      return this.nextStep;
    }

    @Nullable EditorStep getPreviousStep() {
      if (previousStepState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (previousStepState == 0) {
        previousStepState = -1;
        this.previousStep = PlatformEditorModel.super.getPreviousStep();
        previousStepState = 1;
      }
      return this.previousStep;
    }

    boolean isContinuable() {
      if (continuableState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (continuableState == 0) {
        continuableState = -1;
        this.continuable = PlatformEditorModel.super.isContinuable();
        continuableState = 1;
      }
      return this.continuable;
    }

    boolean isBackable() {
      if (backableState == -1) throw new IllegalStateException(formatInitCycleMessage());
      if (backableState == 0) {
        backableState = -1;
        this.backable = PlatformEditorModel.super.isBackable();
        backableState = 1;
      }
      return this.backable;
    }

    /**
     * Lists every attribute currently in progress, which are the members of the loop.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (idState == -1) attributes.add("id");
      if (typeState == -1) attributes.add("type");
      if (nameState == -1) attributes.add("name");
      if (urlState == -1) attributes.add("url");
      if (usernameState == -1) attributes.add("username");
      if (passwordState == -1) attributes.add("password");
      if (accessTokenState == -1) attributes.add("accessToken");
      if (connectionStatusState == -1) attributes.add("connectionStatus");
      if (availableTypesState == -1) attributes.add("availableTypes");
      if (availableStepsState == -1) attributes.add("availableSteps");
      if (stepState == -1) attributes.add("step");
      if (stepIndexState == -1) attributes.add("stepIndex");
      if (nextStepState == -1) attributes.add("nextStep");
      if (previousStepState == -1) attributes.add("previousStep");
      if (continuableState == -1) attributes.add("continuable");
      if (backableState == -1) attributes.add("backable");
      return "Cannot build PlatformEditorModel, attribute initializers form cycle" + attributes;
    }
  }
}
