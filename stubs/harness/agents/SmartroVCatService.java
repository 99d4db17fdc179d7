// Stand-in for the Smartro vCAT agent's bound service: reads the JSON request, reports a status event
// (ordinal 9, waiting for the card) and answers the JSON result: service-result 0000 approves, 0300 is
// the customer's cancel, 8000 a refusal, these two with empty issuer and acquirer fields.
package agents;

import org.json.JSONException;
import org.json.JSONObject;

import service.vcat.smartro.com.vcat.SmartroVCatCallback;
import service.vcat.smartro.com.vcat.SmartroVCatInterface;

/**
 * Answers synchronously inside executeService: the status event goes to the callback before the
 * result, an armed cancel is taken before the amount is checked (so it wins even for a zero
 * amount), and JSON or remote-call failures surface as IllegalArgumentException.
 */
final class SmartroVCatService extends SmartroVCatInterface.Stub {
    @Override
    public void executeService(String request, SmartroVCatCallback callback) {
        try {
            JSONObject in = new JSONObject(request);
            callback.onServiceEvent(new JSONObject().put("event", "status").put("ordinal", 9)
                    .put("description", "카드를 읽혀주세요").toString());
            JSONObject out = new JSONObject().put("type", in.optString("type")).put("deal", in.optString("deal"))
                    .put("cat-id", in.optString("cat-id")).put("business-no", in.optString("business-no"))
                    .put("issuer-info", "").put("acquire-info", "");
            if (Agents.takeCancel()) {
                out.put("service-result", "0300").put("service-description", Agents.CANCELLED);
            } else if (Agents.amount(in.optString("total-amount")) <= 0) {
                out.put("service-result", "8000").put("service-description", Agents.REFUSED);
            } else {
                out.put("service-result", "0000").put("service-description", Agents.APPROVED)
                        .put("total-amount", in.optString("total-amount")).put("surtax", in.optString("surtax"))
                        .put("tip", in.optString("tip")).put("approval-no", Agents.newApprovalNumber())
                        .put("approval-date", Agents.now("yyMMdd")).put("approval-time", Agents.now("HHmmss"))
                        .put("issuer-info", "0" + Agents.ISSUER_CODE + " " + Agents.ISSUER)
                        .put("acquire-info", "0" + Agents.ISSUER_CODE + " " + Agents.ISSUER)
                        .put("merchant-no", Agents.MERCHANT).put("card-no", Agents.CARD);
            }
            callback.onServiceResult(out.toString());
        } catch (JSONException | android.os.RemoteException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
