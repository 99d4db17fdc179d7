package van.smartro.payment;

/**
 * Posted to the main handler when the agent's result arrives: closes the payment dialog.
 */
public final class DismissDialogTask implements Runnable {
    public final SmartroPaymentManager manager;

    public DismissDialogTask(SmartroPaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.dialog != null) {
            manager.dialog.dismiss();
            manager.dialog = null;
        }
    }
}
