/*
 * Builds a GarveliaResponse from a result intent and fills approval and card fields from the raw
 * response telegram when one is present. It then logs the response and hands it to the callback
 * that GarveliaCardPayment installed.
 */
package garvelia.payment;

import android.content.Context;
import android.content.Intent;

import app.util.AppHelper;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.provider.garvelia.model.GarveliaResponse;

import kotlin.Unit;

import java.text.SimpleDateFormat;

import telegram.TelegramUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Converts a result intent into a GarveliaResponse and passes it to the callback set for the current
 * payment.
 */
public final class GarveliaResultHandler {
    /**
     * Kept for the toast that GarveliaCardPayment shows when launching the agent fails.
     */
    public final Context context;
    public Function1<? super GarveliaResponse, Unit> intentCallback;

    public GarveliaResultHandler(MainActivity context) {
        super();
        this.context = context;
    }

    public final void handleResult(Intent intent) {
        // A null intent gives a null result, while an intent without a "result" extra gives -1;
        // both end as status 9 in GarveliaPaymentCallback.
        GarveliaResponse response = new GarveliaResponse(intent != null ? Integer.valueOf(intent.getIntExtra("result", -1)) : null, intent != null ? intent.getStringExtra("message1") : null, intent != null ? intent.getStringExtra("message2") : null, intent != null ? intent.getByteArrayExtra("responseTelegram") : null, null, null, null, null, null, null, null, null, null);

        if(response.getResponseTelegram() != null) {
            byte[] telegram = response.getResponseTelegram();
            // Fields are cut from fixed offsets and widths of the reply telegram, e.g. the
            // approval number is 12 bytes from offset 94. The failure intents built in
            // GarveliaCardPayment carry no telegram, so these fields stay null.
            response.setAuthNo(TelegramUtils.extractString(telegram, 94, 12));
            response.setAuthDate(TelegramUtils.extractString(telegram, 49, 12));
            response.setIssuerCode(TelegramUtils.extractString(telegram, 141, 2));
            response.setIssuerName(TelegramUtils.extractString(telegram, 143, 16));
            response.setAccepterCode(TelegramUtils.extractString(telegram, 159, 2));
            response.setAccepterName(TelegramUtils.extractString(telegram, 161, 16));
            response.setMerchantRegNo(TelegramUtils.extractString(telegram, 126, 15));
            response.setCardNo(TelegramUtils.extractString(telegram, 336, 30));
            response.setVanKey(TelegramUtils.extractString(telegram, 14, 10));
        }

        // reading the shared formatter makes sure AppHelper is initialised first
        SimpleDateFormat dateFormat = AppHelper.dateFormat;
        AppHelper.Utils.appendLog(response.toString());
        // A result that arrives before GarveliaCardPayment sets the callback is not delivered; an
        // exception is thrown instead.
        Function1<? super GarveliaResponse, Unit> cb = this.intentCallback;
        if(cb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("intentCallback");
            throw null;
        }

        cb.invoke(response);
    }
}
