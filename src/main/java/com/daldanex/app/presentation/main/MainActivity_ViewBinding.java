/*
 * Binds MainActivity's view fields to views found by id under the given root, and wires the
 * navigation button's clicks to onNavigationButtonClick. The constructor fails if a required view
 * is missing or has the wrong type. unbind reverses every assignment and detaches the click
 * listener.
 */
package com.daldanex.app.presentation.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View navigationButtonView;

  public MainActivity_ViewBinding(final MainActivity target, final View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.app_drawer_layout, "field 'drawerLayout'", MainDrawerLayout.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.app_container, "field 'containerView'", ViewGroup.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.app_navigation, "field 'navigationView'", NavigationView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.app_navigation_button, "field 'navigationButton' and method 'onNavigationButtonClick'");
    target.navigationButton = Utils.castView(view, R.id.app_navigation_button, "field 'navigationButton'", ImageButton.class);
    // The button view is kept so unbind can remove its listener after the field is cleared.
    navigationButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reports one navigation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        target.onNavigationButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    final MainActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;

    target.drawerLayout = null;
    target.containerView = null;
    target.navigationView = null;
    target.navigationButton = null;

    navigationButtonView.setOnClickListener(null);
    navigationButtonView = null;
  }
}
