/*
 * Turns a payment agent result into a CreditCardResponse: invoke maps the response's LED code to a
 * result code and message, copies the authorization fields, takes the amount from the original
 * request, and hands the response to the stored callback.
 */
package app.payment;

import launcher.ActivityLauncher.CreditCardCallback;

import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse;
import com.dornelix.uptorder.van.provider.kovan.model.KovanResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CardPaymentCallback extends Lambda implements Function1 {
    public final Function1<CreditCardResponse, Unit> $callback;
    public final CreditCardRequest $request;

    public CardPaymentCallback(CreditCardRequest request, CreditCardCallback callback) {
        super(1);
        this.$callback = callback;
        this.$request = request;
    }

    @Override
    public final Object invoke(Object obj) {
        KovanResponse it = (KovanResponse) obj;
        String ledCode = it.getLedCode();
        int resultCode;
        String cardId;

        if (ledCode != null) {
            // The hash only narrows the case; each case rechecks equals, and a failed check falls
            // through until default.
            switch (ledCode.hashCode()) {
                case 1477632: // "0000"
                    if (ledCode.equals("0000")) {
                        resultCode = 0;
                        // On code "0000" the result code is 0 and the message text is used without
                        // the code prefix.
                        cardId = String.valueOf(it.getServerMsg1());
                        break;
                    }
                    // break 생략하여 다음 case로 넘어감
                case 1444: // "-1"
                case 1715961: // "8001"
                case 1715967: // "8007"
                    // Codes -1, 8001 and 8007 give result -1; KovanResultReceiver uses -1 for a
                    // missing Intent.
                    if (ledCode.equals("-1") || ledCode.equals("8001") || ledCode.equals("8007")) {
                        resultCode = -1;
                        cardId = "[" + it.getLedCode() + "] " + it.getServerMsg1();
                        break;
                    }
                    // break 생략하여 다음 case로 넘어감
                default:
                    // Any other code gives result 9, e.g. "99" from PaymentLauncher's failure
                    // path.
                    resultCode = 9;
                    cardId = "[" + it.getLedCode() + "] " + it.getServerMsg1();
            }
        } else {
            // With no code the prefix reads "[null] " because string concatenation prints null.
            resultCode = 9;
            cardId = "[" + it.getLedCode() + "] " + it.getServerMsg1();
        }

        // CreditCardResponse 생성
        CreditCardResponse creditCardResponse = new CreditCardResponse(resultCode, cardId, null, null, null, null, null, null, null, null, null, null);

        CreditCardRequest request = this.$request;
        String amountNum = it.getAmountNum();
        if (amountNum == null || amountNum.length() == 0) {
            it.setAmountNum("0");
        }
        // The amount comes from the request, not from the agent's reported amount.
        creditCardResponse.setPaymentAmount(request.getPaymentAmount());
        creditCardResponse.setAuthNumber(it.getAuthNo());
        creditCardResponse.setAuthDate(it.getSevDate());
        creditCardResponse.setMerchantNumber(it.getCreditMbrCode());
        creditCardResponse.setIssueCode(it.getIssuerCode());
        creditCardResponse.setIssueCard(it.getIssuerName());
        creditCardResponse.setPurchaseCode(it.getPurchaseCode());
        creditCardResponse.setPurchaseCard(it.getPurchaseName());
        creditCardResponse.setTerminalID(it.getTId());
        // The card number field is filled from the BIN value the agent returns.
        creditCardResponse.setCardNumber(it.getCardBinNum());

        this.$callback.invoke(creditCardResponse);
        return Unit.INSTANCE;
    }
}
