/*
 * Runs card approval and cancel from the page to the end under Robolectric. setUp saves the
 * company option before MainActivity is built and takes the AndroidBridge interface from its
 * WebView. useVan applies a VAN through the setting coroutine against a local USMS server. call
 * invokes a bridge method by name and, until the page gets its answer, hands each activity started
 * for result to Agents and records its intent in sent. With no TestPos open, the POS check fails.
 */
package webbridge

import agents.Agents
import android.content.Intent
import android.os.Looper
import app.activity.coroutines.UpOrderSettingCoroutine
import app.util.LocalTestServer
import com.dornelix.uptorder.R
import com.dornelix.uptorder.activity.MainActivity
import com.dornelix.uptorder.webbridge.model.SaveOption
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Card approval and cancel from the page: the bridge, the POS check, the handler the USMS setting chose, the agent app and the answer. */
@RunWith(RobolectricTestRunner::class)
class CardPaymentBridgeTest {
    private lateinit var activity: MainActivity
    private lateinit var bridge: WebBridgeInterface
    private lateinit var agents: Agents
    private val sent = mutableListOf<Intent>()   // what the app sent to agent apps

    @Before
    fun setUp() {
        // the company is saved: the app registers its agent launcher at start
        AppConfig.saveOption = SaveOption(companyID = "C1", storeCode = "S1", posID = "P1", tabCode = "T1", lang = "KOR")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.timer.cancel()
        // The bridge answers by loading URLs into activity.webView, which call() reads.
        bridge = shadowOf(activity.webView).getJavascriptInterface("AndroidBridge") as WebBridgeInterface
        // The Agents constructor makes the Smartro vCAT service and the JT daemon bindable for
        // this application.
        agents = Agents(RuntimeEnvironment.getApplication())
    }

    /** USMS names the VAN with order type "payment"; the app applies it as at start. */
    private fun useVan(van: String) {
        val usms = LocalTestServer(mapOf("/api/GetUPOrderSetting" to ("""{"VAN_NAME":"$van","DEVICE_NUM":"7000123",""" +
                """"BUSINESS_NUM":"123-45-67890","POS_URL":"127.0.0.1","ORDER_TYPE":"payment"}""").toByteArray()))
        AppConfig.usmsApiURL = usms.url
        // runBlocking returns only once the coroutine has finished, so the VAN is applied before
        // the server stops.
        runBlocking { UpOrderSettingCoroutine(activity).execute() }
        usms.stop()
    }

