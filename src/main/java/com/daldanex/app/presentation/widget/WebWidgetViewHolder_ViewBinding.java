/*
 * Binds WebWidgetViewHolder's WebView under the root passed to ButterKnife.bind and clears it on
 * unbind. The WebView is required, so a layout without it fails at bind time.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class WebWidgetViewHolder_ViewBinding implements Unbinder {
  private WebWidgetViewHolder target;

  public WebWidgetViewHolder_ViewBinding(WebWidgetViewHolder target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.widget_web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebWidgetViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.webView = null;
  }
}
