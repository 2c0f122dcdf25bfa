/*
 * Immutable widget value holding an id, a widget type and a grid frame, plus a placeholder flag,
 * position, span and size derived from type and frame. The constructor stores the three base
 * attributes first, then computes each derived value through a one-shot initializer that the
 * derived getters consult while it exists and that is cleared once construction ends. The builder
 * tracks which required attributes are set and refuses to build until all three are present, while
 * withType and withFrame return copies. Equality and hashing use only id, type and frame.
 */
package com.daldanex.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/** Immutable dashboard widget with an id, a type and a frame. */
@ParametersAreNonnullByDefault
@Immutable
public final class DashboardWidget extends DashboardWidgetBase {
  // Computes the derived attributes during construction; cleared afterwards.
  private transient volatile DerivedInitializer initializer = new DerivedInitializer();
  private final String id;
  private final WidgetGroup type;
  private final DashboardWidgetFrame frame;
  private final boolean placeholder;
  private final int row;
  private final int column;
  private final int width;
  private final int height;
  private final WidgetSize size;

  private DashboardWidget(
      DashboardWidget original, String id, WidgetGroup type, DashboardWidgetFrame frame) {
    // These three must be assigned before the derived values below, because the base-class
    // computations call getType() and getFrame(), which read these fields.
    this.id = id;
    this.type = type;
    this.frame = frame;
    // Each call goes through the initializer, which computes the base-class value once and caches
    // it, so a derived attribute that reads another derived one gets a computed value rather than
    // an unset field.
    this.placeholder = initializer.isPlaceholder();
    this.row = initializer.getRow();
    this.column = initializer.getColumn();
    this.width = initializer.getWidth();
    this.height = initializer.getHeight();
    this.size = initializer.getSize();
    // Clearing the initializer switches the derived getters over to the final fields; the field is
    // volatile, so other threads see the cleared reference.
    this.initializer = null;
  }

  public String getId() {
    return id;
  }

  @Override
  public WidgetGroup getType() {
    return type;
  }

  @Override
  public boolean isPlaceholder() {
    // While construction is still running the initializer is non-null and answers in place of the
    // field, which is not yet assigned; afterwards the stored field is returned.
    DerivedInitializer shim = this.initializer;
    return shim != null ? shim.isPlaceholder() : placeholder;
  }

  @Override
  public DashboardWidgetFrame getFrame() {
    return frame;
  }

  @Override
  public int getRow() {
    DerivedInitializer shim = this.initializer;
    return shim != null ? shim.getRow() : row;
  }

  @Override
  public int getColumn() {
    DerivedInitializer shim = this.initializer;
    return shim != null ? shim.getColumn() : column;
  }

  @Override
  public int getWidth() {
    DerivedInitializer shim = this.initializer;
    return shim != null ? shim.getWidth() : width;
  }

  @Override
  public int getHeight() {
    DerivedInitializer shim = this.initializer;
    return shim != null ? shim.getHeight() : height;
  }

  @Override
  public WidgetSize getSize() {
    DerivedInitializer shim = this.initializer;
    return shim != null ? shim.getSize() : size;
  }

  public final DashboardWidget withType(WidgetGroup value) {
    // Reference comparison: passing the same instance returns this unchanged, and a null value
    // fails in requireNonNull with a NullPointerException naming "type".
    if (this.type == value) {
      return this;
    }
    WidgetGroup newValue = requireNonNull(value, "type");
    return new DashboardWidget(this, this.id, newValue, this.frame);
  }

