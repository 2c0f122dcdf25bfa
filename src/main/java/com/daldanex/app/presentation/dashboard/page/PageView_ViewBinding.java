/*
 * Connects a PageView to the views of its inflated layout. The constructor looks up each required
 * child by id and stores it in the matching PageView field. It attaches debounced click listeners
 * that call the icon, name and delete handlers, and reads two dimensions in pixels. The binding
 * keeps its own references to the clicked views, so unbind can detach their listeners after the
 * PageView fields are cleared.
 */
package com.daldanex.app.presentation.dashboard.page;

import android.content.res.Resources;
import android.support.constraint.Group;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

/**
 * Binds the page's views, the name, icon and delete clicks, and the spacing and size dimensions.
 * unbind() reverses this once; a second call throws.
 */
public class PageView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what marks the binding as used up.
   */
  private PageView target;

  /**
   * Kept apart from iconImageView because unbind clears the PageView field first and still needs
   * this view to remove its listener.
   */
  private View viewIcon;

  private View viewName;

  private View viewDeleteButton;

  public PageView_ViewBinding(final PageView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is absent from source or the view has
    // another type, so the layout must contain all eight ids.
    target.widgetLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_page_widgets, "field 'widgetLayout'", PageWidgetLayout.class);
    target.resizeFrame = Utils.findRequiredViewAsType(source, R.id.dashboard_page_resize_frame, "field 'resizeFrame'", WidgetResizeFrame.class);
    target.emptyViewStub = Utils.findRequiredViewAsType(source, R.id.dashboard_page_empty, "field 'emptyViewStub'", ViewStub.class);
    target.headerGroup = Utils.findRequiredViewAsType(source, R.id.dashboard_page_header, "field 'headerGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.dashboard_page_icon, "field 'iconImageView' and method 'onIconClick'");
    target.iconImageView = Utils.castView(view, R.id.dashboard_page_icon, "field 'iconImageView'", ImageView.class);
    viewIcon = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has
    // finished with the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_page_name, "field 'nameTextView' and method 'onNameClick'");
    target.nameTextView = Utils.castView(view, R.id.dashboard_page_name, "field 'nameTextView'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard_page_delete_button, "field 'deleteButton' and method 'onDeleteButtonClick'");
    target.deleteButton = Utils.castView(view, R.id.dashboard_page_delete_button, "field 'deleteButton'", ImageButton.class);
    viewDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClick();
      }
    });
    target.errorViewStub = Utils.findRequiredViewAsType(source, R.id.dashboard_page_error, "field 'errorViewStub'", ViewStub.class);

    // Read from the source view's context, so the values follow its configuration;
    // getDimensionPixelSize rounds them to whole pixels.
    Resources resources = source.getContext().getResources();
    target.widgetSpacing = resources.getDimensionPixelSize(R.dimen.dashboard_page_widget_spacing);
    target.widgetSize = resources.getDimensionPixelSize(R.dimen.widget_size);
  }

  @Override
  public void unbind() {
    PageView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a second unbind throws even if this one fails part
    // way.
    this.target = null;

    target.widgetLayout = null;
    target.resizeFrame = null;
    target.emptyViewStub = null;
    target.headerGroup = null;
    target.iconImageView = null;
    target.nameTextView = null;
    target.deleteButton = null;
    target.errorViewStub = null;

    // Removing the listeners stops the views from holding the PageView; widgetSpacing and
    // widgetSize keep their values.
    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewDeleteButton.setOnClickListener(null);
    viewDeleteButton = null;
  }
}
