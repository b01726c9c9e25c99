// Stand-in for the OpenVPN library: profiles, status and the service life cycle work, no tunnel is built.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.ArrayList;
import java.util.List;

/** The profile manager: the app's profiles and the one that is connected. */
public class s {
    private static s instance;
    private static Context owner;

    private final List<VpnProfile> profiles = new ArrayList<>();
    private VpnProfile connected;

    /** The manager of the context's application, made on first call. */
    public static synchronized s d(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || owner != app) {
            instance = new s();
            owner = app;
        }
        return instance;
    }

    /** Forgets which profile is connected. */
    public static void g(Context context) {
        d(context).setConnected(null);
    }

    /** The profile of that name, or null. */
    public synchronized VpnProfile a(String name) {
        for (VpnProfile profile : profiles) {
            if (profile.name.equals(name)) {
                return profile;
            }
        }
        return null;
    }

    /** Adds the profile in place of one of the same name. */
    public synchronized void add(VpnProfile profile) {
        profiles.remove(a(profile.name));
        profiles.add(profile);
    }

    public synchronized VpnProfile get(String uuid) {
        for (VpnProfile profile : profiles) {
            if (profile.f().toString().equals(uuid)) {
                return profile;
            }
        }
        return null;
    }

    public synchronized void removeAll() {
        profiles.clear();
    }

    public synchronized VpnProfile getConnected() {
        return connected;
    }

    public synchronized void setConnected(VpnProfile profile) {
        connected = profile;
    }
}
