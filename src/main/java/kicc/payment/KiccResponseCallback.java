/*
 * Converts a KiccResponse into a CreditCardResponse and passes it to the caller's credit-card
 * callback. The result code selects a numeric result type and the message format. Amount and
 * approval, merchant, issuer, acquirer, terminal and card fields are copied across.
 */
package kicc.payment;

import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse;
import com.dornelix.uptorder.van.provider.kicc.model.KiccResponse;

import kotlin.Unit;

import launcher.ActivityLauncher.CreditCardCallback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KiccResponseCallback extends Lambda implements Function1 {
	public final Function1<CreditCardResponse, Unit> callback;

	@Override
	public final Object invoke(Object response) {
		KiccResponse kiccResponse = (KiccResponse) response;
		Intrinsics.checkNotNullParameter(kiccResponse, "it");
		String resultCode = kiccResponse.getRESULT_CODE();
		int resultType;
		String plain;
		// "0000" is the success code; it maps to type 0 and carries the bare message, which
		// becomes the text "null" when absent.
		if("0000".equals(resultCode)) {
			resultType = 0;
			plain = String.valueOf(kiccResponse.getRESULT_MSG());
		} else {
			// these codes are reported as -1, every other code as 9
			if("77ED".equals(resultCode) || "77F2".equals(resultCode) || "SN06".equals(resultCode)) {
				resultType = -1;
			} else {
				resultType = 9;
			}
			StringBuilder sb = new StringBuilder();
			sb.append('[');
			sb.append(kiccResponse.getRESULT_CODE());
			sb.append("] ");
			sb.append(kiccResponse.getRESULT_MSG());
			// Failure text puts the code first. Code "99" with message "X" becomes "[99] X".
			plain = sb.toString();
		}

		CreditCardResponse creditCardResponse = new CreditCardResponse(resultType, plain, null, null, null, null, null, null, null, null, null, null);
		// An empty total becomes "0" so parseInt does not fail. This also changes the KiccResponse
		// object itself.
		if(Intrinsics.areEqual(kiccResponse.getTOTAL_AMOUNT(), "")) {
			kiccResponse.setTOTAL_AMOUNT("0");
		}

		String total = kiccResponse.getTOTAL_AMOUNT();
		Integer total2;
		// A null total stays null on the response. A non-numeric total makes parseInt throw
		// NumberFormatException before the callback runs.
		if(total != null) {
			total2 = Integer.valueOf(Integer.parseInt(total));
		} else {
			total2 = null;
		}

		creditCardResponse.setPaymentAmount(total2);
		creditCardResponse.setAuthNumber(kiccResponse.getAPPROVAL_NUM());
		creditCardResponse.setAuthDate(kiccResponse.getAPPROVAL_DATE());
		creditCardResponse.setMerchantNumber(kiccResponse.getMERCHANT_NUM());
		creditCardResponse.setIssueCode(kiccResponse.getISSUER_CODE());
		creditCardResponse.setIssueCard(kiccResponse.getCARD_NAME());
		creditCardResponse.setPurchaseCode(kiccResponse.getACQUIRER_CODE());
		creditCardResponse.setPurchaseCard(kiccResponse.getACQUIRER_NAME());
		creditCardResponse.setTerminalID(kiccResponse.getSHOP_TID());
		creditCardResponse.setCardNumber(kiccResponse.getCARD_NUM());
		// The caller's callback is invoked exactly once per response.
		this.callback.invoke(creditCardResponse);
		return Unit.INSTANCE;
	}

	public KiccResponseCallback(CreditCardCallback cb) {
		super(1);
		this.callback = cb;
	}
}
