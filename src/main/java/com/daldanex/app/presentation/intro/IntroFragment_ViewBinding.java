/*
 * Finds the finish button in the given root view, stores it in the fragment and routes its
 * debounced clicks to onFinishButtonClick. unbind clears the field and removes the listener.
 * Because unbind nulls target on its first call, a second call throws IllegalStateException.
 */
package com.daldanex.app.presentation.intro;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  private View clickView;

  public IntroFragment_ViewBinding(final IntroFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent. The description string only serves to name the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.intro_finish_button, "field 'finishButton' and method 'onFinishButtonClick'");
    target.finishButton = Utils.castView(view, R.id.intro_finish_button, "field 'finishButton'", Button.class);
    // The button is kept here so that unbind can later remove its listener.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFinishButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishButton = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
