/*
 * Starts a card approval through the external NICE agent app and routes its answer back to the
 * caller. The method l wires a NiceResponseMapper into the shared NiceVanClient, builds a
 * NiceRequest from the card request, and flattens it into one separator-delimited string. It then
 * launches the agent with that string. The result Intent flows through IntentForwarder into
 * NiceVanClient.handleResult and on to the mapper.
 */
package app.nice.payment;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.s_2;

import kotlin.text.StringsKt;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.provider.nice.model.NiceRequest;

import java.util.Arrays;

import launcher.ActivityLauncher;
import launcher.ActivityLauncher.CreditCardCallback;

import app.util.AppHelper;

public final class NiceCreditCardPayment extends s_2 {

    public final NiceVanClient client;

    public NiceCreditCardPayment(MainActivity mainActivity) {
        this.client = new NiceVanClient(mainActivity);
    }

    @Override
    public final void l(CreditCardRequest creditCardRequest, CreditCardCallback creditCardCallback) {
        // Set before launching because handleResult calls intentCallback, including synchronously
        // from the catch block below; each call replaces the callback of any earlier request on
        // this client.
        this.client.intentCallback = new NiceResponseMapper(this, creditCardCallback);
        // Two-digit installment text: 0 becomes "00" and 3 becomes "03"; values of 100 or more
        // keep all their digits.
        String installment = String.format("%02d", Arrays.copyOf(new Object[]{Integer.valueOf(creditCardRequest.getInInstallment())}, 1));
        // Amounts go in as plain decimal strings and are zero-padded to 12 digits (the free amount
        // to 9) when the send string is built, so 15000 becomes 000000015000; padStart never
        // shortens longer text.
        NiceRequest niceRequest = new NiceRequest("0200", "10", String.valueOf(creditCardRequest.getPaymentAmount()), String.valueOf(creditCardRequest.getVATAmount()), String.valueOf(creditCardRequest.getServiceAmount()), String.valueOf(creditCardRequest.getFreeAmount()), installment, "", "", AppHelper.Utils.currentTimestamp());
        NiceVanClient niceVanClient = this.client;
        // Fields of the agent request, separated by the client's separator character
        String sendData = niceRequest.getTransCode() + niceVanClient.separator + niceRequest.getTransType() + niceVanClient.separator + "I" + niceVanClient.separator
                + StringsKt.padStart(niceRequest.getDealAmount(), 12, '0') + niceVanClient.separator + StringsKt.padStart(niceRequest.getTax(), 12, '0') + niceVanClient.separator
                + StringsKt.padStart(niceRequest.getSvcCharge(), 12, '0') + niceVanClient.separator + niceRequest.getIMonths() + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator
                + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator + StringsKt.padStart(niceRequest.getFreeAmt(), 9, '0') + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator
                + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator + "HPS" + niceVanClient.separator + "H1" + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator
                + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator + niceVanClient.separator;
        Intent intent = new Intent();
        intent.setAction("NICEVCAT");
        intent.setType("text/plain");
        intent.putExtra("NVCATSENDDATA", sendData);
        try {
            AppHelper.Utils.appendLog(niceRequest.toString());
            // The agent's result Intent reaches handleResult through IntentForwarder; the request
            // is logged first, so it is recorded even if launch throws.
            ActivityLauncher.Companion.getInstance().launch(intent, new IntentForwarder(niceVanClient));
        } catch (Exception e2) {
            e2.printStackTrace();
            Toast.makeText(niceVanClient.context, "AGENT 앱을 확인해주세요.", Toast.LENGTH_SHORT).show();
            // A failed launch yields a synthetic result with return code 99, which handleResult
            // turns into result code "99" and the mapper into status 9, so the caller still gets a
            // response.
            Intent intent2 = new Intent();
            intent2.putExtra("NVCATRETURNCODE", 99);
            intent2.putExtra("NVCATRECVDATA", "AGENT 앱 확인");
            niceVanClient.handleResult(intent2);
        }
    }
}
