package com.daldanex.app.support.preference;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceDialogFragmentCompat;

/**
 * Dialog fragment for {@link IntegerListPreference}.
 */
public final class IntegerListPreferenceDialog extends PreferenceDialogFragmentCompat {

	/**
	 * Index into the preference's arrays, or -1 when the current value matches no entry.
	 */
	private int selectedIndex;

	/**
	 * @param key The key of the {@link IntegerListPreference} descriptor to display in this dialog
	 * @return A new instance of this dialog
	 */
	public static IntegerListPreferenceDialog newInstance(String key) {
		final IntegerListPreferenceDialog dialog = new IntegerListPreferenceDialog();
		final Bundle bundle = new Bundle(1);

		bundle.putString("key", key);
		dialog.setArguments(bundle);

		return dialog;
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		final IntegerListPreference slider = getPreference();

		// A value is applied only on a positive result with a valid selection, and only if
		// slider.callChangeListener accepts it first.
		if (positiveResult && selectedIndex >= 0 && slider.getEntryValues() != null) {
			final int value = slider.getEntryValues()[selectedIndex];
			if (slider.callChangeListener(Integer.valueOf(value))) {
				slider.setValue(value);
			}
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		final IntegerListPreference preference = getPreference();
		// Both arrays are needed before the list can be built, so the dialog fails early without
		// them.
		if (preference.getEntries() == null || preference.getEntryValues() == null) {
			throw new IllegalStateException("IntegerListPreference requires an entries array and an entryValues array.");
		}

		selectedIndex = preference.findIndexOfValue(preference.getValue());

		builder.setPositiveButton((CharSequence) null, (DialogInterface.OnClickListener) null);
		builder.setSingleChoiceItems(
				preference.getEntries(),
				selectedIndex,
				(dialog, which) -> {
					selectedIndex = which;

					// Clicking on an item simulates the positive button click, and dismisses
					// the dialog.
					onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					dialog.dismiss();
				});
	}

	public IntegerListPreference getPreference() {
		return (IntegerListPreference) super.getPreference();
	}
}
