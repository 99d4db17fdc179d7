/*
 * Another dialog click handler that switches on kind. Kind 0 finishes a MainActivity, and kind 1
 * tells an SslErrorHandler to proceed despite the certificate error. Any other kind finishes the
 * given Activity. The target must have the type that its kind expects, or the cast throws
 * ClassCastException.
 */
package app.activity.coroutines;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.dornelix.uptorder.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import app.util.MyWebViewClient;

public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Only 0 and 1 have their own branches; every other value falls through to the default branch.
     */
    public final int kind;
    public final Object target;

    public ErrorDialogClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                Activity mainActivity = (MainActivity) obj;
                int i3 = MainActivity.defaultCode;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.finish();
                return;
            case 1:
                SslErrorHandler sslErrorHandler = (SslErrorHandler) obj;
                int i4 = MyWebViewClient.DEFAULT_ERROR_CODE;
                Intrinsics.checkNotNullParameter(sslErrorHandler, "$handler");
                // Proceeding lets the WebView go on loading the page; it is the opposite of the
                // cancel branch in DialogClickListener.
                sslErrorHandler.proceed();
                return;
            default:
                // The scanner screen whose camera could not start
                Activity scanner = (Activity) obj;
                scanner.finish();
                return;
        }
    }
}
