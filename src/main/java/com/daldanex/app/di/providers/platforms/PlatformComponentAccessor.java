/*
 * Reads the platformId extra from the activity, casts it to String, and asks the presenter factory
 * for a platform editor presenter for that id; a non-String extra fails the cast.
 */
package com.daldanex.app.di.providers.platforms;

import com.daldanex.app.presentation.BaseActivity;
import com.daldanex.core.PresenterFactory;
import com.daldanex.core.editor.PlatformEditorPresenter;

public abstract class PlatformComponentAccessor {

    static PlatformEditorPresenter providePlatform(BaseActivity baseActivity, PresenterFactory component) {
        return component.createPlatformEditor((String)baseActivity.getExtra("platformId"));
    }

}
