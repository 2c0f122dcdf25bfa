/*
 * Holds what a web widget view needs: the address to open and two flags for script and storage
 * support, fixed once built. The builder treats all three as required, both flags included, so a
 * flag cannot be left at its default of false by omission. Each setter clears one bit of a mask,
 * and build checks that mask.
 */
package com.daldanex.widget;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

@ParametersAreNonnullByDefault
@Immutable
public final class WebWidgetViewModel extends WebWidgetBase {
  private final String uri;
  private final boolean javaScriptEnabled;
  private final boolean storageEnabled;

  private WebWidgetViewModel(WebWidgetViewModel.Builder builder) {
    uri = builder.uri;
    javaScriptEnabled = builder.javaScriptEnabled;
    storageEnabled = builder.storageEnabled;
  }

  public String getUri() {
    return uri;
  }

  public boolean isJavaScriptEnabled() {
    return javaScriptEnabled;
  }

  public boolean isStorageEnabled() {
    return storageEnabled;
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof WebWidgetViewModel && equalTo((WebWidgetViewModel) another);
  }

  private boolean equalTo(WebWidgetViewModel another) {
    return uri.equals(another.uri)
        && javaScriptEnabled == another.javaScriptEnabled
        && storageEnabled == another.storageEnabled;
  }

  @Override
  public int hashCode() {
    // Each step computes h * 33 plus a field hash; with a uri hash of 0 and both flags false: 5381
    // * 33 = 177573, then 177573 * 33 + 1237 = 5861146, then 5861146 * 33 + 1237 = 193419055.
    int h = 5381;
    h += (h << 5) + uri.hashCode();
    // Booleans hash as 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    h += (h << 5) + (javaScriptEnabled ? 1231 : 1237);
    h += (h << 5) + (storageEnabled ? 1231 : 1237);
    return h;
  }

  @Override
  public String toString() {
    return "WebWidgetViewModel{uri=" + uri + ", javaScriptEnabled=" + javaScriptEnabled
        + ", storageEnabled=" + storageEnabled + "}";
  }

  public static WebWidgetViewModel.Builder builder() {
    return new WebWidgetViewModel.Builder();
  }

  private static <T> T requireNonNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }

  @NotThreadSafe
  static final class Builder {
    @Nullable
    private String uri;
    private boolean javaScriptEnabled;
    private boolean storageEnabled;
    // Bit mask of required attributes that are not set yet
    private long initBits = 7L;

    private Builder() {
    }

    public final WebWidgetViewModel.Builder uri(String uri) {
      this.uri = requireNonNull(uri, "uri");
      initBits &= ~1L;
      return this;
    }

    public final WebWidgetViewModel.Builder javaScriptEnabled(boolean javaScriptEnabled) {
      // Passing false still counts as setting the flag and clears its bit.
      this.javaScriptEnabled = javaScriptEnabled;
      initBits &= ~2L;
      return this;
    }

    public final WebWidgetViewModel.Builder storageEnabled(boolean storageEnabled) {
      this.storageEnabled = storageEnabled;
      initBits &= ~4L;
      return this;
    }

    public WebWidgetViewModel build() {
      if (initBits != 0L) {
        // initBits starts at 7, with bits 1, 2 and 4 for uri, javaScriptEnabled and
        // storageEnabled; after only uri(...) it is 6, so the message lists [javaScriptEnabled,
        // storageEnabled].
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new WebWidgetViewModel(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("uri");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("javaScriptEnabled");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("storageEnabled");
      }
      return "Cannot build WebWidgetViewModel, some of required attributes are not set " + attributes;
    }
  }
}
