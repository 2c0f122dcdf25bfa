/*
 * Binds the pager and page indicator fields and wires the close button to onCloseButtonClick. The
 * button is kept in a field only so that unbind can detach its listener. After unbind, clicks no
 * longer reach the activity and the view fields are null.
 */
package com.daldanex.app.presentation.configmess;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.daldanex.app.support.view.ViewPager;
import com.daldanex.beta.R;
import com.rd.PageIndicatorView;

public final class ConfigMessActivity_ViewBinding implements Unbinder {
  private ConfigMessActivity target;

  private View closeButton;

  public ConfigMessActivity_ViewBinding(final ConfigMessActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.config_mess_pager, "field 'viewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.config_mess_pager_indicator, "field 'pageIndicatorView'", PageIndicatorView.class);
    closeButton = Utils.findRequiredView(source, R.id.config_mess_close_button, "method 'onCloseButtonClick'");
    // The debouncing listener drops rapid repeat taps, so one gesture sends a single close event.
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConfigMessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageIndicatorView = null;

    // Detaching the listener stops the button from holding and calling the activity after unbind.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
