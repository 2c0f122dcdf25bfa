/*
 * Declares duration and remaining and derives three values from them. Progress is remaining
 * divided by duration, expired means remaining is below zero, and running is always true.
 */
package com.daldanex.widget;

import org.immutables.value.Value;

@Value.Immutable(copy = false)
abstract class TimerWidgetViewModelBase extends WidgetModel2 {

    public abstract long getDuration();

    public abstract long getRemaining();

    @Value.Derived
    public float getProgress() {
        // This is float division, so a zero duration gives Infinity, or NaN when remaining is also
        // zero, rather than throwing.
        return (float) getRemaining() / getDuration();
    }

    @Value.Derived
    public boolean isRunning() {
        return true;
    }

    @Value.Derived
    public boolean isExpired() {
        return getRemaining() < 0L;
    }

}
