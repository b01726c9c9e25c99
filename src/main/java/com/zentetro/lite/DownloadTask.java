/*
 * Fetches the OpenVPN config of the server chosen in ServerStore over HTTP on a background thread,
 * then on the main thread stores it as a VpnProfile through ProfileManager and calls the Callback.
 * The server name is read once, when the task is built. doInBackground hands onPostExecute either
 * the config text or null with error set, and that null picks onError over onFinished.
 */
package com.zentetro.lite;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the selected server's config and adds it as a profile named after the server. A
 * cancelled task calls neither callback.
 */
public class DownloadTask extends AsyncTask<Void, Void, String> {

    /**
     * Package-visible and mutable; MainActivityTest points it at its local server.
     */
    static String serverUrl = "https://servers.example/lite/";

    public interface Callback {
        void onFinished();

        void onError(String message);
    }

    private final Context context;
    private final Callback callback;
    private final String server = ServerStore.getSelectedServer();
    private String error;

    public DownloadTask(Context context, Callback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Returns the config text, or null with error set.
     */
    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            // Uri.encode turns New Zealand into New%20Zealand.ovpn.
            connection = (HttpURLConnection) new URL(serverUrl + Uri.encode(server) + ".ovpn").openConnection();
            int status = connection.getResponseCode();
            // Any status but 200 fails, e.g. "Could not download the config of Japan: HTTP 404".
            if (status != HttpURLConnection.HTTP_OK) {
                error = "Could not download the config of " + server + ": HTTP " + status;
                return null;
            }
            StringBuilder config = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    // readLine strips line ends, so each line gets \n back.
                    config.append(line).append('\n');
                }
            }
            return config.toString();
        } catch (IOException e) {
            error = "Could not download the config of " + server + ": " + e;
            return null;
        } finally {
            // Null when new URL or openConnection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String config) {
        if (config == null) {
            callback.onError(error);
        } else {
            ProfileManager.getInstance(context).add(new VpnProfile(server, config));
            callback.onFinished();
        }
    }
}
