/*
 * Holds the state shared with the NICE agent app and decodes the agent's reply. The separator
 * character is used both to build request strings in NiceCreditCardPayment and to split replies
 * here. handleResult reads the return code and received data from the result Intent. It fills a
 * NiceResponse either from 28 positional fields or from the raw code and text, then logs it and
 * passes it to intentCallback, which must be assigned before any result arrives.
 */
package app.nice.payment;

import android.content.Context;
import android.content.Intent;

import kotlin.text.StringsKt;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.provider.nice.model.NiceResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.util.AppHelper;

public final class NiceVanClient {
    /**
     * Set per request by NiceCreditCardPayment; handleResult calls it without a null check, so it
     * must be non-null by the time any result is handled.
     */
    public Function1<? super NiceResponse, Unit> intentCallback;
    public final Context context;
    public char separator;

    public NiceVanClient(MainActivity mainActivity) {
        this.context = mainActivity;
        // ASCII file separator between fields of agent messages
        this.separator = '\u001c';
    }

    public final void handleResult(Intent intent) {
        String transCode;
        String transType;
        // A null intent gives a null code, and an intent without the extra gives -1; only code 1
        // is parsed as a field list.
        Integer returnCode = intent != null ? Integer.valueOf(intent.getIntExtra("NVCATRETURNCODE", -1)) : null;
        String receivedData = intent != null ? intent.getStringExtra("NVCATRECVDATA") : null;
        NiceResponse niceResponse = new NiceResponse();
        if (returnCode != null && returnCode.intValue() == 1) {
            try {
                // Splits on every separator and keeps empty fields, so A, separator, separator, B
                // yields three fields with an empty middle one; limit 0 puts no cap on the count.
                List<String> fields = receivedData != null ? StringsKt.split(receivedData, new char[]{this.separator}, false, 0) : null;
                // Fields are read by position from 0 to 27; a reply with fewer fields throws
                // IndexOutOfBoundsException at the first missing index, and the catch below
                // absorbs it.
                String transCodeField = fields != null ? fields.get(0) : null;
                if (transCodeField != null) {
                    transCode = StringsKt.trim(transCodeField).toString();
                } else {
                    transCode = null;
                }
                niceResponse.setTransCode(transCode);
                String transTypeField = fields != null ? fields.get(1) : null;
                if (transTypeField != null) {
                    transType = StringsKt.trim(transTypeField).toString();
                } else {
                    transType = null;
                }
                niceResponse.setTransType(transType);
                // Each field is trimmed, so a padded value such as " 0000" arrives as "0000" and
                // matches the mapper's codes.
                niceResponse.setResultCode(fields != null && fields.get(2) != null ? StringsKt.trim(fields.get(2)).toString() : null);
                niceResponse.setDealAmount(fields != null && fields.get(3) != null ? StringsKt.trim(fields.get(3)).toString() : null);
                niceResponse.setTax(fields != null && fields.get(4) != null ? StringsKt.trim(fields.get(4)).toString() : null);
                niceResponse.setSvcCharge(fields != null && fields.get(5) != null ? StringsKt.trim(fields.get(5)).toString() : null);
                niceResponse.setIMonths(fields != null && fields.get(6) != null ? StringsKt.trim(fields.get(6)).toString() : null);
                niceResponse.setApprovalNum(fields != null && fields.get(7) != null ? StringsKt.trim(fields.get(7)).toString() : null);
                niceResponse.setApprovalDate(fields != null && fields.get(8) != null ? StringsKt.trim(fields.get(8)).toString() : null);
                niceResponse.setIssueCode(fields != null && fields.get(9) != null ? StringsKt.trim(fields.get(9)).toString() : null);
                niceResponse.setIssueCard(fields != null && fields.get(10) != null ? StringsKt.trim(fields.get(10)).toString() : null);
                niceResponse.setAcquirerCode(fields != null && fields.get(11) != null ? StringsKt.trim(fields.get(11)).toString() : null);
                niceResponse.setAcquirerName(fields != null && fields.get(12) != null ? StringsKt.trim(fields.get(12)).toString() : null);
                niceResponse.setMerchantNum(fields != null && fields.get(13) != null ? StringsKt.trim(fields.get(13)).toString() : null);
                niceResponse.setTerminalId(fields != null && fields.get(14) != null ? StringsKt.trim(fields.get(14)).toString() : null);
                niceResponse.setBalance(fields != null && fields.get(15) != null ? StringsKt.trim(fields.get(15)).toString() : null);
                niceResponse.setResultMsg(fields != null && fields.get(16) != null ? StringsKt.trim(fields.get(16)).toString() : null);
                niceResponse.setCardNo(fields != null && fields.get(17) != null ? StringsKt.trim(fields.get(17)).toString() : null);
                niceResponse.setCardType(fields != null && fields.get(18) != null ? StringsKt.trim(fields.get(18)).toString() : null);
                niceResponse.setDealPosNo(fields != null && fields.get(19) != null ? StringsKt.trim(fields.get(19)).toString() : null);
                niceResponse.setTransSerialNo(fields != null && fields.get(20) != null ? StringsKt.trim(fields.get(20)).toString() : null);
                niceResponse.setOccurrencePoint(fields != null && fields.get(21) != null ? StringsKt.trim(fields.get(21)).toString() : null);
                niceResponse.setAvailablePoint(fields != null && fields.get(22) != null ? StringsKt.trim(fields.get(22)).toString() : null);
                niceResponse.setAccumulatedPoint(fields != null && fields.get(23) != null ? StringsKt.trim(fields.get(23)).toString() : null);
                niceResponse.setCashbackMerchant(fields != null && fields.get(24) != null ? StringsKt.trim(fields.get(24)).toString() : null);
                niceResponse.setCashbackNum(fields != null && fields.get(25) != null ? StringsKt.trim(fields.get(25)).toString() : null);
                niceResponse.setDcc(fields != null && fields.get(26) != null ? StringsKt.trim(fields.get(26)).toString() : null);
                niceResponse.setDeviceNum(fields != null && fields.get(27) != null ? StringsKt.trim(fields.get(27)).toString() : null);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            // When the code is not 1, it becomes its decimal text (99 gives "99", a null intent
            // gives "null"), and the received text becomes the message.
            niceResponse.setResultCode(String.valueOf(returnCode));
            niceResponse.setResultMsg(receivedData);
        }
        AppHelper.Utils.appendLog(niceResponse.toString());
        this.intentCallback.invoke(niceResponse);
    }
}
