// Stand-in for the GARVELIA card agent app (KSCAT, PaymentIntentActivity): reads the request
// telegram (4-digit length, then the body; amounts follow the FS byte) and answers "result"
// (0 approves, 1000 is the customer's cancel, 8000 a refusal), message1 and, on approval, a response
// telegram with the fields at the offsets the app reads.
package agents;

import android.content.Intent;

import java.nio.charset.Charset;
import java.util.Arrays;

final class GarveliaAgent {
    private static final Charset EUC_KR = Charset.forName("EUC-KR");

    static Intent answer(Intent request) {
        Intent result = new Intent();
        byte[] telegram = request.getByteArrayExtra("Telegram");
        int fs = 0;
        while (telegram[fs] != 28) fs++;
        int total = Agents.amount(new String(telegram, fs + 3, 12, EUC_KR));
        if (Agents.takeCancel()) {
            result.putExtra("result", 1000);
            result.putExtra("message1", Agents.CANCELLED);
        } else if (total <= 0) {
            result.putExtra("result", 8000);
            result.putExtra("message1", Agents.REFUSED);
        } else {
            byte[] reply = new byte[400];
            Arrays.fill(reply, (byte) ' ');
            System.arraycopy(telegram, 0, reply, 0, 24);   // length, header and terminal id
            put(reply, 49, Agents.now("yyMMddHHmmss"));
            put(reply, 94, Agents.newApprovalNumber());
            put(reply, 126, Agents.MERCHANT);
            put(reply, 141, Agents.ISSUER_CODE);
            put(reply, 143, Agents.ISSUER);
            put(reply, 159, Agents.ISSUER_CODE);
            put(reply, 161, Agents.ISSUER);
            put(reply, 336, Agents.CARD);
            result.putExtra("result", 0);
            result.putExtra("message1", Agents.APPROVED);
            result.putExtra("responseTelegram", reply);
        }
        return result;
    }

    private static void put(byte[] reply, int offset, String text) {
        byte[] bytes = text.getBytes(EUC_KR);
        System.arraycopy(bytes, 0, reply, offset, bytes.length);
    }
}
