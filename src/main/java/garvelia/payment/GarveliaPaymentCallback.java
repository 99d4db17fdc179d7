/*
 * Turns a parsed GarveliaResponse into a CreditCardResponse and passes it to the caller's
 * callback. GarveliaCardPayment installs one per payment on GarveliaResultHandler, which invokes
 * it once per result.
 */
package garvelia.payment;

import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse;
import com.dornelix.uptorder.van.provider.garvelia.model.GarveliaResponse;

import kotlin.Unit;

import launcher.ActivityLauncher.CreditCardCallback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GarveliaPaymentCallback extends Lambda implements Function1 {
    public final CreditCardRequest $card_request;
    public final Function1<CreditCardResponse, Unit> $callback;

    public GarveliaPaymentCallback(CreditCardRequest request, CreditCardCallback callback) {
        super(1);
        this.$callback = callback;
        this.$card_request = request;
    }

    @Override
    public final Object invoke(Object value) {
        GarveliaResponse response = (GarveliaResponse) value;
        Intrinsics.checkNotNullParameter(response, "it");
        // Result 0 gives status 0 with message1 as the message. Otherwise 1000 or 1004 gives -1
        // and anything else, a null result included, gives 9, with the message "[code] message1";
        // e.g. 1004 and "X" give -1 and "[1004] X".
        int status = 0;
        String message = null;
        Integer result = response.getResult();
        if(result != null && result == 0) {
            // String.valueOf turns a missing message1 into the text "null".
            message = String.valueOf(response.getMessage1());
        }
        else {
            if(result != null && result == 1000) {
                status = 1;
            }
            if(result != null && result == 1004) {
                status = 1;
            }

            // results 1000 and 1004 are reported as -1, every other failure as 9
            StringBuilder builder = new StringBuilder();
            if(status != 0) {
                status = -1;
            }
            else {
                status = 9;
            }
            builder.append('[');
            builder.append(response.getResult());
            builder.append("] ");
            builder.append(response.getMessage1());
            message = builder.toString();
        }

        // Approval and card fields are copied whatever the status, and they stay null for local
        // failures that carry no response telegram. The amount comes from the original request,
        // not the reply.
        CreditCardResponse cardResponse = new CreditCardResponse(status, message, null, null, null, null, null, null, null, null, null, null);
        cardResponse.setPaymentAmount(this.$card_request.getPaymentAmount());
        cardResponse.setAuthNumber(response.getAuthNo());
        cardResponse.setAuthDate(response.getAuthDate());
        cardResponse.setMerchantNumber(response.getMerchantRegNo());
        cardResponse.setIssueCode(response.getIssuerCode());
        cardResponse.setIssueCard(response.getIssuerName());
        cardResponse.setPurchaseCode(response.getAccepterCode());
        cardResponse.setPurchaseCard(response.getAccepterName());
        cardResponse.setTerminalID(response.getVanKey());
        cardResponse.setCardNumber(response.getCardNo());
        this.$callback.invoke(cardResponse);
        return Unit.INSTANCE;
    }
}
