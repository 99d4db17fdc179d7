// Shared by the stand-ins of the VAN card agents (agent apps and services installed on the tablet,
// not part of this project): the customer's cancel on the agent, approval numbers, the test card,
// and the wiring of each stand-in to the intents and bindings the app uses under Robolectric. The start
// harness adds one (StartApp.Agent) to its agents; the "agent cancel" line arms the customer's cancel.
package agents;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import harness.StartApp;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

public final class Agents implements StartApp.Agent {
    // set by "agent cancel": the next request is cancelled on the agent
    private static volatile boolean cancelNext;

    static final String CARD = "940912******1234";
    static final String ISSUER_CODE = "01";
    static final String ISSUER = "테스트카드";
    static final String MERCHANT = "7012345678";
    static final String APPROVED = "정상승인";
    static final String CANCELLED = "사용자 취소";
    static final String REFUSED = "거래 거절 (금액 오류)";

    private static int sequence = (int) (System.currentTimeMillis() / 1000 % 1000000);

    static boolean takeCancel() {
        boolean cancel = cancelNext;
        cancelNext = false;
        return cancel;
    }

    static synchronized String newApprovalNumber() {
        return String.format("%08d", ++sequence);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static int amount(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The agent app's answer to an intent the app started; null when no agent takes it. */
    static Intent answer(Intent request) {
        ComponentName component = request.getComponent();
        String target = component != null ? component.getPackageName() : String.valueOf(request.getAction());
        if (request.getData() != null && "vpos_app".equals(request.getData().getScheme())) return KovanAgent.answer(request);
        switch (target) {
            case "NICEVCAT": return NiceAgent.answer(request);
            case "kr.co.kisvan.andagent.inapp": return KisAgent.answer(request);
            case "kr.co.kicc.easycarda": return KiccAgent.answer(request);
            case "com.garvelia.kscat_a": return GarveliaAgent.answer(request);
            default: return null;
        }
    }

    /** Makes the Smartro vCAT service and the JT daemon bindable, as installed agents are. */
    public Agents(Application app) {
        ShadowApplication shadow = Shadows.shadowOf(app);
        shadow.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("smartro.vcat.action").setPackage("service.vcat.smartro.com.vcat"),
                new ComponentName("service.vcat.smartro.com.vcat", "service.vcat.smartro.com.vcat.VCatService"),
                new SmartroVCatService());
        shadow.setComponentNameAndServiceForBindServiceForIntent(
                new Intent("net.jt.pos.demon.JTNetDemon").setPackage("net.jt.pos.demon"),
                new ComponentName("net.jt.pos.demon", "net.jt.pos.demon.JTNetDemon"),
                JtDaemon.binder());
    }

    /** An agent app the app started for a result answers it at once. */
    @Override
    public boolean started(Activity caller, Intent intent, int requestCode) {
        Intent answer = answer(intent);
        if (answer == null) return false;
        Shadows.shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, answer);
        return true;
    }

    /** "agent cancel": the customer cancels the next request on the agent. */
    @Override
    public boolean command(String line) {
        if (!line.equals("agent cancel")) return false;
        cancelNext = true;
        return true;
    }
}
