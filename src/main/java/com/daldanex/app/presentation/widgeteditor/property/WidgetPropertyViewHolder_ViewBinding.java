/*
 * ButterKnife binding for the shared property row. The constructor finds each required view in the
 * frame, sets debounced click listeners on the remove button and on the whole row, and reads the
 * error color. Subclass bindings call this constructor first and this unbind last. unbind nulls
 * the view fields, detaches both listeners and throws IllegalStateException on a second call.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daldanex.app.support.view.TintImageView;
import com.daldanex.beta.R;

public class WidgetPropertyViewHolder_ViewBinding implements Unbinder {
  private WidgetPropertyViewHolder target;

  private View removeButtonView;

  private View rootView;

  public WidgetPropertyViewHolder_ViewBinding(WidgetPropertyViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into the message, so layout ids and field types must match.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_icon_image, "field 'iconImageView'", TintImageView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_content, "field 'contentView'", ViewGroup.class);
    target.bindingView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_binding, "field 'bindingView'", ViewGroup.class);
    target.bindingImageView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_binding_image, "field 'bindingImageView'", ImageView.class);
    target.bindingBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_binding_background_image, "field 'bindingBackgroundImageView'", ImageView.class);
    target.bindingTextView = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_binding_text, "field 'bindingTextView'", TextView.class);
    target.bindingAction = Utils.findRequiredViewAsType(source, R.id.widget_editor_property_binding_action, "field 'bindingAction'", TextView.class);
    // The remove button is found once, cast, and kept in removeButtonView so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.widget_editor_property_remove_button, "field 'removeButton' and method 'onRemoveClick'");
    target.removeButton = Utils.castView(view, R.id.widget_editor_property_remove_button, "field 'removeButton'", ImageButton.class);
    removeButtonView = view;
    // DebouncingOnClickListener drops a click made while another debounced click is still pending,
    // so a quick double tap calls onRemoveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
    // The row's root is the inflated frame itself, so a tap anywhere outside the remove button
    // reaches onClick.
    view = source;
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    Context context = source.getContext();
    // errorColor is set here, during ButterKnife.bind, which is why the holder builds errorTint
    // only after binding.
    target.errorColor = ContextCompat.getColor(context, R.color.error);
  }

  @Override
  public void unbind() {
    WidgetPropertyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the null check above.
    this.target = null;

    target.iconImageView = null;
    target.contentView = null;
    target.bindingView = null;
    target.bindingImageView = null;
    target.bindingBackgroundImageView = null;
    target.bindingTextView = null;
    target.bindingAction = null;
    target.removeButton = null;

    // Detaching the listeners stops these views from calling into the unbound holder.
    removeButtonView.setOnClickListener(null);
    removeButtonView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
