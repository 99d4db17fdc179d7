/*
 * Packs a card request into a length-prefixed telegram, starts the agent app's payment activity
 * with it, and hands the result intent to a shared GarveliaResultHandler. l first installs a
 * GarveliaPaymentCallback on that handler, so a missing device number, a failed launch and the
 * reply forwarded by ResultIntentCallback all reach the caller's callback by one path. The body is
 * written field by field into a ByteBuffer and then copied behind a four-digit length.
 */
package garvelia.payment;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.s_2;

import app.util.AppHelper;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.provider.garvelia.model.GarveliaRequest;

import config.AppConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import launcher.ActivityLauncher;
import launcher.ActivityLauncher.CreditCardCallback;

import telegram.TelegramUtils;

import kotlin.text.Charsets;

/**
 * Builds a fixed-layout request telegram, launches the GARVELIA agent app with it, and routes every
 * outcome, local failures included, through the same GarveliaResultHandler.
 */
public final class GarveliaCardPayment extends s_2 {
    public final GarveliaResultHandler bridge;

    public GarveliaCardPayment(MainActivity activity) {
        super();
        this.bridge = new GarveliaResultHandler(activity);
    }

    @Override
    public final void l(CreditCardRequest card_request, CreditCardCallback callback) {
        // This is set before any check so that the early exit below and the catch block also reach
        // this payment's callback; handleResult throws when no callback is set.
        this.bridge.intentCallback = new GarveliaPaymentCallback(card_request, callback);

        // An empty device number ends here with result 99, which GarveliaPaymentCallback reports
        // as status 9.
        if(AppConfig.deviceNum.length() == 0) {
            Intent result = new Intent();
            result.putExtra("result", 99);
            result.putExtra("message1", "단말기 번호를 확인해주세요.");
            this.bridge.handleResult(result);
            return;
        }

        // The installment count gets at least two digits, so 3 becomes "03".
        String format = String.format("%02d", Arrays.copyOf(new Object[]{card_request.getInInstallment()}, 1));

        // reading the shared formatter makes sure AppHelper is initialised first
        SimpleDateFormat dateFormat = AppHelper.dateFormat;
        // The code is fixed at "1". Supply is payment minus VAT minus service, e.g. 11000 - 1000 -
        // 0 = 10000. The timestamp drops its first two characters.
        GarveliaRequest request = new GarveliaRequest("1", format, String.valueOf(card_request.getPaymentAmount()), String.valueOf(card_request.getVATAmount()), String.valueOf(card_request.getServiceAmount()), String.valueOf(card_request.getPaymentAmount() - card_request.getVATAmount() - card_request.getServiceAmount()), String.valueOf(card_request.getFreeAmount()), AppConfig.deviceNum, "", "", AppHelper.Utils.currentTimestamp().substring(2), String.valueOf(card_request.getDepositAmount()));
        GarveliaResultHandler resultBridge = this.bridge;
        resultBridge.getClass();

        String tran_code = request.getInTranCode();
        String cat_id = request.getInCatId();
        String installment = request.getInInstallment();
        String tot_amt = request.getInTotAmt();
        String svc_amt = request.getInSvcAmt();
        String vat_amt = request.getInVatAmt();
        String supply_amt = request.getInSupplyAmt();
        String free_amt = request.getInFreeAmt();
        String pos_serial_no = request.getInPosSerialNo();
        String org_auth_date = request.getInOrgAuthDate();
        String org_auth_no = request.getInOrgAuthNo();

        // Writing past 4096 bytes throws BufferOverflowException, and the cap also keeps the body
        // length within the four-digit prefix.
        ByteBuffer buffer = ByteBuffer.allocate(0x1000);
        buffer.put(((byte) 2));
        buffer.put(TelegramUtils.toBytes("IC"));
        buffer.put(TelegramUtils.toBytes("01"));

        if("1".equals(tran_code)) {
            buffer.put(TelegramUtils.toBytes("0200"));
        }
        else if("0".equals(tran_code)) {
            buffer.put(TelegramUtils.toBytes("0420"));
        }

        buffer.put(TelegramUtils.toBytes("N"));
        // cat_id and pos_serial_no get no padding here, so their lengths shift every later field.
        buffer.put(TelegramUtils.toBytes(cat_id));
        buffer.put(TelegramUtils.filler(4, " "));
        buffer.put(TelegramUtils.toBytes(pos_serial_no));
        buffer.put(TelegramUtils.toBytes("S"));
        buffer.put(TelegramUtils.filler(20, " "));
        buffer.put(TelegramUtils.filler(20, " "));
        buffer.put(TelegramUtils.toBytes("9"));
        buffer.put(TelegramUtils.filler(16, "#"));
        buffer.put(TelegramUtils.filler(16, "#"));

        buffer.put(TelegramUtils.filler(40, " "));
        buffer.put(TelegramUtils.filler(37, " "));

        buffer.put(((byte) 28));
        buffer.put(TelegramUtils.toBytes(installment));
        // Amounts follow in the order total, service, VAT, supply, free, and each goes through
        // leftPad with '0' and width 12.
        buffer.put(TelegramUtils.leftPad('0', 12, tot_amt));
        buffer.put(TelegramUtils.leftPad('0', 12, svc_amt));
        buffer.put(TelegramUtils.leftPad('0', 12, vat_amt));
        buffer.put(TelegramUtils.leftPad('0', 12, supply_amt));
        buffer.put(TelegramUtils.leftPad('0', 12, free_amt));

        buffer.put(TelegramUtils.toBytes("AA"));
        buffer.put(TelegramUtils.filler(16, "0"));

        // Code "1" leaves the original approval number and date slots blank, 12 and 6 wide;
        // otherwise the number is space-padded on the right to 12.
        if("1".equals(tran_code)) {
            buffer.put(TelegramUtils.filler(12, " "));
            int authDateLength = 6;
            buffer.put(TelegramUtils.filler(authDateLength, " "));
        }
        else {
            String paddedAuthNo = String.format("%-12s", Arrays.copyOf(new Object[]{org_auth_no}, 1));
            buffer.put(TelegramUtils.toBytes(paddedAuthNo));
            buffer.put(TelegramUtils.toBytes(org_auth_date));
        }

        buffer.put(TelegramUtils.filler(163, " "));

        // A total of 50000 writes a space and 49999 writes "N". parseInt runs outside the try, so
        // a parse failure leaves l without reaching the handler.
        if(Integer.parseInt(tot_amt) >= 50000) {
            buffer.put(TelegramUtils.toBytes(" "));
        }
        else {
            buffer.put(TelegramUtils.toBytes("N"));
        }

        buffer.put(((byte) 3));
        buffer.put(((byte) 13));

        // the telegram sent to the agent is a 4-digit length prefix followed by the body
        int length = buffer.position();
        byte[] body = new byte[length];
        ((Buffer) buffer).rewind();
        // rewind put the position back to 0, so get copies the written body from its start.
        buffer.get(body);
        int totalLength = length + 4;
        byte[] telegram = new byte[totalLength];
        // A 300-byte body gives "0300" and a 304-byte telegram. The digits are one byte each in
        // UTF-8, so four bytes hold the whole prefix.
        String lengthText = String.format("%04d", Arrays.copyOf(new Object[]{((int) length)}, 1));
        byte[] lengthBytes = lengthText.getBytes(Charsets.UTF_8);
        System.arraycopy(lengthBytes, 0, telegram, 0, 4);
        System.arraycopy(body, 0, telegram, 4, length);

        ComponentName main_component = new ComponentName("com.garvelia.kscat_a", "com.garvelia.kscat_a.PaymentIntentActivity");
        Intent intent = new Intent("android.intent.action.MAIN")
                .setFlags(536870912)
                .addCategory("android.intent.category.LAUNCHER")
                .setComponent(main_component);
        intent.putExtra("Telegram", telegram);
        // The length sent here counts the four prefix bytes.
        intent.putExtra("TelegramLength", totalLength);
        try {
            AppHelper.Utils.appendLog(request.toString());
            // The request is logged first, and ResultIntentCallback later forwards the agent's
            // result intent to the same handler.
            ActivityLauncher.Companion.getInstance().launch(intent, new ResultIntentCallback(resultBridge));
        } 
        catch(Exception e) {
            e.printStackTrace();
            // A failed launch shows a toast and then reports result 99, which maps to status 9
            // like the device-number check.
            Toast.makeText(resultBridge.context, "AGENT 앱을 확인해주세요.", 0).show();
            Intent failure = new Intent();
            failure.putExtra("result", 99);
            failure.putExtra("message1", "AGENT 앱 확인");
            resultBridge.handleResult(failure);
        }
    }
}
