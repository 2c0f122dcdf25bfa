/*
 * Shows a Translatable property as its resolved text, and wraps edited text back into a
 * CustomText. On each state change it sets the input field to plain text with each word
 * capitalized.
 */
package com.daldanex.app.presentation.widgeteditor.property;

import android.text.InputType;
import android.view.ViewGroup;

import com.daldanex.app.providers.ComponentProvider;
import com.daldanex.model.CustomText;
import com.daldanex.model.Translatable;
import com.daldanex.widgeteditor.WidgetEditorPropertyViewModel;

import javax.annotation.Nullable;

class TextPropertyViewHolder extends SimplePropertyViewHolder {
    TextPropertyViewHolder(ViewGroup parent, ComponentProvider appComponent) {
        super(parent, Translatable.class, appComponent);
    }

    @Override
    void onStateChanged(WidgetEditorPropertyViewModel model) {
        super.onStateChanged(model);

        // This runs after super.onStateChanged, so the input type is set on every state change and
        // takes effect after whatever the superclass does to the field.
        this.editTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    }

    @Override
    String format(Object value) {
        return formatText((Translatable)value);
    }

    String formatText(Translatable text) {
        // Delegates to the inherited resolveText, so the display follows the same resolution as
        // other text in the view.
        return resolveText(text);
    }

    @Override
    @Nullable
    Object parseValue(String text) {
        return parseText(text);
    }

    @Nullable
    Translatable parseText(String text) {
        // Each edited string becomes a CustomText, so typing over a translated value replaces it
        // with literal text.
        return CustomText.of(text);
    }
}
