/*
 * Opens pages that ask for a new window in a fresh JavaScript-enabled WebView shown in a
 * full-screen dialog. onCreateWindow shows the dialog, makes the popup's close request dismiss it,
 * and passes the new WebView back through the WebViewTransport in resultMsg, returning true to say
 * a window was created.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.os.Message
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

open class PopupWebChromeClient(private val activity: Activity) : WebChromeClient() {

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        val newWebView = WebView(activity).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
        }

        // 새로운 WebView를 감싸는 다이얼로그를 생성하여 화면에 표시합니다.
        val dialog = Dialog(activity).apply {
            setContentView(newWebView)
            window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            show()
        }
        newWebView.webChromeClient = object :WebChromeClient(){
            override fun onCloseWindow(window: WebView?) {
                // popup window close action
                dialog.dismiss()
            }
        }

        val transport = resultMsg?.obj as WebView.WebViewTransport
        transport.webView = newWebView
        // Must follow setting transport.webView, so the opener loads the popup into the new view.
        resultMsg.sendToTarget()
        return true
    }
}
