/*
 * Receives the agent binder requested by CreditCardController.bindService and stores it as the
 * manager's vcatService, which CreditCardController.l checks before sending any request.
 */
package van.smartro.payment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import service.vcat.smartro.com.vcat.SmartroVCatInterface;

public final class ManagerServiceConnection implements ServiceConnection {
    public final SmartroPaymentManager manager;

    public ManagerServiceConnection(SmartroPaymentManager smartroPaymentManager) {
        this.manager = smartroPaymentManager;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Wraps the raw binder in the interface proxy.
        this.manager.vcatService = SmartroVCatInterface.Stub.asInterface(iBinder);
    }

    /**
     * Does nothing, so vcatService keeps its last value after a disconnect.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
