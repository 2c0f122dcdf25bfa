/*
 * Content fragment that MainActivity shows for the "empty" content id, displaying a static layout;
 * the view is inflated unattached because the fragment manager adds it to the container.
 */
package com.daldanex.app.presentation.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldanex.beta.R;

public final class EmptyFragment extends Fragment {
    @Override
    public View onCreateView(
        final LayoutInflater inflater,
        final ViewGroup container,
        final Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.main_content_empty, container, false);
    }
}
