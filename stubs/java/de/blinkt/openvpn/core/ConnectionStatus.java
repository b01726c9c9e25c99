// Stand-in for the OpenVPN library: profiles, status and the service life cycle work, no tunnel is built.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    /**
     * The library defines more levels.
     */
    LEVEL_CONNECTED, LEVEL_NOTCONNECTED
}
