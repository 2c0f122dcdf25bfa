/*
 * Returns the display name for a page key when a page has no label.
 */
package com.daldanex.config2;

import com.daldanex.model.Translatable;

public interface PageNamer {

    String pageName(Translatable pageKey);
}
