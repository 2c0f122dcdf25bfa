/*
 * Fills a page holder's message and config text fields from the inflated page view. unbind clears
 * them and throws if it is called again.
 */
package com.daldanex.app.presentation.configmess;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public class ConfigMessPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConfigMessPagerAdapter.ViewHolder target;

  public ConfigMessPagerAdapter$ViewHolder_ViewBinding(ConfigMessPagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // A required lookup, so a page layout without this id or of another widget type fails during
    // binding.
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.config_mess_error_message_text, "field 'messageTextView'", TextView.class);
    target.configTextView = Utils.findRequiredViewAsType(source, R.id.config_mess_error_config_text, "field 'configTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfigMessPagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
    target.configTextView = null;
  }
}
