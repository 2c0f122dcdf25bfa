/*
 * Connects a WidgetEditorActivity to its inflated layout. The constructor looks up each required
 * view under the source view and stores it in the activity's fields. It also attaches debounced
 * click listeners that forward to the activity's back and save handlers, and it reads one boolean
 * and three pixel sizes from resources. unbind reverses this by nulling the activity's view fields
 * and detaching the listeners from the stored views. It may run only once per binding, since a
 * second call throws IllegalStateException.
 */
package com.daldanex.app.presentation.widgeteditor;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.support.view.ChildViewPager;
import com.daldanex.beta.R;

public final class WidgetEditorActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private WidgetEditorActivity target;

  /**
   * Views that received a click listener are kept in these five fields only so unbind can remove
   * the listeners later.
   */
  private View configBackButtonView;

  private View saveButtonView;

  private View typeBackButtonView;

  private View secondaryConfigBackButtonView;

  private View propertyEditorBackButtonView;

  /**
   * Every lookup below is required, so a missing id or a view of the wrong class makes Utils throw
   * with the quoted field or method name in the message; the layout must contain all of these ids.
   */
  public WidgetEditorActivity_ViewBinding(final WidgetEditorActivity target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredViewAsType(source, R.id.widget_editor_content, "field 'contentView'", ViewGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.widget_editor_pager, "field 'viewPager'", ChildViewPager.class);
    target.typeStepView = Utils.findRequiredViewAsType(source, R.id.widget_editor_type_step, "field 'typeStepView'", ViewGroup.class);
    target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_editor_type_recycler, "field 'typeRecyclerView'", RecyclerView.class);
    target.configStepView = Utils.findRequiredViewAsType(source, R.id.widget_editor_config_step, "field 'configStepView'", ViewGroup.class);
    View view;
    // Fetched as a plain View first so the same instance can be cast into the activity field and
    // also receive the click listener.
    view = Utils.findRequiredView(source, R.id.widget_editor_config_step_back_button, "field 'configBackButton' and method 'onBackButtonClick'");
    target.configBackButton = Utils.castView(view, R.id.widget_editor_config_step_back_button, "field 'configBackButton'", ImageButton.class);
    configBackButtonView = view;
    // The debouncing listener collapses rapid repeated taps, so a quick double tap reaches
    // onBackButtonClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    target.configTitleTextView = Utils.findRequiredViewAsType(source, R.id.widget_editor_config_title_text, "field 'configTitleTextView'", TextView.class);
    target.configRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_editor_config_recycler, "field 'configRecyclerView'", RecyclerView.class);
    target.secondaryConfigStepView = Utils.findRequiredViewAsType(source, R.id.widget_editor_secondary_config_step, "field 'secondaryConfigStepView'", ViewGroup.class);
    target.secondaryConfigTitleTextView = Utils.findRequiredViewAsType(source, R.id.widget_editor_secondary_config_title_text, "field 'secondaryConfigTitleTextView'", TextView.class);
    target.secondaryConfigRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_editor_secondary_config_recycler, "field 'secondaryConfigRecyclerView'", RecyclerView.class);
    target.propertyEditorStepView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_editor_step, "field 'propertyEditorStepView'", ViewGroup.class);
    target.propertyEditorTitleTextView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_editor_title_text, "field 'propertyEditorTitleTextView'", TextView.class);
    target.propertyEditorContentView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_editor_content, "field 'propertyEditorContentView'", ViewGroup.class);
    target.previewView = Utils.findRequiredViewAsType(source, R.id.widget_editor_preview, "field 'previewView'", ViewGroup.class);
    // The save button is bound the same way: it is cast into a field and its clicks go to
    // onSaveButtonClick.
    view = Utils.findRequiredView(source, R.id.widget_editor_save_button, "field 'saveButton' and method 'onSaveButtonClick'");
    target.saveButton = Utils.castView(view, R.id.widget_editor_save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
    // The type, secondary-config and property-editor back buttons get no activity field, only a
    // listener. All four back buttons call the same onBackButtonClick, so the activity itself must
    // work out which step to leave.
    view = Utils.findRequiredView(source, R.id.widget_editor_type_step_back_button, "method 'onBackButtonClick'");
    typeBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_editor_secondary_config_step_back_button, "method 'onBackButtonClick'");
    secondaryConfigBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.widget_editor_property_editor_step_back_button, "method 'onBackButtonClick'");
    propertyEditorBackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });

    // Values come from the source view's context, so resource qualifiers such as screen size pick
    // them. getDimensionPixelSize returns whole pixels, for example 72.4px becomes 72.
    Resources res = source.getContext().getResources();
    target.previewVisible = res.getBoolean(R.bool.widget_editor_preview_visible);
    target.typeItemWidth = res.getDimensionPixelSize(R.dimen.widget_editor_type_item_width);
    target.typeItemSpacing = res.getDimensionPixelSize(R.dimen.widget_editor_type_item_spacing);
    target.widgetSize = res.getDimensionPixelSize(R.dimen.widget_size);
  }

  @Override
  public void unbind() {
    WidgetEditorActivity target = this.target;
    // Guards against a second unbind: target is cleared right below, so a repeat call fails here
    // instead of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.viewPager = null;
    target.typeStepView = null;
    target.typeRecyclerView = null;
    target.configStepView = null;
    target.configBackButton = null;
    target.configTitleTextView = null;
    target.configRecyclerView = null;
    target.secondaryConfigStepView = null;
    target.secondaryConfigTitleTextView = null;
    target.secondaryConfigRecyclerView = null;
    target.propertyEditorStepView = null;
    target.propertyEditorTitleTextView = null;
    target.propertyEditorContentView = null;
    target.previewView = null;
    target.saveButton = null;

    // Removing the listeners drops their captured reference to the activity, and each view field
    // is then cleared as well.
    configBackButtonView.setOnClickListener(null);
    configBackButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    typeBackButtonView.setOnClickListener(null);
    typeBackButtonView = null;
    secondaryConfigBackButtonView.setOnClickListener(null);
    secondaryConfigBackButtonView = null;
    propertyEditorBackButtonView.setOnClickListener(null);
    propertyEditorBackButtonView = null;
  }
}
