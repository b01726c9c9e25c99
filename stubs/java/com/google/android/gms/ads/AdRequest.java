// Stand-in for the ad service (no ad ever loads, so no listener is called).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
