// Stand-in for the ad service (no ad ever loads, so no listener is called).
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        /** Whether videos start muted. */
        public Builder setStartMuted(boolean startMuted) {
            // The argument is ignored here; in the SDK, setStartMuted stores it.
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
