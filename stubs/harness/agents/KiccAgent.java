// Stand-in for the KICC card agent app (EasyCard, CallPopup): reads TRAN_TYPE and the amounts from
// the extras and answers RESULT_CODE (0000 approves, 77ED is the customer's cancel, 8000 a refusal).
package agents;

import android.content.Intent;

final class KiccAgent {
    /**
     * Unlike the real agent, no card is read and no host is reached; an approval echoes the
     * request's amounts with fixed Agents card and issuer values.
     */
    static Intent answer(Intent request) {
        Intent result = new Intent();
        String amount = request.getStringExtra("TOTAL_AMOUNT");
        result.putExtra("TRAN_NO", request.getStringExtra("TRAN_NO"));
        result.putExtra("TRAN_TYPE", request.getStringExtra("TRAN_TYPE"));
        if (Agents.takeCancel()) {
            result.putExtra("RESULT_CODE", "77ED");
            result.putExtra("RESULT_MSG", Agents.CANCELLED);
        } else if (Agents.amount(amount) <= 0) {
            result.putExtra("RESULT_CODE", "8000");
            result.putExtra("RESULT_MSG", Agents.REFUSED);
        } else {
            result.putExtra("RESULT_CODE", "0000");
            result.putExtra("RESULT_MSG", Agents.APPROVED);
            result.putExtra("TOTAL_AMOUNT", amount);
            result.putExtra("TAX", request.getStringExtra("TAX"));
            result.putExtra("TIP", request.getStringExtra("TIP"));
            result.putExtra("APPROVAL_NUM", Agents.newApprovalNumber());
            result.putExtra("APPROVAL_DATE", Agents.now("yyMMddHHmmss"));
            result.putExtra("CARD_NUM", Agents.CARD);
            result.putExtra("CARD_NAME", Agents.ISSUER);
            result.putExtra("ISSUER_CODE", Agents.ISSUER_CODE);
            result.putExtra("ACQUIRER_CODE", Agents.ISSUER_CODE);
            result.putExtra("ACQUIRER_NAME", Agents.ISSUER);
            result.putExtra("MERCHANT_NUM", Agents.MERCHANT);
            result.putExtra("SHOP_TID", "KICC0001");
        }
        return result;
    }
}
