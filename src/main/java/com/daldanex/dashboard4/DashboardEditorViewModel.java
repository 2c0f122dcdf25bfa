/*
 * Immutable view state for the dashboard editor, holding the name and finish flag that the mapper
 * copies from the model. Its Builder tracks still-missing attributes in a bit set and refuses to
 * build until both are set.
 */
package com.daldanex.dashboard4;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class DashboardEditorViewModel
    extends DashboardEditorViewModelBase
{
  /**
   * Never null, because setName rejects null and build requires the name to have been set.
   */
  private final String name;
  private final boolean finish;

  private DashboardEditorViewModel(Builder builder)
  {
    this.name = builder.name;
    this.finish = builder.finish;
  }

  public String getName()
  {
    return name;
  }

  public boolean getFinish()
  {
    return finish;
  }

  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof DashboardEditorViewModel
        && equalTo((DashboardEditorViewModel) another);
  }

  private boolean equalTo(DashboardEditorViewModel another)
  {
    // Compares only the two attributes, so views built from models with different dashboards but
    // the same name and flag are equal.
    return name.equals(another.name)
        && finish == another.finish;
  }

  @Override
  public int hashCode()
  {
    // Uses the same scheme as the model, h = 33h + value seeded with 5381, with 1231 or 1237 for
    // the boolean.
    int h = 5381;
    h += (h << 5) + name.hashCode();
    h += (h << 5) + (finish ? 1231 : 1237);
    return h;
  }

  @Override
  public String toString()
  {
    return "DashboardEditorViewModel{name=" + name + ", finish=" + finish + "}";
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

  @NotThreadSafe
  static final class Builder
  {
    private static final long INIT_BIT_NAME = 0x1L;
    private static final long INIT_BIT_FINISH = 0x2L;

    @Nullable
    private String name;
    private boolean finish;
    /**
     * Both bits start set and each setter clears its own, so initBits reaches 0 only after both
     * setters have run.
     */
    private long initBits = INIT_BIT_NAME | INIT_BIT_FINISH;

    private Builder() {}

    public final Builder setName(String name)
    {
      this.name = requireNonNull(name, "name");
      // Example: 0b11 & ~0b01 leaves 0b10, so only finish is still outstanding.
      initBits &= ~INIT_BIT_NAME;
      return this;
    }

    public final Builder setFinish(boolean finish)
    {
      this.finish = finish;
      initBits &= ~INIT_BIT_FINISH;
      return this;
    }

    public DashboardEditorViewModel build()
    {
      // Example: if only setName was called, initBits is 0x2 and the message names [finish].
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new DashboardEditorViewModel(this);
    }

    private String formatRequiredAttributesMessage()
    {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_NAME) != 0L) {
        attributes.add("name");
      }
      if ((initBits & INIT_BIT_FINISH) != 0L) {
        attributes.add("finish");
      }
      return "Cannot build DashboardEditorViewModel, some of required attributes are not set " + attributes;
    }
  }
}
