package com.daldanex.app.support.preference;

import android.support.v4.app.DialogFragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Base class that extends {@link PreferenceFragmentCompat} and shows the dialog for
 * {@link IntegerListPreference}; other preferences are left to the base class.
 */
public abstract class DialogAwarePreferenceFragment extends PreferenceFragmentCompat {
	@Override
	public void onDisplayPreferenceDialog(Preference preference) {
		// Only IntegerListPreference gets the custom dialog. It is created from the preference's
		// key so that it can find the preference again.
		if (preference instanceof IntegerListPreference) {
			// Create a new instance of IntegerListPreferenceDialog with the key of the related
			// Preference
			final DialogFragment dialog = IntegerListPreferenceDialog.newInstance(preference.getKey());
			dialog.setTargetFragment(this, 0);

			// Show the dialog.
			dialog.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
		} else {
			super.onDisplayPreferenceDialog(preference);
		}
	}
}
