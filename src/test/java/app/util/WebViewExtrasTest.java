/*
 * Exercises MyWebViewClient and ConsoleLogChromeClient on a MainActivity in one test. An SSL error
 * sends a trace log and shows a dialog whose buttons call proceed or cancel. A finished page
 * injects a CSS rule and sets the isWebLoad preference for a non-blank URL. A new window opens in
 * a dialog that closes with it, and console errors go out as trace logs. A local HttpServer
 * answers /api/InsertTraceLog and keeps each posted body, and awaitTraceLog polls those bodies
 * while pumping the main looper.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.dornelix.uptorder.MyApplication;
import com.dornelix.uptorder.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import config.AppConfig;

/** The web view's client (SSL dialog, tap highlight, isWebLoad), pop-up windows and console logs. */
@RunWith(RobolectricTestRunner.class)
public class WebViewExtrasTest {
    /**
     * Appended on the server's thread and read on the test thread, hence the copy-on-write list.
     */
    final List<String> traceLogs = new CopyOnWriteArrayList<>();
    HttpServer usms;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        usms = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        usms.createContext("/api/InsertTraceLog", ex -> {
            traceLogs.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with an empty body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        usms.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppConfig.usmsApiURL = "http://127.0.0.1:" + usms.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        usms.stop(0);
    }

    /**
     * Polls 250 times at 20 ms (about 5 s), pumping the main looper each time because the send may
     * be posted there, and fails if no body contains the text.
     */
    void awaitTraceLog(String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String log : traceLogs) if (log.contains(text)) return;
            Thread.sleep(20);
        }
        fail("no trace log " + text);
    }

    @Test
    public void sslErrorPageFinishedPopupAndConsole() throws Exception {
        MyWebViewClient client = new MyWebViewClient(activity);
        WebView view = new WebView(activity);

        // SSL error: a trace log, then the dialog whose buttons proceed or cancel
        boolean[] chosen = new boolean[2];
        // A handler that only records which choice the dialog made: index 0 for proceed, 1 for
        // cancel.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { chosen[0] = true; }
            @Override public void cancel() { chosen[1] = true; }
        };
        // The certificate fields and URL are only there to build a valid SslError.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", "c", "d"), "https://127.0.0.1/");
        client.onReceivedSslError(view, handler, error);
        awaitTraceLog("onReceivedSslError");
        // The dialog opened by the first error; the second error below opens a fresh one for the
        // negative button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chosen[0]);
        // Same error again to take the cancel path.
        client.onReceivedSslError(view, handler, error);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chosen[1]);

        // tap highlight after each page; isWebLoad only after a real page
        client.onPageFinished(view, "about:blank");
        // The shadow WebView records the last script passed to evaluateJavascript.
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("-webkit-tap-highlight-color: transparent"));
        // about:blank leaves the flag unset.
        assertFalse(MyApplication.Companion.getPrefs().getSharedPreferences().getBoolean("isWebLoad", false));
        client.onPageFinished(view, "https://127.0.0.1/order");
        assertTrue(MyApplication.Companion.getPrefs().getSharedPreferences().getBoolean("isWebLoad", false));

        // a page's new window opens in a dialog and closes with it
        ConsoleLogChromeClient chrome = new ConsoleLogChromeClient(activity);
        // The transport travels in the message so onCreateWindow can place its new WebView in it.
        WebView.WebViewTransport transport = view.new WebViewTransport();
        // isDialog is false and isUserGesture is true.
        chrome.onCreateWindow(view, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 1, transport));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        WebView window = transport.getWebView();
        // The new window's own chrome client handles the close, which dismisses the dialog.
        shadowOf(window).getWebChromeClient().onCloseWindow(window);
        assertFalse(popup.isShowing());

        // console errors are logged and sent as trace logs
        chrome.onConsoleMessage(new ConsoleMessage("boom is not defined", "https://127.0.0.1/app.js", 12, ConsoleMessage.MessageLevel.ERROR));
        awaitTraceLog("boom is not defined");
    }
}
