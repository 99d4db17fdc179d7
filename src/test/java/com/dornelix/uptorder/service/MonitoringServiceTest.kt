/*
 * Runs MonitoringService under Robolectric against a small HttpServer on a fixed local port that
 * records each request's path, query and body and answers with a JSON result or, while emptyAnswer
 * is set, with a 204 and no body. A receiver registered in setUp collects the screen off and on
 * broadcasts into heard. start writes the auto sleep window, as times relative to now formatted
 * with AppHelper.timeFormat, into the preferences before creating the service, and waitFor idles
 * the main looper while polling. The tests cover the notification, the uploaded state, shutdown,
 * an empty answer, sleep windows inside one day and across midnight, and the fields that must be
 * set before anything is uploaded.
 */
package com.dornelix.uptorder.service

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Looper
import app.util.AppHelper
import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.R
import com.dornelix.uptorder.webbridge.model.SaveOption
import com.sun.net.httpserver.HttpServer
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.net.InetSocketAddress
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/** The monitoring service's notification, its 30 s state reading, auto sleep and upload to the POS. */
@RunWith(RobolectricTestRunner::class)
class MonitoringServiceTest {
    /**
     * A getter, so each use reads the application Robolectric sets up for the running test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val heard = ArrayList<String>()
    /**
     * Copy-on-write because the server thread adds entries while the test thread reads them.
     */
    private val uploads = CopyOnWriteArrayList<String>()
    private lateinit var pos: HttpServer
    private var controller: ServiceController<MonitoringService>? = null
    private var emptyAnswer = false

