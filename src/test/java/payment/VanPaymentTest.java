/*
 * Runs each payment handler, all typed as s_2, through approval, cancellation, refusal and
 * missing-agent paths, with an Agents object given each activity a handler starts for a result.
 * setUp registers the shared ActivityLauncher as the result callback on a MainActivity that is
 * built but not created, and resets the static terminal, business and JTNetPosManager state.
 * approve passes a request to the handler's l method with a callback that stores the response,
 * then hands any started activity to agents and idles the looper. Further tests cover
 * JTNetPosManager rebinding after destroy, number checks made before any agent is started, the
 * cancel button of CreditCardController's dialog, and the VAN name and code mappings.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.s_2;

import agents.Agents;
import ad.images.PaymentDialog;
import app.nice.payment.NiceCreditCardPayment;
import app.payment.PaymentLauncher;
import com.dornelix.uptorder.activity.MainActivity;
import com.dornelix.uptorder.util.PathUtil;
import com.dornelix.uptorder.util.VanUtil;
import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest;
import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse;
import com.google.gson.Gson;
import config.AppConfig;
import garvelia.payment.GarveliaCardPayment;
import kicc.payment.KiccPaymentPresenter;
import kotlin.Unit;
import launcher.ActivityLauncher;
import net.jt.pos.sdk.JTNetPosManager;
import service.vcat.smartro.com.vcat.SmartroVCatCallback;
import service.vcat.smartro.com.vcat.SmartroVCatInterface;
import van.payment.VanPaymentHandler;
import van.smartro.payment.CreditCardController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Approval and cancel through each VAN's handler and agent stand-in, and the mappings. */
@RunWith(RobolectricTestRunner.class)
public class VanPaymentTest {
    private MainActivity activity;
    private ActivityLauncher launcher;
    private Agents agents;
    private CreditCardResponse answer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).get();
        launcher = ActivityLauncher.Companion.getInstance();
        // Registering under a key needs no lifecycle owner, so it works on the uncreated activity;
        // launcher itself receives the results.
        launcher.resultLauncher = activity.getActivityResultRegistry().register("van", new ActivityResultContracts.StartActivityForResult(), launcher);
        // The launcher is a shared instance, so whatever handler a previous test left on it is
        // cleared.
        launcher.setHandler(null);
        AppConfig.deviceNum = "1234567890";
        AppConfig.businessNum = "1234567890";
        agents = new Agents(RuntimeEnvironment.getApplication());
        // JTNetPosManager keeps static state, so its instance and bound flag are reset before each
        // test.
        JTNetPosManager.jtNetPosManager = null;
        JTNetPosManager.mBound = false;
    }

    /**
     * The request is built from JSON so Gson's field names apply; for 11000 the VAT field is 11000
     * / 11 = 1000.
     */
    private static CreditCardRequest request(int amount) {
        return new Gson().fromJson("{\"PaymentAmount\":" + amount + ",\"VATAmount\":" + amount / 11
                + ",\"AuthNumber\":\"12345678\",\"AuthDate\":\"20240105\"}", CreditCardRequest.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears answer, calls l with the request and a callback that stores the response, idles,
     * passes any activity started for a result to agents.started and idles again; the result is
     * null while no answer has come.
     */
    private CreditCardResponse approve(s_2 handler, int amount) {
        answer = null;
        handler.l(request(amount), new ActivityLauncher.CreditCardCallback(r -> { answer = r; return Unit.INSTANCE; }));
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Handlers that answer without starting an activity, as on a missing terminal number,
        // leave nothing here.
        if (started != null) agents.started(activity, started.intent, started.requestCode);
        idle();
        return answer;
    }

    /** The handlers besides KIS, whose approvals and cancels CardPaymentBridgeTest takes from the page. */
    private s_2[] handlers() {
        return new s_2[]{new PaymentLauncher(activity), new VanPaymentHandler(activity), new KiccPaymentPresenter(activity),
                new GarveliaCardPayment(activity), new CreditCardController(activity), new NiceCreditCardPayment(activity)};
    }

    @Test
    public void everyVanApprovesCancelsAndRefuses() {
        for (s_2 handler : handlers()) {
            // bindService comes first and the looper is idled so work posted by binding has run
            // before the approval.
            handler.bindService();
            idle();
            CreditCardResponse ok = approve(handler, 11000);
            String van = handler.getClass().getSimpleName();
            assertEquals(van, 0, ok.getResultCode());
            assertEquals(van, Integer.valueOf(11000), ok.getPaymentAmount());
            assertNotNull(van, ok.getAuthNumber());
            // Every handler must report the same issue and purchase card text.
            assertEquals(van, "테스트카드", ok.getIssueCard());
            assertEquals(van, "테스트카드", ok.getPurchaseCard());
            // After this command to agents, the next approval must come back with result code -1.
            agents.command("agent cancel");
            assertEquals(van, -1, approve(handler, 11000).getResultCode());
            // An amount of 0 must be refused with code 9 and a message starting with the bracketed
            // code 8000.
            CreditCardResponse refused = approve(handler, 0);
            assertEquals(van, 9, refused.getResultCode());
            assertTrue(van, refused.getMessage().startsWith("[8000] "));
        }
    }

    @Test
    public void jtnetBindsAgainAfterDestroy() {
        VanPaymentHandler handler = new VanPaymentHandler(activity);
        handler.bindService();
        idle();
        JTNetPosManager.getInstance().destroy(activity);
        // After destroy the approval must answer with the agent check message until bindService is
        // called again.
        assertEquals("[99] AGENT 앱 확인", approve(handler, 11000).getMessage());
        handler.bindService();
        idle();
        assertEquals(0, approve(handler, 11000).getResultCode());
    }

    @Test
    public void missingAgentAnswersAgentCheck() {
        // checkActivities(true) makes Robolectric throw on starting an intent that no installed
        // activity resolves, so each handler must answer with the agent check message and code 9
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        List<s_2> all = new ArrayList<>(Arrays.asList(handlers()));
        // KisPaymentHandler is added here, so the agent check covers all seven handlers.
        all.add(new KisPaymentHandler(activity));
        for (s_2 handler : all) {
            CreditCardResponse response = approve(handler, 11000);
            assertEquals(handler.getClass().getSimpleName(), "[99] AGENT 앱 확인", response.getMessage());
            assertEquals(9, response.getResultCode());
        }
    }

    @Test
    public void missingTerminalOrBusinessNumberIsAnsweredBeforeTheAgent() {
        AppConfig.deviceNum = "";
        // With an empty terminal number GarveliaCardPayment and CreditCardController answer at
        // once; with the number set and the business number empty, CreditCardController answers
        // with the business number message.
        assertEquals("[99] 단말기 번호를 확인해주세요.", approve(new GarveliaCardPayment(activity), 11000).getMessage());
        assertEquals("[99] 단말기 번호를 확인해주세요.", approve(new CreditCardController(activity), 11000).getMessage());
        AppConfig.deviceNum = "1234567890";
        AppConfig.businessNum = "";
        assertEquals("[99] 사업자 번호를 확인해주세요.", approve(new CreditCardController(activity), 11000).getMessage());
        // None of these checks may have started an agent activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void smartroDialogButtonStopsWaitingAndAnswersCancelled() throws Exception {
        CreditCardController controller = new CreditCardController(activity);
        SmartroVCatCallback[] agent = new SmartroVCatCallback[1];
        // The vcatService field is replaced by an in-process Stub that keeps the callback and
        // sends one status event, so no result arrives until the test sends one.
        controller.manager.vcatService = new SmartroVCatInterface.Stub() {
            @Override
            public void executeService(String request, SmartroVCatCallback callback) throws android.os.RemoteException {
                agent[0] = callback;
                callback.onServiceEvent("{\"event\":\"status\",\"ordinal\":9,\"description\":\"카드를 읽혀주세요\"}");
            }
        };
        // approve returns null because no result has come back while the dialog is waiting.
        assertNull(approve(controller, 11000));
        PaymentDialog dialog = (PaymentDialog) ShadowDialog.getLatestDialog();
        dialog.getBinding().button.performClick();
        // The dialog button must answer -1 at once.
        assertEquals(-1, answer.getResultCode());
        answer = null;
        // A late success from the service must not reach the callback again, and the dialog must
        // already be closed.
        agent[0].onServiceResult("{\"service-result\":\"0000\"}");
        assertNull(answer);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vanNamesMapToHandlers() {
        // The KIS code must map to category 15, and JTNET must survive a round trip through its
        // code.
        assertEquals(15, PathUtil.INSTANCE.categoryOf(VanUtil.INSTANCE.vanCode("KIS")));
        assertEquals("JTNET", VanUtil.INSTANCE.vanName(VanUtil.INSTANCE.vanCode("JTNET")));
        AppConfig.vanName = "OTHER";
        // An unknown name's code must map to category 0, and vanName(0) must give OTHER back while
        // AppConfig.vanName holds it.
        assertEquals(0, PathUtil.INSTANCE.categoryOf(VanUtil.INSTANCE.vanCode("OTHER")));
        assertEquals("OTHER", VanUtil.INSTANCE.vanName(0));
    }
}
