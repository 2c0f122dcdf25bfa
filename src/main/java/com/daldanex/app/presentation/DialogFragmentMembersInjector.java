package com.daldanex.app.presentation;

/**
 * Sets the systemUiController that BaseScreen.onStart() uses. It must run before onStart(), or
 * applyToWindow throws.
 */
public final class DialogFragmentMembersInjector {
  public static void injectSystemUiController(BaseScreen instance,
      AppSettings systemUiController) {
    instance.systemUiController = systemUiController;
  }
}
