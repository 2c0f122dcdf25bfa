// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (firebase-config, not served):
// the settings object and the Builder member the app calls.
package com.google.firebase.remoteconfig;

/**
 * Holds only the developer-mode flag and has no getter, unlike Firebase's settings, which expose
 * isDeveloperModeEnabled().
 */
public class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(Builder builder) {
        developerModeEnabled = builder.developerModeEnabled;
    }

    @Override
    public String toString() {
        return "FirebaseRemoteConfigSettings{developerModeEnabled=" + developerModeEnabled + "}";
    }

    public static class Builder {

        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
