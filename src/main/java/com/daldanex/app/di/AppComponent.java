package com.daldanex.app.di;

import com.daldanex.App;

/**
 * Application-wide dependency graph
 */
public interface AppComponent {

    interface AppComponentBuilder {

        /**
         * Supplies the application instance that every provider taking App reads.
         */
        AppComponentBuilder app(App app);

        /**
         * @return the built component
         */
        AppComponent build();
    }

    /**
     * @return the application instance
     */
    App inject(App app);
}
