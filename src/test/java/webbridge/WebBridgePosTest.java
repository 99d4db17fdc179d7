package webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.dornelix.uptorder.R;
import com.dornelix.uptorder.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import config.AppConfig;

/** The page's POS calls through the bridge, and the answers when the POS fails. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgePosTest {
    /**
     * Left open after Lang so each request appends the language and its own fields, e.g. KEYS
     * followed by "KOR"}.
     */
    static final String KEYS = "\"CompanyID\":\"C1\",\"StoreCode\":\"S1\",\"PosID\":\"P1\",\"TabCode\":\"T1\",\"Lang\":";
    MainActivity activity;
    WebView page;
    WebBridgeInterface bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = new WebView(activity);
        bridge = new WebBridgeInterface(activity, page);
        AppConfig.posApiURL = "127.0.0.1";
        AppConfig.posVersion = "1.3.015.000";
        AppConfig.orderType = "1";
    }

    /** Calls the bridge and waits for its window.<name>(json) answer on the page. */
    JsonObject call(String name, Consumer<WebBridgeInterface> method, long waitMs) {
        // Clears the last URL so an earlier answer with the same prefix is not read.
        page.loadUrl("about:blank");
        method.accept(bridge);
        String prefix = "javascript:window." + name + "(";
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(page).getLastLoadedUrl();
            // Strips the prefix and the final parenthesis to leave the JSON argument.
            if (url.startsWith(prefix))
                return JsonParser.parseString(url.substring(prefix.length(), url.length() - 1)).getAsJsonObject();
            try { Thread.sleep(20); } catch (InterruptedException ignored) { }
        }
        // fail throws, so the return below is never reached.
        fail("no answer to " + name);
        return null;
    }

    JsonObject call(String name, Consumer<WebBridgeInterface> method) {
        return call(name, method, 5000);
    }

    @Test
    public void posCallsReachThePosAndAnswerThePage() throws Exception {
        try (TestPos pos = new TestPos()) {
            String order = "{" + KEYS + "\"KOR\",\"CallMethod\":\"afterOrder\",\"data\":{\"DATA\":{\"HDate\":\"20240105\",\"HNO\":\"7\","
                    + "\"Pos_Code\":\"P1\",\"Tab_Code\":\"T1\",\"TableName\":\"1번\",\"CustomerCnt\":2,\"Items\":[{\"SNO\":\"1\",\"QTY\":2,"
                    + "\"Price\":5000,\"Amt\":10000,\"ITEM_CODE\":\"A01\",\"Name0\":\"김밥\",\"Modifier\":[],\"SetMenu\":[]}],\"Payments\":[]}}}";
            // DATA 1 is TestPos's item count for the one-item order, and the request's CallMethod
            // is echoed in the answer.
            JsonObject set = call("setOrderData", b -> b.setOrderData(order));
            assertEquals(0, set.get("RET_CODE").getAsInt());
            assertEquals(1, set.get("DATA").getAsInt());
            assertEquals("afterOrder", set.get("CallMethod").getAsString());

            // new POS: by table with the order flag; the order just set comes back
            JsonObject got = call("getOrderData", b -> b.getOrderData("{" + KEYS + "\"KOR\"}"));
            assertEquals("A01", got.getAsJsonObject("DATA").getAsJsonArray("Items").get(0).getAsJsonObject().get("ITEM_CODE").getAsString());
            // calls.get(0) is SetOrderData, so index 1 is this lookup, made by table and with
            // IsOrder=true.
            assertTrue(pos.calls.get(1), pos.calls.get(1).startsWith("GetOrderData?") && pos.calls.get(1).contains("IsOrder=true"));

            // POS older than 1.3.015.000: by hdate / hno
            AppConfig.posVersion = "1.3.014.009";
            call("getOrderData", b -> b.getOrderData("{" + KEYS + "\"KOR\",\"Hdate\":\"20240105\",\"Hno\":\"7\"}"));
            assertTrue(pos.calls.get(2), pos.calls.get(2).startsWith("GetOrderDataByHdate?") && pos.calls.get(2).contains("Hdate=20240105&Hno=7"));

            JsonObject forOrder = call("getOrderDataForOrder", b -> b.getOrderDataForOrder("{" + KEYS + "\"KOR\",\"CallMethod\":\"pay\"}"));
            assertEquals("pay", forOrder.get("CallMethod").getAsString());
            // The stored order's Tab_Code comes back in DATA, and CallMethod pay is echoed.
            assertEquals("T1", forOrder.getAsJsonObject("DATA").get("Tab_Code").getAsString());

            // TestPos echoes the path as RET_MSG; the calls list then holds this call at index 4,
            // printReceipt at 5 and requestEReceipt at 6, each with its query decoded.
            assertEquals("CustomerCall", call("customerCall", b -> b.customerCall("{" + KEYS + "\"KOR\",\"CallMessage\":\"물 주세요\"}")).get("RET_MSG").getAsString());
            assertTrue(pos.calls.get(4).contains("CallMessage=물 주세요"));
            assertEquals("PrintReceipt", call("printReceipt", b -> b.printReceipt("{" + KEYS + "\"KOR\"}")).get("RET_MSG").getAsString());
            assertEquals("RequestEReceipt", call("requestEReceipt", b -> b.requestEReceipt("{" + KEYS + "\"KOR\",\"CustomerNumber\":\"01012345678\"}")).get("RET_MSG").getAsString());
            assertTrue(pos.calls.get(6).contains("CustomerNumber=01012345678"));
        }
    }

    @Test
    public void posAnswerNot200Gives99InThePagesLanguage() throws Exception {
        try (TestPos pos = new TestPos()) {
            // A reply with HTTP 500 gives 99, with pos_not_connect_msg for KOR and
            // pos_not_connect_msg_eng for ENG.
            pos.status = 500;
            JsonObject kor = call("customerCall", b -> b.customerCall("{" + KEYS + "\"KOR\",\"CallMessage\":\"x\"}"));
            assertEquals(99, kor.get("RET_CODE").getAsInt());
            assertEquals(activity.getString(R.string.pos_not_connect_msg), kor.get("RET_MSG").getAsString());
            JsonObject eng = call("getOrderData", b -> b.getOrderData("{" + KEYS + "\"ENG\"}"));
            assertEquals(99, eng.get("RET_CODE").getAsInt());
            assertEquals(activity.getString(R.string.pos_not_connect_msg_eng), eng.get("RET_MSG").getAsString());
        }
    }

    @Test
    public void posUnreachableGives99() {
        // Nothing listens on the POS port here, and JPN gets the same message as KOR, not the
        // English one.
        JsonObject answer = call("printReceipt", b -> b.printReceipt("{" + KEYS + "\"JPN\"}"));
        assertEquals(99, answer.get("RET_CODE").getAsInt());
        assertEquals(activity.getString(R.string.pos_not_connect_msg), answer.get("RET_MSG").getAsString());
    }

    @Test
    public void posTimeoutGives98() throws Exception {
        try (TestPos pos = new TestPos()) {
            // The POS holds the request and the bridge answers 98 with the English message; the 30
            // second wait leaves room for that, and closing TestPos frees the stalled handler.
            pos.stall = true;
            JsonObject answer = call("requestEReceipt", b -> b.requestEReceipt("{" + KEYS + "\"ENG\",\"CustomerNumber\":\"1\"}"), 30000);
            assertEquals(98, answer.get("RET_CODE").getAsInt());
            assertEquals(activity.getString(R.string.pos_not_connect_msg_eng), answer.get("RET_MSG").getAsString());
        }
    }
}
