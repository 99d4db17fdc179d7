/*
 * Downloads an APK through the system DownloadManager into the app's external downloads folder,
 * with a non-cancelable progress dialog shown meanwhile. startDownload sets directory and
 * fileName, deletes any earlier copy at the target path, and registers an ApkInstallReceiver for
 * the download-complete broadcast before enqueuing the request, so the receiver already exists
 * when that broadcast arrives. directory and fileName are lateinit and must not be read before
 * startDownload runs.
 */
package app.util

import ad.images.ProgressDialog
import android.app.DownloadManager
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import app.activity.coroutines.FullscreenActivity
import com.dornelix.uptorder.R
import java.io.File

class ApkDownloader(@JvmField val activity: FullscreenActivity, private val url: String) {

    @JvmField val progressDialog = ProgressDialog(activity)

    lateinit var directory: String
    lateinit var fileName: String

    fun startDownload() {

        directory = "${activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/"
        // The name is the text after the last slash, so a URL ending in /app.apk gives app.apk,
        // while one ending in a slash gives an empty name.
        fileName = url.substring(url.lastIndexOf('/') + 1)
        "fileName = $fileName"

        val target = "$directory$fileName"
        val uri = Uri.parse("file://$target")

        val file = File(target)
        if (file.exists()) {
            file.delete()
        }

        val manager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadRequest = DownloadManager.Request(Uri.parse(url)).apply {
            setMimeType("application/vnd.android.package-archive")
            setTitle(activity.getString(R.string.app_download))
            setDescription(activity.getString(R.string.app_downloading))
            setDestinationUri(uri)
        }

        val receiver = ApkInstallReceiver(this, target, uri)
        activity.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        "다운로드 url = $url"
        manager.enqueue(downloadRequest)
        progressDialog.setCancelable(false)
        progressDialog.show()
    }
}
