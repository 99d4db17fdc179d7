/*
 * Click handler for buttons of TestActivity, with kind choosing the action. Kind 0 opens the app's
 * store page and 1 shows a BannerDialog. Kind 2 sends a broadcast with a fixed action, 3 runs an
 * UpdateChecker, and 4 closes all activities in the task and then exits the process. Any other
 * value starts a QR-code scan through zxing's IntentIntegrator. Each branch uses only the activity
 * given at construction, and nothing is kept between clicks.
 */
package app.activity.coroutines;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.dornelix.uptorder.activity.QRWifiActivity;
import com.dornelix.uptorder.activity.TestActivity;

import ad.images.BannerDialog;

import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import app.util.AppHelper;
import app.util.UpdateChecker;

public final class QrTestClickListener implements View.OnClickListener {
    public final int kind;
    public final TestActivity activity;

    public QrTestClickListener(TestActivity testActivity, int i) {
        this.kind = i;
        this.activity = testActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Context testActivity = this.activity;
                int i = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                // The VIEW intent lets the system pick an app for the store URL; startActivity
                // throws ActivityNotFoundException if no app can handle it.
                testActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.dornelix.uptorder")));
                return;
            case 1:
                TestActivity testActivity2 = this.activity;
                int i2 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(testActivity2, "this$0");
                new BannerDialog(testActivity2).show();
                return;
            case 2:
                Context testActivity3 = this.activity;
                int i3 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(testActivity3, "this$0");
                try {
                    // A failure to send is printed and ignored, so the click then has no visible
                    // effect.
                    testActivity3.sendBroadcast(new Intent("power_screen_system_on"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                TestActivity testActivity4 = this.activity;
                int i4 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(testActivity4, "this$0");
                new UpdateChecker(testActivity4).check();
                return;
            case 4:
                TestActivity testActivity5 = this.activity;
                int i5 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(testActivity5, "this$0");
                SimpleDateFormat dateFormat = AppHelper.dateFormat;
                // Close every activity of the task, then end the process.
                ActivityCompat.finishAffinity(testActivity5);
                // exit does not return; the throw after it is reached only if exit does return.
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            default:
                TestActivity testActivity6 = this.activity;
                int i6 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(testActivity6, "this$0");
                IntentIntegrator intentIntegrator = new IntentIntegrator(testActivity6);
                // Only QR codes are scanned, and the empty prompt shows no message text over the
                // camera.
                intentIntegrator.setDesiredBarcodeFormats(Arrays.asList("QR_CODE"));
                intentIntegrator.addExtra("PROMPT_MESSAGE", "");
                // The camera is chosen by index, and which physical camera that is depends on the
                // device.
                intentIntegrator.setCameraId(1);
                intentIntegrator.addExtra("BEEP_ENABLED", Boolean.TRUE);
                Boolean bool = Boolean.FALSE;
                intentIntegrator.addExtra("BARCODE_IMAGE_ENABLED", bool);
                intentIntegrator.addExtra("SCAN_ORIENTATION_LOCKED", bool);
                // This request code marks the scan result when it returns to the activity.
                intentIntegrator.setRequestCode(10001);
                // QRWifiActivity replaces the library's default capture screen and receives the
                // extras set above.
                intentIntegrator.setCaptureActivity(QRWifiActivity.class);
                intentIntegrator.initiateScan();
                return;
        }
    }
}
