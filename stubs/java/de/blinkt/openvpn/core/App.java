// Stand-in for the OpenVPN library: profiles, status and the service life cycle work, no tunnel is built.
package de.blinkt.openvpn.core;

public class App {
    /** Set while a connection is requested or active. */
    public static boolean isStart;
}
