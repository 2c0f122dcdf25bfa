/*
 * Turns a support model into its view model: the version text joins the app version and build as
 * "version (build)", so 2.4 and 117 give "2.4 (117)". Log sending is marked available exactly when
 * the configuration has developer mode switched on.
 */
package com.daldanex.support;

import com.daldanex.core.ModelMapper;
import com.daldanex.config2.PageNamer;
import com.daldanex.config3.Config;
import com.daldanex.model.BuildConfig;

import javax.annotation.Nonnull;

public final class SupportViewModelMapper implements ModelMapper<SupportViewModel, SupportModel> {

    private final PageNamer resources;

    public SupportViewModelMapper(PageNamer resources) {
        this.resources = resources;
    }

    @Nonnull
    @Override
    public SupportViewModel toViewModel(@Nonnull SupportModel model) {
        BuildConfig buildConfig = model.getBuildConfig();
        Config config = model.getConfig();

        return SupportViewModel.builder()
                .setVersion(buildConfig.getAppVersion() + " (" + buildConfig.getAppBuild() + ")")
                .setLogsAvailable(config.getDeveloperMode())
                .build();
    }

}
