/*
 * Drives MainActivity's start-up under Robolectric with the JVM's HTTP proxy properties pointing
 * at loopback: by default at a port whose socket is already closed, so connections fail, and in
 * the online test at a local HttpServer answering 204 to every path. The online test checks the
 * launcher intent, the web bridge, window flags, the chain of permission requests, the page load,
 * the debug labels, crash keys and the start of MonitoringService. The offline test runs the
 * thirtieth connectivity check by hand and walks the offline dialog's buttons, and the Wi-Fi test
 * feeds scanner results back into onActivityResult. click, waitFor and runThirtiethCheck idle the
 * main looper so posted work runs between steps.
 */
package com.dornelix.uptorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.dornelix.uptorder.MyApplication;
import com.dornelix.uptorder.R;
import com.dornelix.uptorder.service.MonitoringService;
import com.dornelix.uptorder.webbridge.model.SaveOption;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import app.activity.coroutines.WifiCheckTask;
import app.activity.coroutines.WifiRetryTask;
import appcore.AppRegistry;
import config.AppConfig;
import crash.CrashReportingClient;

/** Start, the offline dialog and Wi-Fi by QR. The connectivity probe reaches 127.0.0.1 through the JVM proxy. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Created only by the online test; tearDown stops it when it is set.
     */
    HttpServer probe;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // that port with no listener, so proxied requests are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            proxy(closed.getLocalPort()); // unreachable network
        }
    }

    @After
    public void tearDown() {
        // The proxy settings are JVM-wide system properties, so they are cleared after each test
        // to keep them out of later tests in the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (probe != null) probe.stop(0);
    }

    /**
     * Sets the standard http.proxyHost and http.proxyPort properties, which the JDK reads for
     * plain HTTP connections, to a loopback port.
     */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Clicks a dialog button and idles the main looper so work the click posts to the main thread
     * has run before the caller asserts.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tries up to 100 times, sleeping 50 ms and idling the main looper each time, so background
     * work has about 5 seconds to post its result; the final assert fails the test if the
     * condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Stops the activity's own timer and runs the 30th check by hand. */
    static void runThirtiethCheck(MainActivity activity, TimerTask task) throws InterruptedException {
        activity.timer.cancel();
        Thread.sleep(300); // a check already running ends
        activity.checkCount = 29;
        // The task's run is called directly on the test thread rather than through the cancelled
        // timer.
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherIntentStartsMainActivityAndLoadsPageWhenOnline() throws Exception {
        // Port 0 lets the system pick a free port; the proxy is then pointed at it, so every plain
        // HTTP request sent through the proxy gets this answer.
        probe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        probe.createContext("/", exchange -> {
            // A response length of -1 tells the exchange that no body follows, which suits the 204
            // status.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        probe.start();
        proxy(probe.getAddress().getPort());
        // runMode 0 and vanTestMode true are what the debug mode text and the visible van test
        // text checked below expect.
        AppConfig.runMode = 0;
        AppConfig.vanTestMode = true;
        // The waitFor below compares the WebView's last loaded URL against this exact string.
        AppConfig.webViewURL = "http://127.0.0.1:9/order";
        AppConfig.usmsApiURL = "http://127.0.0.1:9/";
        // The JSON keys give the company, store and POS IDs that later appear as crash keys.
        AppConfig.saveOption = new Gson().fromJson("{\"CompanyID\":\"C1\",\"StoreCode\":\"S1\",\"PosID\":\"P1\"}", SaveOption.class);

        ShadowEnvironment.addExternalDir("storage");
        // The launch intent comes from the package manager, so this also checks that the
        // manifest's launcher entry resolves to MainActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertNotNull(shadowOf(activity.getWebView()).getJavascriptInterface("AndroidBridge"));
        assertFalse(activity.getSupportActionBar().isShowing());
        // The keep-screen-on flag is tested bitwise because other window flags may be set as well.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // all-files access is there: install sources, then the overlay
        assertEquals(10002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A result for 10002 must make the activity request 10003 next, so the requests chain
        // through onActivityResult.
        activity.onActivityResult(10002, Activity.RESULT_OK, null);
        assertEquals(10003, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // The URL is polled for rather than checked at once, since the load may come after setup
        // returns.
        waitFor(() -> "http://127.0.0.1:9/order".equals(shadowOf(activity.getWebView()).getLastLoadedUrl()));
        assertEquals("DEV 서버", activity.getBinding().debugModeText.getText().toString());
        assertEquals(View.VISIBLE, activity.getBinding().vanTestText.getVisibility());
        // company branch
        CrashReportingClient crash = (CrashReportingClient) AppRegistry.getInstance().components.get(CrashReportingClient.class);
        assertEquals("C1", crash.customKeys.get("CompanyID"));
        assertEquals("P1", crash.customKeys.get("PosID"));
        // MonitoringService must be the first unread service start recorded for the activity.
        assertEquals(MonitoringService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void offlineDialogAfterThirtyChecks() throws Exception {
        // With setUp's proxy on a closed port the checks cannot reach the network, so the
        // thirtieth one must show the offline dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runThirtiethCheck(activity, new WifiCheckTask(activity));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button carries the QR Wi-Fi label; the positive one, clicked last, finishes
        // the activity.
        assertEquals(context.getString(R.string.qr_wifi_connection), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // QR Wi-Fi with Wi-Fi on: the scanner
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        // Nothing has turned Wi-Fi off yet, so the first click starts the scanner with request
        // code 20001.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QRWifiActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(20001, scan.requestCode);

        // Wi-Fi off: a toast and the Wi-Fi settings; their result checks again
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(context.getString(R.string.qr_wifi_use_enable), ShadowToast.getTextOfLatestToast());
        assertEquals(20002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        wifi.setWifiEnabled(true);
        // Even a cancelled result for the Wi-Fi settings request leads to a new scan once Wi-Fi is
        // on again.
        activity.onActivityResult(20002, Activity.RESULT_CANCELED, null);
        assertEquals(20001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiByQr() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancelled again after the scan result is handled, so no scheduled check runs while the
        // Wi-Fi state below is read.
        activity.timer.cancel();

        // The payload follows the common Wi-Fi QR form, with S for the SSID, T for the security
        // type and P for the key.
        activity.onActivityResult(20001, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "WIFI:S:shop;T:WPA;P:pw123;;"));
        activity.timer.cancel();
        assertEquals(context.getString(R.string.qr_wifi_internet_connecting), ShadowToast.getTextOfLatestToast());
        WifiConfiguration network = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().get(0);
        // WifiConfiguration stores text SSIDs and pre-shared keys wrapped in double quotes.
        assertEquals("\"shop\"", network.SSID);
        assertEquals("\"pw123\"", network.preSharedKey);
        // The retry task, run as the thirtieth check while the proxy still fails, must end in a
        // dialog again.
        runThirtiethCheck(activity, new WifiRetryTask(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // no SSID: scan again
        shadowOf(activity).clearNextStartedActivities();
        // With no S field there is no SSID, so the activity shows the retry toast and starts the
        // scanner again.
        activity.onActivityResult(20001, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "WIFI:T:WPA;P:pw;;"));
        assertEquals(context.getString(R.string.qr_wifi_retry), ShadowToast.getTextOfLatestToast());
        assertEquals(QRWifiActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the scanner's camera switch: RESULT_SWITCH_CAMERA with the other camera, saved and used
        Intent scanIntent = new Intent(context, QRWifiActivity.class).putExtra("SCAN_CAMERA_ID", 1);
        // Only create runs, which is enough for the switch button's click and the result it sets.
        QRWifiActivity scanner = Robolectric.buildActivity(QRWifiActivity.class, scanIntent).create().get();
        scanner.findViewById(R.id.switch_camera_btn).performClick();
        assertEquals(QRWifiActivity.RESULT_SWITCH_CAMERA, shadowOf(scanner).getResultCode());
        activity.onActivityResult(20001, QRWifiActivity.RESULT_SWITCH_CAMERA, shadowOf(scanner).getResultIntent());
        // The default of "1" makes this fail unless "0" was actually stored under cameraId.
        assertEquals("0", MyApplication.prefs.getString("cameraId", "1"));
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("SCAN_CAMERA_ID", -1));
    }
}
