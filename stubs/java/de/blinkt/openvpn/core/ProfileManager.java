// Stand-in for the OpenVPN library: profiles, status and the service life cycle work, no tunnel is built.
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.ArrayList;
import java.util.List;

/** The profile manager: the app's profiles and the one that is connected. */
public class ProfileManager {
    private static ProfileManager instance;
    private static Context owner;

    /**
     * Profiles live only in memory here; the library also saves them to storage.
     */
    private final List<VpnProfile> profiles = new ArrayList<>();
    private VpnProfile connected;

    /** The manager of the context's application, made on first call. */
    public static synchronized ProfileManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The library keeps one instance; here a new application context gets an empty one.
        if (instance == null || owner != app) {
            instance = new ProfileManager();
            owner = app;
        }
        return instance;
    }

    /** Forgets which profile is connected. */
    public static void setConnectedVpnProfileDisconnected(Context context) {
        getInstance(context).setConnected(null);
    }

    /** The profile of that name, or null. */
    public synchronized VpnProfile getProfileByName(String name) {
        for (VpnProfile profile : profiles) {
            if (profile.name.equals(name)) {
                return profile;
            }
        }
        return null;
    }

    /** Adds the profile in place of one of the same name. */
    public synchronized void add(VpnProfile profile) {
        profiles.remove(getProfileByName(profile.name));
        profiles.add(profile);
    }

    public synchronized VpnProfile get(String uuid) {
        for (VpnProfile profile : profiles) {
            if (profile.getUUID().toString().equals(uuid)) {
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
