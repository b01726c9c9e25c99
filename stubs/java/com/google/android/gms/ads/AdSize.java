// Stand-in for the ad service (no ad ever loads, so no listener is called).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize g = new AdSize();
}
