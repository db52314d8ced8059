/* Stand-in for Firebase Remote Config 19's FirebaseRemoteConfigSettings: holds the minimum fetch interval. */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    /**
     * Nothing reads this value; the real class returns it from getMinimumFetchIntervalInSeconds.
     */
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {

        private long minimumFetchIntervalInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
