// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings and its Builder: the minimum
// fetch interval in seconds.
package com.google.firebase.remoteconfig;

/**
 * Left unset, the interval stays 0 in this stub; Firebase defaults to twelve hours.
 */
public class FirebaseRemoteConfigSettings {
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            minimumFetchIntervalInSeconds = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
