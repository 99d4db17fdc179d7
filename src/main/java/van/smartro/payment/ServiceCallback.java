/*
 * Receives the agent's progress events and final result over the binder and moves dialog work onto
 * the manager's main-thread handler. Status events open a dialog with the event's description. The
 * final result dismisses the dialog, is parsed by Gson into a SmartroResponse and goes through
 * deliverResult to the caller, unless the manager's ignoreResult flag is set.
 */
package van.smartro.payment;

import com.google.gson.Gson;

import com.dornelix.uptorder.van.provider.smartro.model.SmartroResponse;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import service.vcat.smartro.com.vcat.SmartroVCatCallback;

public final class ServiceCallback extends SmartroVCatCallback.Stub {
    public static final int DEFAULT_CODE = 0;
    public final SmartroPaymentManager manager;

    public ServiceCallback(SmartroPaymentManager smartroPaymentManager) {
        super();
        this.manager = smartroPaymentManager;
    }

    @Override
    public final void onServiceEvent(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Only events whose "event" field is "status" show a dialog, and other events are
            // ignored. Malformed JSON or a missing field is caught and printed. Ordinal 9 opens
            // the dialog with style 30, and every other ordinal uses style 0.
            if (jSONObject.has("event") && Intrinsics.areEqual(jSONObject.getString("event"), "status")) {
                if (jSONObject.getInt("ordinal") == 9) {
                    SmartroPaymentManager smartroPaymentManager = this.manager;
                    String description = jSONObject.getString("description");
                    smartroPaymentManager.handler.post(new ShowDialogTask(smartroPaymentManager, description, 30));
                } else {
                    SmartroPaymentManager smartroPaymentManager = this.manager;
                    String description = jSONObject.getString("description");
                    smartroPaymentManager.handler.post(new ShowDialogTask(smartroPaymentManager, description, 0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceResult(String str) {
        try {
            // When ignoreResult is set, the reply is dropped and the dialog is left as it is.
            if (this.manager.ignoreResult) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SmartroPaymentManager smartroPaymentManager = this.manager;
        // Dismissal is queued on the main thread, while parsing and delivery run here on the
        // callback thread.
        smartroPaymentManager.handler.post(new DismissDialogTask(smartroPaymentManager));
        SmartroResponse fromJson = new Gson().fromJson(str, SmartroResponse.class);
        this.manager.deliverResult(fromJson);
    }
}
