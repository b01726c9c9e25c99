/*
 * Keeps the chosen server name in a volatile static, visible to DownloadTask's thread; null until
 * set.
 */
package com.zentetro.lite;

/**
 * The server that the user chose last, read by DownloadTask and MainActivity.
 */
public class ServerStore {

    private static volatile String selectedServer;

    public static void setSelectedServer(String server) {
        selectedServer = server;
    }

    public static String getSelectedServer() {
        return selectedServer;
    }
}
