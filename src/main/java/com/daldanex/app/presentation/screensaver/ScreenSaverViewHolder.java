/*
 * Inflates a layout without attaching it to parent and binds the subclass's annotated fields with
 * ButterKnife. It then forwards the view's window attach and detach events to hooks that do
 * nothing unless overridden.
 */
package com.daldanex.app.presentation.screensaver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

abstract class ScreenSaverViewHolder {
    private final View view;

    ScreenSaverViewHolder(Context context, int layoutResId, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                onViewAttached(view);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                onViewDetached();
            }
        });
        // Binding happens in this constructor, before the subclass constructor body runs, so
        // subclasses can already use their bound fields there, as the clock holder does.
        ButterKnife.bind(this, view);
    }

    final View getView() {
        return view;
    }

    void onViewAttached(View view) {}
    
    void onViewDetached() {}
}
