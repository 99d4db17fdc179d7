/*
 * Starts a Smartro card approval through the bound VCAT agent service and routes its outcomes to
 * the caller's callback. bindService has to run first so that ManagerServiceConnection can fill
 * the manager's vcatService. l then checks the configured device and business numbers, builds a
 * JSON request and hands it to the agent together with a ServiceCallback. Early failures build a
 * SmartroResponse with result "99" and go through the same deliverResult path that agent replies
 * use, so the caller always receives one result shape.
 */
package van.smartro.payment;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.s_2;

import app.util.AppHelper;

import launcher.ActivityLauncher;

import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.provider.smartro.model.SmartroRequest;
import com.dornelix.uptorder.van.provider.smartro.model.SmartroResponse;

import config.AppConfig;

import java.text.SimpleDateFormat;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import service.vcat.smartro.com.vcat.SmartroVCatInterface;

public final class CreditCardController extends s_2 {
    /**
     * Shared with the ServiceCallback and the dialog tasks created for each request. Every call to
     * l replaces its resultCallback, so overlapping requests end up sharing one callback.
     */
    public final SmartroPaymentManager manager;

    public CreditCardController(MainActivity mainActivity) {
        this.manager = new SmartroPaymentManager(mainActivity);
    }

    /**
     * Takes one CreditCardRequest and reports its result only through callback, either
     * synchronously on a local failure or later from the agent's reply.
     */
    @Override
    public final void l(CreditCardRequest request, ActivityLauncher.CreditCardCallback callback) {
        SmartroPaymentManager smartroPaymentManager = this.manager;
        // The mapper must be installed before any check below. deliverResult throws when
        // resultCallback is unset, and the validation failures deliver their result at once.
        CreditCardResultMapper creditCardResultMapper = new CreditCardResultMapper(request, callback);
        smartroPaymentManager.resultCallback = creditCardResultMapper;
        // An empty device number or an empty business number fails fast with code "99" and a
        // message, without contacting the agent. The device number is checked first.
        if (AppConfig.deviceNum.length() == 0) {
            SmartroResponse smartroResponse = new SmartroResponse();
            smartroResponse.setServiceResult("99");
            smartroResponse.setServiceDescription("단말기 번호를 확인해주세요.");
            this.manager.deliverResult(smartroResponse);
        } else if (AppConfig.businessNum.length() == 0) {
            SmartroResponse smartroResponse2 = new SmartroResponse();
            smartroResponse2.setServiceResult("99");
            smartroResponse2.setServiceDescription("사업자 번호를 확인해주세요.");
            this.manager.deliverResult(smartroResponse2);
        } else {
            // Amounts are passed as decimal strings, so a payment amount of 15000 becomes "15000".
            // The deal is fixed to "approval".
            SmartroRequest smartroRequest = new SmartroRequest("credit", "approval", AppConfig.businessNum, AppConfig.deviceNum, String.valueOf(request.getPaymentAmount()), String.valueOf(request.getVATAmount()), String.valueOf(request.getServiceAmount()), String.valueOf(request.getInInstallment()), "", "", String.valueOf(request.getDepositAmount()));
            SmartroPaymentManager paymentManager = this.manager;
            try {
                SimpleDateFormat simpleDateFormat = AppHelper.dateTimeFormat;
                AppHelper.Utils.appendLog(smartroRequest.toString());
                // vcatService stays null until the service connection completes. A request made
                // before a successful bind therefore shows a short toast and reports "99".
                if (paymentManager.vcatService == null) {
                    Toast.makeText(paymentManager.context, "AGENT 앱을 확인해주세요.", 0).show();
                    SmartroResponse smartroResponse3 = new SmartroResponse();
                    smartroResponse3.setServiceResult("99");
                    smartroResponse3.setServiceDescription("AGENT 앱 확인");
                    paymentManager.deliverResult(smartroResponse3);
                    return;
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("type", smartroRequest.getType());
                jSONObject.put("deal", smartroRequest.getDeal());
                jSONObject.put("business-no", smartroRequest.getBusinessNo());
                jSONObject.put("cat-id", smartroRequest.getCatId());
                jSONObject.put("total-amount", smartroRequest.getTotalAmount());
                jSONObject.put("surtax", smartroRequest.getSurtax());
                jSONObject.put("tip", smartroRequest.getTip());
                jSONObject.put("installment", smartroRequest.getInstallment());
                jSONObject.put("cup-deposit-amount", smartroRequest.getCupDepositAmount());
                // The approval number and date are sent only for a cancellation deal, and this
                // method builds its request with "approval".
                if (Intrinsics.areEqual(smartroRequest.getDeal(), "cancellation")) {
                    jSONObject.put("approval-no", smartroRequest.getApprovalNo());
                    jSONObject.put("approval-date", smartroRequest.getApprovalDate());
                }
                JSONArray jSONArray = new JSONArray();
                jSONArray.put("attr-continuous-trx");
                jSONObject.put("attribute", jSONArray);
                String jSONObject2 = jSONObject.toString();
                // Cleared before each call so that ServiceCallback.onServiceResult forwards the
                // agent's reply instead of dropping it.
                paymentManager.ignoreResult = false;
                SmartroVCatInterface smartroVCatInterface = paymentManager.vcatService;
                if (smartroVCatInterface != null) {
                    smartroVCatInterface.executeService(jSONObject2, new ServiceCallback(paymentManager));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(paymentManager.context, "AGENT 앱을 확인해주세요.", 0).show();
                SmartroResponse smartroResponse4 = new SmartroResponse();
                smartroResponse4.setServiceResult("99");
                smartroResponse4.setServiceDescription("AGENT 앱 확인");
                paymentManager.deliverResult(smartroResponse4);
            }
        }
    }

    /**
     * Binds with flag 1 (Context.BIND_AUTO_CREATE) to the agent's package and passes this app's
     * package name as an extra. The binder arrives later in ManagerServiceConnection, not here.
     */
    @Override
    public final void bindService() {
        SmartroPaymentManager smartroPaymentManager = this.manager;
        try {
            Intent intent = new Intent("smartro.vcat.action");
            intent.setPackage("service.vcat.smartro.com.vcat");
            intent.putExtra("package", smartroPaymentManager.context.getPackageName());
            smartroPaymentManager.context.bindService(intent, smartroPaymentManager.managerServiceConnection, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
