/*
 * Shows an action widget with a title, a state drawable and a button, and turns button clicks into
 * the widget's action stream. The base holder inflates the one layout from getLayoutId, and
 * onContentUpdated then copies view-model fields into the three views that the binding class
 * fills.
 */
package com.daldanex.app.presentation.widget.action;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.presentation.component.StateView;
import com.daldanex.app.presentation.widget.AbstractWidgetViewHolder;
import com.daldanex.app.presentation.widget.WidgetContext;
import com.daldanex.beta.R;
import com.daldanex.singleton.Singleton;
import com.daldanex.actionwidget.ActionWidgetView;
import com.daldanex.actionwidget.ActionWidgetViewModel;

import io.reactivex.BackpressureStrategy;

import org.reactivestreams.Publisher;

public final class ActionWidgetViewHolder extends AbstractWidgetViewHolder<ActionWidgetView.Renderer, ActionWidgetViewModel>
    implements ActionWidgetView.Renderer {

  public ActionWidgetViewHolder(ActionWidgetView view, WidgetContext context) {
    super(view, context);
  }


  @BindView(R.id.widget_action_title_text) TextView titleTextView;
  @BindView(R.id.widget_action_state) StateView stateView;
  @BindView(R.id.widget_action_button) Button button;


  /**
   * Each view is written only when hasChanged reports a change for its getter. An update that
   * changes just the button text leaves the title and the drawable untouched.
   */
  @Override protected void onContentUpdated(
      ViewGroup contentRoot,
      ActionWidgetViewModel viewModel
  ) {
    if (hasChanged(ActionWidgetViewModel::getTitle)) {
      titleTextView.setText(resolveText(viewModel.getTitle()));
    }
    if (hasChanged(ActionWidgetViewModel::getIcon)) {
      stateView.setStateDrawable(resolveColor(viewModel.getIcon()));
    }
    if (hasChanged(ActionWidgetViewModel::getText)) {
      button.setText(resolveText(viewModel.getText()));
    }
  }

  /**
   * Clicks become a Flowable with LATEST backpressure, so a slow subscriber gets only the newest
   * pending click instead of a queue of them.
   */
  @Override public Publisher<Singleton> actions() {
    return clickEvents().toFlowable(BackpressureStrategy.LATEST);
  }

  @Override
  protected int getLayoutId(ActionWidgetViewModel state) {
    return R.layout.widget_action;
  }
}
