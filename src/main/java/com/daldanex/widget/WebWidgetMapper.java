package com.daldanex.widget;

import com.daldanex.config3.Widget;
import com.daldanex.config2.PageNamer;
import com.daldanex.model.Uri2;
import com.daldanex.model.WidgetProperties;

import java.util.regex.Pattern;

/**
 * Web widget model provides following data:
 * <ul>
 *   <li>uri to open in the widget web view</li>
 *   <li>javascript enabled flag</li>
 *   <li>dom storage enabled flag</li>
 * </ul>
 */
public final class WebWidgetMapper extends WidgetMapper {
  public WebWidgetMapper(PageNamer resources) {
    super(resources);
  }

  @Override
  public WebWidgetViewModel createViewModel(Widget source) {
    return WebWidgetViewModel.builder()
        .uri(mapValue(source, WidgetProperties.webUri, this::toUrl))
        .javaScriptEnabled(source.getValue(WidgetProperties.webJavascript))
        .storageEnabled(source.getValue(WidgetProperties.webStorage))
        .build();
  }

  private String toUrl(Uri2 uri) {
    return Pattern.matches("(?i)^\\w+://.*", uri.getValue())
        ? uri.getValue()
        : "http://" + uri.getValue();
  }
}
