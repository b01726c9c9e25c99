// Stand-in for the OpenVPN library: profiles, status and the service life cycle work, no tunnel is built.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

/** Asks for VPN consent where Android wants it, then starts the service with the profile. */
public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    private static final int CONSENT_REQUEST = 70;

    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra(EXTRA_KEY);
        if (ProfileManager.getInstance(this).get(uuid) == null) {
            // An unknown UUID just finishes here; the library also logs an error.
            finish();
            return;
        }
        Intent consent = VpnService.prepare(this);
        if (consent != null) {
            startActivityForResult(consent, CONSENT_REQUEST);
        } else {
            onActivityResult(CONSENT_REQUEST, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CONSENT_REQUEST && resultCode == RESULT_OK) {
            startService(new Intent(this, OpenVPNService.class).putExtra(EXTRA_KEY, uuid));
        }
        finish();
    }
}
