/*
 * Static entry points that inject activities, fragments, dialog fragments and views. Activities
 * use the injector stored on their screen in Presentation, and fragments use Dagger's support
 * injection. Views use the injector of a context that implements ViewProvider.
 */
package com.daldanex.app.presentation;

import android.content.Context;
import android.view.View;

import com.daldanex.App;
import com.daldanex.app.di.ViewProvider;

public final class ViewInjector {
  public static void injectActivity(BaseActivity activity) {
    ((App) activity.getApplication())
        .getMainPresenter()
        .getScreen(activity)
        .getActivityProvider()
        .inject(activity);
  }

  public static void injectFragment(BaseFragment fragment) {
    dagger.android.support.AndroidSupportInjection.inject(fragment);
  }

  public static void injectDialogFragment(BaseScreen dialogFragment) {
    dagger.android.support.AndroidSupportInjection.inject(dialogFragment);
  }

  public static void injectView(View view) {
    Context context = view.getContext();
    // Works only when the view's own context implements ViewProvider. A wrapping context, such as
    // a ContextThemeWrapper around the activity, fails this check and throws.
    if (context instanceof ViewProvider) {
      ((ViewProvider) context).getView().inject(view);
    } else {
      throw new RuntimeException(String.format(
          "%s does not implement %s",
          view.getClass().getCanonicalName(),
          ViewProvider.class.getCanonicalName()
      ));
    }
  }
}
