/*
 * Reads and writes typed app settings in SharedPreferences, keying each entry by the Setting's
 * string form, and streams the Setting for every key that changes. Reads fall back to an empty
 * string, 0 or false when a key is absent. Writes use apply(), so the in-memory value updates at
 * once while the disk write happens in the background.
 */
package com.daldanex.app.data;

import android.content.SharedPreferences;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import com.daldanex.model.Setting;
import com.daldanex.store.ItemAccessor;
import com.daldanex.common.ChainedException;
import com.daldanex.common.Log;
import com.daldanex.common.LogData;

import org.reactivestreams.Publisher;

public final class PreferencesStore implements ItemAccessor {

    private final SharedPreferences preferences;

    PreferencesStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override public String getText(Setting key) {
        // The stored key is key.toString(), the same form that Setting.parse reads back in the
        // change stream.
        return preferences.getString(key.toString(), "");
    }

    @Override public int getInt(Setting key) {
        return preferences.getInt(key.toString(), 0);
    }

    @Override public boolean isFlag(Setting key) {
        return preferences.getBoolean(key.toString(), false);
    }

    @Override public void setText(Setting key, String value) {
        // Each setter applies its own editor, so several writes are not grouped into one atomic
        // update.
        preferences.edit().putString(key.toString(), value).apply();
    }

    @Override public void setInt(Setting key, int value) {
        preferences.edit().putInt(key.toString(), value).apply();
    }

    @Override public void setFlag(Setting key, boolean value) {
        preferences.edit().putBoolean(key.toString(), value).apply();
    }

    @Override public Publisher<Setting> getItems() {
        return createKeyStream();
    }

    private Flowable<Setting> createKeyStream() {
        // One listener per subscriber, registered on subscribe and removed on cancel; BUFFER keeps
        // every change, without bound, for a slow consumer.
        return Flowable.create(
            emitter -> {
                final SharedPreferences.OnSharedPreferenceChangeListener listener
                    = (sharedPreferences, key) -> {
                    try {
                        // A key that Setting.parse rejects is logged as fatal and skipped, and the
                        // stream keeps running.
                        emitter.onNext(Setting.parse(key));
                    } catch(Exception e) {
                        Exception sink = new ChainedException(
                            "Unsupported preference key",
                            LogData.of("preference-key", key));
                        Log.fatal(sink);
                    }
                };
                // SharedPreferences holds listeners weakly; the cancellable below also captures
                // the listener, which keeps it reachable while subscribed.
                preferences.registerOnSharedPreferenceChangeListener(listener);
                emitter.setCancellable(() -> {
                    preferences.unregisterOnSharedPreferenceChangeListener(listener);
                });
            },
            BackpressureStrategy.BUFFER
        );
    }

}
