/*
 * Immutable value holding the action widget's title, icon and text. It is created only through its
 * Builder, which rejects nulls and refuses to build until all three are set. Equality, hash code
 * and string form cover all three fields.
 */
package com.daldanex.actionwidget;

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
public final class ActionWidgetViewModel extends ActionWidgetViewModelBase {
  private final Translatable title;
  private final Icon icon;
  private final Translatable text;

  /**
   * Only build() calls this, and it does so after checking that all three init bits are cleared,
   * so every field is non-null.
   */
  private ActionWidgetViewModel(ActionWidgetViewModel.Builder builder) {
    title = builder.title;
    icon = builder.icon;
    text = builder.text;
  }

  public Translatable getTitle() {
    return title;
  }

  public Icon getIcon() {
    return icon;
  }

  public Translatable getText() {
    return text;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof ActionWidgetViewModel && equalTo((ActionWidgetViewModel) another);
  }

  private boolean equalTo(ActionWidgetViewModel another) {
    return title.equals(another.title) && icon.equals(another.icon) && text.equals(another.text);
  }

  @Override
  public int hashCode() {
    // Each step computes h + (h << 5) + field hash, that is h*33 + field hash, and wraps on int
    // overflow. With every field hash 0, h = 177573, h1 = 5859909 and the result is 193376997.
    int h = 172192 + title.hashCode() + 5381;
    int h1 = h + ((h << 5) + icon.hashCode());
    return h1 + ((h1 << 5) + text.hashCode());
  }

  @Override
  public String toString() {
    return "ActionWidgetViewModel{title=" + title + ", icon=" + icon + ", text=" + text + "}";
  }

  public static ActionWidgetViewModel.Builder builder() {
    return new ActionWidgetViewModel.Builder();
  }

  /**
   * The message is the attribute name, so a failed setter identifies which field was null.
   */
  private static <T> T requireNonNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }

  @NotThreadSafe
  static final class Builder {
    @Nullable
    private Translatable title;
    @Nullable
    private Icon icon;
    @Nullable
    private Translatable text;
    // One bit per required attribute that has not been set yet.
    private long initBits = 7L;

    private Builder() {}

    public final ActionWidgetViewModel.Builder setTitle(Translatable title) {
      this.title = ActionWidgetViewModel.requireNonNull(title, "title");
      initBits &= ~1L;
      return this;
    }

    public final ActionWidgetViewModel.Builder setIcon(Icon icon) {
      this.icon = ActionWidgetViewModel.requireNonNull(icon, "icon");
      initBits &= ~2L;
      return this;
    }

    public final ActionWidgetViewModel.Builder setText(Translatable text) {
      this.text = ActionWidgetViewModel.requireNonNull(text, "text");
      initBits &= ~4L;
      return this;
    }

    public ActionWidgetViewModel build() {
      // Example: if only setTitle ran, initBits is 6, and the exception message lists [icon,
      // text].
      if (initBits != 0L) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ActionWidgetViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("title");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("icon");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("text");
      }
      return "Cannot build ActionWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
