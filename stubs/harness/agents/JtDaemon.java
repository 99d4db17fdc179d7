// Stand-in for the JT daemon (net.jt.pos.demon), the JTNET agent service reached through
// JTNetPosManager: a Messenger that reads REQUEST_MSG (the JtnetRequest's fields as JSON, EUC-KR) and
// sends RESPONSE_MSG (a JtnetResponse the same way) to the request's MESSENGER. Result code 0000
// approves, -1 is the customer's cancel, 8000 a refusal.
package agents;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.dornelix.uptorder.van.provider.jtnet.model.JtnetRequest;
import com.dornelix.uptorder.van.provider.jtnet.model.JtnetResponse;
import com.google.gson.Gson;

import java.nio.charset.Charset;

import net.jt.pos.sdk.JTNetPosManager.BUNDLE;

final class JtDaemon extends Handler {
    private static final Charset EUC_KR = Charset.forName("EUC-KR");

    private JtDaemon() {
        super(Looper.getMainLooper());
    }

    static IBinder binder() {
        return new Messenger(new JtDaemon()).getBinder();
    }

    /**
     * Unlike the real daemon, no card is read and no host is contacted: the answer depends only on
     * Agents.takeCancel() and the request's amount, and an approval carries fixed Agents values
     * rather than the card's.
     */
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        JtnetRequest request = new Gson().fromJson(new String(data.getByteArray(BUNDLE.KEY.REQUEST_MSG.name()), EUC_KR), JtnetRequest.class);
        JtnetResponse response = new JtnetResponse();
        response.setDealTypeCd(request.getDealTypeCd());
        response.setTerminalNo(request.getTerminalNo());
        response.setDealPosNo(request.getDealPosNo());
        response.setTransDate(request.getDealPosDt());
        if (Agents.takeCancel()) {
            response.setResultCode("-1");
            response.setResultMsg(Agents.CANCELLED);
        } else if (Agents.amount(request.getDealAmount()) <= 0) {
            response.setResultCode("8000");
            response.setResultMsg(Agents.REFUSED);
        } else {
            response.setResultCode("0000");
            response.setResultMsg(Agents.APPROVED);
            response.setApprovalNum(Agents.newApprovalNumber());
            response.setApprovalDate(Agents.now("yyMMdd"));
            response.setMerchantNum(Agents.MERCHANT);
            response.setIssueCode(Agents.ISSUER_CODE);
            response.setIssueCard(Agents.ISSUER);
            response.setAcquirerCode(Agents.ISSUER_CODE);
            response.setAcquirerName(Agents.ISSUER);
        }
        Message reply = Message.obtain(null, msg.what);
        Bundle bundle = new Bundle();
        bundle.putByteArray(BUNDLE.KEY.RESPONSE_MSG.name(), new Gson().toJson(response).getBytes(EUC_KR));
        reply.setData(bundle);
        try {
            ((Messenger) data.getParcelable(BUNDLE.KEY.MESSENGER.name())).send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
