// Stand-in for the ad service (no ad ever loads, so no listener is called).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions options) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Ignored here; the real view requests an ad.
     */
    public void loadAd(AdRequest request) {
    }

    /** Releases the ad. */
    public void destroy() {
    }
}
