/*
 * Dialog preference that stores an int chosen from a fixed list. Labels come from entries and the
 * matching ints from entryValues, both read from XML attributes, and the two arrays are paired by
 * position. The value is persisted as an int and mapped back to its label, which getSummary can
 * insert into a format string. When the preference is not persistent, the value is carried across
 * state saves by SavedState.
 */
package com.daldanex.app.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

import com.daldanex.AppStyles;

import java.util.Locale;
import java.util.Objects;

public final class IntegerListPreference extends DialogPreference {
	private CharSequence[] entries;
	private int[] entryValues;
	private int value;
	private String summaryFormat;
	/**
	 * valueSet lets the first setValue persist a value even when it equals the field's initial 0.
	 */
	private boolean valueSet;

	public IntegerListPreference(Context context) {
		super(context);

		readAttributes(context, null);
	}

	public IntegerListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
	}

	public IntegerListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray styled = context.obtainStyledAttributes(attrs, AppStyles.SliderStyleables.ListPreference);
		final TypedArray preference = context.obtainStyledAttributes(attrs, AppStyles.SliderStyleables.Preference);

		try {
			// Each TypedArrayUtils call reads the first index and falls back to the second;
			// entries stays null if neither attribute is set.
			entries = android.support.v4.content.res.TypedArrayUtils.getTextArray(styled, 2, 0);

			int entryValuesRes = android.support.v4.content.res.TypedArrayUtils.getResourceId(styled, 3, 1, 0);
			// entryValues stays null when no resource id was found.
			if (entryValuesRes != 0) {
				entryValues = styled.getResources().getIntArray(entryValuesRes);
			}

			// The string read here becomes summaryFormat, which getSummary formats.
			summaryFormat = android.support.v4.content.res.TypedArrayUtils.getString(preference, 31, 7);
		} finally {
			styled.recycle();
			preference.recycle();
		}
	}

	public CharSequence[] getEntries() {
		return entries;
	}

	public int[] getEntryValues() {
		return entryValues;
	}

	/**
	 * Persists only on a real change, except on the first call. For example, setValue(0) at
	 * startup persists 0 and sets valueSet, but skips notifyChanged because changed is false.
	 */
	public void setValue(int value) {
		final boolean changed = this.value != value;
		if (changed || !valueSet) {
			this.value = value;
			this.valueSet = true;

			persistInt(value);

			if (changed) notifyChanged();
		}
	}

	@Override
	public CharSequence getSummary() {
		// With format "%s selected", entries {"One","Five"} and entryValues {1,5}, a value of 5
		// yields "Five selected". An unmatched value formats the null entry.
		return (summaryFormat != null)
				? String.format(Locale.getDefault(), summaryFormat, getSelectedEntry())
				: super.getSummary();
	}

	@Override
	public void setSummary(CharSequence summary) {
		super.setSummary(summary);

		// Keeps summaryFormat in step with a summary set from code, so later getSummary calls
		// format that text.
		if (!Objects.equals(summaryFormat, summary)) {
			summaryFormat = summary != null ? summary.toString() : null;
		}
	}

	public int getValue() {
		return value;
	}

	public CharSequence getSelectedEntry() {
		final int index = getSelectedIndex();
		// Returns null when the value matches no entryValue or when no entries were given.
		return index >= 0 && entries != null ? entries[index] : null;
	}

	/**
	 * Linear scan that returns the first matching position, or -1. entryValues must be non-null
	 * here.
	 */
	public int findIndexOfValue(int value) {
		for (int i = 0; i < entryValues.length; i++) {
			if (entryValues[i] == value) {
				return i;
			}
		}

		return -1;
	}

	private int getSelectedIndex() {
		return findIndexOfValue(value);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default is read as an int, and 0 is used when it cannot be read.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		int value;

		if (restoreValue) {
			// Falls back to the current field value when nothing has been persisted yet.
			value = getPersistedInt(this.value);
		} else {
			// defaultValue is unboxed, so on this path it must be a non-null Integer.
			value = (Integer) defaultValue;
		}

		setValue(value);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();

		// Check whether this Preference is persistent (continually saved)
		if (isPersistent()) {
			// No need to save instance state since it's persistent,
			// use superclass state
			return superState;
		}

		// Create instance of custom BaseSavedState
		final SavedState myState = new SavedState(superState);

		// Set the state's value with the class member
		myState.value = getValue();

		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Check whether we saved the state in onSaveInstanceState
		if (state == null || !SavedState.class.equals(state.getClass())) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		// Cast state to custom BaseSavedState and pass to superclass
		SavedState myState = (SavedState) state;
		// The superclass state is restored before setValue, which persists the value and notifies
		// listeners.
		super.onRestoreInstanceState(myState.getSuperState());

		// Restore the saved value
		setValue(myState.value);
	}

	/**
	 * The Parcel constructor must read the value in the same order that writeToParcel writes it,
	 * after the superclass state.
	 */
	private static class SavedState
			extends Preference.BaseSavedState {
		int value;

		public SavedState(Parcel source) {
			super(source);

			// Get the current preference's value
			value = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);

			// Write the preference's value
			dest.writeInt(value);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * The platform uses CREATOR to rebuild SavedState instances from a Parcel.
		 */
		public static final Creator<SavedState> CREATOR =
				new Creator<SavedState>() {
					@Override
					public SavedState createFromParcel(Parcel in) {
						return new SavedState(in);
					}

					@Override
					public SavedState[] newArray(int size) {
						return new SavedState[size];
					}
				};
	}
}
