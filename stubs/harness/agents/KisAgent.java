// Stand-in for the KIS card agent app (action kr.co.kisvan.andagent.inapp): reads inTranCode (D1
// approval, D2 cancel of inOrgAuthNo / inOrgAuthDate) and the amounts, and answers outReplyCode
// (0000 approves, SN06 is the customer's cancel, 8000 a refusal, these with an empty outTotAmt) with
// out* extras. It keeps the approvals it gave (number, date yyMMdd, amount) and cancels each of them
// once; any other cancel is refused.
package agents;

import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class KisAgent {
    private static final String NOT_FOUND = "원거래 없음 (원승인 내역을 찾을 수 없습니다)";
    // approval number -> "yyMMdd/amount" of the approvals not cancelled yet
    private static final Map<String, String> approvals = new ConcurrentHashMap<>();

    static Intent answer(Intent request) {
        Intent result = new Intent();
        String amount = request.getStringExtra("inTotAmt");
        boolean cancelOfApproval = "D2".equals(request.getStringExtra("inTranCode"));
        result.putExtra("outTotAmt", "");
        if (Agents.takeCancel()) {
            result.putExtra("outReplyCode", "SN06");
            result.putExtra("outReplyMsg1", Agents.CANCELLED);
        } else if (Agents.amount(amount) <= 0) {
            result.putExtra("outReplyCode", "8000");
            result.putExtra("outReplyMsg1", Agents.REFUSED);
        } else if (cancelOfApproval && !approvals.remove(String.valueOf(request.getStringExtra("inOrgAuthNo")),
                request.getStringExtra("inOrgAuthDate") + "/" + Agents.amount(amount))) {
            result.putExtra("outReplyCode", "8000");
            result.putExtra("outReplyMsg1", NOT_FOUND);
        } else {
            String number = Agents.newApprovalNumber(), date = Agents.now("yyyyMMddHHmmss");
            if (!cancelOfApproval) approvals.put(number, date.substring(2, 8) + "/" + Agents.amount(amount));
            result.putExtra("outReplyCode", "0000");
            result.putExtra("outReplyMsg1", cancelOfApproval ? "정상취소" : Agents.APPROVED);
            result.putExtra("outTotAmt", amount);
            result.putExtra("outVatAmt", request.getStringExtra("inVatAmt"));
            result.putExtra("outSvcAmt", request.getStringExtra("inSvcAmt"));
            result.putExtra("outAuthNo", number);
            result.putExtra("outAuthDate", date);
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
