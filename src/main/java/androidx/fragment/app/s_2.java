package androidx.fragment.app;

import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse;

import launcher.ActivityLauncher;
import payment.CreditCardCallbackWrapper;

/**
 * Base of the VAN payment handlers: approval through the agent app, cancel, and binding the agent's
 * service for the VANs that talk to one.
 */
public abstract class s_2 {

    /** Approves the request through the agent and answers the callback. */
    public abstract void l(CreditCardRequest request, ActivityLauncher.CreditCardCallback callback);

    /** A handler that cancels overrides this; the others answer that the service is not ready. */
    public void cancel(CreditCardRequest request, CreditCardCallbackWrapper callback) {
        String van = ActivityLauncher.Companion.getInstance().getVanName();
        callback.invoke(new CreditCardResponse(99, "[(" + van + ") - 신용카드취소] 서비스 준비중입니다", null, null, null, null, null, null, null, null, null, null));
    }

    /** Handlers whose agent is a bound service connect here; the others have nothing to bind. */
    public void bindService() {
    }
}
