// Stand-in for the OpenVPN library: profiles, status and the service life cycle work, no tunnel is built.
package de.blinkt.openvpn;

import java.util.UUID;

public class VpnProfile {
    public final String name;
    public final String config;
    private final UUID uuid = UUID.randomUUID();

    /**
     * The library's constructor takes only a name.
     */
    public VpnProfile(String name, String config) {
        this.name = name;
        this.config = config;
    }

    /** The profile's UUID. */
    public UUID getUUID() {
        return uuid;
    }
}
