/*
 * Abstract RecyclerView row for one widget-editor property. The constructor inflates a shared
 * frame, places the subclass layout in its content container and binds views with ButterKnife.
 * bindState compares each incoming view model with the previous one, updates only the views whose
 * fields changed and calls the subclass hooks showValue, showUnknownState and onStateChanged. Row
 * taps, new values and remove taps go out on three relays, exposed as observables tagged with the
 * current property name. bindState must run before any click or submitValue, because those read
 * the stored state.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.content.res.ColorStateList;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.app.support.view.TintImageView;
import com.daldanex.singleton.Singleton;
import com.daldanex.core.BaseViewModel;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;
import com.daldanex.model.Icon;
import com.daldanex.model.Translatable;
import com.daldanex.model.Tuple;
import com.daldanex.lib.ThemeColors;
import com.daldanex.beta.R;

import java.util.Objects;

import javax.annotation.Nonnull;

public abstract class WidgetPropertyViewHolder<ValueType> extends RecyclerView.ViewHolder {

  /**
   * PublishRelay only emits to current subscribers, so events sent before a subscription are lost.
   */
  private final com.jakewharton.rxrelay2.PublishRelay<Singleton> actionSubject = com.jakewharton.rxrelay2.PublishRelay.create();
  private final com.jakewharton.rxrelay2.PublishRelay<Object> valueSubject = com.jakewharton.rxrelay2.PublishRelay.create();
  private final com.jakewharton.rxrelay2.PublishRelay<Singleton> removeSubject = com.jakewharton.rxrelay2.PublishRelay.create();

  /**
   * widgetState is the latest bound model, read by the observers and submitValue. previousState is
   * the model from the last completed bindState, is null before the first bind, and is what
   * hasChanged compares against.
   */
  private WidgetEditorPropertyViewModel widgetState;
  private WidgetEditorPropertyViewModel previousState;
  /**
   * Used to cast the model's untyped value before it reaches showValue.
   */
  final Class<ValueType> valueClass;
  final ComponentProvider component;

  WidgetPropertyViewHolder(int layoutId, ViewGroup parent, Class<ValueType> type, ComponentProvider component) {

    // The frame is inflated first so itemView exists, and the subclass layout is added before
    // ButterKnife.bind so that views in both layouts resolve. The tints are built after binding
    // because errorTint needs the bound errorColor.
    super(inflate(R.layout.widget_editor_property, parent));
    valueClass = type;
    this.component = component;
    ViewGroup contentView = ButterKnife.findById(itemView, R.id.widget_editor_property_content);
    contentView.addView(inflate(layoutId, contentView));
    ButterKnife.bind(this, itemView);
    this.iconTint = ThemeColors.getColorStateList(parent.getContext(), R.attr.iconColorPrimary);
    this.backgroundTint = ThemeColors.getColorStateList(parent.getContext(), R.attr.colorBackgroundSecondary);
    this.errorTint = ColorStateList.valueOf(errorColor);
  }

  private static View inflate(int layoutId, ViewGroup parent) {
    // attachToRoot is false, so the view is returned detached and the caller adds it.
    return LayoutInflater.from(parent.getContext())
      .inflate(layoutId, parent, false);
  }

  @BindView(R.id.widget_editor_property_icon_image)
  TintImageView iconImageView;

  @BindView(R.id.widget_editor_property_content)
  ViewGroup contentView;

  @BindView(R.id.widget_editor_property_binding)
  ViewGroup bindingView;

  @BindView(R.id.widget_editor_property_binding_image)
  ImageView bindingImageView;

  @BindView(R.id.widget_editor_property_binding_background_image)
  ImageView bindingBackgroundImageView;

  @BindView(R.id.widget_editor_property_binding_text)
  TextView bindingTextView;

  @BindView(R.id.widget_editor_property_binding_action)
  TextView bindingAction;

  @BindView(R.id.widget_editor_property_remove_button)
  ImageButton removeButton;

  private ColorStateList iconTint;
  private ColorStateList backgroundTint;
  private ColorStateList errorTint;

  @BindColor(R.color.error)
  int errorColor;

  public final void bindState(WidgetEditorPropertyViewModel state) {
    widgetState = state;

    // Each hasChanged check compares one getter with previousState, so rebinding a model whose
    // field is unchanged leaves that view as it is.
    if (hasChanged(state, WidgetEditorPropertyViewModel::getIcon)) {
      iconImageView.setImageResource(resolveIconResource(state.getIcon()));
    }

    // On the first bind, onStateChanged runs before the value is shown, so subclasses can set up
    // their views first (NumberPropertyViewHolder sets its input type here).
    if (previousState == null) {
      onStateChanged(state);
    }

    if (hasChanged(state, WidgetEditorPropertyViewModel::getValue)) {
      // The value is shown only when it is non-null and the property is either bound or not
      // bindable. A bindable but unbound property shows the unknown state, as does a null value.
      // valueClass.cast throws ClassCastException if the model holds another type.
      if (state.getValue() != null && (state.isBoundDerived() || !state.isBindableDerived())) {
        showValue(valueClass.cast(state.getValue()));
      } else {
        showUnknownState();
      }
    } else if (previousState != null && !state.equals(previousState)) {
      onStateChanged(state);
    }

    if (hasChanged(state, WidgetEditorPropertyViewModel::isBindableDerived)) {
      bindingAction.setVisibility(state.isBindableDerived() ? View.VISIBLE : View.GONE);
    }

    // Both this check and the one above set bindingAction. When both flags change, this one runs
    // last and wins: bound=true with bindable=true shows the binding view and hides the action.
    if (hasChanged(state, WidgetEditorPropertyViewModel::isBoundDerived)) {
      bindingView.setVisibility(state.isBoundDerived() ? View.VISIBLE : View.GONE);
      bindingAction.setVisibility(!state.isBoundDerived() && state.isBindableDerived() ? View.VISIBLE : View.GONE);
    }

    if (hasChanged(state, WidgetEditorPropertyViewModel::getBoundItemName)) {
      bindingTextView.setText(state.getBoundItemName());
    }

    if (hasChanged(state, WidgetEditorPropertyViewModel::getBoundItemIcon)) {
      // A null bound icon leaves the image and its visibility as they were; while the item is in
      // error, the image is hidden instead of updated.
      if (state.getBoundItemIcon() != null) {
        if (!state.isBoundItemError()) {
          bindingImageView.setImageResource(resolveIconResource(state.getBoundItemIcon()));
          bindingImageView.setVisibility(View.VISIBLE);
        } else {
          bindingImageView.setVisibility(View.GONE);
        }
      }
    }

    if (hasChanged(state, WidgetEditorPropertyViewModel::isBoundItemError)) {
      // The background takes the error tint while the bound item is in error and the theme's
      // secondary background tint otherwise.
      ImageViewCompat.setImageTintList(bindingBackgroundImageView,
        state.isBoundItemError() ? errorTint : backgroundTint);
    }

    if (hasChanged(state, WidgetEditorPropertyViewModel::isRemovable)) {
      removeButton.setVisibility(state.isRemovable() ? View.VISIBLE : View.GONE);
    }

    // Saved last, so every hasChanged check above compares against the previous bind.
    previousState = state;
  }

  /**
   * Subclass hook called from bindState with the value already cast to ValueType; showUnknownState
   * is the fallback for null or hidden values.
   */
  abstract void showValue(ValueType value);

  abstract void showUnknownState();

  @Nonnull
  public final io.reactivex.Observable<String> observeAction() {
    // The map runs when a tap is emitted, so the property name is the one bound at that moment.
    return actionSubject.map(ignored -> widgetState.getName());
  }

  @Nonnull
  public final io.reactivex.Observable<Tuple<String, Object>> observeValue() {
    return valueSubject.map(value -> Tuple.of(widgetState.getName(), value));
  }

  @Nonnull
  public final io.reactivex.Observable<String> observeRemove() {
    return removeSubject.map(ignored -> widgetState.getName());
  }

  @OnClick
  void onClick() {
    // Requires an earlier bindState, because it reads previousState. Selectable rows send an
    // action event; other rows call onBound, which does nothing unless a subclass overrides it.
    if (previousState.isSelectableDerived()) {
      actionSubject.accept(Singleton.INSTANCE);
    } else {
      onBound();
    }
  }

  void onBound() {

  }

  @OnClick
  void onRemoveClick() {
    removeSubject.accept(Singleton.INSTANCE);
  }

  final void submitValue(ValueType value) {
    // Values equal to the model's current value under Objects.equals, including null compared with
    // null, are dropped, so only real edits reach observeValue.
    if (Objects.equals(value, widgetState.getValue())) {
      // Ignore the same value
    } else {
      valueSubject.accept(value);
    }
  }

  void onStateChanged(WidgetEditorPropertyViewModel state) {
  }

  /**
   * Both resolvers go through the component on every call; resolveIconResource supplies every
   * drawable id set in this class.
   */
  final String resolveText(Translatable value) {
    return component.getTextHelper().pageName(value);
  }

  final int resolveIconResource(Icon icon) {
    return component.getLocaleHelper().resIdFor(icon);
  }

  /**
   * Resets the icon to the one in the current model and reapplies the theme tint, for subclasses
   * that changed either.
   */
  final void refreshIcon() {
    iconImageView.setImageResource(resolveIconResource(widgetState.getIcon()));
    iconImageView.setImageTintList(iconTint);
  }

  private boolean hasChanged(WidgetEditorPropertyViewModel state, BaseViewModel.ValueGetter<WidgetEditorPropertyViewModel, ?> getter) {
    // True when the getter returns a different value for state and previousState, as decided by
    // BaseViewModel.hasSameValue.
    return !state.hasSameValue(previousState, getter);
  }

}
