/*
 * Covers bridge calls on a Robolectric-built MainActivity that never touch TestPos. These are
 * saving options to prefs and reading them back when the application starts, the device ID, IP and
 * version, the update check in run mode 0, and loadComplete. The rest are installing or launching
 * the VAN agent, QR login and exit.
 */
package webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;

import com.dornelix.uptorder.MyApplication;
import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.activity.QRLoginActivity;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.UUID;

import config.AppConfig;

/** The bridge calls that do not go to the POS. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeOtherCallsTest {
    MainActivity activity;
    WebBridgeInterface bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uses the interface the activity itself holds, so answers load into the activity's
        // WebView.
        bridge = activity.webAppInterface;
    }

    @Test
    public void otherBridgeCalls() throws Exception {
        // saveOption is stored, and the next start reads it
        String option = "{\"CompanyID\":\"C1\",\"StoreCode\":\"S1\",\"PosID\":\"P1\",\"TabCode\":\"T1\",\"IsAutoStart\":true}";
        bridge.saveOption(option);
        // The option JSON is stored verbatim under saveOption, and IsAutoStart also goes to its
        // own isAutoStart flag.
        assertEquals(option, MyApplication.Companion.getPrefs().getString("saveOption", ""));
        assertTrue(MyApplication.Companion.getPrefs().getSharedPreferences().getBoolean("isAutoStart", false));
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Running the application's onCreate again reads the stored option back into AppConfig.
        assertEquals("T1", AppConfig.saveOption.getTabCode());

        String uuid = bridge.getMacAddress();
        // The result must be a UUID in canonical form, and a second call must give the same value.
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, bridge.getMacAddress());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.10.23"));
        // The IP comes from the Wi-Fi connection info set on the shadow WifiManager.
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("192.168.10.23", bridge.getIPAddress());
        assertEquals("1.0.000.033", bridge.getVersion());
        assertFalse(bridge.isShowBanner());

        // With runMode 0, checkUpdate shows the QA / DEV toast.
        AppConfig.runMode = 0;
        bridge.checkUpdate();
        assertEquals("QA / DEV 환경에서는 사용할 수 없습니다.", ShadowToast.getTextOfLatestToast());

        // Both flags are cleared so the check sees loadComplete set initialized again; idling runs
        // the work it posts.
        activity.initialized = false;
        activity.errorShown = false;
        bridge.loadComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.initialized);
    }

    @Test
    public void installVanAgent() {
        // An empty VAN name and an unknown one each produce a toast.
        AppConfig.vanName = "";
        bridge.installVANAgent();
        assertEquals("USMS에 VAN 설정을 확인해주세요.", ShadowToast.getTextOfLatestToast());
        AppConfig.vanName = "XYZ";
        bridge.installVANAgent();
        assertEquals("서비스 준비중 입니다.", ShadowToast.getTextOfLatestToast());

        // not installed: its zip is downloaded
        AppConfig.vanName = "NICE";
        // NICE with no agent installed queues exactly one DownloadManager request.
        bridge.installVANAgent();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // installed: the agent is launched
        ComponentName agent = new ComponentName("kr.co.kisvan.andagent", "kr.co.kisvan.andagent.Main");
        // Registering the activity with a MAIN/LAUNCHER filter lets the package manager find a
        // launch intent for the KIS package, as on a device with the agent installed.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(agent);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(agent, filter);
        // Clears earlier starts so the next started activity is the one installVANAgent launches.
        shadowOf(activity).clearNextStartedActivities();
        AppConfig.vanName = "KIS";
        bridge.installVANAgent();
        assertEquals(agent, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void qrLoginScansAndAnswersThePage() {
        shadowOf(activity).clearNextStartedActivities();
        // getQRLogin starts QRLoginActivity for result under IntentIntegrator's request code;
        // returning RESULT_OK with a SCAN_RESULT extra makes the activity answer window.getQRLogin
        // with the scanned text.
        bridge.getQRLogin("{}");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        assertEquals(QRLoginActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "LOGIN-42"));
        String url = shadowOf(activity.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:window.getQRLogin(") && url.contains("LOGIN-42"));
    }

    @Test
    public void exitClosesTheApp() {
        bridge.exit();
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill of the app's own pid instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
