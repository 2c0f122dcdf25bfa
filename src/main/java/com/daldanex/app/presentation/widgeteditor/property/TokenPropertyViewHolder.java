/*
 * Shows a Uri2 property as its raw string value, and wraps edited text back into a Uri2 through
 * Uri2.of.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.Uri2;

import javax.annotation.Nullable;

class TokenPropertyViewHolder extends SimplePropertyViewHolder {
    TokenPropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, Uri2.class, appComponent);
    }

    @Override
    String format(Object value) {
        // A value of another type fails here with ClassCastException.
        return formatToken((Uri2)value);
    }

    String formatToken(Uri2 token) {
        // The stored string is shown as is, with no formatting or escaping.
        return token.getValue();
    }

    @Override
    @Nullable
    Object parseValue(String tokenStr) {
        return parseToken(tokenStr);
    }

    @Nullable
    Uri2 parseToken(String tokenStr) {
        return Uri2.of(tokenStr);
    }
}
