package com.dornelix.uptorder.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.l_2;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.f0_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.q_2;

import json.JsonMapper;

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

import ads.AdImageLoadTask;

import appcore.AppRegistry;

import callbacks.LauncherResultCallback;

import compat.WebSettingsHelper;

import contracts.StartForResultContract;

import crash.CrashReportingClient;

import crashkeys.CrashKeysLogger;

import device.DeviceService;

import dispatch.DispatcherProvider;

import helpers.TaskUtils;

import launcher.ActivityLauncher;

import listeners.DebugButtonListener;
import listeners.TestButtonListener;

import modes.RunModeNames;

import peripheral.PeripheralClient;

import permissions.PermissionRequester;

import scanner.ScanIntentBuilder;
import scanner.ScanResult;

import scheduling.BackgroundDispatcher;

import splash.Api31SplashStarter;
import splash.SplashStarter;

import views.ActivityMainBinding;
import views.ResourceUtil;

import webbridge.WebBridgeInterface;

public final class MainActivity extends FullscreenActivity {
  public static final int DEFAULT_VALUE = 0;
  public WebView webView;
  public q_2 activityHolder;
  public WebBridgeInterface webAppInterface;
  public Timer timer;
  public final Handler handler;
  public ActivityMainBinding binding;
  public boolean initialized;
  public boolean errorShown;
  public boolean paused;
  public int retryCount;

