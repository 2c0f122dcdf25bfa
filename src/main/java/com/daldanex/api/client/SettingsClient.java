/*
 * Typed synchronous get and put accessors for Setting entries, each delegating to a single
 * ItemAccessor call. getAll is the only reactive method and adapts the accessor's publisher of
 * items.
 */
package com.daldanex.api.client;

import io.reactivex.Observable;

import com.daldanex.model.Setting;
import com.daldanex.store.ItemAccessor;

public final class SettingsClient extends BaseClient<ItemAccessor>
{
    SettingsClient(ItemAccessor api)
    {
        super(api);
    }

    public String getString(Setting id)
    {
        return api.getText(id);
    }

    public int getInt(Setting id)
    {
        return api.getInt(id);
    }

    public boolean getBoolean(Setting id)
    {
        return api.isFlag(id);
    }

    public void putString(Setting id, String value)
    {
        api.setText(id, value);
    }

    public void putInt(Setting id, int value)
    {
        api.setInt(id, value);
    }

    public void putBoolean(Setting id, boolean value)
    {
        api.setFlag(id, value);
    }

    public Observable<Setting> getAll()
    {
        // api.getItems() is called when getAll runs, and the returned Observable subscribes to
        // that publisher.
        return Observable.fromPublisher(api.getItems());
    }
}
