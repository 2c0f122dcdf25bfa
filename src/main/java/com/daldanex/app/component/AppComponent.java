/*
 * Component contract: pass the App2 to screen, then call build, then use inject on an App2.
 */
package com.daldanex.app.component;

import com.daldanex.app.presentation.App2;

public interface AppComponent {
    interface AppComponentBuilder {
        AppComponentBuilder screen(App2 app);

        AppComponent build();
    }

    App2 inject(App2 app);
}
