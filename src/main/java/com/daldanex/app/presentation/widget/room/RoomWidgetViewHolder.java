/*
 * Renders a room widget: a label, an optional photo, and a row of element views. onContentUpdated
 * refreshes each part only when hasChanged reports a difference. Element views stay in the
 * container and are reused across updates. New views are inflated when the list grows, and
 * leftover views are hidden when it shrinks. Each element gets a fresh ElementViewHolder that
 * binds its views and pushes its position into a relay on click. elementCountStream exposes that
 * relay to the presenter.
 */
package com.daldanex.app.presentation.widget.room;

import android.support.constraint.Group;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxrelay2.PublishRelay;
import com.daldanex.app.presentation.component.StateView;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.app.providers.BitmapDecoder;
import com.daldanex.model.Image;
import com.daldanex.roomwidget.RoomElementViewModel;
import com.daldanex.roomwidget.RoomWidgetPresenter;
import com.daldanex.roomwidget.RoomWidgetViewModel;
import com.daldanex.beta.R;

import java.util.List;

import javax.annotation.Nonnull;

import org.reactivestreams.Publisher;
import io.reactivex.BackpressureStrategy;

public final class RoomWidgetViewHolder extends AbstractWidgetViewHolder<RoomWidgetPresenter.RoomWidgetView, RoomWidgetViewModel>
    implements RoomWidgetPresenter.RoomWidgetView
{

  /**
   * Carries the index of the clicked element, not a count.
   */
  private final PublishRelay<Integer> itemClicksRelay = PublishRelay.create();

  private final BitmapDecoder imageLoader;

  @BindView(R.id.widget_room_elements)
  ViewGroup elementsContainer;

  @BindView(R.id.widget_room_label_text)
  TextView labelTextView;

  @BindView(R.id.widget_room_photo_image)
  ImageView photoImageView;

  @BindView(R.id.widget_room_photo_group)
  Group photoGroup;

  public RoomWidgetViewHolder(RoomWidgetPresenter presenter, BitmapDecoder imageLoader, WidgetContext context)
  {
    super(presenter, context);

    this.imageLoader = imageLoader;
  }

  @Nonnull
  @Override
  public Publisher<Integer> elementCountStream() {

    return itemClicksRelay.toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  protected void onContentUpdated(ViewGroup container, RoomWidgetViewModel model) {

    if (hasChanged(RoomWidgetViewModel::getLabel)) {

      labelTextView.setText(resolveText(model.getLabel()));
    }

    if (hasChanged(RoomWidgetViewModel::getPhoto)) {

      Image photo = model.getPhoto();

      if (photo != null) {

        photoImageView.post(() -> loadImage(photo, photoImageView, photoGroup, imageLoader));
      }
      else {

        photoImageView.setImageDrawable(null);
        // INVISIBLE rather than GONE keeps the photo's space in the layout.
        photoGroup.setVisibility(View.INVISIBLE);
      }
    }

    if (hasChanged(RoomWidgetViewModel::getElements)) {

      LayoutInflater inflater = LayoutInflater.from(context);
      List<RoomElementViewModel> elements = model.getElements();
      // Looping to the larger of the two sizes covers both new rows and stale rows. With 3
      // elements and 5 child views, children 0 to 2 are bound and shown and children 3 and 4 are
      // hidden. With 6 elements and 5 children, index 5 is inflated.
      int numViews = Math.max(elements.size(), elementsContainer.getChildCount());

      for (int i = 0; i < numViews; i++) {

        // Positions are visited in ascending order, so any appended view always lands at index i.
        ElementViewHolder holder = elementViewAt(i, inflater, elementsContainer);

        if (i < elements.size()) {

          holder.bindModel(elements.get(i));
          holder.itemView.setVisibility(View.VISIBLE);
        }
        else {

          // Surplus views are hidden rather than removed so a later, longer list can reuse them.
          holder.itemView.setVisibility(View.GONE);
        }
      }

      // An empty list hides the whole container, including any hidden leftover children.
      elementsContainer.setVisibility(elements.isEmpty() ? View.GONE : View.VISIBLE);
    }
  }

  private ElementViewHolder elementViewAt(int position,
      LayoutInflater inflater, ViewGroup container
  ) {

    // getChildAt returns null when position is past the last child, which triggers inflation
    // below.
    View elementView = container.getChildAt(position);

    if (elementView == null) {

      // Inflate a new element view and add it to the container

      elementView = inflater.inflate(R.layout.widget_room_element, container, false);

      container.addView(elementView);
    }

    // A new holder is built on every call, so its boundModel starts as null and the first
    // bindModel compares each property against null.
    return new ElementViewHolder(elementView, position);
  }

  @Override
  protected int getLayoutId(RoomWidgetViewModel viewModel) {

    return R.layout.widget_room;
  }

  @Override
  protected boolean shouldRescale(ViewGroup container) {
    
    // Returning false opts this widget out of the base class's rescaling.
    return false;
  }

  /**
   * An inner class so that clicks can reach the outer itemClicksRelay and bindModel can use the
   * outer resolve helpers.
   */
  final class ElementViewHolder
  {

    final View itemView;
    /**
     * Fixed at construction and emitted on click; it equals the view's index in the container.
     */
    final int position;

    @BindView(R.id.widget_room_element_state_text)
    TextView textView;

    @BindView(R.id.widget_room_element_state)
    StateView stateView;

    RoomElementViewModel boundModel;

    ElementViewHolder(View itemView, int position)
    {
      this.itemView = itemView;
      this.position = position;

      ButterKnife.bind(this, itemView);
    }

    /**
     * Each property is redrawn only when it differs from the last bound model. boundModel is
     * updated last so those comparisons see the previous values.
     */
    void bindModel(RoomElementViewModel model) {

      if (!model.hasSameValue(boundModel, RoomElementViewModel::getIcon)) {

        stateView.setStateDrawable(resolveColor(model.getIcon()));
      }

      if (!model.hasSameValue(boundModel, RoomElementViewModel::getCaption)) {

        textView.setText(model.getCaption() != null ? resolveText(model.getCaption()) : null);
        // A null caption clears the text and removes the view from the layout.
        textView.setVisibility(model.getCaption() != null ? View.VISIBLE : View.GONE);
      }

      if (!model.hasSameValue(boundModel, RoomElementViewModel::isActivated)) {

        stateView.setActivated(model.isActivated());
      }

      if (!model.hasSameValue(boundModel, RoomElementViewModel::isActionable)) {

        // Elements that are not actionable stop taking clicks, so onClick does not fire for them.
        itemView.setClickable(model.isActionable());
      }

      boundModel = model;
    }

    @OnClick
    void onClick() {

      itemClicksRelay.accept(position);
    }
  }
}
