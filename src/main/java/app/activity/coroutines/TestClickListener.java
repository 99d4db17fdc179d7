/*
 * Click handler for test buttons of TestActivity, with kind choosing the action. Kinds 0 and 2
 * send broadcasts with fixed action strings, and 1 shows a MessageDialog. Kind 3 opens
 * InAppUpdateActivity, 4 restarts the app, and 5 starts a QR scan with QRLoginActivity as the
 * capture screen. Any other value finishes the activity. Each branch uses only the activity given
 * at construction.
 */
package app.activity.coroutines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.dornelix.uptorder.activity.InAppUpdateActivity;
import com.dornelix.uptorder.activity.QRLoginActivity;
import com.dornelix.uptorder.activity.TestActivity;

import dialog.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import app.util.AppHelper;

public final class TestClickListener implements View.OnClickListener {
    public final int kind;
    public final TestActivity activity;

    public TestClickListener(TestActivity testActivity, int i) {
        this.kind = i;
        this.activity = testActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Context context = this.activity;
                int i = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(context, "this$0");
                try {
                    // Any exception from sending is printed and swallowed, leaving the screen as
                    // it was.
                    context.sendBroadcast(new Intent("hide_systemStatubar"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                TestActivity testActivity2 = this.activity;
                int i2 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(testActivity2, "this$0");
                new MessageDialog(testActivity2, "테스트").show();
                return;
            case 2:
                Context context2 = this.activity;
                int i3 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(context2, "this$0");
                try {
                    context2.sendBroadcast(new Intent("power_screen_system_off"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 3:
                Context context3 = this.activity;
                int i4 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(context3, "this$0");
                // The explicit intent names the class, so it opens only that activity within this
                // app.
                context3.startActivity(new Intent(context3, InAppUpdateActivity.class));
                return;
            case 4:
                Context context4 = this.activity;
                int i5 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(context4, "this$0");
                SimpleDateFormat dateFormat = AppHelper.dateFormat;
                // restartApp gets the application context, which outlives this activity, so the
                // restart is not tied to the test screen.
                Context applicationContext = context4.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                AppHelper.Utils.restartApp(applicationContext);
                return;
            case 5:
                TestActivity testActivity5 = this.activity;
                int i6 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(testActivity5, "this$0");
                IntentIntegrator intentIntegrator = new IntentIntegrator(testActivity5);
                // Unlike the scan in QrTestClickListener, this one adds a Lang extra and sets no
                // request code, so its result comes back under IntentIntegrator's default request
                // code.
                intentIntegrator.addExtra("Lang", "KOR");
                intentIntegrator.setDesiredBarcodeFormats(Arrays.asList("QR_CODE"));
                intentIntegrator.addExtra("PROMPT_MESSAGE", "");
                intentIntegrator.setCameraId(1);
                intentIntegrator.addExtra("BEEP_ENABLED", Boolean.TRUE);
                Boolean bool = Boolean.FALSE;
                intentIntegrator.addExtra("BARCODE_IMAGE_ENABLED", bool);
                intentIntegrator.addExtra("SCAN_ORIENTATION_LOCKED", bool);
                // QRLoginActivity replaces the library's default capture screen and receives the
                // extras set above.
                intentIntegrator.setCaptureActivity(QRLoginActivity.class);
                intentIntegrator.initiateScan();
                return;
            default:
                Activity activity = this.activity;
                int i7 = TestActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Finishing returns the user to the activity below this one in the task, if there
                // is one.
                activity.finish();
                return;
        }
    }
}
