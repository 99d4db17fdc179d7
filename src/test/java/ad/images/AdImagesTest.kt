/*
 * Checks the ad images flow: loadAdImages asks the USMS API for the image list for the saved
 * company and store, with the server also answering the two files, and the list ends up in prefs
 * under "adImages". BannerDialog reads that stored list back and pages through it. The first test
 * waits on the main looper until the prefs entry appears. The second preloads prefs, then drives
 * the banner's timer with the Robolectric looper clock. Both tests use the FullscreenActivity
 * built for the test instance.
 */
package ad.images

import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.activity.coroutines.FullscreenActivity
import app.imagelist.ImageAdapter
import app.util.LocalTestServer
import app.util.LocalTestServer.Companion.waitFor
import com.bumptech.glide.Glide
import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.R
import com.dornelix.uptorder.webbridge.model.SaveOption
import config.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import app.util.GlideRequestManager
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AdImagesTest {
    private val activity = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()

    /**
     * Builds one JSON entry of the image list, whose download path "files/<name>" is resolved
     * against the server's root url.
     */
    private fun image(name: String) = """{"FILE_NAME":"$name","FILE_DOWNLOAD_PATH":"files/$name","DIRECTORY_NAME":"ad","UPDATE_DATE":"20240101"}"""

    @Test
    fun adImagesAreCachedThenStored() {
        // A real 4x4 PNG encoded with ImageIO, so both served files are decodable image bytes.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val server = LocalTestServer(mapOf(
            "/api/GetAdImages" to "[${image("a.png")},${image("b.png")}]".toByteArray(),
            "/files/a.png" to png, "/files/b.png" to png))
        // AppConfig is global, so each test sets the API URL and saved option it needs before
        // loading.
        AppConfig.usmsApiURL = server.url
        AppConfig.saveOption = SaveOption(companyID = "C1", storeCode = "S1")
        // Glide.with must hand back the app's GlideRequestManager subclass.
        assertTrue(Glide.with(activity) is GlideRequestManager)
        runBlocking { loadAdImages(activity) }
        // The list may be stored after loadAdImages returns, so waitFor pumps the main looper for
        // up to 10 s until prefs hold it.
        waitFor { MyApplication.prefs.getString("adImages", "").isNotEmpty() }
        server.stop()
        // The server keeps the full request URI, so the query must carry the saved codes and
        // ProgramName=UPOrder.
        assertTrue(server.received.containsKey("/api/GetAdImages?CompanyID=C1&StoreCode=S1&ProgramName=UPOrder"))
        val stored = MyApplication.prefs.getString("adImages", "")
        assertTrue(stored.contains("a.png") && stored.contains("b.png"))
    }

    @Test
    fun bannerTurnsPagesWrapsAndClosesOnTap() {
        // Port 1 on localhost refuses connections, so the banner can only work from the list
        // stored below.
        AppConfig.usmsApiURL = "http://127.0.0.1:1/"
        MyApplication.prefs.putString("adImages", "[${image("a.png")},${image("b.png")},${image("c.png")}]")
        val dialog = BannerDialog(activity)
        dialog.show()
        assertTrue(BannerState.isShown)
        val pager = dialog.findViewById<ViewPager2>(R.id.banner_pager)!!
        val adapter = pager.adapter as ImageAdapter
        // Int.MAX_VALUE items make the pager practically endless, with positions mapped onto the
        // three images.
        assertEquals(Int.MAX_VALUE, adapter.itemCount)

        // Eleven seconds of fake time turn exactly one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(1, pager.currentItem)

        // position 4 is the second image again; the banner stays up
        val holder = adapter.onCreateViewHolder(pager.getChildAt(0) as ViewGroup, 0)
        adapter.onBindViewHolder(holder, 4)
        assertTrue(dialog.isShowing)

        // Tapping a page dismisses the dialog and clears BannerState.isShown.
        holder.itemView.performClick()
        assertFalse(dialog.isShowing || BannerState.isShown)
    }
}
