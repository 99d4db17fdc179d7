package ad.images

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import app.imagelist.ImageAdapter
import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.R
import com.dornelix.uptorder.api.usms.model.DownLoadImage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Shows the ad images stored under "adImages" full screen, turning the pages by itself; a tap
 * closes it. Nothing is shown while no image has been stored.
 */
class BannerDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    private val images: ArrayList<DownLoadImage> = Gson().fromJson(
        MyApplication.prefs.getString("adImages", "[]"),
        object : TypeToken<ArrayList<DownLoadImage>>() {}.type
    )
    private var adapter: ImageAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_banner)
        val pager = findViewById<ViewPager2>(R.id.banner_pager)!!
        val imageAdapter = ImageAdapter(context, images, pager, this) { dismiss() }
        adapter = imageAdapter
        pager.adapter = imageAdapter
        // Every newly selected page restarts the count to the next one.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                imageAdapter.scrollRunnable.run()
            }
        })
        pager.post(imageAdapter.scrollRunnable)
    }

    override fun show() {
        if (images.isEmpty()) return
        BannerState.isShown = true
        super.show()
    }

    override fun dismiss() {
        adapter?.let { it.pager.removeCallbacks(it.scrollRunnable.nextPage) }
        BannerState.isShown = false
        super.dismiss()
    }

    fun showError(e: Exception) {
        Toast.makeText(context, context.getString(R.string.banner_error) + "\n" + e.message, Toast.LENGTH_SHORT).show()
    }
}
