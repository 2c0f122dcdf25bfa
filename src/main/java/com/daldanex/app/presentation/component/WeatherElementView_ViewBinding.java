/*
 * Looks up the text and image children by id inside the source view and stores them in the
 * target's fields. unbind nulls them again and refuses to run twice.
 */
package com.daldanex.app.presentation.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daldanex.beta.R;

public final class WeatherElementView_ViewBinding implements Unbinder {
  private WeatherElementView target;

  public WeatherElementView_ViewBinding(WeatherElementView target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.component_weather_element_text, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.component_weather_element_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeatherElementView target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
  }
}
