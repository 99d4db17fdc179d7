/*
 * Runs a full-screen WebView that loads the configured web app and exposes a Java bridge to its
 * scripts as AndroidBridge. onCreate walks a chain of permission requests: storage or all-files
 * access, then installing unknown apps, then overlay; onActivityResult and
 * onRequestPermissionsResult each move the chain one step on. A main-looper Handler takes message
 * 1, which loads the page and, when a company ID is saved, starts peripherals, crash keys,
 * coroutines and the monitoring service; message 2 shows an error dialog. A Timer runs
 * WifiCheckTask every second from onCreate, and WifiRetryTask after a Wi-Fi QR connect; both tasks
 * get this activity, and checkCount is reset before each start. QR results come back through
 * onActivityResult: Wi-Fi codes are parsed and joined, and login codes are passed to page
 * JavaScript.
 */
package com.dornelix.uptorder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.dornelix.uptorder.MyApplication;
import com.dornelix.uptorder.R;
import com.dornelix.uptorder.service.MonitoringService;
import com.dornelix.uptorder.webbridge.model.QRLoginResponseModel;
import com.dornelix.uptorder.webbridge.model.SaveOption;

import java.util.Arrays;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.activity.coroutines.CrashKeysInitializer;
import app.activity.coroutines.DialogClickListener;
import app.activity.coroutines.ErrorDialogClickListener;
import app.activity.coroutines.FullscreenActivity;
import app.activity.coroutines.PosVersionCoroutine;
import app.activity.coroutines.PreDrawWaiter;
import app.activity.coroutines.UpOrderSettingCoroutine;
import app.activity.coroutines.WifiCheckTask;
import app.activity.coroutines.WifiRetryTask;
import app.util.AppHelper;
import app.util.ConsoleLogChromeClient;
import app.util.LongClickConsumer;
import app.util.MyWebViewClient;
import app.util.PopupWebChromeClient;
import app.util.UpdateChecker;
import config.AppConfig;

import ad.images.LoadAdImagesKt;

import appcore.AppRegistry;

import crash.CrashReportingClient;

import crashkeys.CrashKeysLogger;

import device.DeviceService;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import helpers.TaskUtils;

import launcher.ActivityLauncher;

import listeners.DebugButtonListener;
import listeners.TestButtonListener;

import modes.RunModeNames;

import peripheral.PeripheralClient;

import views.ActivityMainBinding;
import views.ResourceUtil;

import webbridge.WebBridgeInterface;

/**
 * Fields are public, and the listeners and tasks built in this class are each given the activity
 * itself.
 */
public final class MainActivity extends FullscreenActivity {
  public static final int defaultCode = 0;
  public WebView webView;
  public WebBridgeInterface webAppInterface;
  /**
   * A new Timer is made each time a periodic task is scheduled; onDestroy cancels only the
   * instance held at that moment.
   */
  public Timer timer;
  /**
   * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
   * message.
   */
  public final Handler handler;
  public ActivityMainBinding binding;
  public boolean initialized;
  /**
   * Set to true only when the message 2 error dialog is shown.
   */
  public boolean errorShown;
  public boolean paused;
  /**
   * Reset to zero just before WifiCheckTask or WifiRetryTask is scheduled.
   */
  public int checkCount;

