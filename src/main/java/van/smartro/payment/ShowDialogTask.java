/*
 * Runs on the manager's main-looper handler and replaces the payment dialog with a new one showing
 * an agent status message. Any dialog already shown is dismissed and cleared first, so the manager
 * keeps a reference to only one. The new dialog is stored in the manager, and its button gets a
 * DialogButtonListener bound to the same manager.
 */
package van.smartro.payment;

import ad.images.PaymentDialog;

import ui.DialogButtonListener;

public final class ShowDialogTask implements Runnable {
    public final SmartroPaymentManager manager;
    public final String message;
    public final int style;

    public ShowDialogTask(SmartroPaymentManager smartroPaymentManager, String str, int i) {
        this.manager = smartroPaymentManager;
        this.message = str;
        this.style = i;
    }

    @Override
    public final void run() {
        SmartroPaymentManager smartroPaymentManager = this.manager;
        String str = this.message;
        int i = this.style;
        PaymentDialog paymentDialog = smartroPaymentManager.dialog;
        if (!(paymentDialog == null || paymentDialog == null)) {
            paymentDialog.dismiss();
            smartroPaymentManager.dialog = null;
        }
        try {
            // style is passed unchanged as PaymentDialog's first argument, and a null message
            // becomes the text "null". A failure while building or showing the dialog is only
            // printed.
            PaymentDialog newDialog = smartroPaymentManager.dialog = new PaymentDialog(i, smartroPaymentManager.context, String.valueOf(str));
            DialogButtonListener listener = new DialogButtonListener(smartroPaymentManager);
            newDialog.getBinding().button.setOnClickListener(listener);
            smartroPaymentManager.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
