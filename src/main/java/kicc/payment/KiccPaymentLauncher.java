/*
 * Turns the Intent returned by the card-payment agent app into a KiccResponse, logs it, and passes
 * it to resultCallback. The presenter must set resultCallback before any result arrives. The
 * context is used only to show toasts on launch failure.
 */
package kicc.payment;

import android.content.Context;
import android.content.Intent;

import app.util.AppHelper;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.provider.kicc.model.KiccResponse;

import kotlin.Unit;

import java.text.SimpleDateFormat;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class KiccPaymentLauncher {
	/**
	 * This is set by KiccPaymentPresenter on every payment request and replaced by the next one,
	 * so only the latest request's callback receives a result.
	 */
	public Function1<? super KiccResponse, Unit> resultCallback;
	public final Context context;

	/**
	 * Each extra is read by its fixed key. A null intent, such as a cancelled launch, still builds
	 * a response, with every field null. A missing extra becomes null for that field alone.
	 */
	public final void handleResult(Intent intent) {
		KiccResponse kiccResponse = new KiccResponse(intent != null ? intent.getStringExtra("RESULT_CODE") : null,
				intent != null ? intent.getStringExtra("RESULT_MSG") : null,
				intent != null ? intent.getStringExtra("TRAN_NO") : null,
				intent != null ? intent.getStringExtra("TRAN_TYPE") : null,
				intent != null ? intent.getStringExtra("CARD_NUM") : null,
				intent != null ? intent.getStringExtra("CARD_NAME") : null,
				intent != null ? intent.getStringExtra("ISSUER_CODE") : null,
				intent != null ? intent.getStringExtra("TOTAL_AMOUNT") : null,
				intent != null ? intent.getStringExtra("TAX") : null,
				intent != null ? intent.getStringExtra("TIP") : null,
				intent != null ? intent.getStringExtra("INSTALLMENT") : null,
				intent != null ? intent.getStringExtra("APPROVAL_NUM") : null,
				intent != null ? intent.getStringExtra("APPROVAL_DATE") : null,
				intent != null ? intent.getStringExtra("ACQUIRER_CODE") : null,
				intent != null ? intent.getStringExtra("ACQUIRER_NAME") : null,
				intent != null ? intent.getStringExtra("AD1") : null,
				intent != null ? intent.getStringExtra("AD2") : null,
				intent != null ? intent.getStringExtra("MERCHANT_NUM") : null,
				intent != null ? intent.getStringExtra("SHOP_TID") : null,
				intent != null ? intent.getStringExtra("SHOP_BIZ_NUM") : null,
				intent != null ? intent.getStringExtra("ADD_FIELD") : null,
				intent != null ? intent.getStringExtra("NOTICE") : null,
				intent != null ? intent.getStringExtra("CASHAMOUNT") : null,
				intent != null ? intent.getStringExtra("TPK") : null,
				intent != null ? intent.getStringExtra("TRAN_SERIALNO") : null,
				intent != null ? intent.getStringExtra("SHOP_NAME") : null,
				intent != null ? intent.getStringExtra("SHOP_TEL") : null,
				intent != null ? intent.getStringExtra("SHOP_ADDRESS") : null,
				intent != null ? intent.getStringExtra("SHOP_OWNER") : null,
				intent != null ? intent.getStringExtra("DONGLE_INFO") : null,
				intent != null ? intent.getStringExtra("EXTENSION_OPTION") : null,
				intent != null ? intent.getStringExtra("EVENT_NUM") : null);

		SimpleDateFormat dateFormat = AppHelper.dateFormat;
		// The whole response is written to the app log before it is dispatched.
		AppHelper.Utils.appendLog(kiccResponse.toString());
		Function1<? super KiccResponse, Unit> callback = this.resultCallback;
		// Calling this before any request has set the callback throws
		// UninitializedPropertyAccessException naming "intentCallback". The throw null that
		// follows is never reached.
		if(callback == null) {
			Intrinsics.throwUninitializedPropertyAccessException("intentCallback");
			throw null;
		}

		// The callback runs on whatever thread delivered the Intent.
		callback.invoke(kiccResponse);
	}

	public KiccPaymentLauncher(MainActivity mainActivity) {
		this.context = (Context) mainActivity;
	}
}
