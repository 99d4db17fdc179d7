/*
 * Holds the state shared by one Smartro payment flow. That state is the result callback set by
 * CreditCardController.l, the agent binder set by ManagerServiceConnection, the current dialog
 * swapped by the dialog tasks, and the ignoreResult flag read by ServiceCallback. deliverResult is
 * the single exit for both locally built failures and agent replies.
 */
package van.smartro.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.images.PaymentDialog;

import app.util.AppHelper;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.provider.smartro.model.SmartroResponse;

import java.text.SimpleDateFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import service.vcat.smartro.com.vcat.SmartroVCatInterface;

public final class SmartroPaymentManager {
    public Function1<? super SmartroResponse, Unit> resultCallback;
    public PaymentDialog dialog;
    public boolean ignoreResult;
    public SmartroVCatInterface vcatService;
    public final Context context;
    public final Handler handler;
    public final ManagerServiceConnection managerServiceConnection;

    public SmartroPaymentManager(MainActivity mainActivity) {
        this.context = mainActivity;
        // The handler is bound to the main looper, so tasks posted from binder callbacks work with
        // dialogs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.managerServiceConnection = new ManagerServiceConnection(this);
    }

    /**
     * Logs the response, then passes it to resultCallback. If no callback was set, it throws
     * Kotlin's uninitialized-property exception naming "intentCallback", and the caller is never
     * notified.
     */
    public final void deliverResult(SmartroResponse smartroResponse) {
        SimpleDateFormat simpleDateFormat = AppHelper.dateTimeFormat;
        AppHelper.Utils.appendLog(smartroResponse.toString());
        Function1<? super SmartroResponse, Unit> function1 = this.resultCallback;
        if (function1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intentCallback");
            throw null;
        }
        function1.invoke(smartroResponse);
    }
}
