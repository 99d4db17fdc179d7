// Stand-in for the NICE card agent app (NVCAT): reads NVCATSENDDATA (fields separated by FS) and
// answers NVCATRETURNCODE with NVCATRECVDATA. Return code 1 carries the result fields (0000 approves,
// 8000 refuses); -6 is the customer's cancel, with the message as data.
package agents;

import android.content.Intent;

final class NiceAgent {
    private static final String FS = "\u001c";

    static Intent answer(Intent request) {
        Intent result = new Intent();
        String[] in = request.getStringExtra("NVCATSENDDATA").split(FS, -1);
        if (Agents.takeCancel()) {
            result.putExtra("NVCATRETURNCODE", -6);
            result.putExtra("NVCATRECVDATA", Agents.CANCELLED);
            return result;
        }
        boolean approved = Agents.amount(in[3]) > 0;
        String[] out = new String[28];
        java.util.Arrays.fill(out, "");
        out[0] = in[0];
        out[1] = in[1];
        out[2] = approved ? "0000" : "8000";
        out[3] = in[3];
        out[4] = in[4];
        out[5] = in[5];
        out[6] = in[6];
        out[16] = approved ? Agents.APPROVED : Agents.REFUSED;
        if (approved) {
            out[7] = Agents.newApprovalNumber();
            out[8] = Agents.now("yyMMdd");
            out[9] = Agents.ISSUER_CODE;
            out[10] = Agents.ISSUER;
            out[11] = Agents.ISSUER_CODE;
            out[12] = Agents.ISSUER;
            out[13] = Agents.MERCHANT;
            out[14] = "NICE0001";
            out[17] = Agents.CARD;
        }
        result.putExtra("NVCATRETURNCODE", 1);
        result.putExtra("NVCATRECVDATA", String.join(FS, out));
        return result;
    }
}
