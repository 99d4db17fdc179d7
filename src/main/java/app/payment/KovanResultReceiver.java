/*
 * Converts the payment agent's returned Intent into a KovanResponse, logs it, and passes it to the
 * callback that PaymentLauncher sets before each launch; handleResult needs that callback assigned
 * first.
 */
package app.payment;

import android.content.Context;
import android.content.Intent;

import app.util.AppHelper;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.provider.kovan.model.KovanResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KovanResultReceiver {
    // 결과를 콜백을 통하여 전송
    public Function1<? super KovanResponse, Unit> callback;
    /**
     * Used by PaymentLauncher to show a toast when the launch fails.
     */
    public final Context context;

    // KovanResultReceiver 생성자
    public KovanResultReceiver(MainActivity context) {
        super();
        this.context = context;
    }

    // Intent 데이터를 처리하여 KovanResponse 생성
    public final void handleResult(Intent data) {
        KovanResponse response;
        // A null Intent becomes a response with LED code "-1" and a cancel message, which
        // CardPaymentCallback maps to result -1.
        if (data == null) {
            // 결과가 없으면 서명 취소로 처리
            response = new KovanResponse(null, "-1", null, null, null, null, null, null,
                    null, null, null, null, "서명 취소", null, null, null, null, null,
                    null, null, null, null);
        } else {
            // Only the merchant code is trimmed; every other extra is passed as read, and absent
            // extras stay null.
            String creditMbrCode = data.getStringExtra("rtn_CreditMbrCode");
            // Arguments are positional and must follow KovanResponse's constructor order; each
            // maps one rtn_ extra.
            response = new KovanResponse(
                    data.getStringExtra("rtn_Tran"),
                    data.getStringExtra("rtn_LEDCode"),
                    data.getStringExtra("rtn_CardBinNum"),
                    data.getStringExtra("rtn_Install"),
                    data.getStringExtra("rtn_AmountNum"),
                    data.getStringExtra("rtn_TaxNum"),
                    data.getStringExtra("rtn_SevDate"),
                    data.getStringExtra("rtn_SevTime"),
                    data.getStringExtra("rtn_Authno"),
                    creditMbrCode != null ? StringsKt.trim(creditMbrCode).toString() : null,
                    data.getStringExtra("rtn_IssuerName"),
                    data.getStringExtra("rtn_PurchaseName"),
                    data.getStringExtra("rtn_ServerMsg1"),
                    data.getStringExtra("rtn_PrintMsg1"),
                    data.getStringExtra("rtn_IssuerCode"),
                    data.getStringExtra("rtn_PurchaseCode"),
                    data.getStringExtra("rtn_BalPoint"),
                    data.getStringExtra("rtn_GaPoint"),
                    data.getStringExtra("rtn_NuPoint"),
                    data.getStringExtra("rtn_CardTypeGubun"),
                    data.getStringExtra("rtn_VANUnqTranNum"),
                    data.getStringExtra("rtn_TID")
            );
        }

        String data2 = response.toString();
        // The response is logged before delivery, so it is recorded even when no callback is set.
        AppHelper.Utils.appendLog(data2);

        // 콜백을 통해 결과 전달
        Function1<? super KovanResponse, Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke(response);
        } else {
            // Without a callback this throws Kotlin's UninitializedPropertyAccessException naming
            // "intentCallback", so the response is never delivered.
            Intrinsics.throwUninitializedPropertyAccessException("intentCallback");
        }
    }
}
