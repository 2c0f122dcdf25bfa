/*
 * Shows a web page in a WebView whose settings and address follow the view model. After each
 * inflation the WebView stays hidden until its first page finishes loading. On each render, a
 * change to the JavaScript or DOM storage setting triggers a reload, unless the address also
 * changed, in which case the new address is loaded instead.
 */
package com.daldanex.app.presentation.widget;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.daldanex.widget.WebWidget;
import com.daldanex.widget.WebWidgetViewModel;
import com.daldanex.beta.R;

public final class WebWidgetViewHolder
    extends AbstractWidgetViewHolder<WebWidget.WebWidgetView, WebWidgetViewModel>
    implements WebWidget.WebWidgetView {

  @BindView(R.id.widget_web_view) WebView webView;

  /**
   * Created once and reused across inflations; it reveals whichever WebView is bound when a page
   * finishes.
   */
  private final VisibilityWebViewClient webViewClient = new VisibilityWebViewClient();

  @Override public void showWebPage(WebWidgetViewModel viewModel) {
    render(viewModel);
  }

  @Override protected int getLayoutId(WebWidgetViewModel viewModel) {
    return resolveLayoutId(viewModel);
  }

  @Override protected void onContentUpdated(ViewGroup container, WebWidgetViewModel viewModel) {
    bindWebView(container, viewModel);
  }

  @Override protected void onContentInflated(ViewGroup container, WebWidgetViewModel viewModel) {
    setupWebView(container, viewModel);
  }

  public WebWidgetViewHolder(WebWidget presenter, WidgetContext context) {
    super(presenter, context);
  }

  @Override public void reload() {
    // Needs the WebView to be bound, so it works only after a render has inflated the layout.
    webView.reload();
  }

  protected void setupWebView(ViewGroup root, WebWidgetViewModel viewModel) {
    webView.setWebViewClient(webViewClient);
    webView.setVisibility(View.GONE);

    WebSettings settings = webView.getSettings();
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
  }

  protected void bindWebView(ViewGroup root, WebWidgetViewModel viewModel) {
    boolean reload = false;

    if (hasChanged(WebWidgetViewModel::isJavaScriptEnabled)) {
      webView.getSettings().setJavaScriptEnabled(viewModel.isJavaScriptEnabled());
      reload = true;
    }

    if (hasChanged(WebWidgetViewModel::isStorageEnabled)) {
      webView.getSettings().setDomStorageEnabled(viewModel.isStorageEnabled());
      reload = true;
    }

    if (hasChanged(WebWidgetViewModel::getUri)) {
      webView.loadUrl(viewModel.getUri());
      // A fresh loadUrl already uses the new settings, so any pending reload is dropped. Example:
      // toggling JavaScript with the same address reloads the page, while toggling it together
      // with a new address only loads the new address.
      reload = false;
    }

    if (reload) {
      webView.reload();
    }
  }

  protected int resolveLayoutId(WebWidgetViewModel model) {
    return R.layout.widget_web;
  }

  private class VisibilityWebViewClient extends WebViewClient {
    @Override public void onPageFinished(WebView view, String url) {
      // Uses the bound webView field rather than the view argument.
      webView.setVisibility(View.VISIBLE);
    }
  }
}
