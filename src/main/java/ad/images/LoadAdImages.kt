/*
 * Fetches the ad image list for the saved company and store from the USMS API, then preloads each
 * image into Glide's disk cache. A shared counter is bumped by every ready callback, and the
 * nested helper writes the list to preferences as JSON under "adImages" once that counter equals
 * the list size. Any exception is printed and swallowed, so callers never see a failure.
 */
package ad.images

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.dornelix.uptorder.api.usms.UsmsApi
import app.activity.coroutines.FullscreenActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.google.gson.Gson
import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.api.usms.model.DownLoadImage
import config.AppConfig
import com.dornelix.uptorder.api.ApiFactory

suspend fun loadAdImages(activity: FullscreenActivity) {
    try {
        val companyID = AppConfig.saveOption.companyID
        val storeCode = AppConfig.saveOption.storeCode
        // Without both identifiers no request is made and the stored list stays as it was.
        if (companyID.isNullOrEmpty() || storeCode.isNullOrEmpty()) return
        val apiURL = AppConfig.usmsApiURL
        val apiService = ApiFactory.create(apiURL, "", UsmsApi::class.java)
        var apiResponse = apiService.getAdImages(companyID, storeCode, "UPOrder")
        var images = apiResponse.body() as List<DownLoadImage>
        var index = 0
        // Stores the image list once every image has been loaded into the cache
        fun onLoadingImage(loaded: Int) {
            if (images.size == loaded) {
                val urlListJson = Gson().toJson(images)
                MyApplication.prefs.put("adImages", urlListJson)
            }
        }
        for (image in images) {
            val url = apiURL + image.FILE_DOWNLOAD_PATH
            // The signature joins file name and update date, so a server-side update yields a new
            // disk-cache key instead of the old bitmap.
            val cacheKey = ObjectKey(image.FILE_NAME + image.UPDATE_DATE)
            // Bitmaps stay out of the memory cache and are written to disk, so this call only
            // warms the cache for later loads.
            Glide.with(activity).asBitmap().load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).signature(cacheKey).into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // With three images, the third callback passes 3, which matches the size and
                    // triggers the save.
                    onLoadingImage(++index)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        }
        // An empty list starts no requests, so 0 is passed here and 0 == 0 stores the empty list.
        if (images.isEmpty()) onLoadingImage(0)

    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
