// Stand-in for the ad service (no ad ever loads, so no listener is called).
package com.google.android.gms.ads;

public class VideoController {

    /** Whether the ad holds a video. */
    public boolean hasVideoContent() {
        // Always false here, unlike the real controller.
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        /** Called when the video ends. */
        public void onVideoEnd() {
        }
    }
}
