// Stand-in for the ad service (no ad ever loads, so no listener is called).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        // Always false here, unlike the real class.
        return false;
    }

    /** Shows the loaded ad. */
    public void show() {
    }
}
