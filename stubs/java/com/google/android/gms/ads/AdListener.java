// Stand-in for the ad service (no ad ever loads, so no listener is called).
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when an ad has loaded. */
    public void onAdLoaded() {
    }
}
