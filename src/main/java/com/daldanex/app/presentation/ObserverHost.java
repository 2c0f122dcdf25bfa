/*
 * Adds and removes lifecycle observers; App2 implements it by forwarding to the lifecycle of its
 * attached activity.
 */
package com.daldanex.app.presentation;

import android.arch.lifecycle.LifecycleObserver;

public interface ObserverHost {
    void addLifecycleObserver(LifecycleObserver observer);
    void removeLifecycleObserver(LifecycleObserver observer);
}
