/*
 * WebViewClient for MainActivity. After each load it injects a style removing the tap highlight,
 * records in preferences that a real page has loaded, and on the first finished load marks the
 * activity initialized and later sets errorShown. Load and HTTP errors are only formatted into
 * strings. SSL errors are reported through LogHelper.sendLog and shown in a dialog whose buttons
 * hand the SslErrorHandler to listeners tagged 1 and 2.
 */
package app.util

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.activity.coroutines.DialogClickListener
import app.activity.coroutines.ErrorDialogClickListener
import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.R
import com.dornelix.uptorder.activity.MainActivity
import com.dornelix.uptorder.api.usms.model.InsertTraceLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

class MyWebViewClient(private val activity: MainActivity) : WebViewClient() {

    companion object {
        const val DEFAULT_ERROR_CODE = 0
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Runs on every finished page, including about:blank, appending a style element to the
        // page head.
        view?.evaluateJavascript(
            "\n        javascript:(function() {\n            var parent = document.getElementsByTagName('head').item(0);\n            var style = document.createElement('style');\n            style.type = 'text/css';\n            \n            style.innerHTML = 'body { -webkit-tap-highlight-color: transparent; };';\n            \n            parent.appendChild(style)\n        })()\n    ",
            null
        )
        super.onPageFinished(view, url)
        "onPageFinished url : $url"
        // about:blank is excluded so a placeholder load does not count as web content; the flag is
        // written only while it is still false.
        if (url != "about:blank") {
            if (!MyApplication.prefs.sharedPreferences.getBoolean("isWebLoad", false)) {
                MyApplication.prefs.put("isWebLoad", true)
            }
        }

        // The initialized guard makes this block run once per activity instance, on the first
        // finished page, which may be about:blank.
        if(!activity.initialized){
            activity.initialized = true
            activity.lifecycleScope.launch {
                withContext(Dispatchers.Default) {
                    // Hopping to Default and back forces a redispatch onto the lifecycle scope's
                    // main dispatcher, so errorShown is set in a later main-thread turn, after
                    // onPageFinished has returned.
                    yield()
                }
                activity.errorShown = true
            }

        }

    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        val logText = buildString {
            append("errorCode = ").append(error?.errorCode)
            append(" / description = ").append(error?.description)
        }
        "(WEBVIEW)onReceivedError : $logText"
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        val logText = buildString {
            append("statusCode = ").append(errorResponse?.statusCode)
            append(" / reasonPhrase = ").append(errorResponse?.reasonPhrase)
        }
        "onReceivedHttpError = $logText"
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageCommitVisible(view: WebView, url: String) {
        super.onPageCommitVisible(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        "onReceivedSslError = $error"
        // sendLog works asynchronously, so the dialog does not wait on the network.
        LogHelper.sendLog(activity, InsertTraceLog("1000", "1", "onReceivedSslError", error.toString()));
        val builder = AlertDialog.Builder(activity);
        val message = activity.getString(R.string.ssl_error_msg)
        builder.setMessage(message)
        // This method calls neither proceed nor cancel on the handler; that is left to the
        // listeners that receive it.
        builder.setPositiveButton(activity.getString(R.string.ssl_error_ok_btn),
            ErrorDialogClickListener(1,
                handler
            ))
        val buttonText = activity.getString(R.string.ssl_error_cancel_btn)
        builder.setNegativeButton(buttonText, DialogClickListener(2, handler))
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }
}
