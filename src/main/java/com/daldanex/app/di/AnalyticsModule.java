/*
 * Supplies the Firebase Analytics instance for the application; FirebaseAnalyticsFactory calls it
 * whenever one is requested.
 */
package com.daldanex.app.di;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daldanex.App;

abstract class AnalyticsModule {

    static FirebaseAnalytics firebaseAnalytics(App application) {

        return FirebaseAnalytics.getInstance(application);
    }
}
