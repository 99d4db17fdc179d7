/*
 * Tests UpdateChecker and ApkDownloader under Robolectric. The checker asks USMS for the latest
 * version and, for a newer one, queues a DownloadManager request for the returned path. When the
 * download-complete broadcast arrives, the app starts an install intent with a FileProvider URI,
 * unzipping a .zip download first. The shadow DownloadManager only records requests, so complete
 * writes the file itself and sends the broadcast. A version equal to the app's own queues nothing.
 */
package app.util

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import app.activity.coroutines.FullscreenActivity
import app.util.LocalTestServer.Companion.waitFor
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private val activity = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()

    /** FileProvider keeps its roots per authority for the whole JVM, while each test has its own storage. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * The shadow keeps each enqueued request for inspection.
     */
    private fun downloadManager() = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    /** The download completes: the file is written where the request asked, then the broadcast. */
    private fun complete(write: (File) -> Unit): Intent {
        // The fake download is written to the destination the app set on request 0.
        val target = File(downloadManager().getRequest(0).let { shadowOf(it).destination.path!! })
        write(target)
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // Runs the broadcast receiver on the main looper so it can start the install activity.
        shadowOf(Looper.getMainLooper()).idle()
        // The install intent the receiver started, or null if there was none.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun newVersionIsDownloadedAndInstalled() {
        val server = LocalTestServer(mapOf("/api/GetLastSWVersion" to """{"SW_VERSION":"9.9.9","FILE_DOWNLOAD_PATH":"files/app-9.9.9.apk"}""".toByteArray()))
        AppConfig.usmsApiURL = server.url
        UpdateChecker(activity).check()
        // The check finishes off the test thread, so this waits until the request is queued.
        waitFor { downloadManager().requestCount == 1 }
        server.stop()
        assertTrue(server.received.keys.single().startsWith("/api/GetLastSWVersion"))
        // The download URL is the USMS base URL plus FILE_DOWNLOAD_PATH.
        assertEquals(server.url + "files/app-9.9.9.apk", shadowOf(downloadManager().getRequest(0)).uri.toString())

        val install = complete { it.writeBytes(byteArrayOf(1, 2, 3)) }
        // The install URI goes through the app's FileProvider authority.
        assertEquals("com.dornelix.uptorder.provider", install.data!!.authority)
        assertTrue(install.data!!.path!!.endsWith("/app-9.9.9.apk"))
    }

    @Test
    fun zipIsUnzippedBeforeInstall() {
        // The shadow DownloadManager never fetches this URL; the .zip name sends the completed
        // file through unzipping.
        ApkDownloader(activity, "http://127.0.0.1:1/files/android/Agent.zip").startDownload()
        val install = complete { zip ->
            ZipOutputStream(FileOutputStream(zip)).use { it.putNextEntry(ZipEntry("Agent.apk")); it.write(byteArrayOf(7)) }
        }
        assertTrue(install.data!!.path!!.endsWith("/Agent.apk"))
        // The unpacked apk lands in the app's external downloads folder.
        assertTrue(File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "Agent.apk").exists())
    }

    @Test
    fun sameVersionDownloadsNothing() {
        val server = LocalTestServer(mapOf("/api/GetLastSWVersion" to """{"SW_VERSION":"1.0.000.033","FILE_DOWNLOAD_PATH":"files/app.apk"}""".toByteArray()))
        AppConfig.usmsApiURL = server.url
        UpdateChecker(activity).check()
        waitFor { server.received.isNotEmpty() }
        // Nothing signals that no download will start, so the looper is pumped for about another
        // half second before the count is checked.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        server.stop()
        assertEquals(0, downloadManager().requestCount)
    }
}
