/*
 * Shows the settings screen built from R.xml.preferences, starting at the root key the framework
 * passes in, and once the activity exists copies that screen's title into the activity title.
 */
package com.daldanex.app.presentation.settings;

import android.os.Bundle;

import com.daldanex.app.support.preference.DialogAwarePreferenceFragment;
import com.daldanex.beta.R;

public final class PreferencesFragment extends DialogAwarePreferenceFragment {
    
    String rootKey;
    
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Passing rootKey through lets the fragment open a nested screen of the same XML instead
        // of the top one.
        this.setPreferencesFromResource(R.xml.preferences, rootKey);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The preference screen was set during onCreatePreferences, which runs before
        // onActivityCreated, so getPreferenceScreen is set here.
        getActivity().setTitle(this.getPreferenceScreen().getTitle());
    }
}
