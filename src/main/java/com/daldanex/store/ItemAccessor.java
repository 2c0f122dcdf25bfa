/*
 * Reads and writes Setting values as int, text or flag, and publishes the available Setting items
 * through a reactive-streams Publisher.
 */
package com.daldanex.store;

import com.daldanex.model.Setting;

import org.reactivestreams.Publisher;

public interface ItemAccessor {
    String getText(Setting setting);

    Publisher<Setting> getItems();

    void setInt(Setting setting, int value);

    void setText(Setting setting, String value);

    void setFlag(Setting setting, boolean value);

    int getInt(Setting setting);

    boolean isFlag(Setting setting);
}