  public MainActivity() {
    super();
    this.activityHolder = new q_2(11, 0);
    this.timer = new Timer();
    this.handler = new Handler(Looper.getMainLooper()) {
      @Override
      public final void handleMessage(Message msg) {
        switch (msg.what) {
          case 1: {
            MainActivity activity = MainActivity.this;
            ((TextView) activity.getBinding().debugModeText).setVisibility(8);
            ((TextView) activity.getBinding().vanTestText).setVisibility(8);
            activity.getWebView().loadUrl(AppConfig.webViewURL);
            if (AppConfig.runMode != 1) {
              ((TextView) activity.getBinding().debugModeText).setVisibility(0);
              ((TextView) activity.getBinding().debugModeText).setText((new StringBuilder()).append(RunModeNames.nameOf(AppConfig.runMode)).append(" 서버").toString());
            }

            if (AppConfig.vanTestMode) {
              ((TextView) activity.getBinding().vanTestText).setVisibility(0);
            }

            boolean hasPermissions;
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
              hasPermissions = l_2.v(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0 && l_2.v(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
            }

            if (hasPermissions && Settings.canDrawOverlays(activity) && (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls())) {
              (new UpdateChecker(activity)).check();
            }

            SaveOption saveOption = AppConfig.saveOption;
            if (l_2.M(saveOption.getCompanyID())) {
              DeviceService.Companion deviceCompanion = DeviceService.Companion;
              deviceCompanion.getInstance().activity = activity;
              deviceCompanion.getInstance();

              try {
                PeripheralClient client = DeviceService.client;
                if (client != null) {
                  client.start();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }

              AppRegistry registry = AppRegistry.getInstance();
              registry.checkNotDeleted();
              CrashReportingClient crashClient = (CrashReportingClient) registry.components.get(CrashReportingClient.class);
              if (crashClient == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
              }
              CrashKeysInitializer.shared.register(new CrashKeysLogger(crashClient));
              TaskUtils.launch(l_2.I(activity), null, new UpOrderSettingCoroutine(activity, null), 3);
              LifecycleCoroutineScopeImpl scope = l_2.I(activity);
              BackgroundDispatcher dispatcher = DispatcherProvider.background;
              TaskUtils.launch(scope, dispatcher, new PosVersionCoroutine(null), 2);
              if (Build.VERSION.SDK_INT >= 26) {
                activity.startForegroundService(new Intent(activity, MonitoringService.class));
              } else {
                activity.startService(new Intent(activity, MonitoringService.class));
              }

              TaskUtils.launch(l_2.I(activity), dispatcher, new AdImageLoadTask(activity, null), 2);
            }
            break;
          }
          case 2: {
            MainActivity activity = MainActivity.this;
            activity.errorShown = true;
            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(activity);
            builder.a.d = activity.getString(R.string.alert_error);
            builder.a.f = activity.getString(R.string.alert_error_msg);
            AlertController.b_2 params = builder.a;
            params.i = activity.getString(R.string.qr_wifi_connection);
            params.j = new DialogClickListener(0, activity);
            params.g = activity.getString(R.string.alert_error_ok_btn);
            params.h = new ErrorDialogClickListener(0, activity);
            Dialog dialog = builder.a();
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
    return false;
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 10001) {
      boolean allPermissionsGranted = true;
      for (int result : grantResults) {
        if (result == -1) {
          allPermissionsGranted = false;
        }
      }

      if (!allPermissionsGranted) {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this);
        AlertController.b_2 params = builder.a;
        params.d = "앱 권한";
        params.f = "해당 앱의 원할한 기능을 이용하시려면 애플리케이션 정보 > 권한에서 모든 권한을 허용해 주십시오";
        params.k = false;
        DialogClickListener listener = new DialogClickListener(1, this);
        params.g = "설정";
        params.h = listener;
        builder.a().show();
      } else {
        this.requestInstallPermission();
      }
    }
  }

  public final void requestInstallPermission() {
    if (Build.VERSION.SDK_INT >= 26 && !this.getPackageManager().canRequestPackageInstalls()) {
      Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
      String packageUri = String.format("package:%s", Arrays.copyOf(new Object[]{this.getPackageName()}, 1));
      int codeDrawChanged = 10002;
      this.startActivityForResult(intent.setData(Uri.parse(packageUri)), codeDrawChanged);
    } else {
      this.requestOverlayPermission();
    }
  }

  public final void requestOverlayPermission() {
    if (!Settings.canDrawOverlays(this)) {
      Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.getPackageName()));
      this.startActivityForResult(intent, 10003);
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 10001:
        this.requestInstallPermission();
        return;
      case 10003:
        Settings.canDrawOverlays(this);
        return;
      case 20001:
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
        if (resultCode == -1) {
          String scanText = null;
          if (data != null) {
            scanText = data.getStringExtra("SCAN_RESULT");
          }

          if (l_2.M(scanText)) {
            // Wi-Fi QR payload: the SSID follows "S:", the password follows "P:"
            Pattern pattern = Pattern.compile("(?<=S:)((?:[^\\;\\?\\\"\\$\\[\\\\\\]\\+])|(?:\\[\\;,:]))+(?<!\\;)(?=;)");
            Matcher matcher = pattern.matcher(scanText);
            String ssid;
            if (matcher.find()) {
              ssid = matcher.group();
            } else {
              ssid = "";
            }

            pattern = Pattern.compile("(?<=P:)((?:\\[\\;,:])|(?:[^;]))+(?<!\\;)(?=;)");
            Matcher keyMatcher = pattern.matcher(scanText);
            String key = "";
            if (keyMatcher.find()) {
              key = keyMatcher.group();
            }

            if (l_2.L(ssid)) {
              Toast.makeText(this, this.getString(R.string.qr_wifi_retry), 0).show();
              this.startQrScanner();
              return;
            }
            Toast.makeText(this, this.getString(R.string.qr_wifi_internet_connecting), 1).show();
            TaskUtils.connectWifi(this, ssid, key);
            this.retryCount = 0;
            WifiRetryTask task = new WifiRetryTask(this);
            this.timer = new Timer();
            this.timer.schedule(task, 0L, 1000L);
            return;
          }
          Toast.makeText(this, this.getString(R.string.qr_wifi_retry), 0).show();
          this.startQrScanner();
          return;
        }
        break;
      case 20002: {
        boolean isEnable;
        try {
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
        Toast.makeText(this, this.getString(R.string.qr_wifi_use_enable), 0).show();
        break;
      }
      case 49374: {
        // Result of the scanner started for the web QR login
        if (resultCode == 1001) {
          Integer cameraId = null;
          if (data != null) {
            cameraId = data.getIntExtra("cameraId", 0);
          }

          ScanIntentBuilder builder = new ScanIntentBuilder(this);
          builder.desiredFormats = Arrays.asList(new String[]{"QR_CODE"});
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
          builder.captureActivity = QRLoginActivity.class;
          builder.initiateScan();
          return;
        }

        ScanResult scanResult;
        if (requestCode == 49374) {
          if (resultCode == -1) {
            String code = data.getStringExtra("SCAN_RESULT");
            String format = data.getStringExtra("SCAN_RESULT_FORMAT");
            byte[] rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
            int orientationExtra = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
            Integer orientation = orientationExtra == Integer.MIN_VALUE ? null : Integer.valueOf(orientationExtra);
            String errorCorrectionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
            String imagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
            scanResult = new ScanResult(code, format, rawBytes, orientation, errorCorrectionLevel, imagePath, data);
          } else {
            scanResult = new ScanResult(null, null, null, null, null, null, data);
          }
        } else {
          scanResult = null;
        }

        String resultBarCode = "";
        if (scanResult != null && scanResult.contents != null) {
          resultBarCode = scanResult.contents;
        }

        WebBridgeInterface bridge = this.webAppInterface;
        QRLoginResponseModel resultModel = new QRLoginResponseModel(0, null, resultBarCode, 3, null);
        bridge.webView.loadUrl("javascript:window.getQRLogin(" + new JsonMapper().toJson(resultModel) + ')');
        return;
      }
      default:
        return;
    }

    this.finish();
  }

  public final void startQrScanner() {
    String camId = MyApplication.Companion.getPrefs().getString("cameraId", "1");
    ScanIntentBuilder scanIntentResult = new ScanIntentBuilder(this);
    scanIntentResult.desiredFormats = Arrays.asList(new String[]{"QR_CODE"});
    scanIntentResult.addExtra("PROMPT_MESSAGE", "");
    scanIntentResult.setCameraId(Integer.parseInt(camId));
    scanIntentResult.addExtra("BEEP_ENABLED", Boolean.TRUE);
    Boolean disabled = Boolean.FALSE;
    scanIntentResult.addExtra("BARCODE_IMAGE_ENABLED", disabled);
    scanIntentResult.addExtra("SCAN_ORIENTATION_LOCKED", disabled);
    scanIntentResult.requestCode = 20001;
    scanIntentResult.captureActivity = QRWifiActivity.class;
    scanIntentResult.initiateScan();
  }

  @Override
  public final void onDestroy() {
    try {
      SaveOption saveOption = AppConfig.saveOption;
      CharSequence companyID = saveOption.getCompanyID();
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
    if (Build.VERSION.SDK_INT >= 31) {
      (new Api31SplashStarter(this)).install();
    } else {
      (new SplashStarter(this)).install();
    }
    super.onCreate(savedInstanceState);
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
    this.binding = new ActivityMainBinding(layout, button, debugModeText, layout, testButton, vanTestText, bindingWebView);
    this.setContentView((ConstraintLayout) this.getBinding().root);

    View content = this.findViewById(android.R.id.content);
    content.getViewTreeObserver().addOnPreDrawListener(new PreDrawWaiter(this, content));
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
    } else if (l_2.v(this, "android.permission.READ_EXTERNAL_STORAGE") == 0 && l_2.v(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
      this.requestInstallPermission();
    } else {
      PermissionRequester.request(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 10001);
    }

    this.webView = (WebView) this.getBinding().webview;
    WebView view = this.getWebView();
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
    settings.setMixedContentMode(0);
    settings.setCacheMode(-1);
    settings.setDomStorageEnabled(true);
    settings.setMediaPlaybackRequiresUserGesture(false);
    settings.setAllowContentAccess(true);
    settings.setAllowFileAccess(true);
    settings.setGeolocationEnabled(true);
    settings.setAllowUniversalAccessFromFileURLs(false);
    if (Build.VERSION.SDK_INT >= 26) {
      WebSettingsHelper.applyApi26(settings);
    }

    if (Build.VERSION.SDK_INT >= 26) {
      f0_2.o(view);
    }

    view.setFitsSystemWindows(true);
    view.setOnLongClickListener(new LongClickConsumer());
    view.setLongClickable(false);
    view.setLayerType(2, null);
    if (AppConfig.debugMode) {
      WebView.setWebContentsDebuggingEnabled(true);
    }

    this.webView = view;
    this.getWebView().setWebChromeClient(new ConsoleLogChromeClient(this));
    this.getWebView().setWebViewClient(new MyWebViewClient(this));
    this.webAppInterface = new WebBridgeInterface(this, this.getWebView());
    this.getWebView().addJavascriptInterface(this.webAppInterface, "AndroidBridge");
    AppHelper.Utils.clearDirectory(this, null);
    this.getWebView().clearCache(true);
    this.getWebView().clearHistory();
    this.retryCount = 0;
    WifiCheckTask task = new WifiCheckTask(this);
    this.timer = new Timer();
    this.timer.schedule(task, 0L, 1000L);

    SaveOption saveOption = AppConfig.saveOption;
    if (l_2.M(saveOption.getCompanyID())) {
      ActivityLauncher activityLauncher = ActivityLauncher.Companion.getInstance();
      StartForResultContract contract = new StartForResultContract();
      activityLauncher.resultLauncher = (androidx.activity.result.c<Intent>) (androidx.activity.result.c) this.q(new LauncherResultCallback(6, activityLauncher), contract);
    }

    q_2 holder = this.activityHolder;
    if (AppConfig.debugMode) {
      holder.q = this;
      ((Button) this.getBinding().button).setVisibility(0);
      ((Button) this.getBinding().button).setOnClickListener(new DebugButtonListener(3, this));
      ((Button) this.getBinding().testButton).setVisibility(0);
      ((Button) this.getBinding().testButton).setOnClickListener(new TestButtonListener(4, this));
    }
  }

  public final ActivityMainBinding getBinding() {
    return this.binding;
  }

  public final WebView getWebView() {
    return this.webView;
  }
}
