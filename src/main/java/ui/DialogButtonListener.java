package ui;

import android.view.View;

import com.dornelix.uptorder.van.provider.smartro.model.SmartroResponse;

import van.smartro.payment.DismissDialogTask;
import van.smartro.payment.SmartroPaymentManager;

/**
 * The payment dialog's button: stops waiting for the agent's result of this request and answers
 * the page as cancelled.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final SmartroPaymentManager manager;

    public DialogButtonListener(SmartroPaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View view) {
        // a result the agent sends later is dropped; the next request waits again
        manager.ignoreResult = true;
        new DismissDialogTask(manager).run();
        SmartroResponse response = new SmartroResponse();
        // "0300" is the agent's cancel code, which the mapper answers as -1
        response.setServiceResult("0300");
        response.setServiceDescription("사용자 취소");
        manager.deliverResult(response);
    }
}
