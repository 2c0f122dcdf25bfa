/*
 * Lists log records supplied by its presenter. onCreate binds the presenter, sets the layout and
 * toolbar, attaches a LogsAdapter to the recycler and builds the time formatter. showLogs then
 * replaces the adapter's items with the model's logs. Each row shows the message and a formatted
 * timestamp, both tinted by a color chosen from the record's level. presenter, colorResolver and
 * locale come from LogsActivityInjector and must be set before onCreate.
 */
package com.daldanex.app.presentation.logs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.app.providers.LogColorResolver;
import com.daldanex.app.support.view.RecyclerViewAdapter;
import com.daldanex.beta.R;
import com.daldanex.common.Logger;
import com.daldanex.b.logs.LogsPresenter;
import com.daldanex.b.logs.LogsViewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class LogsActivity extends BaseActivity implements LogsPresenter.LogsView {

  @BindView(R.id.logs_recycler) RecyclerView recyclerView;

  LogsPresenter presenter;

  LogColorResolver colorResolver;

  Locale locale;

  private LogsAdapter adapter;

  private DateFormat timeFormat;

  @Override public void showLogs(LogsViewModel model) {
    adapter.setItems(model.getLogs());
  }

  @Override protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    setup();
  }

  private void setup() {
    bindPresenter(presenter, this);
    setLayout(R.layout.logs_activity);
    setupToolbarFull(
        R.id.logs_toolbar,
        true,
        false
    );

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setHasFixedSize(true);
    adapter = new LogsAdapter();
    recyclerView.setAdapter(adapter);

    // Month-day, then 24-hour time with milliseconds. locale must be
    // injected before onCreate.
    timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", locale);
    // Uses the device's default time zone, so timestamps are shown in local time.
    timeFormat.setTimeZone(Calendar.getInstance().getTimeZone());
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public void showError(String message) {

  }

  @Override
  public void showLoading() {

  }

  @Override
  public void showContent() {

  }

  class LogsAdapter extends RecyclerViewAdapter<Logger.LogRecord> {
    LogsAdapter() {
      registerViewType(Logger.LogRecord.class, R.layout.logs_list_item, ViewHolder::new);
    }
  }

  /**
   * Not static, so each holder can read the activity's timeFormat and colorResolver.
   */
  class ViewHolder extends RecyclerViewAdapter.ItemViewHolder {
    @BindView(R.id.logs_message_text) TextView messageTextView;
    @BindView(R.id.logs_time_text) TextView timeTextView;

    @Override
    protected void bind(Object item) {
      bindItem((Logger.LogRecord) item);
    }

    public ViewHolder(View itemView) {
      super(itemView);
    }

    protected void bindItem(Logger.LogRecord record) {
      messageTextView.setText(record.message);
      // Date(long) treats timestamp as milliseconds since the epoch. For example, 0 prints as
      // 01-01 00:00:00.000 in a UTC zone.
      timeTextView.setText(timeFormat.format(new Date(record.timestamp)));

      // Both texts share one color, so a row is tinted as a whole by its level.
      int color = colorResolver.colorForPriority(record.level);
      messageTextView.setTextColor(color);
      timeTextView.setTextColor(color);
    }
  }
}