  public final DashboardWidget withFrame(DashboardWidgetFrame value) {
    // Only the identical frame object short-circuits; an equal but distinct frame still creates a
    // new widget.
    if (this.frame == value) {
      return this;
    }
    DashboardWidgetFrame newValue = requireNonNull(value, "frame");
    return new DashboardWidget(this, this.id, this.type, newValue);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) {
      return true;
    }
    return another instanceof DashboardWidget && equalTo((DashboardWidget) another);
  }

  private boolean equalTo(DashboardWidget another) {
    // Derived attributes are left out; they follow from type and frame, so two widgets equal on
    // these three also agree on them.
    return id.equals(another.id) && type.equals(another.type) && frame.equals(another.frame);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    // Each step computes h = 33 * h + next hash, starting from 5381; int overflow simply wraps.
    h += (h << 5) + id.hashCode();
    h += (h << 5) + type.hashCode();
    h += (h << 5) + frame.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "DashboardWidget{id=" + id + ", type=" + type + ", frame=" + frame + "}";
  }

  public static Builder builder() {
    return new Builder();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  @NotThreadSafe
  public static final class Builder {
    @Nullable private String id;
    @Nullable private WidgetGroup type;
    @Nullable private DashboardWidgetFrame frame;
    // One bit per required attribute that is not set yet.
    private long initBits = 7L;

    private Builder() {}

    public final Builder id(String id) {
      this.id = DashboardWidget.requireNonNull(id, "id");
      // Bits 1, 2 and 4 stand for id, type and frame, starting from 7 with all three missing; each
      // setter clears only its own bit, so setting a value twice is harmless.
      initBits &= ~1L;
      return this;
    }

    public final Builder type(WidgetGroup type) {
      this.type = DashboardWidget.requireNonNull(type, "type");
      initBits &= ~2L;
      return this;
    }

    public final Builder frame(DashboardWidgetFrame frame) {
      this.frame = DashboardWidget.requireNonNull(frame, "frame");
      initBits &= ~4L;
      return this;
    }

    public DashboardWidget build() {
      // Example: after id() and frame() only, initBits is 7 & ~1 & ~4 = 2, so build throws and
      // names the missing type.
      if (initBits != 0L) {
        throw new IllegalStateException(missingAttributesMessage());
      }
      return new DashboardWidget(null, id, type, frame);
    }

    private String missingAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & 1L) != 0L) {
        attributes.add("id");
      }
      if ((initBits & 2L) != 0L) {
        attributes.add("type");
      }
      if ((initBits & 4L) != 0L) {
        attributes.add("frame");
      }
      return "Cannot build DashboardWidget, some of required attributes are not set " + attributes;
    }
  }

  // Stage per attribute: 0 not computed, -1 being computed, 1 computed.
  private final class DerivedInitializer {
    private boolean placeholderValue;
    private int placeholderStage;
    private int rowValue;
    private int rowStage;
    private int columnValue;
    private int columnStage;
    private int widthValue;
    private int widthStage;
    private int heightValue;
    private int heightStage;
    private WidgetSize sizeValue;
    private int sizeStage;

    boolean isPlaceholder() {
      // A stage of -1 here means this attribute's computation re-entered itself through another
      // derived getter, so the cycle is reported instead of recursing without end.
      if (placeholderStage == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      if (placeholderStage == 0) {
        // The stage is marked in progress before calling the base method, then set to 1 so later
        // calls return the cached value.
        placeholderStage = -1;
        placeholderValue = DashboardWidget.super.isPlaceholder();
        placeholderStage = 1;
      }
      return placeholderValue;
    }

    int getRow() {
      if (rowStage == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      if (rowStage == 0) {
        rowStage = -1;
        rowValue = DashboardWidget.super.getRow();
        rowStage = 1;
      }
      return rowValue;
    }

    int getColumn() {
      if (columnStage == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      if (columnStage == 0) {
        columnStage = -1;
        columnValue = DashboardWidget.super.getColumn();
        columnStage = 1;
      }
      return columnValue;
    }

    int getWidth() {
      if (widthStage == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      if (widthStage == 0) {
        widthStage = -1;
        widthValue = DashboardWidget.super.getWidth();
        widthStage = 1;
      }
      return widthValue;
    }

    int getHeight() {
      if (heightStage == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      if (heightStage == 0) {
        heightStage = -1;
        heightValue = DashboardWidget.super.getHeight();
        heightStage = 1;
      }
      return heightValue;
    }

    WidgetSize getSize() {
      if (sizeStage == -1) {
        throw new IllegalStateException(cycleMessage());
      }
      if (sizeStage == 0) {
        sizeStage = -1;
        // Size is the only derived reference value, so a null from the frame is rejected here with
        // a NullPointerException naming "size".
        sizeValue = DashboardWidget.requireNonNull(DashboardWidget.super.getSize(), "size");
        sizeStage = 1;
      }
      return sizeValue;
    }

    private String cycleMessage() {
      // Lists every attribute whose stage is still -1, that is, each one on the current chain of
      // computations.
      List<String> attributes = new ArrayList<>();
      if (placeholderStage == -1) {
        attributes.add("placeholder");
      }
      if (rowStage == -1) {
        attributes.add("row");
      }
      if (columnStage == -1) {
        attributes.add("column");
      }
      if (widthStage == -1) {
        attributes.add("width");
      }
      if (heightStage == -1) {
        attributes.add("height");
      }
      if (sizeStage == -1) {
        attributes.add("size");
      }
      return "Cannot build DashboardWidget, attribute initializers form cycle" + attributes;
    }
  }
}
