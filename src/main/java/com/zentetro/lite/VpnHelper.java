/*
 * Static VPN helpers: prepare requests system VPN consent through an Activity, and reset removes
 * every ProfileManager profile.
 */
package com.zentetro.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import de.blinkt.openvpn.core.ProfileManager;

public class VpnHelper {

    private static final int CONSENT_REQUEST = 1;

    /**
     * Asks Android for VPN consent; when it is already given, nothing is started.
     */
    public static void prepare(Activity activity) {
        Intent consent = VpnService.prepare(activity);
        if (consent != null) {
            // The answer comes back to the activity's onActivityResult with request code 1; a null
            // intent means consent already exists.
            activity.startActivityForResult(consent, CONSENT_REQUEST);
        }
    }

    /**
     * Drops the downloaded profiles, so that the next connect downloads a fresh config.
     */
    public static void reset(Context context) {
        ProfileManager.getInstance(context).removeAll();
    }
}
