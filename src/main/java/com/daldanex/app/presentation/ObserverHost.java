package com.daldanex.app.presentation;

import android.arch.lifecycle.d_2;

/**
 * Lets code add and remove lifecycle observers without holding the activity. App2 implements it.
 */
public interface ObserverHost {
    void addLifecycleObserver(d_2 observer);
    void removeLifecycleObserver(d_2 observer);
}
