/*
 * Returns a label text and a hint text for a unit.
 */
package com.daldanex.config2;

import com.daldanex.model.Unit;

public interface WidgetLabelProvider {

    String labelOf(Unit unit);

    String hintOf(Unit unit);
}
