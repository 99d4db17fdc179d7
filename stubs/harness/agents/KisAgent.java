// Stand-in for the KIS card agent app (action kr.co.kisvan.andagent.inapp): reads inTranCode (D1
// approval, D2 cancel of inOrgAuthNo / inOrgAuthDate) and the amounts, and answers outReplyCode
// (0000 approves, SN06 is the customer's cancel, 8000 a refusal) with out* extras.
package agents;

import android.content.Intent;

final class KisAgent {
    static Intent answer(Intent request) {
        Intent result = new Intent();
        String amount = request.getStringExtra("inTotAmt");
        boolean cancelOfApproval = "D2".equals(request.getStringExtra("inTranCode"));
        if (Agents.takeCancel()) {
            result.putExtra("outReplyCode", "SN06");
            result.putExtra("outReplyMsg1", Agents.CANCELLED);
        } else if (Agents.amount(amount) <= 0
                || cancelOfApproval && String.valueOf(request.getStringExtra("inOrgAuthNo")).isEmpty()) {
            result.putExtra("outReplyCode", "8000");
            result.putExtra("outReplyMsg1", Agents.REFUSED);
        } else {
            result.putExtra("outReplyCode", "0000");
            result.putExtra("outReplyMsg1", Agents.APPROVED);
            result.putExtra("outTotAmt", amount);
            result.putExtra("outVatAmt", request.getStringExtra("inVatAmt"));
            result.putExtra("outSvcAmt", request.getStringExtra("inSvcAmt"));
            result.putExtra("outAuthNo", Agents.newApprovalNumber());
            result.putExtra("outAuthDate", Agents.now("yyyyMMddHHmmss"));
            result.putExtra("outCardNo", Agents.CARD);
            result.putExtra("outIssuerCode", Agents.ISSUER_CODE);
            result.putExtra("outIssuerName", Agents.ISSUER);
            result.putExtra("outAccepterCode", Agents.ISSUER_CODE);
            result.putExtra("outAccepterName", Agents.ISSUER);
            result.putExtra("outMerchantRegNo", Agents.MERCHANT);
            result.putExtra("outVanKey", "KIS0000001");
        }
        return result;
    }
}