    @Before
    fun setUp() {
        // screenOff is static on MonitoringService, so it carries over between tests and is reset
        // first.
        MonitoringService.screenOff = 0
        val filter = IntentFilter("power_screen_system_off").apply { addAction("power_screen_system_on") }
        // RECEIVER_EXPORTED is passed because newer Android versions require an export flag on
        // receivers registered at runtime.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard.add(intent.action!!) }
        }, filter, Context.RECEIVER_EXPORTED)
        // a tiny POS on 127.0.0.1:15959 keeping each device state sent
        pos = HttpServer.create(InetSocketAddress("127.0.0.1", 15959), 0).apply {
            // Each request is recorded as path, "?", query, a space and body; the asserts below
            // match on that form.
            createContext("/api/") { ex ->
                uploads.add(ex.requestURI.path + "?" + ex.requestURI.query + " " + String(ex.requestBody.readAllBytes()))
                val out = """{"RET_CODE":0,"RET_MSG":""}""".toByteArray()
                // With a length of -1 the 204 carries no body, and the use block then closes the
                // stream without writing.
                if (emptyAnswer) ex.sendResponseHeaders(204, -1) else ex.sendResponseHeaders(200, out.size.toLong())
                ex.responseBody.use { if (!emptyAnswer) it.write(out) }
            }
            start()
        }
        // posApiURL holds only a host, so the service builds the rest of the URL; the uploads
        // reaching this server show it adds the right port.
        AppConfig.posApiURL = "127.0.0.1"
        AppConfig.token = "tok"
        // uploadNeedsCompanyTokenAndPosId removes the token, companyID or posID from this setup,
        // one at a time.
        AppConfig.saveOption = SaveOption(companyID = "C1", storeCode = "S1", posID = "P1", tabCode = "T1", lang = "KOR")
    }

    @After
    fun tearDown() {
        stop()
        pos.stop(0)
    }

    private fun stop() {
        // destroy runs the service's onDestroy; clearing the controller keeps tearDown from
        // destroying the same service twice.
        controller?.destroy()
        controller = null
    }

    /**
     * Adds the offset in milliseconds to now before formatting; hhmm(-60) formats the time
     * 3,600,000 ms ago.
     */
    private fun hhmm(minutesFromNow: Int) = AppHelper.timeFormat.format(System.currentTimeMillis() + minutesFromNow * 60000L)

    /** Starts the service with the sleep period given in minutes from now; its first tick runs at once. */
    private fun start(sleepFrom: Int, sleepTo: Int): MonitoringService {
        // The window is written before create so the first tick already sees it.
        MyApplication.prefs.putString("autoSleepStartTime", hhmm(sleepFrom))
        MyApplication.prefs.putString("autoSleepEndTime", hhmm(sleepTo))
        controller = Robolectric.buildService(MonitoringService::class.java).create()
        return controller!!.get()
    }

    /**
     * Returns true as soon as done holds after idling the main looper, checking every 20 ms until
     * ms elapse; waitFor(300) { false } serves as a 300 ms pause that still runs posted work.
     */
    private fun waitFor(ms: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun readsStateUploadsItAndStopsOnFinish() {
        // Sent sticky so it is still delivered to later registrations for battery changes; the
        // upload below must report level 57 and charging.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        // A window from an hour ago to an hour ahead contains now, so the first tick turns the
        // screen off.
        val service = start(-60, 60)

        val notification = shadowOf(service).lastForegroundNotification
        // The foreground notification must use service_channel, and that channel must also exist
        // in NotificationManager.
        assertEquals("service_channel", notification.channelId)
        assertEquals(app.getString(R.string.monitoring_notification_content),
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("service_channel"))

        assertTrue(waitFor { uploads.isNotEmpty() })
        val upload = uploads[0]
        // The query values come from the SaveOption set in setUp, and the space ends the query
        // where the recorded body begins.
        assertTrue(upload, upload.startsWith("/api/SetDeviceState?CompanyID=C1&StoreCode=S1&PosID=P1&Lang=KOR "))
        assertTrue(upload, upload.contains("\"tableCode\":\"T1\"") && upload.contains("\"BatteryState\":57")
                && upload.contains("\"IsCharging\":true") && upload.contains("\"AutoSleepStart\":\"${MyApplication.prefs.getString("autoSleepStartTime", "")}\""))
        // Exactly one off broadcast, since screenOff started at 0 and now lies inside the window.
        assertEquals(listOf("power_screen_system_off"), heard)

        // A start command whose intent carries finish=true must make the service stop itself.
        controller!!.withIntent(Intent().putExtra("finish", true)).startCommand(0, 1)
        assertTrue(shadowOf(service).isStoppedBySelf)
        stop()
        // After destroy, scheduling on the service's timer must throw IllegalStateException, which
        // the test takes as proof that the timer was cancelled.
        assertThrows(IllegalStateException::class.java) {
            service.timer.schedule(object : TimerTask() { override fun run() {} }, 0)
        }
    }

    @Test
    fun emptyPosAnswerIsNoCrash() {
        emptyAnswer = true
        val crashes = ArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Uncaught exceptions on any thread go into crashes instead of ending the run; finally
        // puts the previous handler back.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            start(-60, 60)
            assertTrue(waitFor { uploads.isNotEmpty() })
            // The pause gives the service time to process the empty answer after the upload is
            // seen.
            waitFor(300) { false }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun autoSleepBroadcastsOnlyOnChangeInsideAndOverMidnight() {
        // (start, end) in minutes from now, and whether now is inside; start after end runs over midnight
        val cases = listOf(Triple(-60, -120, true), Triple(60, -60, false), Triple(60, 120, false))
        for ((from, to, asleep) in cases) {
            heard.clear()
            // screenOff starts opposite to the expected state, so exactly one broadcast must
            // follow: (-60, -120) starts an hour ago and ends two hours ago, so it wraps past
            // midnight and covers now, while (60, -60) wraps too but now falls between its end and
            // start.
            MonitoringService.screenOff = if (asleep) 0 else 1
            start(from, to)
            val expected = if (asleep) "power_screen_system_off" else "power_screen_system_on"
            assertTrue("$from..$to", waitFor { heard.isNotEmpty() })
            assertEquals(listOf(expected), heard)
            stop()
        }
        // awake while awake sends nothing; each state is sent once however often it is set
        heard.clear()
        val service = start(60, 120)
        // A filled autoSleepEnd shows the first tick has read the window; the pause lets any
        // broadcast it causes arrive before heard is cleared.
        assertTrue(waitFor { service.requestData.request.autoSleepEnd.isNotEmpty() })
        waitFor(300) { false }
        // Repeating the same value must not broadcast again, so these four calls give exactly one
        // off and one on.
        service.setScreenOff(true)
        service.setScreenOff(true)
        service.setScreenOff(false)
        service.setScreenOff(false)
        waitFor(300) { false }
        assertEquals(listOf("power_screen_system_off", "power_screen_system_on"), heard)
    }

    @Test
    fun uploadNeedsCompanyTokenAndPosId() {
        // Each gate drops the company ID, the token or the POS ID from the full setup that
        // setUpGate restores first.
        val gates = listOf<() -> Unit>(
            { AppConfig.saveOption = SaveOption(storeCode = "S1", posID = "P1", lang = "KOR") },
            { AppConfig.token = "" },
            { AppConfig.saveOption = SaveOption(companyID = "C1", storeCode = "S1", lang = "KOR") })
        for (gate in gates) {
            setUpGate(gate)
            val service = start(-60, 60)
            // The screen broadcast shows the first tick ran; the 500 ms pause then gives any
            // upload time to arrive, and none may.
            assertTrue(waitFor { heard.isNotEmpty() })
            waitFor(500) { false }
            assertTrue(uploads.toString(), uploads.isEmpty())
            // no battery intent: the level stays unknown and it does not read as charging
            assertEquals(-1, service.requestData.request.batteryState)
            assertFalse(service.requestData.request.isCharging)
            stop()
        }
    }

    /**
     * Restores every field a gate touches and then applies the gate, so each case differs from the
     * full setup in one field only.
     */
    private fun setUpGate(gate: () -> Unit) {
        heard.clear()
        MonitoringService.screenOff = 0
        AppConfig.token = "tok"
        AppConfig.saveOption = SaveOption(companyID = "C1", storeCode = "S1", posID = "P1", tabCode = "T1", lang = "KOR")
        gate()
    }
}
