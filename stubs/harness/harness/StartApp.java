// Start harness (./start runs it, see README.md): plays the tablet for the app, that is Android (through
// Robolectric) and the ordering web page. It sets the app's preferences as a technician would, launches
// the launcher activity, prints what the app shows and sends, and drives it from input lines. It does the
// host's part only; all the work is done by the app's own classes. Not a test: its name is outside
// Surefire's default includes, so `mvn verify` leaves it out.
package harness;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import agents.Agents;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSslErrorHandler;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PageWebView.class, StartApp.PlayStore.class},
        instrumentedPackages = "com.google.android.play.core.appupdate")
public class StartApp {
    static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8);
    private static final String EOF = new String("");
    private static final String SCAN = "com.google.zxing.client.android.SCAN";

    /** An agent app or service stand-in: offered each intent the app starts or binds outside itself, and each input line the harness does not know. */
    public interface Agent {
        boolean started(Activity caller, Intent intent, int requestCode);

        boolean command(String line);
    }

    /** The agent stand-ins of the run; they are added at the start of run(). */
    static final List<Agent> AGENTS = new ArrayList<>();

    /** A screen the app opened: its own activities run here, outside ones (scanner, settings, other apps) wait for an answer. */
    private static final class Screen {
        final Activity caller;
        final Intent intent;
        final int requestCode;
        final ActivityController<? extends Activity> controller;

        Screen(Activity caller, Intent intent, int requestCode, ActivityController<? extends Activity> controller) {
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.controller = controller;
        }
    }

    private Application app;
    private Path work;
    private int proxyPort;
    private volatile boolean online;
    private volatile boolean quitting;
    private volatile boolean restart;
    private long clock;
    private long downloads;   // requests seen; their ids count from 0
    private int startId;
    private final List<Screen> screens = new ArrayList<>();
    private final List<Screen> outside = new ArrayList<>();
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Intent> hostBroadcasts = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<SslErrorHandler> sslErrors = new ArrayList<>();
    private final ConcurrentLinkedQueue<long[]> downloaded = new ConcurrentLinkedQueue<>();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            OUT.println("harness: " + failure.getMessage());
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        JsonObject state = JsonParser.parseString(Files.readString(Path.of(System.getProperty("start.state", "stubs/start.json")))).getAsJsonObject();
        JsonObject device = state.getAsJsonObject("device");
        work = Path.of(System.getProperty("start.work", "target"));
        proxyPort = state.getAsJsonObject("outside").get("port").getAsInt();
        network(!Boolean.getBoolean("start.offline"));
        app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = app.getSharedPreferences("uporder", Context.MODE_PRIVATE).edit();
        Path saved = work.resolve("start-prefs.json");
        if (Boolean.getBoolean("start.resume") && Files.exists(saved)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(Files.readString(saved)).getAsJsonObject().entrySet()) {
                JsonArray typed = entry.getValue().getAsJsonArray();
                String key = entry.getKey(), value = typed.get(1).getAsString();
                switch (typed.get(0).getAsString()) {
                    case "Boolean": editor.putBoolean(key, Boolean.parseBoolean(value)); break;
                    case "Integer": editor.putInt(key, Integer.parseInt(value)); break;
                    case "Long": editor.putLong(key, Long.parseLong(value)); break;
                    case "Float": editor.putFloat(key, Float.parseFloat(value)); break;
                    default: editor.putString(key, value);
                }
            }
        } else {
            editor.putString("settingData", device.get("settingData").toString());
            editor.putString("saveOption", device.get("saveOption").toString());
            for (String key : new String[]{"token", "autoSleepStartTime", "autoSleepEndTime"}) {
                if (device.has(key)) editor.putString(key, device.get(key).getAsString());
            }
        }
        editor.commit();
        app.onCreate();   // the app reads its settings again, now that they are set
        ShadowEnvironment.addExternalDir("storage");   // the tablet's shared storage and its two cameras
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        PlayStore.offered = device.has("playStoreUpdate") ? device.get("playStoreUpdate").getAsInt() : null;
        boolean granted = device.get("permissionsGranted").getAsBoolean();
        ShadowSettings.setCanDrawOverlays(granted);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(granted);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        String[] runtime = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION"};
        if (granted) shadowOf(app).grantPermissions(runtime); else shadowOf(app).denyPermissions(runtime);
        AGENTS.add(new Agents(app));   // the VAN agent apps and services installed on the tablet
        Runtime.getRuntime().addShutdownHook(new Thread(this::exited));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        OUT.println("host: launch " + describe(launcher));
        open(null, launcher, -1);
        try {
            loop();
        } finally {
            quitting = true;
        }
    }

    /** Reads input lines one at a time (none ahead, so a restarted app gets the rest) while time runs. */
    private void loop() throws Exception {
        Semaphore wanted = new Semaphore(0);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            InputStream in = new FileInputStream(FileDescriptor.in);
            try {
                while (true) {
                    wanted.acquire();
                    ByteArrayOutputStream line = new ByteArrayOutputStream();
                    int b;
                    while ((b = in.read()) != -1 && b != '\n') line.write(b);
                    lines.put(b == -1 && line.size() == 0 ? EOF : line.toString(UTF_8));
                }
            } catch (IOException | InterruptedException e) {
                lines.add(EOF);
            }
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        boolean echo = System.console() == null;
        clock = System.nanoTime();
        while (true) {
            wanted.release();
            String line;
            while ((line = lines.poll(20, TimeUnit.MILLISECONDS)) == null) step();
            if (line == EOF) return;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) OUT.println("> " + line);
            if (!command(line)) return;
            step();
        }
    }

    private boolean command(String line) throws Exception {
        int space = line.indexOf(' ');
        String word = space < 0 ? line : line.substring(0, space);
        String rest = space < 0 ? "" : line.substring(space + 1).trim();
        switch (word) {
            case "quit":
                return false;
            case "wait": {
                double seconds;
                try {
                    seconds = Double.parseDouble(rest);
                } catch (NumberFormatException e) {
                    OUT.println("harness: wait <seconds>");
                    return true;
                }
                long end = System.nanoTime() + (long) (seconds * 1e9);
                while (System.nanoTime() < end) {
                    Thread.sleep(20);
                    step();
                }
                return true;
            }
            case "press":
                press(rest);
                return true;
            case "scan":
                answerScanner(rest);
                return true;
            case "back":
                back();
                return true;
            case "screen":
                screen();
                return true;
            case "network":
                network(rest.equals("on"));
                return true;
            case "console":
            case "sslerror":
            case "popup":
                page(word, rest);
                return true;
        }
        for (Agent agent : AGENTS) if (agent.command(line)) return true;
        bridge(word, rest);
        return true;
    }

    /** Lets the time passed since the last step run on the main looper, then prints what came of it. */
    private void step() throws Exception {
        long now = System.nanoTime();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofNanos(now - clock));
        clock = now;
        ShadowApplication shadow = shadowOf(app);
        ShadowActivity.IntentForResult started;
        while ((started = shadow.getNextStartedActivityForResult()) != null) started(started.intent, started.requestCode);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) service(intent);
        while ((intent = shadow.getNextStoppedService()) != null) {
            OUT.println("service: stop " + describe(intent));
            ServiceController<? extends Service> controller = services.remove(intent.getComponent());
            if (controller != null) controller.destroy();
        }
        for (Iterator<Map.Entry<ComponentName, ServiceController<? extends Service>>> it = services.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<ComponentName, ServiceController<? extends Service>> entry = it.next();
            if (!shadowOf(entry.getValue().get()).isStoppedBySelf()) continue;
            OUT.println("service: stopped itself " + entry.getKey().getClassName());
            it.remove();
            entry.getValue().destroy();
        }
        for (ServiceConnection connection : new ArrayList<>(shadow.getBoundServiceConnections())) {
            if (seen.add(connection)) OUT.println("bind: " + connection.getClass().getName());
        }
        for (Intent broadcast : new ArrayList<>(shadow.getBroadcastIntents())) {
            if (seen.add(broadcast) && !hostBroadcasts.contains(broadcast)) OUT.println("broadcast: " + describe(broadcast));
        }
        for (Toast toast : new ArrayList<>(shadow.getShownToasts())) {
            if (seen.add(toast)) OUT.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (seen.add(dialog)) OUT.println("dialog: " + dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (seen.add(n)) {
                OUT.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        ShadowDownloadManager downloadManager = shadowOf(app.getSystemService(DownloadManager.class));
        for (; downloads < downloadManager.getRequestCount(); downloads++) download(downloads, downloadManager.getRequest(downloads));
        long[] done;
        while ((done = downloaded.poll()) != null) {
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloadManager.getRequest(done[0]));
            request.setStatus(done[1] >= 0 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            if (done[1] >= 0) {
                request.setTotalSize(done[1]);
                request.setBytesSoFar(done[1]);
            }
            OUT.println("download: " + (done[1] >= 0 ? "done (" + done[1] + " bytes) " : "failed ") + request.getUri());
            Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done[0]).setPackage(app.getPackageName());
            hostBroadcasts.add(complete);
            app.sendBroadcast(complete);
        }
        for (FakeAppUpdateManager store : PlayStore.managers) {
            if (store.isImmediateFlowVisible() && seen.add(store)) {
                OUT.println("host: Play Store shows the immediate update flow (version code " + PlayStore.offered + ")");
            }
        }
        for (Iterator<SslErrorHandler> it = sslErrors.iterator(); it.hasNext(); ) {
            ShadowSslErrorHandler handler = shadowOf(it.next());
            if (!handler.wasProceedCalled() && !handler.wasCancelCalled()) continue;
            OUT.println("host: certificate error " + (handler.wasProceedCalled() ? "proceeded" : "cancelled"));
            it.remove();
        }
        for (Screen screen : new ArrayList<>(screens)) {
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) continue;
            screens.remove(screen);
            OUT.println("activity: finished " + activity.getClass().getName());
            screen.controller.pause().stop().destroy();
            if (screen.requestCode >= 0 && screen.caller != null) {
                shadowOf(screen.caller).receiveResult(screen.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
    }

    /** An activity the app started: its own run here; the scanner and outside screens wait for an answer. */
    private void started(Intent intent, int requestCode) throws Exception {
        OUT.println("activity: " + describe(intent) + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
        if (isRestart(intent)) {
            restart = true;   // the app restarts itself; ./start relaunches it when its process has ended
            return;
        }
        Activity caller = top();
        for (Agent agent : AGENTS) if (agent.started(caller, intent, requestCode)) return;
        ComponentName component = intent.getComponent();
        boolean own = component != null && component.getPackageName().equals(app.getPackageName());
        if (own) {
            try {
                open(caller, intent, requestCode);
                return;
            } catch (RuntimeException e) {   // a scanner screen whose camera does not start here waits for `scan`
                if (!isScanner(intent)) throw e;
                OUT.println("host: scanner screen not shown (" + e + ")");
            }
        }
        if (requestCode >= 0) outside.add(new Screen(caller, intent, requestCode, null));
    }

    private void open(Activity caller, Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(new Screen(caller, intent, requestCode, Robolectric.buildActivity(type, intent).setup()));
    }

    /** A service the app started or bound: its own services run here. */
    private void service(Intent intent) throws Exception {
        OUT.println("service: " + describe(intent));
        for (Agent agent : AGENTS) if (agent.started(null, intent, -1)) return;
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) return;
        ServiceController<? extends Service> controller = services.get(component);
        if (controller == null) {
            controller = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create();
            services.put(component, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /** Plays the download manager: fetches the file through the JVM's proxy (plain HTTP) and reports completion. */
    private void download(long id, DownloadManager.Request request) {
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        Uri from = shadow.getUri(), to = shadow.getDestination();
        OUT.println("download: " + from + " -> " + to + " (" + shadow.getTitle() + ")");
        new Thread(() -> {
            long size = -1;
            try {
                // Unlike Android's DownloadManager, which fetches the URI as given, this rebuilds
                // it as plain HTTP from only its host, port and path, and sends it through the JVM
                // proxy that network() sets. A response other than 200, a null destination or an
                // IOException is reported as a failure (size -1). No partial progress is reported,
                // only the final size.
                HttpURLConnection connection = (HttpURLConnection) new URL("http", from.getHost(), from.getPort(), from.getPath()).openConnection();
                if (connection.getResponseCode() == 200 && to != null) {
                    File file = new File(to.getPath());
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream()) {
                        size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } catch (IOException e) {
                size = -1;
            }
            downloaded.add(new long[]{id, size});
        }, "download").start();
    }

    private void press(String text) {
        Dialog dialog = topDialog();
        View view = dialog != null ? find(dialog.getWindow().getDecorView(), text)
                : top() != null ? find(top().getWindow().getDecorView(), text) : null;
        if (view == null) OUT.println("harness: nothing to press named \"" + text + "\"");
        else view.performClick();
    }

    /** The scanner on top reads that text: it closes, and its caller gets it. */
    private void answerScanner(String text) {
        List<Screen> open = new ArrayList<>(screens);
        open.addAll(outside);
        for (int i = open.size() - 1; i >= 0; i--) {
            Screen screen = open.get(i);
            if (!isScanner(screen.intent)) continue;
            if (screen.controller != null) screen.controller.pause().stop().destroy();
            screens.remove(screen);
            outside.remove(screen);
            Intent result = new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
            shadowOf(screen.caller).receiveResult(screen.intent, Activity.RESULT_OK, result);
            return;
        }
        OUT.println("harness: no scanner screen is open");
    }

    /** Closes the outside screen on top (cancelled), else sends the back key to the dialog or activity on top. */
    private void back() {
        if (!outside.isEmpty()) {
            Screen screen = outside.remove(outside.size() - 1);
            OUT.println("host: back from " + describe(screen.intent));
            shadowOf(screen.caller).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
            return;
        }
        Dialog dialog = topDialog();
        Predicate<KeyEvent> target = dialog != null ? dialog::dispatchKeyEvent : top() != null ? top()::dispatchKeyEvent : null;
        if (target == null) return;
        target.test(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.test(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void screen() {
        if (!outside.isEmpty()) OUT.println("screen: outside " + describe(outside.get(outside.size() - 1).intent));
        Dialog dialog = topDialog();
        if (dialog != null) OUT.println("screen: dialog " + texts(dialog.getWindow().getDecorView()));
        if (top() != null) OUT.println("screen: " + top().getClass().getSimpleName() + ": " + texts(top().getWindow().getDecorView()));
    }

    /** The WebView of the page: the one on the top-most screen that has one. */
    private WebView page() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            WebView web = webView(screens.get(i).controller.get().getWindow().getDecorView());
            if (web != null) return web;
        }
        return null;
    }

    /** What the page or the WebView does by itself: logs an error to the console, meets a bad certificate, opens a window. */
    private void page(String what, String text) {
        WebView web = page();
        if (web == null) return;
        String url = web.getUrl();
        switch (what) {
            case "console":
                shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage(text, url, 1, ConsoleMessage.MessageLevel.ERROR));
                break;
            case "sslerror":
                sslErrors.add(ReflectionHelpers.callConstructor(SslErrorHandler.class));
                shadowOf(web).getWebViewClient().onReceivedSslError(web, sslErrors.get(sslErrors.size() - 1), new SslError(SslError.SSL_UNTRUSTED,
                        new SslCertificate(Uri.parse(url).getHost(), "unknown issuer", new Date(0), new Date()), url));
                break;
            default:
                Message created = new Handler(Looper.getMainLooper(), message -> {
                    WebView window = ((WebView.WebViewTransport) message.obj).getWebView();
                    if (window != null) window.loadUrl(text);
                    return true;
                }).obtainMessage();
                created.obj = web.new WebViewTransport();
                shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, created);
        }
    }

    /** Calls a method of the page's AndroidBridge object, as the page's script would, and prints what it returns. */
    private void bridge(String name, String argument) {
        WebView web = page();
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface("AndroidBridge");
        if (bridge == null) {
            OUT.println("harness: no page with AndroidBridge is shown");
            return;
        }
        for (Method method : bridge.getClass().getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)
                    || method.getParameterCount() != (argument.isEmpty() ? 0 : 1)) continue;
            try {
                method.setAccessible(true);   // as the WebView does, whatever the object's class
                Object result = argument.isEmpty() ? method.invoke(bridge) : method.invoke(bridge, argument);
                OUT.println("bridge: " + name + " -> " + (method.getReturnType() == void.class ? "(void)" : result));
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                OUT.println("bridge: " + name + " threw " + cause);
                cause.printStackTrace();
            }
            return;
        }
        OUT.println("harness: unknown command, or no bridge method " + name + " taking " + (argument.isEmpty() ? "no argument" : "one argument"));
    }

    /** Points the JVM's proxy (used for hosts other than 127.0.0.1) at the outside hosts, or at a closed port. */
    private void network(boolean on) throws IOException {
        int port = proxyPort;
        if (!on) {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        online = on;
        OUT.println("host: network " + (on ? "on" : "off"));
    }

    /** Shutdown hook: the app ended its process itself. Keeps its preferences, and notes a restart for ./start. */
    private void exited() {
        if (quitting) return;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            OUT.println("activity: " + describe(started.intent));
            if (isRestart(started.intent)) restart = true;
        }
        try {
            JsonObject saved = new JsonObject();
            for (Map.Entry<String, ?> entry : app.getSharedPreferences("uporder", Context.MODE_PRIVATE).getAll().entrySet()) {
                JsonArray typed = new JsonArray();
                typed.add(entry.getValue().getClass().getSimpleName());
                typed.add(String.valueOf(entry.getValue()));
                saved.add(entry.getKey(), typed);
            }
            Files.writeString(work.resolve("start-prefs.json"), saved.toString());
            if (restart) Files.writeString(work.resolve("start-restart"), online ? "online" : "offline");
        } catch (IOException e) {
            e.printStackTrace();
        }
        OUT.println("host: the app ended its process" + (restart ? "; it is restarted" : ""));
    }

    private boolean isRestart(Intent intent) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && launcher != null
                && launcher.getComponent().equals(intent.getComponent());
    }

    private static boolean isScanner(Intent intent) {
        if (SCAN.equals(intent.getAction())) return true;
        try {
            return intent.getComponent() != null && Class.forName("com.journeyapps.barcodescanner.CaptureActivity")
                    .isAssignableFrom(Class.forName(intent.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) return dialogs.get(i);
        return null;
    }

    /** The visible texts of a window, buttons in brackets. */
    private static String texts(View root) {
        List<String> texts = new ArrayList<>(), buttons = new ArrayList<>();
        collect(root, texts, buttons);
        return String.join(" | ", texts) + (buttons.isEmpty() ? "" : " [" + String.join("] [", buttons) + "]");
    }

    private static void collect(View view, List<String> texts, List<String> buttons) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) (view instanceof Button ? buttons : texts).add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts, buttons);
        }
    }

    /** A visible, enabled view showing that text or having that id name. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.isEnabled() && (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())
                || view.getId() != View.NO_ID && view.getId() > 0 && text.equals(idName(view)))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String describe(Intent intent) {
        StringBuilder b = new StringBuilder();
        if (intent.getAction() != null) b.append(intent.getAction()).append(' ');
        if (intent.getComponent() != null) b.append(intent.getComponent().flattenToShortString()).append(' ');
        else if (intent.getPackage() != null) b.append(intent.getPackage()).append(' ');
        if (intent.getData() != null) b.append(intent.getData()).append(' ');
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                String value = Arrays.deepToString(new Object[]{extras.get(key)});
                b.append(key).append('=').append(value, 1, value.length() - 1).append(' ');
            }
        }
        return b.toString().trim();
    }

    /** The Play Store of the tablet: Play's own fake update manager, offering the state's `playStoreUpdate` version code, if any. */
    @Implements(AppUpdateManagerFactory.class)
    public static class PlayStore {
        static Integer offered;
        static final List<FakeAppUpdateManager> managers = new ArrayList<>();

        /**
         * Unlike Play Core's real factory, which gives a manager backed by the Play Store, this
         * gives Play Core's own FakeAppUpdateManager. It reports an update only when the state set
         * `offered`, at that version code. Each manager is kept in `managers`, so step() can see
         * when the app opens the immediate update flow.
         */
        @Implementation
        protected static AppUpdateManager create(Context context) {
            FakeAppUpdateManager manager = new FakeAppUpdateManager(context);
            if (offered != null) manager.setUpdateAvailable(offered);
            managers.add(manager);
            return manager;
        }
    }

    /** The page's side of the WebView: prints each URL and script the app sends, and finishes each page load. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * A real WebView fetches and renders the URL and reports the load as it goes. Here nothing
         * is fetched. Ordinary URLs are printed, and onPageStarted (with a null favicon) and
         * onPageFinished are posted together on the main looper, so they run at the next step().
         * `javascript:` URLs are only printed and get neither callback.
         */
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (url.startsWith("javascript:")) {
                OUT.println("js: " + url);
                return;
            }
            OUT.println("web: " + url);
            WebView view = (WebView) realView;
            new Handler(Looper.getMainLooper()).post(() -> {
                WebViewClient client = getWebViewClient();
                if (client == null) return;
                client.onPageStarted(view, url, null);
                client.onPageFinished(view, url);
            });
        }

        /**
         * A real WebView runs the script and hands its result to the callback. Here the script is
         * only recorded by ShadowWebView and printed with its whitespace collapsed to single
         * spaces, so nothing on the page changes.
         */
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            OUT.println("js: " + script.replaceAll("\\s+", " ").trim());
        }
    }
}