    /** Calls the bridge; agent apps started meanwhile answer as installed ones do; returns the page's window.<name>(json). */
    private fun call(name: String, json: String, answer: String = name): JsonObject {
        // Clears the last loaded URL so that an answer left by an earlier call is not taken for
        // this one.
        activity.webView.loadUrl("about:blank")
        // Reflection lets one helper reach approvalCreditCard, approvalCreditCard2 and
        // cancelCreditCard, each of which takes one String.
        WebBridgeInterface::class.java.getMethod(name, String::class.java).invoke(bridge, json)
        val prefix = "javascript:window.$answer("
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each pass hands on at most one activity started for result; Agents answers it with
            // RESULT_OK, or returns false and delivers nothing when no agent takes the intent.
            shadowOf(activity).nextStartedActivityForResult?.let {
                sent.add(it.intent)
                agents.started(activity, it.intent, it.requestCode)
            }
            val url = shadowOf(activity.webView).lastLoadedUrl
            // Drops the prefix and the closing parenthesis, so
            // javascript:window.approvalCreditCard({...}) leaves {...}.
            if (url.startsWith(prefix)) return JsonParser.parseString(url.substring(prefix.length, url.length - 1)).asJsonObject
            // Pauses briefly so that HTTP replies from TestPos can arrive before the looper is
            // idled again, up to the 10 second deadline.
            Thread.sleep(20)
        }
        throw AssertionError("no answer to $name")
    }

    @Test
    fun approvalAndCancelGoThroughPosHandlerAndAgent() {
        useVan("KIS")
        TestPos().use { pos ->
            val approved = call("approvalCreditCard", """{"PaymentAmount":11000,"VATAmount":1000,"PosID":"P1","TabCode":"T1"}""")
            // Exactly one POS call is made before approving: a GetOrderDataByHdate query built
            // from the saved company, store and POS IDs.
            assertTrue(pos.calls.single(), pos.calls.single().startsWith("GetOrderDataByHdate?CompanyID=C1&StoreCode=S1&PosID=P1"))
            assertEquals(0, approved.get("RET_CODE").asInt)
            assertEquals(11000, approved.get("PaymentAmount").asInt)
            // The agent receives the amount as a string extra.
            assertEquals("11000", sent.single().getStringExtra("inTotAmt"))

            // Arms Agents so the next agent request is answered as cancelled by the customer,
            // which the page sees as RET_CODE -1.
            agents.command("agent cancel")
            assertEquals(-1, call("approvalCreditCard", """{"PaymentAmount":11000}""").get("RET_CODE").asInt)
            // An amount of 0 is refused with RET_CODE 9 and a message that starts with [8000].
            val refused = call("approvalCreditCard", """{"PaymentAmount":0}""")
            assertEquals(9, refused.get("RET_CODE").asInt)
            assertTrue(refused.get("RET_MSG").asString.startsWith("[8000] "))

            // the approval is cancelled with D2 and its number and date, once
            val approval = """{"PaymentAmount":11000,"AuthNumber":"${approved.get("AuthNumber").asString}","AuthDate":"${approved.get("AuthDate").asString}"}"""
            assertEquals(0, call("cancelCreditCard", approval).get("RET_CODE").asInt)
            assertEquals("D2", sent.last().getStringExtra("inTranCode"))
            assertEquals(approved.get("AuthNumber").asString, sent.last().getStringExtra("inOrgAuthNo"))
            // The original date is sent as characters 2 to 7 of AuthDate, e.g. 240105 from an
            // AuthDate beginning 20240105.
            assertEquals(approved.get("AuthDate").asString.substring(2, 8), sent.last().getStringExtra("inOrgAuthDate"))
            // Cancelling the same approval a second time answers 99.
            val again = call("cancelCreditCard", approval)
            assertEquals(99, again.get("RET_CODE").asInt)
            assertTrue(again.get("RET_MSG").asString.startsWith("[8000] "))
        }
    }

    @Test
    fun posDownAnswersPosCodeAndStartsNoAgent() {
        useVan("KIS")
        // No TestPos is running, so the POS check fails and the answer is 99 with the
        // not-connected message, before any agent starts.
        val answer = call("approvalCreditCard", """{"PaymentAmount":11000}""")
        assertEquals(99, answer.get("RET_CODE").asInt)
        assertEquals(activity.getString(R.string.pos_not_connect_msg), answer.get("RET_MSG").asString)
        assertTrue(sent.isEmpty())
    }

    @Test
    fun withoutCancelOrHandlerTheServiceIsNotReady() {
        // For KICC only cancel is checked, and it gives the not-ready message; for OTHER both
        // approval and cancel do, with RET_CODE 99.
        useVan("KICC")
        assertEquals("[(KICC) - 신용카드취소] 서비스 준비중입니다", call("cancelCreditCard", """{"PaymentAmount":11000}""").get("RET_MSG").asString)
        useVan("OTHER")
        val cancel = call("cancelCreditCard", """{"PaymentAmount":11000}""")
        assertEquals(99, cancel.get("RET_CODE").asInt)
        assertEquals("[(OTHER) - 신용카드취소] 서비스 준비중입니다", cancel.get("RET_MSG").asString)
        // approvalCreditCard2 answers on window.approvalCreditCard, hence the third argument.
        assertEquals("[(OTHER) - 신용카드승인] 서비스 준비중입니다", call("approvalCreditCard2", """{"PaymentAmount":11000}""", "approvalCreditCard").get("RET_MSG").asString)
        assertTrue(sent.isEmpty())
    }
}
