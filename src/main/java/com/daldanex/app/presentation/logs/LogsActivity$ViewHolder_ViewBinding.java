package com.daldanex.app.presentation.logs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.daldanex.beta.R;

public class LogsActivity$ViewHolder_ViewBinding implements Unbinder {
  private LogsActivity.ViewHolder target;

  /**
   * Binds the message and time text views inside one row.
   */
  public LogsActivity$ViewHolder_ViewBinding(LogsActivity.ViewHolder target, View source) {
    this.target = target;

    target.messageTextView = c_2.b(source, R.id.logs_message_text, "field 'messageTextView'", TextView.class);
    target.timeTextView = c_2.b(source, R.id.logs_time_text, "field 'timeTextView'", TextView.class);
  }

  @Override
  public void a() {
    LogsActivity.ViewHolder target = this.target;
    // target is cleared first, so a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
    target.timeTextView = null;
  }
}
