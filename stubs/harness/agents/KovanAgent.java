// Stand-in for the KOVAN payment agent app (vpos): started with vpos_app://vpos and by* extras, it
// answers with rtn_* extras. LED code 0000 approves, 8001 is the customer's cancel, 8000 a refusal.
package agents;

import android.content.Intent;

final class KovanAgent {
    /**
     * Unlike the real agent, nothing is read from a card or sent to a host; the outcome rests only
     * on Agents.takeCancel() and byAmt.
     */
    static Intent answer(Intent request) {
        Intent result = new Intent();
        String amount = request.getStringExtra("byAmt");
        result.putExtra("rtn_Tran", request.getStringExtra("byTran"));
        result.putExtra("rtn_TID", request.getStringExtra("byTID"));
        if (Agents.takeCancel()) {
            result.putExtra("rtn_LEDCode", "8001");
            result.putExtra("rtn_ServerMsg1", Agents.CANCELLED);
        } else if (Agents.amount(amount) <= 0) {
            result.putExtra("rtn_LEDCode", "8000");
            result.putExtra("rtn_ServerMsg1", Agents.REFUSED);
        } else {
            result.putExtra("rtn_LEDCode", "0000");
            result.putExtra("rtn_ServerMsg1", Agents.APPROVED);
            result.putExtra("rtn_AmountNum", amount);
            result.putExtra("rtn_TaxNum", request.getStringExtra("byTaxAmt"));
            result.putExtra("rtn_Install", request.getStringExtra("byInstall"));
            result.putExtra("rtn_Authno", Agents.newApprovalNumber());
            result.putExtra("rtn_SevDate", Agents.now("yyMMdd"));
            result.putExtra("rtn_SevTime", Agents.now("HHmmss"));
            result.putExtra("rtn_CardBinNum", Agents.CARD);
            result.putExtra("rtn_CreditMbrCode", " " + Agents.MERCHANT + " ");
            result.putExtra("rtn_IssuerCode", Agents.ISSUER_CODE);
            result.putExtra("rtn_IssuerName", Agents.ISSUER);
            result.putExtra("rtn_PurchaseCode", Agents.ISSUER_CODE);
            result.putExtra("rtn_PurchaseName", Agents.ISSUER);
        }
        return result;
    }
}
