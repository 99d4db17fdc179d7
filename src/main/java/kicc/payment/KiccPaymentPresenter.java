/*
 * Starts a card payment by building a KiccRequest from a CreditCardRequest and launching the agent
 * app's CallPopup activity with the request fields as extras. The result comes back through
 * IntentResultCallback and KiccPaymentLauncher.handleResult. From there KiccResponseCallback
 * converts it to a CreditCardResponse for the caller. A launch failure takes the same path with a
 * synthesized result.
 */
package kicc.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.s_2;

import app.util.AppHelper;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.provider.kicc.model.KiccRequest;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import launcher.ActivityLauncher;
import launcher.ActivityLauncher.CreditCardCallback;

public final class KiccPaymentPresenter extends s_2 {
	public final KiccPaymentLauncher launcher;

	@Override
	public final void l(CreditCardRequest request, CreditCardCallback callback) {
		// The callback is installed before launching, so a result that arrives at once still finds
		// it.
		KiccPaymentLauncher launcher = this.launcher;
		KiccResponseCallback intentCallback = new KiccResponseCallback(callback);
		launcher.getClass();
		launcher.resultCallback = intentCallback;

		// Installment is zero-padded to two digits, so 3 becomes "03" and 12 stays "12".
		String installment = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(request.getInInstallment())}, 1));
		String paymentAmount = String.valueOf(request.getPaymentAmount());
		String vatAmount = String.valueOf(request.getVATAmount());
		String serviceAmount = String.valueOf(request.getServiceAmount());
		SimpleDateFormat dateFormat = AppHelper.dateFormat;
		// A timestamp from AppHelper serves as the transaction number.
		String tranNo = AppHelper.Utils.currentTimestamp();
		// Amounts are passed as decimal strings from the request. The fixed codes and the empty
		// trailing fields are sent as given.
		KiccRequest kiccRequest = new KiccRequest(tranNo, "D1", "40", "00", paymentAmount, vatAmount, "M", serviceAmount, "N", installment, "", "", "", "", "");
		KiccPaymentLauncher handler = this.launcher;
		handler.getClass();
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setComponent(new ComponentName("kr.co.kicc.easycarda", "kr.co.kicc.easycarda.CallPopup"));
		intent.putExtra("TRAN_NO", kiccRequest.getTRAN_NO());
		intent.putExtra("TRAN_TYPE", kiccRequest.getTRAN_TYPE());
		intent.putExtra("TERMINAL_TYPE", kiccRequest.getTERMINAL_TYPE());
		intent.putExtra("TOTAL_AMOUNT", kiccRequest.getTOTAL_AMOUNT());
		intent.putExtra("TAX", kiccRequest.getTAX());
		intent.putExtra("TIP", kiccRequest.getTIP());

		try {
			AppHelper.Utils.appendLog(kiccRequest.toString());
			ActivityLauncher.Companion.getInstance().launch(intent, new IntentResultCallback(handler));
		} catch(Exception e) {
			e.printStackTrace();
			Toast.makeText(handler.context, "AGENT 앱을 확인해주세요.", 0).show();
			// A fresh Intent with RESULT_CODE "99" goes through the normal result path. The caller
			// therefore always gets a response, and KiccResponseCallback reports it as type 9 with
			// message "[99] AGENT 앱 확인".
			intent = new Intent();

			intent.putExtra("RESULT_CODE", "99");
			intent.putExtra("RESULT_MSG", "AGENT 앱 확인");
			handler.handleResult(intent);
		}

	}

	public KiccPaymentPresenter(MainActivity activity) {
		this.launcher = new KiccPaymentLauncher(activity);
	}
}
