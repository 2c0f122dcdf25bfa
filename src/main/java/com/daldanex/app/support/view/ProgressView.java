/*
 * show makes the overlay visible at full opacity at once and records the time. hide fades it out
 * over 600 ms, delayed so that it stays on screen for at least 600 ms in total, and sets it GONE
 * at the end only if show has not been called again. The inProgress flag makes repeated show or
 * hide calls do nothing.
 */
package com.daldanex.app.support.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A view that displays an indeterminate progress indicator and blocks touch input.
 */
public final class ProgressView extends FrameLayout {

  private ViewPropertyAnimator fadeAnimator;

  private long startTime;

  private boolean inProgress;

  private final Runnable hideAction = new Runnable() {
    @Override
    public void run() {
      // A show during the fade sets inProgress again, so the view then stays visible instead of
      // being hidden.
      if (!inProgress) {
        setVisibility(View.GONE);
      }
    }
  };

  public ProgressView(Context context) {
    super(context);
    init();
  }

  public ProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public void show() {
    if (inProgress) {
      return;
    }
    inProgress = true;
    showImmediately();
  }

  public void hide() {
    if (!inProgress) {
      return;
    }
    inProgress = false;
    fadeOut(false);
  }

  public void setInProgress(boolean inProgress) {
    if (inProgress) {
      show();
    } else {
      hide();
    }
  }

  private void init() {
    addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge),
        new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    // Being clickable makes this view consume touches, so they do not reach the views behind it.
    setClickable(true);
  }

  private void showImmediately() {
    if (fadeAnimator != null) {
      // Cancelling stops a running fade, and a cancelled ViewPropertyAnimator does not run its end
      // action, so the hideAction is dropped.
      fadeAnimator.cancel();
    }
    startTime = SystemClock.uptimeMillis();
    setVisibility(View.VISIBLE);
    setAlpha(1f);
  }

  private void fadeOut(boolean immediate) {
    if (fadeAnimator == null) {
      // Caches the view's ViewPropertyAnimator so that showImmediately can cancel the same
      // animator later.
      fadeAnimator = animate();
    }
    long delay = 0;
    if (!immediate) {
      long onScreenDuration = SystemClock.uptimeMillis() - startTime;
      // For example, 200 ms on screen waits 400 ms before fading, while 1 s on screen fades at
      // once.
      long showDirectBias = 600 - onScreenDuration;
      delay = Math.max(showDirectBias, 0);
    }
    fadeAnimator.alpha(0f).setStartDelay(delay).setDuration(600).withEndAction(hideAction).start();
  }

}
