package com.daldanex.dashboard3;

import com.daldanex.core.BaseViewModel;
import com.daldanex.model.ScaledFrame;

import org.immutables.value.Value;

/**
 * Attributes of a widget rendered on the page: its frame, its edges derived from the frame
 * and its placeholder, selection and dragging state.
 */
@Value.Immutable
abstract class PageWidgetAttributes extends BaseViewModel {

    public abstract ScaledFrame getFrame();

    @Value.Default
    public boolean isPlaceholder() {
        return false;
    }

    @Value.Default
    public boolean isSelected() {
        return false;
    }

    @Value.Default
    public boolean isDragging() {
        return false;
    }

    /**
     * Auxiliary keeps the edges out of equals, hashCode and toString. Derived has them computed
     * once from the frame when the instance is built.
     */
    @Value.Auxiliary
    @Value.Derived
    public float getLeft() {
        return getFrame().getLeft();
    }

    @Value.Auxiliary
    @Value.Derived
    public float getTop() {
        return getFrame().getTop();
    }

    @Value.Auxiliary
    @Value.Derived
    public float getRight() {
        return getFrame().getRight();
    }

    @Value.Auxiliary
    @Value.Derived
    public float getBottom() {
        return getFrame().getBottom();
    }

}
