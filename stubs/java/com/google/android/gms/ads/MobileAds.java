// Stand-in for the ad service (no ad ever loads, so no listener is called).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
