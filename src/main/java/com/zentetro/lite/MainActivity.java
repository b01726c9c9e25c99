/*
 * Main screen of a VPN client. It fetches a country list over HTTP into a spinner, and one button
 * toggles between starting and stopping a tunnel through the OpenVPN service. Connecting runs a
 * DownloadTask, then launches the profile named by ServerStore through LaunchVPN. State and
 * byte-count callbacks from VpnStatus update the button and the speed meter on the UI thread.
 * App.isStart is the shared flag that decides whether a click connects or disconnects, and the
 * CONNECTED, AUTH_FAILED and launch-failure paths also write it. Banner, interstitial and native
 * ads load along the way.
 */
package com.zentetro.lite;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements VpnStatus.ByteCountListener, VpnStatus.StateListener {

    /**
     * Log tag for the native ad's load and video callbacks in showAdDialog.
     */
    private static String logTag = "EXAMPLE";

    VideoController videoController;

    NativeExpressAdView nativeAdView;

    /**
     * Set by vpnConnection when the bound service connects and cleared when it disconnects;
     * stopVpn skips the remote stop call while it is null.
     */
    private IOpenVPNServiceInternal vpnService;
    /**
     * Kept so finish() can cancel a download that has not completed.
     */
    private DownloadTask downloadTask;

    private TextView uploadText;
    private TextView downloadText;

    Dialog adDialog;

    /**
     * Created in onCreate only when a network is present; loadServerList appends to it and it
     * backs the spinner's adapter.
     */
    ArrayList<String> countryNames;


    private InterstitialAd interstitialAd;

    private ActionProcessButton connectButton;
    private LinearLayout speedMeterLayout;
    private LinearLayout serverLayout;
    Spinner countrySpinner;


    @Override
    public void updateByteCount(long totalIn, long totalOut, final long downloadSpeed, final long uploadSpeed) {
        // The labels are changed through runOnUiThread so the TextViews are touched only on the
        // main thread, whatever thread reports the counts. Only the two speeds are shown; totalIn
        // and totalOut are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadText.setText(String.format("\u25BC : %s", OpenVPNService.humanReadableByteCount(downloadSpeed, false, getResources())));
                uploadText.setText(String.format("\u25B2 : %s", OpenVPNService.humanReadableByteCount(uploadSpeed, false, getResources())));
            }
        });


    }

    private ServiceConnection vpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Wraps the binder from the bindService call in onResume so stopVpn can call stopVPN
            // on it.
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnService = null;
        }
    };





    /**
     * The profile's UUID goes in as the shortcut extra LaunchVPN reads. A null profile throws on
     * getUUID, and onDownloadFinished catches that.
     */
    public void launchVpnShortcut(final VpnProfile profile) {

        Intent startLW = new Intent(getApplicationContext(), LaunchVPN.class);
        startLW.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUUID().toString());
        startLW.setAction(Intent.ACTION_MAIN);
        startActivity(startLW);
    }

    @Override
    public void setConnectedVPN(String s) {

    }




    /**
     * Queried once from onCreate, and only when NetworkChecker reports a network.
     */
    String serverListUrl = "https://servers.example/lite/list-server.php";

    /**
     * Expects a JSON object whose success field is 1 and whose Name array holds objects with a
     * Country string; each Country is appended to countryNames in array order.
     */
    private void loadServerList(String url) {

        // Each call builds its own RequestQueue rather than sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // If success is not 1 nothing is added, yet the adapter is still set, so
                        // the spinner shows whatever countryNames already held.
                        if (jsonObject.getInt("success") == 1) {

                            JSONArray jsonArray = jsonObject.getJSONArray("Name");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String country = jsonObject1.getString("Country");
                                countryNames.add(country);

                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_dropdown_item, countryNames);
                        countrySpinner.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                Throwable::printStackTrace);

        // 30 000 ms timeout and zero retries, so a slow server produces one failure instead of
        // repeated requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }

    /**
     * A new interstitial is created on each call; showInterstitial shows it only when isLoaded()
     * returns true.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.iklanku_4));
        // The listener is attached right after loadAd, and its onAdLoaded shows the ad as soon as
        // loading completes.
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                showInterstitial();
            }
        });
    }

    /**
     * Shown after each disconnect: a dialog with exit and rate buttons and a native express ad.
     */
    private void showAdDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.ads, null);
        adDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        adDialog.setContentView(view);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(adDialog.getWindow()).getAttributes());
        // Width and height are fractions of the display, e.g. 1080 x 1920 pixels gives 972 x 1248
        // (90% and 65%).
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.65);
        adDialog.getWindow().setAttributes(layoutParams);
        final Button exit = view.findViewById(R.id.okbut);
        Button rate = view.findViewById(R.id.rate);

        // Exit destroys the native ad view, then dismisses the dialog.
        exit.setOnClickListener(v -> {
            nativeAdView.destroy();
            adDialog.dismiss();

        });
        // Rate tries the market scheme first; if no app handles it, the catch opens the same
        // package's store page over https in a browser.
        rate.setOnClickListener(v -> {

            final String appName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));

            }
        });

        nativeAdView = view.findViewById(R.id.adView1);
        // Set its video options.
        nativeAdView.setVideoOptions(new VideoOptions.Builder()
                .setStartMuted(true)
                .build());

        // The VideoController gives lifecycle events and info about the ad's video asset.
        videoController = nativeAdView.getVideoController();
        // The only video callback handled just logs the end of playback.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d(logTag, "Video playback is finished.");
                super.onVideoEnd();
            }
        });

        // Logs whether the loaded ad contains a video asset.
        nativeAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                String text;

                if (videoController.hasVideoContent()) {
                    text = "Received an ad that contains a video asset.";
                } else {
                    text = "Received an ad that does not contain a video asset.";
                }
                Log.d(logTag, text);

            }
        });
        // Load the ad.
        nativeAdView.loadAd(new AdRequest.Builder().build());
        // The dialog is shown right after the ad request is made, without waiting for onAdLoaded.
        adDialog.show();
    }


    /**
     * Both branches use ENDLESS mode with progress 0, which ActionProcessButton draws as no strip;
     * they differ only in the label and the meter's visibility. App.isStart is left to the caller.
     */
    void setConnectedState(Boolean connectedState) {
        if (connectedState) {
            connectButton.setMode(ActionProcessButton.Mode.ENDLESS);
            connectButton.setProgress(0);
            connectButton.setText(getString(R.string.connected));
            speedMeterLayout.setVisibility(View.VISIBLE);
        } else {
            connectButton.setMode(ActionProcessButton.Mode.ENDLESS);
            connectButton.setProgress(0);
            connectButton.setText(getString(R.string.connect));
            speedMeterLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * States are compared by name. Only CONNECTED sets App.isStart and shows the meter; AUTH_FAILED
     * clears App.isStart, so the next click connects again, and resets the button.
     */
    @Override
    public void updateState(final String state, String msg, int localizedId, ConnectionStatus level) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // States are matched against the literals with equals, so every other state,
                // including ones reported while connecting, only hides the meter.
                if (state.equals("CONNECTED")) {
                    App.isStart = true;
                    MainActivity.this.onConnected();
                    speedMeterLayout.setVisibility(View.VISIBLE);
                } else {
                    speedMeterLayout.setVisibility(View.INVISIBLE);
                }
                if (state.equals("AUTH_FAILED")) {
                    Toast.makeText(getApplicationContext(), "Wrong Username or Password!", Toast.LENGTH_SHORT).show();
                    App.isStart = false;
                    setConnectedState(false);
                }
            }
        });
    }

    /**
     * Not cancelable, so Exit, which finishes the activity, is the only way out; connect() uses it
     * when the download reports an error.
     */
    public void showExitDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", (dialog, which) -> MainActivity.this.finish());
        builder.create().show();
    }

    @Override
    public void finish() {
        super.finish();

        // Cancels a download that is neither finished nor already cancelled, so its callbacks
        // don't run against a finished activity.
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
        }
    }

    /**
     * Does nothing if App.isStart is already set. Progress 1 starts the strip; the button stays
     * disabled until the download finishes, and onError leaves it disabled.
     */
    public void connect() {

        if (!App.isStart) {
            connectButton.setMode(ActionProcessButton.Mode.ENDLESS);
            connectButton.setProgress(1);
            connectButton.setText(getString(R.string.download));
            // VpnHelper is prepared before the download starts; disconnect resets and prepares it
            // again.
            VpnHelper.prepare(MainActivity.this);
            connectButton.setEnabled(false);

            // onFinished re-enables the button and hands over to onDownloadFinished, which
            // launches the profile.
            downloadTask = new DownloadTask(this, new DownloadTask.Callback() {
                @Override
                public void onFinished() {
                    connectButton.setEnabled(true);
                    MainActivity.this.onDownloadFinished();
                }

                @Override
                public void onError(String message) {
                    MainActivity.this.showExitDialog(message);
                }
            });

            downloadTask.execute();
        }


    }

    /**
     * Called from the interstitial's onAdLoaded; the isLoaded check skips show when no ad is
     * ready.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        // The ads SDK is initialised with the app id resource before any ad request in this
        // activity.
        MobileAds.initialize(this, getString(R.string.iklanku_1));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.g);
        adView.setAdUnitId(getString(R.string.iklanku_2));


        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));

        speedMeterLayout = findViewById(R.id.speedMeterLayout);
        serverLayout = findViewById(R.id.serverLayout);

        uploadText = findViewById(R.id.textUpload);
        downloadText = findViewById(R.id.textDownload);

        connectButton = findViewById(R.id.buttonConnect);



        // connect() returns early when App.isStart is true, so App.isStart must be set only after
        // connect() has run.
        connectButton.setOnClickListener(v -> {
            // App.isStart is set while a connection is requested or active
            if (!App.isStart) {

                String selectedCountry = countrySpinner.getItemAtPosition(countrySpinner.getSelectedItemPosition()).toString();
                serverLayout.setVisibility(View.GONE);
                // The chosen country goes to ServerStore so onDownloadFinished can fetch the
                // profile name after the download.
                ServerStore.setSelectedServer(selectedCountry);
                connect();
                App.isStart= true;

            } else {
                // Disconnect path: stops the tunnel, resets the button and shows the ad dialog,
                // then clears the flag and brings back the server list.
                disconnect();
                App.isStart = false;
                serverLayout.setVisibility(View.VISIBLE);
            }
        });

        // When no network is found at start, the spinner is never set up, countryNames stays null
        // and the button is disabled with a no-internet label; nothing here checks again later.
        if (NetworkChecker.isOnline(this)) {

            countryNames = new ArrayList<>();
            countrySpinner = findViewById(R.id.country_Name);

            loadServerList(serverListUrl);

            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any selection re-enables the connect button.
                    connectButton.setEnabled(true);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(MainActivity.this.getApplicationContext(), R.string.nospiner, Toast.LENGTH_LONG).show();
                }
            });

        } else {
            connectButton.setEnabled(false);
            connectButton.setText(getString(R.string.noInternetBtn));
            Toast.makeText(MainActivity.this, R.string.noInternet, Toast.LENGTH_LONG).show();


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the about item is handled here; the About dialog comes from the static helper in
        // AboutActivity.
        if (id == R.id.about) {
            AboutActivity.showAboutDialog(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the binding made in onResume, so the service is bound only between resume and
        // pause.
        unbindService(vpnConnection);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered on each resume and removed in onStop, so state and byte counts
        // reach the screen only while it is started.
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);

        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        bindService(intent, vpnConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        super.onStop();
    }

    /**
     * Called from updateState on each CONNECTED report: hides the server list, switches the button
     * to its connected look and shows the meter. Each call also loads a fresh interstitial.
     */
    @SuppressLint("CutPasteId")
    void onConnected() {

        serverLayout.setVisibility(View.GONE);
        connectButton.setMode(ActionProcessButton.Mode.ENDLESS);
        connectButton.setProgress(0);
        connectButton.setText(getString(R.string.connected));
        connectButton.setBackgroundResource(R.drawable.btn_con);
        speedMeterLayout.setVisibility(View.VISIBLE);
        loadInterstitialAd();
    }


    /**
     * Any failure clears App.isStart, so the next click tries to connect again instead of
     * disconnecting, resets the button and shows the error.
     */
    void onDownloadFinished() {


        // Progress 1 keeps the endless strip visible while LaunchVPN starts the tunnel.
        connectButton.setMode(ActionProcessButton.Mode.ENDLESS);
        connectButton.setProgress(1);
        try {
            String server = ServerStore.getSelectedServer();
            // Any exception from the profile lookup or from launchVpnShortcut, including the one
            // thrown for a null profile, ends in the catch below.
            launchVpnShortcut(ProfileManager.getInstance(MainActivity.this).getProfileByName(server));
        } catch (Exception e) {

            App.isStart = false;

            setConnectedState(false);
            Toast.makeText(getApplicationContext(), "Could not start the VPN: " + e, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Stops the tunnel first, then resets the button and meter, resets and re-prepares VpnHelper,
     * and finally shows the ad dialog.
     */
    void disconnect() {
        stopVpn();

        connectButton.setMode(ActionProcessButton.Mode.ENDLESS);
        connectButton.setProgress(0);
        connectButton.setText(getString(R.string.connect));
        speedMeterLayout.setVisibility(View.INVISIBLE);
        VpnHelper.reset(this);
        VpnHelper.prepare(MainActivity.this);

        showAdDialog();


    }

    public void stopVpn() {
        // The saved profile is marked disconnected even when no service is bound; the remote stop
        // runs only with a binding, and a RemoteException from it is ignored.
        ProfileManager.setConnectedVpnProfileDisconnected(MainActivity.this);
        if (vpnService != null) {
            try {
                vpnService.stopVPN(false);
            } catch (RemoteException e) {
            }
        }
    }

    public static class NetworkChecker {
        private static final String logTag = "MainActivity$g";

        /**
         * Returns true whenever getActiveNetworkInfo gives a non-null result; isConnected only
         * chooses the log message.
         */
        static boolean isOnline(Context context) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo == null) {
                Log.d(logTag, "no internet connection");
                return false;
            } else {
                Log.d(logTag, netInfo.isConnected() ? " internet connection available..." : " internet connection");
                return true;
            }
        }
    }
}
