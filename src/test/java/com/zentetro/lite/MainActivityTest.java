/*
 * Runs MainActivity under Robolectric against a local HttpServer that serves the server list at
 * /list and one config at /configs/New Zealand.ovpn, answering 404 for every other path. setUp
 * points DownloadTask.serverUrl, and start() each activity's serverListUrl, at that server before
 * the lifecycle runs; tearDown stops it. Tests click views and then wait with waitFor, which
 * sleeps and drains the main looper so results posted by background downloads arrive. The connect
 * test follows the chain from the button through the consent request and LaunchVPN to
 * OpenVPNService running on the downloaded profile.
 */
package com.zentetro.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;
import de.blinkt.openvpn.VpnProfile;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * success 1 with two countries; the spinner tests expect exactly these two entries in this
     * order.
     */
    private static final String TWO_COUNTRIES = "{\"success\":1,\"Name\":[{\"Country\":\"Japan\"},{\"Country\":\"New Zealand\"}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Body served at /list; a test may replace it before calling start() to serve a different
     * list.
     */
    private String list = TWO_COUNTRIES;
    private String listUrl;

    @Before
    public void setUp() throws Exception {
        // App.isStart is static, so it is cleared here; disconnectStopsVpnAndShowsAdDialog sets it
        // to true and would otherwise carry that into later tests.
        App.isStart = false;
        // Port 0 lets the system pick a free port, read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the list and New Zealand's config exist, so choosing Japan yields a 404
            // download.
            String body = path.equals("/list") ? list : path.equals("/configs/New Zealand.ovpn") ? "client\n" : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Length -1 tells HttpServer there is no body; 0 would switch it to chunked encoding.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        listUrl = base + "list";
        // A static shared by all tests, so every setUp sets it again for its own port.
        DownloadTask.serverUrl = base + "configs/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Set on the built activity before setup() runs onCreate through onResume, so the first
        // list request already goes to the local server.
        controller.get().serverListUrl = listUrl;
        return controller.setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, then the condition is asserted; idling
        // the main looper each round runs what background tasks post, such as onPostExecute.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MainActivity startWithChoice(int position) throws InterruptedException {
        MainActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.country_Name);
        // The list arrives asynchronously, so the spinner stays empty until both entries are in.
        waitFor(() -> spinner.getCount() == 2);
        spinner.setSelection(position);
        return activity;
    }

    @Test
    public void launcherOpensMainScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = start();
        assertEquals("Lite VPN", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertNotNull(activity.findViewById(R.id.adView));
        assertEquals("Connect", text(activity, R.id.buttonConnect));
    }

    @Test
    public void serverListFillsSpinnerOnlyOnSuccess() throws Exception {
        MainActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.country_Name);
        waitFor(() -> spinner.getCount() == 2);
        assertEquals("New Zealand", spinner.getItemAtPosition(1));
        assertTrue(activity.findViewById(R.id.buttonConnect).isEnabled());

        // success 0 must leave the spinner empty even though Name still holds a country.
        list = "{\"success\":0,\"Name\":[{\"Country\":\"Japan\"}]}";
        MainActivity failed = start();
        Spinner empty = failed.findViewById(R.id.country_Name);
        // Waits for an adapter rather than a count, since a failed list is expected to give an
        // adapter with 0 entries.
        waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getCount());
        assertFalse(failed.findViewById(R.id.buttonConnect).isEnabled());
    }

    @Test
    public void offlineDisablesConnect() {
        // A null active network makes the activity see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertFalse(activity.findViewById(R.id.buttonConnect).isEnabled());
        assertEquals("No Internet", text(activity, R.id.buttonConnect));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectDownloadsConfigAndConnects() throws Exception {
        MainActivity activity = startWithChoice(1);
        activity.findViewById(R.id.buttonConnect).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.serverLayout).getVisibility());
        assertEquals("Downloading…", text(activity, R.id.buttonConnect));
        // The consent request from VpnService.prepare comes first, started for result.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity).getNextStartedActivity(); // the consent, recorded as started too

        // The config download runs in the background; the next started activity appears only once
        // it has finished.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
        // A null prepare result means consent is already granted, so LaunchVPN continues without
        // asking again.
        ShadowVpnService.setPrepareResult(null);
        Robolectric.buildActivity(LaunchVPN.class, launch).setup();
        Intent service;
        do { // bindService's intents are recorded too
            // Skips recorded intents until the one carrying LaunchVPN.EXTRA_KEY, which starts
            // OpenVPNService.
            service = shadowOf(app).getNextStartedService();
        } while (!service.hasExtra(LaunchVPN.EXTRA_KEY));
        // Creating and starting the service by hand plays the system's part; startCommand gets
        // flags 0 and start id 1.
        Robolectric.buildService(OpenVPNService.class, service).create().startCommand(0, 1);

        assertEquals("Connected", text(activity, R.id.buttonConnect));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speedMeterLayout).getVisibility());
        VpnProfile connected = ProfileManager.getInstance(app).getConnected();
        // Name and config come from DownloadTask: the chosen server name and the served body, its
        // line ending restored.
        assertEquals("New Zealand", connected.name);
        assertEquals("client\n", connected.config);
    }

    @Test
    public void failedDownloadOffersExit() throws Exception {
        MainActivity activity = startWithChoice(0);
        activity.findViewById(R.id.buttonConnect).performClick();
        // The 404 for Japan's config reaches the UI as an alert dialog carrying DownloadTask's
        // error text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Could not download the config of Japan: HTTP 404", shadowOf(dialog).getMessage().toString());
        // The positive button is expected to finish the activity once the main looper has run the
        // click's effects.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void byteCountsShowAsSpeeds() {
        MainActivity activity = start();
        VpnStatus.updateByteCount(10000, 20000);
        // The second update minus the first: 11536 - 10000 = 1536 bytes down, shown as 1.5 kB, and
        // 20512 - 20000 = 512 bytes up, shown as 512 B.
        VpnStatus.updateByteCount(11536, 20512);
        assertEquals("\u25BC : 1.5 kB", text(activity, R.id.textDownload));
        assertEquals("\u25B2 : 512 B", text(activity, R.id.textUpload));
    }

    @Test
    public void authFailureResetsButton() throws Exception {
        MainActivity activity = startWithChoice(1);
        activity.findViewById(R.id.buttonConnect).performClick();
        // The button is expected to be enabled again once the config download has completed.
        waitFor(() -> activity.findViewById(R.id.buttonConnect).isEnabled());
        // AUTH_FAILED at LEVEL_NOTCONNECTED must toast and return the button to Connect.
        VpnStatus.updateStateString("AUTH_FAILED", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        assertEquals("Wrong Username or Password!", ShadowToast.getTextOfLatestToast());
        assertEquals("Connect", text(activity, R.id.buttonConnect));

        activity.findViewById(R.id.buttonConnect).performClick(); // tries again
        assertEquals("Downloading…", text(activity, R.id.buttonConnect));
        // No dialog was shown during the whole test: neither the auth failure nor the retry opens
        // the disconnect dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void disconnectStopsVpnAndShowsAdDialog() {
        OpenVPNService service = Robolectric.buildService(OpenVPNService.class).create().get();
        // Registering this instance as the bind result lets the activity bind to it and the test
        // check that it stopped itself.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVPNService.class), service.onBind(null));
        MainActivity activity = start();
        // Delivers the bind connection before the click.
        shadowOf(Looper.getMainLooper()).idle();
        VpnProfile japan = new VpnProfile("Japan", "client\n");
        ProfileManager.getInstance(app).add(japan);
        ProfileManager.getInstance(app).setConnected(japan);
        // A connected profile together with App.isStart true makes the click act as a disconnect.
        App.isStart = true;

        activity.findViewById(R.id.buttonConnect).performClick();
        assertNull(ProfileManager.getInstance(app).getConnected());
        // The profile is removed, not only unset as connected.
        assertNull(ProfileManager.getInstance(app).getProfileByName("Japan"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("Connect", text(activity, R.id.buttonConnect));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.serverLayout).getVisibility());

        Dialog ads = ShadowDialog.getLatestDialog();
        assertTrue(ads.isShowing());
        ads.findViewById(R.id.rate).performClick();
        // The rate button opens the store page of the app's package through a market: URI.
        assertEquals("market://details?id=com.zentetro.lite", shadowOf(activity).getNextStartedActivity().getDataString());
        ads.findViewById(R.id.okbut).performClick();
        assertFalse(ads.isShowing());
    }

    @Test
    public void aboutShowsVersion() {
        MainActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // true means the menu handled the about item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.about, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About Lite VPN", shadowOf(dialog).getTitle().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.aboutText)).getText().toString().startsWith("Version 1.0\n"));
    }
}
