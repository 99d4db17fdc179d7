/*
 * Turns a parsed NiceResponse into a CreditCardResponse and hands it to the caller's callback.
 * invoke picks a status and a message from the result code and copies approval, card and terminal
 * fields across. For code "-15" it also sends a RESTART request to the agent app through the
 * owner's client. NiceCreditCardPayment creates one instance per payment and stores it as the
 * client's intentCallback.
 */
package app.nice.payment;

import android.content.Intent;
import android.widget.Toast;

import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse;
import com.dornelix.uptorder.van.provider.nice.model.NiceResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import launcher.ActivityLauncher;
import launcher.ActivityLauncher.CreditCardCallback;

public final class NiceResponseMapper extends Lambda implements Function1 {
    public final NiceCreditCardPayment owner;
    public final Function1<CreditCardResponse, Unit> callback;

    @Override
    public final Object invoke(Object value) {
        // Status values: 0 for "0000", -1 for "-6", "-7" and "-15", and 9 for any other code or a
        // null code; failure messages read "[code] message", so code -7 with message X gives "[-7]
        // X".
        int status;
        NiceResponse it = (NiceResponse) value;
        String resultCode = it.getResultCode();
        String errorMessage;
        StringBuilder append;
        if (resultCode != null) {
            switch (resultCode) {
                case "0000":
                    // Success keeps the agent message alone; a null message becomes the text
                    // "null" through String.valueOf.
                    errorMessage = String.valueOf(it.getResultMsg());
                    status = 0;
                    break;
                case "-6":
                case "-7":
                    append = new StringBuilder();
                    status = -1;
                    append.append('[').append(it.getResultCode()).append("] ").append(it.getResultMsg());
                    errorMessage = append.toString();
                    break;
                case "-15":
                    errorMessage = "[" + it.getResultCode() + "] " + it.getResultMsg();
                    NiceVanClient niceVanClient = this.owner.client;
                    // Ask the NICE agent app to restart; its reply is ignored
                    Intent intent = new Intent();
                    intent.setAction("NICEVCAT");
                    intent.setType("text/plain");
                    intent.putExtra("NVCATSENDDATA", "RESTART");
                    try {
                        // The restart reply goes to NoOpIntentHandler and is discarded, so this
                        // response is not delivered twice; a launch failure only shows a toast,
                        // and the status stays -1.
                        ActivityLauncher.Companion.getInstance().launch(intent, NoOpIntentHandler.instance);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Toast.makeText(niceVanClient.context, "AGENT 앱을 확인해주세요.", Toast.LENGTH_SHORT).show();
                    }
                    status = -1;
                    break;
                default:
                    append = new StringBuilder();
                    status = 9;
                    append.append('[').append(it.getResultCode()).append("] ").append(it.getResultMsg());
                    errorMessage = append.toString();
                    break;
            }
        } else {
            // With no result code the status is 9, and the message starts with "[null] " because
            // StringBuilder appends null as text.
            status = 9;
            StringBuilder sb2 = new StringBuilder();
            sb2.append('[').append(it.getResultCode()).append("] ").append(it.getResultMsg());
            errorMessage = sb2.toString();
        }
        // The ten trailing fields start null and are filled from the agent response below.
        CreditCardResponse response = new CreditCardResponse(status, errorMessage, null, null, null, null, null, null, null, null, null, null);
        String dealAmount = it.getDealAmount();
        // A missing or empty amount becomes "0", so parseInt returns 0; any other text must be a
        // decimal integer, or parseInt throws NumberFormatException.
        if (dealAmount == null || dealAmount.length() == 0) {
            it.setDealAmount("0");
        }
        String dealAmount2 = it.getDealAmount();
        response.setPaymentAmount(dealAmount2 != null ? Integer.valueOf(Integer.parseInt(dealAmount2)) : null);
        response.setAuthNumber(it.getApprovalNum());
        response.setAuthDate(it.getApprovalDate());
        response.setMerchantNumber(it.getMerchantNum());
        response.setIssueCode(it.getIssueCode());
        response.setIssueCard(it.getIssueCard());
        response.setPurchaseCode(it.getAcquirerCode());
        response.setPurchaseCard(it.getAcquirerName());
        response.setTerminalID(it.getTerminalId());
        response.setCardNumber(it.getCardNo());
        this.callback.invoke(response);
        return Unit.INSTANCE;
    }

    public NiceResponseMapper(NiceCreditCardPayment owner, CreditCardCallback callback) {
        super(1);
        this.owner = owner;
        this.callback = callback;
    }
}
