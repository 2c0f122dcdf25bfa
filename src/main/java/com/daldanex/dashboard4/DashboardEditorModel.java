/*
 * Holds the immutable state of the dashboard editor: an optional loaded dashboard, the name being
 * edited and a finish flag. The Builder-based constructor resolves name and finish through a
 * temporary InitShim, which uses explicit builder values or else falls back to the defaults in
 * DashboardEditorModelBase. Once construction ends, the shim is cleared and the getters read the
 * final fields. withName and withFinish return this when nothing changes and otherwise copy
 * through the three-argument constructor, which bypasses the shim.
 */
package com.daldanex.dashboard4;

import com.daldanex.config3.Dashboard;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class DashboardEditorModel
    extends DashboardEditorModelBase
{
  /**
   * Per-attribute build stages used by InitShim; INITIALIZING marks a default that is being
   * computed, so re-entering it is reported as a cycle instead of recursing.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  // Only present while the constructor resolves the default attributes.
  private transient volatile InitShim initShim = new InitShim();

  @Nullable
  private final Dashboard dashboard;
  private final String name;
  private final boolean finish;

  /**
   * Explicit builder values go into the shim first, so the getters return them instead of
   * computing defaults; any unset attribute is computed from the base-class default when the shim
   * is read below.
   */
  private DashboardEditorModel(Builder builder)
  {
    // Assigned first because the default name is derived from dashboard().
    this.dashboard = builder.dashboard;
    if (builder.name != null) {
      initShim.setName(builder.name);
    }
    if (builder.finishIsSet()) {
      initShim.setFinish(builder.finish);
    }
    // Example: with a dashboard named "Sales" and no explicit name, the shim calls the base
    // default and gets "Sales"; with no dashboard it gets "".
    this.name = initShim.getName();
    this.finish = initShim.getFinish();
    // Clearing the shim switches getName and getFinish over to the final fields for the rest of
    // the object's life.
    this.initShim = null;
  }

  /**
   * Copy path for the with-methods: the values are already resolved, so no defaults need
   * computing.
   */
  private DashboardEditorModel(@Nullable Dashboard dashboard, String name, boolean finish)
  {
    this.dashboard = dashboard;
    this.name = name;
    this.finish = finish;
    this.initShim = null;
  }

  @Override
  @Nullable
  public Dashboard dashboard()
  {
    return dashboard;
  }

  @Override
  public String getName()
  {
    // The volatile field is read once into a local. While the constructor runs, the shim answers
    // and resolves defaults on demand; afterwards the stored field is returned.
    InitShim shim = this.initShim;
    return shim != null ? shim.getName() : this.name;
  }

  @Override
  public boolean getFinish()
  {
    InitShim shim = this.initShim;
    return shim != null ? shim.getFinish() : this.finish;
  }

  public final DashboardEditorModel withName(String value)
  {
    // Returns the same instance when the name is unchanged; a null value fails equals and then
    // throws NullPointerException with message "name".
    if (this.name.equals(value)) {
      return this;
    }
    String newValue = requireNonNull(value, "name");
    return new DashboardEditorModel(this.dashboard, newValue, this.finish);
  }

  public final DashboardEditorModel withFinish(boolean value)
  {
    // Unchanged flag returns this, so repeated withFinish(true) calls allocate nothing.
    if (this.finish == value) {
      return this;
    }
    return new DashboardEditorModel(this.dashboard, this.name, value);
  }

  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof DashboardEditorModel
        && equalTo((DashboardEditorModel) another);
  }

  private boolean equalTo(DashboardEditorModel another)
  {
    return nullSafeEquals(dashboard, another.dashboard)
        && name.equals(another.name)
        && finish == another.finish;
  }

  @Override
  public int hashCode()
  {
    // Folds each attribute in as h = 33h + value, since h + (h << 5) is 33h, starting from 5381;
    // int overflow simply wraps. 1231 and 1237 are the values Boolean.hashCode uses for true and
    // false.
    int h = 5381;
    h += (h << 5) + nullSafeHashCode(dashboard);
    h += (h << 5) + name.hashCode();
    h += (h << 5) + (finish ? 1231 : 1237);
    return h;
  }

  @Override
  public String toString()
  {
    return "DashboardEditorModel{dashboard=" + dashboard + ", name=" + name + ", finish=" + finish + "}";
  }

  public static Builder builder()
  {
    return new Builder();
  }

  private static <T> T requireNonNull(T object, String message)
  {
    if (object == null) {
      throw new NullPointerException(message);
    }
    return object;
  }

  private static int nullSafeHashCode(Object object)
  {
    return object != null ? object.hashCode() : 0;
  }

  private static boolean nullSafeEquals(Object first, Object second)
  {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Collects construction input and is not thread safe. With only a dashboard set, build yields
   * the default name and finish.
   */
  @NotThreadSafe
  static final class Builder
  {
    /**
     * Bit in optBits that records whether finish was supplied, because a plain boolean field
     * cannot tell false from unset.
     */
    private static final long OPT_BIT_FINISH = 0x1L;

    private long optBits;
    @Nullable
    private Dashboard dashboard;
    @Nullable
    private String name;
    private boolean finish;

    private Builder() {}

    /**
     * Null is accepted and means no dashboard; returns this so calls can chain.
     */
    public final Builder dashboard(@Nullable Dashboard dashboard)
    {
      this.dashboard = dashboard;
      return this;
    }

    /**
     * Each call creates a new model from the builder's current state, so the builder can be built
     * again after further changes.
     */
    public DashboardEditorModel build()
    {
      return new DashboardEditorModel(this);
    }

    private boolean finishIsSet()
    {
      return (optBits & OPT_BIT_FINISH) != 0L;
    }
  }

  // Computes default attribute values on demand and detects cycles between their initializers.
  private final class InitShim
  {
    /**
     * Stage fields start at 0, which is STAGE_UNINITIALIZED, because int fields default to zero.
     */
    private String name;
    private int nameBuildStage;
    private boolean finish;
    private int finishBuildStage;

    String getName()
    {
      // Re-entry while this default is being computed means its code led back to this getter, so
      // it fails with a message instead of overflowing the stack.
      if (nameBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (nameBuildStage == STAGE_UNINITIALIZED) {
        nameBuildStage = STAGE_INITIALIZING;
        // DashboardEditorModel.super calls the base-class default rather than this class's
        // override; a null default is rejected with message "name".
        this.name = requireNonNull(DashboardEditorModel.super.getName(), "name");
        nameBuildStage = STAGE_INITIALIZED;
      }
      return this.name;
    }

    /**
     * Marking the value as initialized means getName never calls the default.
     */
    void setName(String name)
    {
      this.name = name;
      nameBuildStage = STAGE_INITIALIZED;
    }

    boolean getFinish()
    {
      if (finishBuildStage == STAGE_INITIALIZING) {
        throw new IllegalStateException(formatInitCycleMessage());
      }
      if (finishBuildStage == STAGE_UNINITIALIZED) {
        finishBuildStage = STAGE_INITIALIZING;
        // No null check is needed because the value is a primitive boolean.
        this.finish = DashboardEditorModel.super.getFinish();
        finishBuildStage = STAGE_INITIALIZED;
      }
      return this.finish;
    }

    void setFinish(boolean finish)
    {
      this.finish = finish;
      finishBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists each attribute that is currently mid-initialization, giving for example "...form
     * cycle[name]".
     */
    private String formatInitCycleMessage()
    {
      List<String> attributes = new ArrayList<>();
      if (nameBuildStage == STAGE_INITIALIZING) {
        attributes.add("name");
      }
      if (finishBuildStage == STAGE_INITIALIZING) {
        attributes.add("finish");
      }
      return "Cannot build DashboardEditorModel, attribute initializers form cycle" + attributes;
    }
  }
}
