package com.daldanex.app.support.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * getSummary always yields getText() here, whatever the base class would give.
 */
public final class EditTextPreference extends android.support.v7.preference.EditTextPreference {
	public EditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CharSequence getSummary() {
		return getText();
	}
}
