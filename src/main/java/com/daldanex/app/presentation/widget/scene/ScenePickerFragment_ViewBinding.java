/*
 * Binds the scene picker fragment: it attaches the recycler view found under the given root and
 * reads the widget size dimension in pixels. unbind clears only the recycler reference, since the
 * size is a plain int. A second unbind throws.
 */
package com.daldanex.app.presentation.widget.scene;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class ScenePickerFragment_ViewBinding implements Unbinder {
  private ScenePickerFragment target;

  public ScenePickerFragment_ViewBinding(ScenePickerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.widget_scene_picker_recycler, "field 'recyclerView'", RecyclerView.class);
    target.widgetSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.widget_size);
  }

  @Override
  public void unbind() {
    ScenePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
