/*
 * Tests LogHelper and AppHelper logging. Log4j is set up when LogHelper.storageRoot is first
 * touched and writes to UPORDER_LOG/LogFile.log. sendLog posts a trace log to USMS with the saved
 * company and store codes. Dated log files past seven days are deleted, and AppHelper appends to a
 * van log file per day. The first test also checks the chain of FullscreenActivity crash handlers.
 */
package app.util

import app.activity.coroutines.FullscreenActivity
import app.util.LocalTestServer.Companion.waitFor
import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.api.usms.model.InsertTraceLog
import com.dornelix.uptorder.webbridge.model.SaveOption
import config.AppConfig
import org.apache.log4j.FileAppender
import org.apache.log4j.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class LogHelperTest {
    @get:Rule val tmp = TemporaryFolder()
    /**
     * One day in milliseconds, used to back-date file names.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun logGoesToDailyFileAndTraceLogToUsms() {
        // Reading the property is enough to trigger the setup.
        LogHelper.storageRoot // sets log4j up on first use
        Logger.getLogger("Test").info("hello log")
        // The root logger's first appender is the file appender, whose path shows where log lines
        // go.
        val file = (Logger.getRootLogger().allAppenders.nextElement() as FileAppender).file
        assertTrue(file.endsWith("/UPORDER_LOG/LogFile.log"))
        assertTrue(File(file).readText().contains("hello log"))

        val server = LocalTestServer(mapOf("/api/InsertTraceLog" to "{}".toByteArray()))
        AppConfig.usmsApiURL = server.url
        AppConfig.saveOption = SaveOption(companyID = "C1", storeCode = "S1")
        // The activity serves as sendLog's context, and setting it up installs a CrashHandler.
        val activity = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
        // a later activity's crash handler hands on past the earlier ones, so a crash is logged once
        Robolectric.buildActivity(FullscreenActivity::class.java).setup()
        val crashHandler = Thread.getDefaultUncaughtExceptionHandler() as FullscreenActivity.CrashHandler
        assertFalse(crashHandler.defaultHandler is FullscreenActivity.CrashHandler)
        LogHelper.sendLog(activity, InsertTraceLog("1000", "1", "console", "trace"))
        // The post happens asynchronously, so waitFor pumps the main looper until the server
        // records a request.
        waitFor { server.received.isNotEmpty() }
        server.stop()
        // single() also checks that exactly one request arrived.
        val (uri, body) = server.received.entries.single()
        assertEquals("/api/InsertTraceLog?CompanyID=C1&StoreCode=S1", uri)
        assertTrue(body.contains("\"TraceLog\":\"trace\""))
    }

    @Test
    fun logFilesOver7DaysAreRemoved() {
        // Points the log root at the temp folder so deletion only touches test files.
        LogHelper.storageRoot = tmp.root.path
        val dir = tmp.newFolder("UPORDER_LOG")
        val format = SimpleDateFormat("yyyy-MM-dd")
        // Rolled files carry a yyyy-MM-dd suffix; 8 days back is past the limit, 2 days back is
        // within it.
        val old = File(dir, "LogFile.log." + format.format(System.currentTimeMillis() - 8 * day)).apply { writeText("") }
        val recent = File(dir, "LogFile.log." + format.format(System.currentTimeMillis() - 2 * day)).apply { writeText("") }
        val current = File(dir, "LogFile.log").apply { writeText("") }
        // deleteOldLogs is private, so it is called by reflection on the LogHelper object.
        LogHelper::class.java.getDeclaredMethod("deleteOldLogs").apply { isAccessible = true }.invoke(LogHelper)
        assertFalse(old.exists())
        assertTrue(recent.exists() && current.exists())
    }

    @Test
    fun vanLogIsWrittenAndOldOnesRemoved() {
        val dir = MyApplication.instance.getExternalFilesDir(null)!!
        val old = File(dir, "van_log_" + AppHelper.dateFormat.format(System.currentTimeMillis() - 8 * day) + ".txt").apply { writeText("x") }
        // Clearing lastLogDay makes this append the first of its day, and the old file's removal
        // is checked right after it.
        AppHelper.lastLogDay = ""
        AppHelper.Utils.appendLog("approval 1000")
        assertFalse(old.exists())
        val today = File(dir, "van_log_" + AppHelper.dateFormat.format(System.currentTimeMillis()) + ".txt")
        // The message follows a prefix and a space on its line; trim drops the trailing line
        // break.
        assertTrue(today.readText().trim().endsWith(" approval 1000"))
    }
}
