/*
 * Builds a ConfigMessPresenter through the PresenterFactory from the activity's "dashboardId" and
 * "pageIndex" extras, cast to String and Integer.
 */
package com.daldanex.app.di.page;

import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.core.PresenterFactory;
import com.daldanex.b.configmess.ConfigMessPresenter;

public abstract class PageFactories {
    static ConfigMessPresenter createPage(BaseActivity act, PresenterFactory factory) {
        return factory.createConfigMess((String) act.getExtra("dashboardId"),
                (Integer) act.getExtra("pageIndex"));
    }
}
