package app.util

import androidx.lifecycle.lifecycleScope
import app.activity.coroutines.FullscreenActivity
import com.dornelix.uptorder.api.ApiFactory
import com.dornelix.uptorder.api.usms.UsmsApi
import com.dornelix.uptorder.api.usms.model.GetLastSWVersion
import config.AppConfig
import kotlinx.coroutines.launch

/**
 * Asks USMS for the app's last version and, when it differs from the installed one, downloads and
 * installs it (ApkDownloader).
 */
class UpdateChecker(private val activity: FullscreenActivity) {

    fun check() {
        activity.lifecycleScope.launch {
            try {
                val usmsApi = ApiFactory.create(AppConfig.usmsApiURL, "", UsmsApi::class.java)
                val last = usmsApi.getLastSWVersion(GetLastSWVersion()).body() ?: return@launch
                val appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
                if (needsUpdate(appVersion, last.SW_VERSION)) {
                    ApkDownloader(activity, AppConfig.usmsApiURL + last.FILE_DOWNLOAD_PATH).startDownload()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /** An update is due when USMS names a version and it is not the installed one. */
        @JvmStatic
        fun needsUpdate(appVersion: String?, lastVersion: String?): Boolean =
            !lastVersion.isNullOrEmpty() && lastVersion != appVersion
    }
}
