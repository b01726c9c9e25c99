// Stand-in for the OpenVPN library: profiles, status and the service life cycle work, no tunnel is built.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;

import java.util.Locale;

/** Started with a profile's UUID it connects that profile; bound, it can stop the VPN. */
public class OpenVPNService extends Service {

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            ProfileManager.setConnectedVpnProfileDisconnected(OpenVPNService.this);
            stopSelf();
            return true;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(LaunchVPN.EXTRA_KEY);
        VpnProfile profile = ProfileManager.getInstance(this).get(uuid);
        if (profile == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ProfileManager.getInstance(this).setConnected(profile);
        VpnStatus.setConnectedVPN(uuid);
        // Reports connected at once with no tunnel; the library waits for the connection.
        VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Bytes in steps of 1024 with one decimal, e.g. 1536 gives 1.5 kB; with speed, bits per second. */
    public static String humanReadableByteCount(long bytes, boolean speed, Resources res) {
        double value = speed ? bytes * 8 : bytes;
        String[] units = speed ? new String[]{"bit/s", "kbit/s", "Mbit/s", "Gbit/s"} : new String[]{"B", "kB", "MB", "GB"};
        int unit = 0;
        // Speeds step by 1024 here, by 1000 in the library; res goes unused.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? String.format(Locale.getDefault(), "%.0f %s", value, units[0])
                : String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }
}
