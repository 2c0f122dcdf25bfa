/*
 * Converts a MainModel into a MainViewModel, filtering dashboards and platforms, sorting
 * dashboards and copying the content id, selection and flags unchanged.
 */
package com.daldanex.main;

import com.daldanex.config3.Dashboard;
import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.core.ModelMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MainViewModelMapper implements ModelMapper<MainViewModel, MainModel> {
    @Override
    public MainViewModel toViewModel(MainModel model) {
        return MainViewModel.builder()
                .setContentId(model.getContentId())
                .setDashboards(convertDashboards(model.getDashboards(), model.isDemoMode()))
                .setSelectedDashboardId(model.getSelectedDashboardId())
                .setPlatforms(convertPlatforms(model.getPlatforms()))
                .setAlwaysAwake(model.isAlwaysAwake())
                .setNavigationMenuOpen(model.isNavigationMenuOpen())
                .build();
    }

    /**
     * Demo dashboards are dropped unless the model is in demo mode, and the rest are mapped to
     * DashboardViewModel.
     */
    private List<DashboardViewModel> convertDashboards(List<Dashboard> dashboards, boolean showDemo) {
        List<DashboardViewModel> result = new ArrayList<>();
        for (Dashboard dashboard : dashboards) {
            if (dashboard.demo() && !showDemo) {
                continue;
            }
            result.add(DashboardViewModel.builder()
                    .setId(dashboard.id())
                    .setName(dashboard.name())
                    .setIcon(dashboard.icon())
                    .setDemo(dashboard.demo())
                    .build());
        }

        // Sorts by name without regard to case; for example, "beta" and "Alpha" end up as "Alpha",
        // "beta".
        Collections.sort(result, (d1, d2) -> d1.getName().compareToIgnoreCase(d2.getName()));
        return result;
    }

    /**
     * Demo platforms are dropped whatever the demo mode, and the remaining platforms keep their
     * input order, with no sorting.
     */
    private List<MainPlatformViewModel> convertPlatforms(List<ImmutablePlatform> platforms) {
        List<MainPlatformViewModel> result = new ArrayList<>();
        for (ImmutablePlatform platform : platforms) {
            if (platform.isDemo()) {
                continue;
            }
            result.add(MainPlatformViewModel.builder()
                    .setId(platform.id())
                    .setType(platform.getType())
                    .setName(platform.getName())
                    .build());
        }
        return result;
    }
}