  public MainActivity() {
    super();
    this.timer = new Timer();
    this.handler = new Handler(Looper.getMainLooper()) {
      @Override
      public final void handleMessage(Message msg) {
        switch (msg.what) {
          // Both labels are hidden first, so only the current AppConfig values decide whether they
          // show again.
          case 1: {
            MainActivity activity = MainActivity.this;
            ((TextView) activity.getBinding().debugModeText).setVisibility(8);
            ((TextView) activity.getBinding().vanTestText).setVisibility(8);
            activity.getWebView().loadUrl(AppConfig.webViewURL);
            // Run mode 1 shows no label; any other mode shows its name plus the word for server,
            // e.g. the name of mode 2 followed by " 서버".
            if (AppConfig.runMode != 1) {
              ((TextView) activity.getBinding().debugModeText).setVisibility(0);
              ((TextView) activity.getBinding().debugModeText).setText((new StringBuilder()).append(RunModeNames.nameOf(AppConfig.runMode)).append(" 서버").toString());
            }

            if (AppConfig.vanTestMode) {
              ((TextView) activity.getBinding().vanTestText).setVisibility(0);
            }

            boolean hasPermissions;
            // From API 30 storage access means all-files access; below that it needs both read and
            // write runtime permissions.
            if (Build.VERSION.SDK_INT >= 30) {
              try {
                if (Environment.isExternalStorageManager()) {
                  hasPermissions = true;
                } else {
                  hasPermissions = false;
                }
              } catch (Exception e) {
                e.printStackTrace();
                hasPermissions = false;
              }
            } else {
              hasPermissions = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
            }

            // Updates are checked only when storage, overlay and, from API 26,
            // install-unknown-apps are all granted, the same three steps onCreate requests.
            if (hasPermissions && Settings.canDrawOverlays(activity) && (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls())) {
              (new UpdateChecker(activity)).check();
            }

            SaveOption saveOption = AppConfig.saveOption;
            // TextUtils.isEmpty treats null as empty, so without a company ID the page still loads
            // but nothing below starts.
            if (!TextUtils.isEmpty(saveOption.getCompanyID())) {
              DeviceService.Companion deviceCompanion = DeviceService.Companion;
              // The activity is stored on the DeviceService singleton before its client is
              // started.
              deviceCompanion.getInstance().activity = activity;
              deviceCompanion.getInstance();

              // A failure to start the peripheral client is only logged; the setup below still
              // runs.
              try {
                PeripheralClient client = DeviceService.client;
                if (client != null) {
                  client.start();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }

              // If the crash component is absent this throws, and the coroutines, monitoring
              // service and ad loading below never start.
              AppRegistry registry = AppRegistry.getInstance();
              registry.checkNotDeleted();
              CrashReportingClient crashClient = (CrashReportingClient) registry.components.get(CrashReportingClient.class);
              if (crashClient == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
              }
              CrashKeysInitializer.INSTANCE.invoke(new CrashKeysLogger(crashClient));
              // The settings coroutine gets a null dispatcher, while the version check and ad
              // loading run on the IO dispatcher; all three are in the lifecycle scope and are
              // cancelled when the activity is destroyed.
              TaskUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, new UpOrderSettingCoroutine(activity)::execute);
              CoroutineDispatcher dispatcher = Dispatchers.getIO();
              TaskUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), dispatcher, new PosVersionCoroutine()::execute);
              // startForegroundService exists only from API 26; older versions use startService.
              if (Build.VERSION.SDK_INT >= 26) {
                activity.startForegroundService(new Intent(activity, MonitoringService.class));
              } else {
                activity.startService(new Intent(activity, MonitoringService.class));
              }

              TaskUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), dispatcher, continuation -> LoadAdImagesKt.loadAdImages(activity, continuation));
            }
            break;
          }
          // Message 2 shows an error dialog whose negative button carries the Wi-Fi QR label;
          // touches outside it don't close it.
          case 2: {
            MainActivity activity = MainActivity.this;
            activity.errorShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.alert_error));
            builder.setMessage(activity.getString(R.string.alert_error_msg));
            builder.setNegativeButton(activity.getString(R.string.qr_wifi_connection), new DialogClickListener(0, activity));
            builder.setPositiveButton(activity.getString(R.string.alert_error_ok_btn), new ErrorDialogClickListener(0, activity));
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            break;
          }
        }
      }
    };
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returns false without calling super, so Activity's default key handling is skipped and every
    // key is reported as unhandled.
    return false;
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 10001 is the storage step; the same code is used for the all-files settings screen in
    // onActivityResult.
    if (requestCode == 10001) {
      boolean allPermissionsGranted = true;
      for (int result : grantResults) {
        // -1 is PERMISSION_DENIED; one denial fails the whole set, and an empty result array
        // counts as all granted.
        if (result == -1) {
          allPermissionsGranted = false;
        }
      }

      // After a denial the dialog cannot be cancelled, and the chain goes no further from here.
      if (!allPermissionsGranted) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("앱 권한");
        builder.setMessage("해당 앱의 원할한 기능을 이용하시려면 애플리케이션 정보 > 권한에서 모든 권한을 허용해 주십시오");
        builder.setCancelable(false);
        DialogClickListener listener = new DialogClickListener(1, this);
        builder.setPositiveButton("설정", listener);
        builder.create().show();
      } else {
        this.requestInstallPermission();
      }
    }
  }

  /**
   * Second step: from API 26, if this app may not install packages, opens the unknown-sources
   * screen for this package, and its result comes back as 10002; otherwise skips straight to the
   * overlay step.
   */
  public final void requestInstallPermission() {
    if (Build.VERSION.SDK_INT >= 26 && !this.getPackageManager().canRequestPackageInstalls()) {
      Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
      // Formats to "package:" followed by this package name, the URI form that settings screen
      // expects.
      String packageUri = String.format("package:%s", Arrays.copyOf(new Object[]{this.getPackageName()}, 1));
      int codeDrawChanged = 10002;
      this.startActivityForResult(intent.setData(Uri.parse(packageUri)), codeDrawChanged);
    } else {
      this.requestOverlayPermission();
    }
  }

  /**
   * Last step: does nothing when overlay is already allowed; otherwise the settings screen returns
   * as 10003.
   */
  public final void requestOverlayPermission() {
    if (!Settings.canDrawOverlays(this)) {
      Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.getPackageName()));
      this.startActivityForResult(intent, 10003);
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10001 to 10003 are the permission chain, 20001 is the Wi-Fi QR scanner, and 20002 checks
    // whether Wi-Fi is on.
    switch (requestCode) {
      case 10001:
        // resultCode is ignored, so the chain moves on whether or not the user granted the step.
        this.requestInstallPermission();
        return;
      case 10002:
        this.requestOverlayPermission();
        return;
      case 10003:
        // The result is discarded; this only ends the chain.
        Settings.canDrawOverlays(this);
        return;
      case 20001:
        // Result 1001 carries a cameraId extra, saved as a string pref, and the scanner is
        // restarted with it; e.g. camera 1 is stored as "1".
        if (resultCode == 1001) {
          Integer cameraId = null;
          if (data != null) {
            cameraId = data.getIntExtra("cameraId", 0);
          }
          Integer savedCameraId = cameraId == null ? Integer.valueOf(0) : cameraId;
          MyApplication.Companion.getPrefs().putString("cameraId", savedCameraId.toString());
          this.startQrScanner();
          return;
        }
        // -1 is RESULT_OK; the scanned text is in the SCAN_RESULT extra.
        if (resultCode == -1) {
          String scanText = null;
          if (data != null) {
            scanText = data.getStringExtra("SCAN_RESULT");
          }

          if (!TextUtils.isEmpty(scanText)) {
            // Wi-Fi QR payload: the SSID follows "S:", the password follows "P:"
            Pattern pattern = Pattern.compile("(?<=S:)((?:[^\\;\\?\\\"\\$\\[\\\\\\]\\+])|(?:\\[\\;,:]))+(?<!\\;)(?=;)");
            // For "WIFI:S:Shop;T:WPA;P:pass123;;" the SSID pattern yields "Shop"; it must run up
            // to a ';' and not end in one.
            Matcher matcher = pattern.matcher(scanText);
            String ssid;
            if (matcher.find()) {
              ssid = matcher.group();
            } else {
              ssid = "";
            }

            // For the same text the key pattern yields "pass123"; with no "P:" field the key stays
            // empty.
            pattern = Pattern.compile("(?<=P:)((?:\\[\\;,:])|(?:[^;]))+(?<!\\;)(?=;)");
            Matcher keyMatcher = pattern.matcher(scanText);
            String key = "";
            if (keyMatcher.find()) {
              key = keyMatcher.group();
            }

            // An empty SSID means the code was not a usable Wi-Fi code, so the scan is retried; an
            // empty key is allowed.
            if (TextUtils.isEmpty(ssid)) {
              Toast.makeText(this, this.getString(R.string.qr_wifi_retry), 0).show();
              this.startQrScanner();
              return;
            }
            Toast.makeText(this, this.getString(R.string.qr_wifi_internet_connecting), 1).show();
            // After asking to connect, WifiRetryTask runs on a new timer right away and then every
            // 1000 ms.
            TaskUtils.connectWifi(this, ssid, key);
            this.checkCount = 0;
            WifiRetryTask task = new WifiRetryTask(this);
            this.timer = new Timer();
            this.timer.schedule(task, 0L, 1000L);
            return;
          }
          Toast.makeText(this, this.getString(R.string.qr_wifi_retry), 0).show();
          this.startQrScanner();
          return;
        }
        // Any other result, such as a cancelled scan, breaks out of the switch and finishes the
        // activity.
        break;
      case 20002: {
        boolean isEnable;
        try {
          // If the Wi-Fi service lookup or query throws, Wi-Fi is treated as off.
          WifiManager mWifiManager = (WifiManager) this.getApplicationContext().getSystemService("wifi");
          isEnable = mWifiManager.isWifiEnabled();
        } catch (Exception e) {
          e.printStackTrace();
          isEnable = false;
        }

        if (isEnable) {
          this.startQrScanner();
          return;
        }
        // With Wi-Fi off the toast is shown, then the break below finishes the activity.
        Toast.makeText(this, this.getString(R.string.qr_wifi_use_enable), 0).show();
        break;
      }
      case IntentIntegrator.REQUEST_CODE: {
        // Result of the scanner started for the web QR login
        if (resultCode == 1001) {
          Integer cameraId = null;
          if (data != null) {
            cameraId = data.getIntExtra("cameraId", 0);
          }

          IntentIntegrator builder = new IntentIntegrator(this);
          builder.setDesiredBarcodeFormats(Arrays.asList(new String[]{"QR_CODE"}));
          builder.addExtra("PROMPT_MESSAGE", "");
          if (cameraId != null) {
            builder.setCameraId(cameraId);
          } else {
            builder.setCameraId(0);
          }
          builder.addExtra("BEEP_ENABLED", Boolean.TRUE);
          Boolean disabled = Boolean.FALSE;
          builder.addExtra("BARCODE_IMAGE_ENABLED", disabled);
          builder.addExtra("SCAN_ORIENTATION_LOCKED", disabled);
          builder.setCaptureActivity(QRLoginActivity.class);
          builder.initiateScan();
          return;
        }

        // parseActivityResult returns null when the request code doesn't match, and its contents
        // are null on cancel; both cases send an empty string.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        String resultBarCode = "";
        if (scanResult != null && scanResult.getContents() != null) {
          resultBarCode = scanResult.getContents();
        }

        WebBridgeInterface bridge = this.webAppInterface;
        // The model is serialized by Gson and passed as the argument to window.getQRLogin, so
        // quotes in the scanned text arrive escaped.
        QRLoginResponseModel resultModel = new QRLoginResponseModel(0, "", resultBarCode);
        bridge.getWebView().loadUrl("javascript:window.getQRLogin(" + new Gson().toJson(resultModel) + ')');
        return;
      }
      // Unknown request codes return without finishing.
      default:
        return;
    }

    // Reached only through a break: 20001 with a result other than 1001 or -1, or 20002 with Wi-Fi
    // off.
    this.finish();
  }

  public final void startQrScanner() {
    // Falls back to camera "1" when nothing is saved; parseInt throws on text that isn't a number,
    // though this class stores only Integer.toString values.
    String camId = MyApplication.Companion.getPrefs().getString("cameraId", "1");
    IntentIntegrator scanIntentResult = new IntentIntegrator(this);
    scanIntentResult.setDesiredBarcodeFormats(Arrays.asList(new String[]{"QR_CODE"}));
    scanIntentResult.addExtra("PROMPT_MESSAGE", "");
    scanIntentResult.setCameraId(Integer.parseInt(camId));
    scanIntentResult.addExtra("BEEP_ENABLED", Boolean.TRUE);
    Boolean disabled = Boolean.FALSE;
    scanIntentResult.addExtra("BARCODE_IMAGE_ENABLED", disabled);
    scanIntentResult.addExtra("SCAN_ORIENTATION_LOCKED", disabled);
    // Request code 20001 sends the result to the Wi-Fi branch of onActivityResult rather than the
    // login branch.
    scanIntentResult.setRequestCode(20001);
    scanIntentResult.setCaptureActivity(QRWifiActivity.class);
    scanIntentResult.initiateScan();
  }

  @Override
  public final void onDestroy() {
    // Any failure here is only logged, so super.onDestroy always runs.
    try {
      SaveOption saveOption = AppConfig.saveOption;
      CharSequence companyID = saveOption.getCompanyID();
      // With a company ID, the monitoring service gets a start command with the "finish" extra
      // set.
      if (companyID != null && companyID.length() != 0) {
        this.startService(new Intent(this, MonitoringService.class).putExtra("finish", true));
      }
      this.timer.cancel();
      this.getWebView().destroy();
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // The splash screen must be installed before super.onCreate.
    SplashScreen.installSplashScreen(this);
    super.onCreate(savedInstanceState);
    // Views are looked up one by one, and each lookup runs only if the one before found its view;
    // missingId tracks the first missing ID. If debug_mode_text is missing, every later view stays
    // null and the exception names debug_mode_text.
    View rootView = this.getLayoutInflater().inflate(R.layout.activity_main, null, false);
    int missingId = R.id.button;
    Button button = (Button) ResourceUtil.findChildViewById(rootView, R.id.button);
    TextView debugModeText = null;
    Button testButton = null;
    TextView vanTestText = null;
    WebView bindingWebView = null;
    if (button != null) {
      missingId = R.id.debug_mode_text;
      debugModeText = (TextView) ResourceUtil.findChildViewById(rootView, R.id.debug_mode_text);
    }
    if (debugModeText != null) {
      missingId = R.id.test2_btn;
      testButton = (Button) ResourceUtil.findChildViewById(rootView, R.id.test2_btn);
    }
    if (testButton != null) {
      missingId = R.id.van_test_text;
      vanTestText = (TextView) ResourceUtil.findChildViewById(rootView, R.id.van_test_text);
    }
    if (vanTestText != null) {
      missingId = R.id.webview;
      bindingWebView = (WebView) ResourceUtil.findChildViewById(rootView, R.id.webview);
    }
    if (bindingWebView == null) {
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    ConstraintLayout layout = (ConstraintLayout) rootView;
    // The root layout fills both the root slot and a second layout slot of the binding.
    this.binding = new ActivityMainBinding(layout, button, debugModeText, layout, testButton, vanTestText, bindingWebView);
    this.setContentView((ConstraintLayout) this.getBinding().root);

    View content = this.findViewById(android.R.id.content);
    content.getViewTreeObserver().addOnPreDrawListener(new PreDrawWaiter(this, content));
    // First step of the permission chain: from API 30 the all-files screen returns as 10001, or
    // the chain skips to step two if access is held; below 30 a runtime request returns to
    // onRequestPermissionsResult.
    if (Build.VERSION.SDK_INT >= 30) {
      try {
        if (!Environment.isExternalStorageManager()) {
          Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", Uri.fromParts("package", this.getPackageName(), null));
          this.startActivityForResult(intent, 10001);
        } else {
          this.requestInstallPermission();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
      this.requestInstallPermission();
    } else {
      ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 10001);
    }

    this.webView = (WebView) this.getBinding().webview;
    WebView view = this.getWebView();
    // A WebView holds one chrome client, so the ConsoleLogChromeClient set further down replaces
    // this one.
    view.setWebChromeClient(new PopupWebChromeClient(this));
    WebSettings settings = view.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setSupportMultipleWindows(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setDisplayZoomControls(false);
    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    // -1 is LOAD_DEFAULT.
    settings.setCacheMode(-1);
    settings.setDomStorageEnabled(true);
    settings.setMediaPlaybackRequiresUserGesture(false);
    settings.setAllowContentAccess(true);
    settings.setAllowFileAccess(true);
    settings.setGeolocationEnabled(true);
    // File URLs may be loaded, but their scripts may not reach other origins.
    settings.setAllowUniversalAccessFromFileURLs(false);
    if (Build.VERSION.SDK_INT >= 26) {
      settings.setSafeBrowsingEnabled(false);
    }

    if (Build.VERSION.SDK_INT >= 26) {
      view.setDefaultFocusHighlightEnabled(false);
    }

    view.setFitsSystemWindows(true);
    // Long presses go to LongClickConsumer, and the view is then marked not long-clickable.
    view.setOnLongClickListener(new LongClickConsumer());
    view.setLongClickable(false);
    // 2 is LAYER_TYPE_HARDWARE.
    view.setLayerType(2, null);
    if (AppConfig.debugMode) {
      WebView.setWebContentsDebuggingEnabled(true);
    }

    this.webView = view;
    this.getWebView().setWebChromeClient(new ConsoleLogChromeClient(this));
    this.getWebView().setWebViewClient(new MyWebViewClient(this));
    this.webAppInterface = new WebBridgeInterface(this, this.getWebView());
    // Scripts in the page see the bridge as window.AndroidBridge; from API 17 only its
    // @JavascriptInterface methods can be called.
    this.getWebView().addJavascriptInterface(this.webAppInterface, "AndroidBridge");
    AppHelper.Utils.clearDirectory(this, null);
    // Cache and history are cleared on every create, so each launch starts from a fresh load.
    this.getWebView().clearCache(true);
    this.getWebView().clearHistory();
    // checkCount is reset, then WifiCheckTask runs on a new timer right away and then every
    // second.
    this.checkCount = 0;
    WifiCheckTask task = new WifiCheckTask(this);
    this.timer = new Timer();
    this.timer.schedule(task, 0L, 1000L);

    SaveOption saveOption = AppConfig.saveOption;
    // registerForActivityResult must be called before the activity is STARTED, which onCreate
    // meets; the launcher is set only when a company ID exists.
    if (!TextUtils.isEmpty(saveOption.getCompanyID())) {
      ActivityLauncher activityLauncher = ActivityLauncher.Companion.getInstance();
      activityLauncher.resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityLauncher);
    }

    // The debug and test buttons are shown and wired only in debug mode; otherwise they keep their
    // layout visibility.
    if (AppConfig.debugMode) {
      ((Button) this.getBinding().button).setVisibility(0);
      ((Button) this.getBinding().button).setOnClickListener(new DebugButtonListener(this));
      ((Button) this.getBinding().testButton).setVisibility(0);
      ((Button) this.getBinding().testButton).setOnClickListener(new TestButtonListener(this));
    }
  }

  public final ActivityMainBinding getBinding() {
    return this.binding;
  }

  /**
   * Null until onCreate assigns it; handler message 1 and onDestroy both use it.
   */
  public final WebView getWebView() {
    return this.webView;
  }
}
