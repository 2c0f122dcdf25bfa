/*
 * Connects the dashboard editor's name field. It copies the field into the fragment and installs a
 * TextWatcher whose afterTextChanged passes the new text to onNameTextChanged. The view and the
 * watcher are kept in fields so unbind can remove exactly that watcher and clear both references.
 */
package com.daldanex.app.presentation.dashboardeditor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class DashboardEditorFragment_ViewBinding implements Unbinder {
  private DashboardEditorFragment target;

  private View nameView;
  private TextWatcher nameWatcher;

  public DashboardEditorFragment_ViewBinding(final DashboardEditorFragment fragment, View source) {
    this.target = fragment;

    View view;
    // One lookup serves both the field and the text callback, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.dashboard_editor_name_text, "field 'nameTextView' and method 'onNameTextChanged'");
    fragment.nameTextView = Utils.castView(view, R.id.dashboard_editor_name_text, "field 'nameTextView'", TextView.class);
    nameView = view;
    // Only afterTextChanged is forwarded; the other two callbacks do nothing.
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam casts the Editable to CharSequence, the parameter type the handler declares.
        fragment.onNameTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onNameTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
  }

  @Override
  public void unbind() {
    DashboardEditorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the field, then removes the watcher, so later edits no longer call into the unbound
    // fragment.
    target.nameTextView = null;

    ((TextView) nameView).removeTextChangedListener(nameWatcher);
    nameWatcher = null;
    nameView = null;
  }
}
