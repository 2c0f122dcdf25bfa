/*
 * Inflates list item layouts and ties a presenter's view attachment to two things: the view's
 * window attachment and the lifecycle exposed through ObserverHost. When the view joins a window,
 * the presenter attaches and a lifecycle observer is registered. That observer detaches the
 * presenter on ON_STOP and reattaches it on ON_START if needed. Leaving the window removes the
 * observer and detaches the presenter.
 */
package com.daldanex.app.presentation;

import android.arch.lifecycle.LifecycleObserver;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.daldanex.core.Presenter;

public final class ItemPickerBinder {
  private final ObserverHost lifecycle;

  public ItemPickerBinder(ObserverHost lifecycle) {
    this.lifecycle = lifecycle;
  }

  public void inflateInto(int listItemRes, ViewGroup container) {
    View.inflate(container.getContext(), listItemRes, container);
    // Binds the annotated fields of the container itself, with the container as the view root.
    ButterKnife.bind(container);
  }

  public <ViewType extends Presenter.PresenterView> void bindPresenter(
      Presenter<ViewType> presenter, ViewType view) {
    // The view argument must also be an Android View, or this cast throws ClassCastException.
    bindPresenterToView(presenter, view, (View) view);
  }

  public <ViewType extends Presenter.PresenterView> void bindPresenterToView(
      Presenter<ViewType> presenter, ViewType view, View viewUi) {
    LifecycleObserver observer = new LifecycleObserver() {
      @SuppressWarnings("unused")
      @android.arch.lifecycle.OnLifecycleEvent(android
.arch.lifecycle.Lifecycle.Event.ON_START)
      void onStart() {
        // Guarded because onViewAttachedToWindow may already have attached the view when ON_START
        // arrives.
        if (!presenter.isViewAttached())
          presenter.attachView(view);
      }

      @SuppressWarnings("unused")
      @android.arch.lifecycle.OnLifecycleEvent(android
.arch.lifecycle.Lifecycle.Event.ON_STOP)
      void onStop() {
        presenter.detachView();
      }
    };
    viewUi.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View v) {
        presenter.attachView(view);
        // The observer is added after the presenter attaches. When the lifecycle replays events up
        // to its current state, onStart then finds the view attached and skips.
        lifecycle.addLifecycleObserver(observer);
      }

      @Override public void onViewDetachedFromWindow(View v) {
        lifecycle.removeLifecycleObserver(observer);
        if (presenter.isViewAttached())
          presenter.detachView(); // Close when disappear
      }
    });
  }
}
