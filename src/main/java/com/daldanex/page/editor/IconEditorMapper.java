/*
 * Maps a page to the icon editor view model, offering every Icon constant and preselecting the
 * page's current icon.
 */
package com.daldanex.page.editor;

import com.daldanex.model.DashboardPage;
import com.daldanex.model.Icon;

import java.util.Arrays;

public final class IconEditorMapper {

    public IconEditorViewModel toViewModel(DashboardPage page) {
        return IconEditorViewModel.builder()
                .setAvailableIcons(Arrays.asList(Icon.values()))
                .setSelectedIcon(page.getIcon())
                .build();
    }
}
