package com.daldanex.app.presentation.settings;

import android.os.Bundle;

import com.daldanex.app.support.preference.DialogAwarePreferenceFragment;
import com.daldanex.beta.R;

/**
 * Settings screen whose preference entries are loaded from the R.xml.preferences resource.
 */
public final class PreferencesFragment extends DialogAwarePreferenceFragment {
    
    String rootKey;
    
    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
        this.a(R.xml.preferences, this.rootKey);
    }
    
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        o().setTitle(this.b().x());
    }
}
