/*
 * Maps a page to the name editor view model holding the page's current name.
 */
package com.daldanex.page.editor;

import com.daldanex.model.DashboardPage;

public final class NameEditorMapper {

    public NameEditorViewModel toViewModel(DashboardPage page) {
        return NameEditorViewModel.builder()
                .setName(page.getName())
                .build();
    }
}
