/*
 * Serves as the click handler for three dialogs, chosen by kind when the listener is built. Kinds
 * 0 and 1 expect target to be a MainActivity, and any other kind expects an SslErrorHandler; a
 * mismatched pair fails the cast in onClick. Kind 0 starts the QR scanner when Wi-Fi is on and
 * otherwise opens the Wi-Fi settings. Kind 1 opens this app's details page in system settings, and
 * the rest cancel a pending SSL error.
 */
package app.activity.coroutines;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.webkit.SslErrorHandler;
import android.widget.Toast;

import com.dornelix.uptorder.R;
import com.dornelix.uptorder.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import app.util.MyWebViewClient;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick and stays fixed for the listener's life.
     */
    public final int kind;
    public final Object target;

    public DialogClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                int i2 = MainActivity.defaultCode;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Stays false when the Wi-Fi service is missing or the lookup throws, so an error
                // leads to the settings path rather than to the scanner.
                boolean z = false;
                try {
                    Object systemService = mainActivity.getApplicationContext().getSystemService("wifi");
                    Intrinsics.checkNotNull(systemService);
                    z = ((WifiManager) systemService).isWifiEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (z) {
                    mainActivity.startQrScanner();
                    return;
                } else {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.qr_wifi_use_enable), 0).show();
                    // The request code identifies this launch when the result comes back to the
                    // activity's onActivityResult.
                    mainActivity.startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 20002);
                    return;
                }
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.target;
                int i3 = MainActivity.defaultCode;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                // Builds a package URI from the app's own package name, as "package:" followed by
                // that name, so the details screen opens for this app.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.parse(new StringBuilder("package:").append(mainActivity2.getApplicationContext().getPackageName()).toString()));
                Intrinsics.checkNotNullExpressionValue(intent, "Intent(Settings.ACTION_A\u2026tionContext.packageName))");
                mainActivity2.startActivityForResult(intent, 10001);
                // The dialog is closed only after the settings screen has been launched; cancel
                // also fires any cancel listener set on the dialog.
                dialogInterface.cancel();
                return;
            default:
                SslErrorHandler sslErrorHandler = (SslErrorHandler) this.target;
                int i4 = MyWebViewClient.DEFAULT_ERROR_CODE;
                Intrinsics.checkNotNullParameter(sslErrorHandler, "$handler");
                // Cancelling tells the WebView not to load the page that raised the certificate
                // error.
                sslErrorHandler.cancel();
                return;
        }
    }
}
