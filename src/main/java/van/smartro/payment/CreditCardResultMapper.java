/*
 * Converts a SmartroResponse, either an agent reply or one built locally on failure, into the
 * app's CreditCardResponse and passes it to the caller's callback. The original request is kept so
 * that its payment amount can be copied into the response. Result codes are mapped to an app
 * status, and the combined issuer and acquirer strings are split into a code and a name.
 */
package van.smartro.payment;

import launcher.ActivityLauncher;

import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse;
import com.dornelix.uptorder.van.provider.smartro.model.SmartroResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CreditCardResultMapper extends Lambda<Unit> implements Function1<SmartroResponse, Unit> {
    public final Function1<CreditCardResponse, Unit> callback;
    public final CreditCardRequest request;

    public CreditCardResultMapper(CreditCardRequest request2, ActivityLauncher.CreditCardCallback callback2) {
        super(1);
        this.callback = callback2;
        this.request = request2;
    }

    @Override
    public final Unit invoke(SmartroResponse smartroResponse) {
        String str;
        String str2;
        String str3;
        String str4;
        String message;
        int resultCode;
        // Status mapping: "0000" gives 0 with the bare description, and "0300" or "0800" give -1.
        // Anything else, including a null result or the local "99", gives 9. Non-success messages
        // prefix the code, so result "99" becomes "[99] " followed by the description.
        String serviceResult = smartroResponse.getServiceResult();
        if (serviceResult != null && serviceResult.equals("0000")) {
            resultCode = 0;
            // A null description becomes the text "null", here and in the bracketed form below.
            message = String.valueOf(smartroResponse.getServiceDescription());
        } else {
            if (serviceResult != null && (serviceResult.equals("0300") || serviceResult.equals("0800"))) {
                resultCode = -1;
            } else {
                resultCode = 9;
            }
            message = "[" + smartroResponse.getServiceResult() + "] " + smartroResponse.getServiceDescription();
        }
        // The ten null arguments are filled in by the setters that follow.
        CreditCardResponse creditCardResponse = new CreditCardResponse(resultCode, message, null, null, null, null, null, null, null, null, null, null);
        creditCardResponse.setPaymentAmount(this.request.getPaymentAmount());
        creditCardResponse.setAuthNumber(smartroResponse.getApprovalNo());
        creditCardResponse.setAuthDate(smartroResponse.getApprovalDate());
        creditCardResponse.setMerchantNumber(smartroResponse.getMerchantNo());
        String issuerInfo = smartroResponse.getIssuerInfo();
        // Characters 0–2 become the code and everything from index 4 the name; index 3 is dropped.
        // A value too short for a part, as on a declined transaction, leaves that part null.
        if (issuerInfo != null && issuerInfo.length() >= 3) {
            str = issuerInfo.substring(0, 3);
        } else {
            str = null;
        }
        creditCardResponse.setIssueCode(str);
        String issuerInfo2 = smartroResponse.getIssuerInfo();
        if (issuerInfo2 != null && issuerInfo2.length() >= 4) {
            str2 = issuerInfo2.substring(4);
        } else {
            str2 = null;
        }
        creditCardResponse.setIssueCard(str2);
        // Acquirer info is split the same way as issuer info. A 3-character value such as "ABC"
        // gives code "ABC" and a null name. "ABCD" gives the same code and an empty name.
        String acquireInfo = smartroResponse.getAcquireInfo();
        if (acquireInfo != null && acquireInfo.length() >= 3) {
            str3 = acquireInfo.substring(0, 3);
        } else {
            str3 = null;
        }
        creditCardResponse.setPurchaseCode(str3);
        String acquireInfo2 = smartroResponse.getAcquireInfo();
        str4 = null;
        if (acquireInfo2 != null && acquireInfo2.length() >= 4) {
            str4 = acquireInfo2.substring(4);
        }
        creditCardResponse.setPurchaseCard(str4);
        creditCardResponse.setTerminalID(smartroResponse.getCatId());
        creditCardResponse.setCardNumber(smartroResponse.getCardNo());
        // The callback runs on whichever thread called deliverResult. For agent replies, that is
        // the thread the binder callback arrives on.
        this.callback.invoke(creditCardResponse);
        return Unit.INSTANCE;
    }
}
