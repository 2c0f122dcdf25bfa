/*
 * Fills a log row holder's message and time text views from the row view, failing if either id is
 * absent or not a TextView. unbind sets both fields back to null, and calling it again throws
 * IllegalStateException.
 */
package com.daldanex.app.presentation.logs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class LogsActivity$ViewHolder_ViewBinding implements Unbinder {
  private LogsActivity.ViewHolder target;

  public LogsActivity$ViewHolder_ViewBinding(LogsActivity.ViewHolder target, View source) {
    this.target = target;

    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.logs_message_text, "field 'messageTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.logs_time_text, "field 'timeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LogsActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
    target.timeTextView = null;
  }
}
