/*
 * Tests UpOrderSettingCoroutine. It fetches the UPOrder setting from USMS for the saved company,
 * store and POS ids, keeps the JSON in prefs under "uporderSetting", copies it into AppConfig and
 * picks a payment handler on ActivityLauncher. An in-process HttpServer answers every /api/ path
 * with the current answer and records each path and query in asked. setUp blanks the AppConfig
 * fields and the handler so each test sees only its own runs. The saved-option flags decide
 * whether server or saved values win, and a failed fetch falls back to the stored setting. A last
 * test runs PosVersionCoroutine against a second server.
 */
package app.activity.coroutines

import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.activity.MainActivity
import com.dornelix.uptorder.webbridge.model.SaveOption
import com.sun.net.httpserver.HttpServer
import config.AppConfig
import kotlinx.coroutines.runBlocking
import launcher.ActivityLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import payment.KisPaymentHandler
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** The UPOrder setting from USMS, the saved options that override it, and the POS version. */
@RunWith(RobolectricTestRunner::class)
class UpOrderSettingCoroutineTest {
    /**
     * Appended on the server's handler thread and read on the test thread, hence the thread-safe
     * list.
     */
    private val asked = CopyOnWriteArrayList<String>()
    /**
     * Volatile so the handler thread sees the answer the test thread set just before a run.
     */
    @Volatile private var answer = ""
    private lateinit var server: HttpServer
    private lateinit var activity: MainActivity

    /** A tiny server on 127.0.0.1 answering [answer] and keeping each query asked. */
    private fun serve(port: Int): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        // One context covers all of /api/, so every endpoint gets the same answer; the query is
        // kept so tests can check the parameters sent.
        createContext("/api/") { ex ->
            asked.add(ex.requestURI.path + "?" + ex.requestURI.query)
            val out = answer.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        start()
    }

    @Before
    fun setUp() {
        // Port 0 lets the OS pick a free port, which is read back into usmsApiURL.
        server = serve(0)
        AppConfig.usmsApiURL = "http://127.0.0.1:${server.address.port}/"
        AppConfig.posApiURL = ""
        AppConfig.vanName = ""
        AppConfig.deviceNum = ""
        AppConfig.businessNum = ""
        AppConfig.orderType = ""
        ActivityLauncher.getInstance().handler = null
        // Built without setup(), so no lifecycle callbacks run before the coroutine under test.
        activity = Robolectric.buildActivity(MainActivity::class.java).get()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun run(option: SaveOption) {
        AppConfig.saveOption = option
        // runBlocking waits for execute to finish, so the assertions see every AppConfig write.
        runBlocking { UpOrderSettingCoroutine(activity).execute() }
    }

    /**
     * The server's ORDER_TYPE is a word that the coroutine maps, as the tests show: "payment"
     * becomes "1" and "order" becomes "0".
     */
    private fun setting(orderType: String) =
        """{"VAN_NAME":"KIS","DEVICE_NUM":"T100","BUSINESS_NUM":"123-45-67890","POS_URL":"127.0.0.1","ORDER_TYPE":"$orderType"}"""

    @Test
    fun settingIsFetchedStoredAndApplied() {
        answer = setting("payment")
        run(SaveOption(companyID = "C1", storeCode = "S1", posID = "P1"))

        // single() also proves exactly one request was made.
        assertEquals("/api/GetUPOrderSetting?CompanyID=C1&StoreCode=S1&PosID=P1", asked.single())
        assertTrue(MyApplication.prefs.getString("uporderSetting", "").contains("\"DEVICE_NUM\":\"T100\""))
        assertEquals("127.0.0.1", AppConfig.posApiURL)
        assertEquals("KIS", AppConfig.vanName)
        assertEquals("T100", AppConfig.deviceNum)
        // The dashes in the business number are stripped before it lands in AppConfig.
        assertEquals("1234567890", AppConfig.businessNum)
        assertEquals("1", AppConfig.orderType)
        // order type "1" with a VAN: that VAN's handler
        assertTrue(ActivityLauncher.getInstance().handler is KisPaymentHandler)
        assertEquals("KIS", ActivityLauncher.getInstance().vanName)
    }

    @Test
    fun savedOptionsWinOnlyWhenServerValuesAreOff() {
        answer = setting("payment")
        // flags on: the server's values stay although saved ones exist
        run(SaveOption(companyID = "C1", storeCode = "S1", posID = "P1", POSApiURL = "saved-pos", orderType = "0"))
        assertEquals("127.0.0.1", AppConfig.posApiURL)
        assertEquals("1", AppConfig.orderType)

        // Cleared so the assertion below shows the second run set no handler.
        ActivityLauncher.getInstance().handler = null
        run(SaveOption(companyID = "C1", storeCode = "S1", posID = "P1", POSApiURL = "saved-pos", orderType = "0",
            useServerPOSApiURL = false, useServerOrderType = false))
        assertEquals("saved-pos", AppConfig.posApiURL)
        assertEquals("0", AppConfig.orderType)
        // Order type "0" leaves no payment handler, even though a VAN name is set.
        assertNull(ActivityLauncher.getInstance().handler)
    }

    @Test
    fun unreachableUsmsKeepsTheLastStoredSetting() {
        answer = setting("order")
        run(SaveOption(companyID = "C1", storeCode = "S1", posID = "P1"))
        // "order" maps to "0".
        assertEquals("0", AppConfig.orderType)
        // Port 1 refuses connections, so the second run's fetch fails.
        AppConfig.usmsApiURL = "http://127.0.0.1:1/"

        // Blanked so the values checked below can only come from the setting stored by the first
        // run.
        AppConfig.posApiURL = ""
        AppConfig.deviceNum = ""
        run(SaveOption(companyID = "C1", storeCode = "S1", posID = "P1"))
        assertEquals("127.0.0.1", AppConfig.posApiURL)
        assertEquals("T100", AppConfig.deviceNum)
        // The stored setting's order type is "0", so again no handler.
        assertNull(ActivityLauncher.getInstance().handler)
    }

    @Test
    fun posVersionLandsInAppConfig() {
        // posApiURL below holds only a host, and the coroutine's request has to reach this fixed
        // port.
        val pos = serve(15959)
        try {
            // RET_MSG carries the version string that ends up in AppConfig.posVersion.
            answer = """{"RET_CODE":0,"RET_MSG":"1.3.020.000"}"""
            AppConfig.posApiURL = "127.0.0.1"
            runBlocking { PosVersionCoroutine().execute() }
            // Both servers add to the same asked list, so single() shows only one request, to
            // GetPosVersion.
            assertTrue(asked.single().startsWith("/api/GetPosVersion"))
            assertEquals("1.3.020.000", AppConfig.posVersion)
        } finally {
            pos.stop(0)
        }
    }
}
