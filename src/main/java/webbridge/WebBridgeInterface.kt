/*
 * Connects a WebView page to native Android features: each method marked @JavascriptInterface can
 * be called from page JavaScript. Most methods take a JSON string, parse it with Gson into a
 * request model, do the work off the main thread, and send the answer back by running
 * javascript:window.<sameName>(json) in the WebView. POS calls share one pattern: the body is
 * returned on HTTP success, code 99 is returned on HTTP failure, and code 98 or 99 is returned on
 * an exception. State is shared through AppConfig, MyApplication.prefs, BannerState and flags on
 * MainActivity. Card payments go through ActivityLauncher, and some flows check the POS connection
 * first.
 */
package webbridge

import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dornelix.uptorder.api.pos.PosApi
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import com.dornelix.uptorder.ConsoleLogHelper
import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.activity.MainActivity
import com.dornelix.uptorder.activity.QRLoginActivity
import com.dornelix.uptorder.api.pos.model.AddOrderResponseModel
import com.dornelix.uptorder.api.pos.model.GetOrderByTableResponseModel
import com.dornelix.uptorder.van.model.creditcard.CreditCardRequest
import com.dornelix.uptorder.van.model.creditcard.CreditCardResponse
import com.dornelix.uptorder.webbridge.model.CustomerCall
import com.dornelix.uptorder.webbridge.model.GetOrderData
import com.dornelix.uptorder.webbridge.model.GetOrderDataForOrderResponseModel
import com.dornelix.uptorder.webbridge.model.PrintReceipt
import com.dornelix.uptorder.webbridge.model.RequestEReceipt
import com.dornelix.uptorder.webbridge.model.SaveOption
import com.dornelix.uptorder.webbridge.model.SetOrderData
import com.dornelix.uptorder.webbridge.model.SetOrderDataResponseModel
import config.AppConfig
import device.DeviceId
import device.NetworkUtil
import ad.images.BannerDialog
import ad.images.BannerState
import ad.images.ProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import com.dornelix.uptorder.api.ApiFactory
import launcher.ActivityLauncher
import payment.CreditCardCallbackWrapper
import resource.ResourceUtil
import app.util.ApkDownloader
import app.util.UpdateChecker
import app.util.AppHelper.Utils
import java.net.SocketTimeoutException
import java.util.Arrays

/**
 * Holds the host activity and the WebView that page callbacks are sent to. Methods called from
 * JavaScript run on a WebView background thread, not the UI thread, so UI and WebView work is
 * posted to the main dispatcher through the activity's lifecycleScope.
 */
class WebBridgeInterface(val activity: MainActivity, val webView: WebView) {

    /**
     * Points to the same object as activity; some methods pass this one to ResourceUtil, DeviceId
     * and Utils.
     */
    val mainActivity: MainActivity = activity

    /**
     * Shows a progress dialog while PosConnectionCheck runs on the IO dispatcher, then returns the
     * callResult map that was handed to that check. Callers read the "resultCode" and "resultMsg"
     * keys from this map. The check's own return value is only logged.
     */
    private suspend fun checkPosConnected(): HashMap<String, String> {
        ProgressDialog(activity).apply {
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the progress dialog undimmed.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            show()
            val callResult: HashMap<String, String> = hashMapOf()
            val checkResult = withContext(Dispatchers.IO) {
                PosConnectionCheck(callResult, this@WebBridgeInterface).check()
            }
            ConsoleLogHelper.log("checkPosConnected flag = $checkResult")
            // The dialog is dismissed after the IO work resumes back on the caller's dispatcher,
            // so dismiss runs on the same thread that showed it.
            dismiss()

            return callResult
        }
    }

    /**
     * Approves a card payment only after the POS connection check passes. Either the card result
     * or the failed check is reported to window.approvalCreditCard.
     */
    @JavascriptInterface
    fun approvalCreditCard(jsonString: String) {
        ConsoleLogHelper.log("신용카드 승인 요청 : $jsonString")
        val creditCardRequest = Gson().fromJson(jsonString, CreditCardRequest::class.java)

        // 정보 업데이트
        if (AppConfig.saveOption.posID.isNullOrEmpty()) {
            ConsoleLogHelper.log("data.PosID = ${creditCardRequest.posID}")
            ConsoleLogHelper.log("data.TabCode = ${creditCardRequest.tabCode}")
            // When no POS ID is saved yet, the request's posID and tabCode are adopted and
            // persisted, so later runs start with them.
            AppConfig.saveOption.posID = creditCardRequest.posID
            AppConfig.saveOption.tabCode = creditCardRequest.tabCode
            // Stores the whole in-memory saveOption as JSON under the same "saveOption" key that
            // saveOption() writes.
            MyApplication.prefs.putString("saveOption", Gson().toJson(AppConfig.saveOption))
        }

        // lifecycleScope runs on the main thread by default, which lets checkPosConnected show its
        // dialog there. The coroutine is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            try {
                val posCheckResult = checkPosConnected()
                val checkResultCode = posCheckResult["resultCode"]

                // Only the result code "0" continues to card approval. For example, a code of "98"
                // skips the card reader and is reported back to the page at once.
                if (checkResultCode == "0") {
                    val launcher = ActivityLauncher.getInstance()
                    // The callback may arrive on any thread, so the script call inside it is
                    // posted to Dispatchers.Main.
                    launcher.approveCreditCard(creditCardRequest) { creditCardResponse ->
                        val checkResultJson = Gson().toJson(creditCardResponse)
                        ConsoleLogHelper.log("approvalCreditCard res = $checkResultJson")
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            webView.loadUrl("javascript:window.approvalCreditCard($checkResultJson)")
                        }
                    }
                } else {
                    // Turns the failed check into a CreditCardResponse, so the page gets the same
                    // shape of result as a real approval. The resultCode string is parsed with
                    // toInt().
                    val creditCardResponse =
                        CreditCardResponse(
                            posCheckResult["resultCode"]!!.toInt(),
                            posCheckResult["resultMsg"]!!
                        )
                    val checkResultJson = Gson().toJson(creditCardResponse)

                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        webView.loadUrl("javascript:window.approvalCreditCard($checkResultJson)")
                    }
                }

            } catch (e: Exception) {
                // An exception here is only printed, so the page receives no approvalCreditCard
                // callback for this request.
                e.printStackTrace()
            }
        }
    }

    /**
     * Approves a card payment right away, with no POS connection check and no saveOption update,
     * then reports through approvalCreditCardScript.
     */
    @JavascriptInterface
    fun approvalCreditCard2(jsonString: String) {
        ConsoleLogHelper.log("신용카드 승인 요청 : $jsonString")
        val creditCardRequest = Gson().fromJson(jsonString, CreditCardRequest::class.java)

        val launcher = ActivityLauncher.getInstance()
        launcher.approveCreditCard(creditCardRequest) { creditCardResponse ->
            val creditCardResponseJson = Gson().toJson(creditCardResponse)
            ConsoleLogHelper.log("approvalCreditCard res = $creditCardResponseJson")
            activity.lifecycleScope.launch(Dispatchers.Main) {
                approvalCreditCardScript(creditCardResponse, creditCardResponseJson)
            }
        }
    }

    /**
     * Cancels a card approval through the launcher's handler and reports the outcome to
     * window.cancelCreditCard.
     */
    @JavascriptInterface
    fun cancelCreditCard(jsonString: String) {
        ConsoleLogHelper.log("신용카드 승인 취소 : $jsonString")
        val creditCardRequest = Gson().fromJson(jsonString, CreditCardRequest::class.java)
        val launcher = ActivityLauncher.getInstance()

        // The trailing Unit gives the lambda the type (CreditCardResponse) -> Unit, so it can be
        // wrapped in CreditCardCallbackWrapper and also called directly.
        val onCancel = { creditCardResponse: CreditCardResponse ->
            val creditCardResponseJson = Gson().toJson(creditCardResponse)
            ConsoleLogHelper.log("cancelCreditCard res = $creditCardResponseJson")
            activity.lifecycleScope.launch(Dispatchers.Main) {
                cancelCreditCardScript(creditCardResponseJson)
            }
            Unit
        }
        // When handler is null, the elvis branch calls onCancel at once with code 99 and a message
        // that includes the launcher's vanName. The page then still gets a cancel callback.
        launcher.handler?.cancel(creditCardRequest, CreditCardCallbackWrapper(onCancel))
            ?: onCancel(
                CreditCardResponse(
                    99,
                    "[(${launcher.vanName}) - 신용카드취소] 서비스 준비중입니다"
                )
            )
    }

    @JavascriptInterface
    fun checkUpdate() {
        // Any runMode other than 1 shows a toast and returns without checking for updates.
        if(AppConfig.runMode != 1) {
            Toast.makeText(activity, "QA / DEV 환경에서는 사용할 수 없습니다.", Toast.LENGTH_SHORT).show()
            return
        }

        UpdateChecker(activity).check()
    }

    /**
     * Sends a customer call to the POS API and returns the result to window.customerCall.
     */
    @JavascriptInterface
    fun customerCall(jsonString: String) {
        val customerCallModel = Gson().fromJson(jsonString, CustomerCall::class.java)
        ConsoleLogHelper.log("customerCall: $jsonString")

        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    // Builds a fresh PosApi client for each call from AppConfig.posApiURL and the
                    // "15959" argument. The suspend call runs inside withContext(Dispatchers.IO).
                    ApiFactory.create(AppConfig.posApiURL, "15959", PosApi::class.java)
                        .customerCall(
                            customerCallModel.companyID,
                            customerCallModel.storeCode,
                            customerCallModel.posID,
                            customerCallModel.lang,
                            customerCallModel.tabCode,
                            customerCallModel.callMessage,
                        ).let {
                            if (it.isSuccessful)
                                it.body()
                            else {
                                // A non-success HTTP status becomes code 99, with a message picked
                                // by the request's lang.
                                AddOrderResponseModel(
                                    99,
                                    ResourceUtil.getMessage(mainActivity, customerCallModel.lang)
                                )
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A socket timeout gives code 98 and any other exception gives 99, so the page
                    // can tell a timeout from other failures.
                    AddOrderResponseModel(
                        if (e is SocketTimeoutException) 98 else 99,
                        ResourceUtil.getMessage(mainActivity, customerCallModel.lang)
                    )
                }
            } as AddOrderResponseModel

            ConsoleLogHelper.log("customerCall : $result")
            val resultJson = Gson().toJson(result)
            // This runs after withContext returns, back on the main thread, which WebView.loadUrl
            // needs.
            webView.loadUrl("javascript:window.customerCall($resultJson)")
        }
    }

    /**
     * Exits the app through Utils.exitApp. Nothing is sent back to the page.
     */
    @JavascriptInterface
    fun exit() {
        Utils.exitApp(activity)
    }

    /**
     * Returns a value straight to JavaScript: DeviceId.uuid as a string, read after a DeviceId is
     * built for this activity. Any exception returns an empty string.
     */
    @JavascriptInterface
    fun getMacAddress(): String {
        return try {
            DeviceId(mainActivity)
            val uuid = DeviceId.uuid.toString()
            ConsoleLogHelper.log("getMacAddress uuid = $uuid")
            uuid
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    /**
     * Reads a table's order data from the POS and returns it to window.getOrderData.
     */
    @JavascriptInterface
    fun getOrderData(jsonString: String) {
        val getOrderModel = Gson().fromJson(jsonString, GetOrderData::class.java)
        ConsoleLogHelper.log("getOrderData: $jsonString")

        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    ApiFactory.create(AppConfig.posApiURL, "15959", PosApi::class.java).let {
                        // Which endpoint is used depends on
                        // Utils.compareVersion(AppConfig.posVersion). When it returns 0 or more,
                        // getOrderData is called with a flag that is true only when orderType is
                        // "1". Otherwise getOrderDataByHdate is called with the request's hdate
                        // and hno and the flag false.
                        val response = if (Utils.compareVersion(AppConfig.posVersion) >= 0) {
                            it.getOrderData(
                                getOrderModel.companyID, getOrderModel.storeCode, getOrderModel.posID,
                                getOrderModel.lang, getOrderModel.tabCode,
                                AppConfig.orderType == "1"
                            )
                        }
                        else {
                            it.getOrderDataByHdate(
                                getOrderModel.companyID, getOrderModel.storeCode, getOrderModel.posID,
                                getOrderModel.lang, getOrderModel.tabCode,
                                getOrderModel.hdate, getOrderModel.hno, false
                            )
                        }

                        // Both endpoints return the same response model, so one success check
                        // covers either branch.
                        if (response.isSuccessful)
                            response.body()
                        else {
                            GetOrderByTableResponseModel(
                                99,
                                ResourceUtil.getMessage(mainActivity, getOrderModel.lang)
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Error results use GetOrderByTableResponseModel, so the page always gets this
                    // one model whichever way the call ends.
                    GetOrderByTableResponseModel(
                        if (e is SocketTimeoutException) 98 else 99,
                        ResourceUtil.getMessage(mainActivity, getOrderModel.lang)
                    )
                }
            } as GetOrderByTableResponseModel

            ConsoleLogHelper.log("getOrderData: $result")

            val resultJson = Gson().toJson(result)
            webView.loadUrl("javascript:window.getOrderData($resultJson)")
        }
    }

    /**
     * Like getOrderData, but it always calls getOrderDataByHdate with empty hdate and hno and the
     * flag true, and it echoes callMethod back to the page.
     */
    @JavascriptInterface
    fun getOrderDataForOrder(jsonString: String) {
        val getOrderModel = Gson().fromJson(jsonString, GetOrderData::class.java)
        ConsoleLogHelper.log("getOrderDataForOrder : $jsonString")

        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    ApiFactory.create(AppConfig.posApiURL, "15959", PosApi::class.java).let {
                        val response = it.getOrderDataByHdate(
                                getOrderModel.companyID, getOrderModel.storeCode, getOrderModel.posID,
                                getOrderModel.lang, getOrderModel.tabCode,
                                "", "", true
                            )

                        if (response.isSuccessful)
                            response.body()
                        else {
                            GetOrderByTableResponseModel(
                                99,
                                ResourceUtil.getMessage(mainActivity, getOrderModel.lang)
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    GetOrderByTableResponseModel(
                        if (e is SocketTimeoutException) 98 else 99,
                        ResourceUtil.getMessage(mainActivity, getOrderModel.lang)
                    )
                }
            } as GetOrderByTableResponseModel

            // Copies RET_CODE, RET_MSG and DATA into returnCode, returnMessage and shData, and
            // adds the request's callMethod. The page's window.getOrderDataForOrder handler can
            // use callMethod to tell which call the answer belongs to.
            val resultPosReponse = GetOrderDataForOrderResponseModel(
                returnCode=result.RET_CODE,
                returnMessage=result.RET_MSG,
                shData=result.DATA,
                callMethod=getOrderModel.callMethod
            )
            ConsoleLogHelper.log("getOrderDataForOrder : $resultPosReponse")
            val resultJson = Gson().toJson(resultPosReponse)
            webView.loadUrl("javascript:window.getOrderDataForOrder($resultJson)")
        }
    }

    @JavascriptInterface
    fun getQRLogin(jsonString: String) {
        ConsoleLogHelper.log("getQRLogin : $jsonString")
        // Starts a QR-only scan in QRLoginActivity with camera id 1, an empty prompt, beep on, no
        // barcode image and an unlocked orientation. The jsonString argument is only logged. The
        // scan result goes to the activity's activity-result handling, not to this method.
        IntentIntegrator(activity).apply {
            setDesiredBarcodeFormats(Arrays.asList("QR_CODE"))
            addExtra("PROMPT_MESSAGE", "")
            setCameraId(1)
            addExtra("BEEP_ENABLED", true)
            addExtra("BARCODE_IMAGE_ENABLED", false)
            addExtra("SCAN_ORIENTATION_LOCKED", false)
        }.setCaptureActivity(QRLoginActivity::class.java).initiateScan()
    }

    /**
     * Opens the card agent app that matches AppConfig.vanName, or downloads its zip when it is not
     * installed.
     */
    @JavascriptInterface
    fun installVANAgent() {
        var packageName = ""
        var agentZip = ""

        val van = AppConfig.vanName
        // An empty vanName shows a toast and stops before the lookup.
        if (van.isEmpty()) {
            Toast.makeText(activity, "USMS에 VAN 설정을 확인해주세요.", Toast.LENGTH_SHORT).show()
            return
        }

        // Each of the six recognised names sets both a package name and a zip file name. Any other
        // name leaves packageName empty.
        when (van) {
            "KIS" -> {
                packageName = "kr.co.kisvan.andagent"
                agentZip = "KISAgent.zip"
            }
            "NICE" -> {
                packageName = "kr.co.nicevan.androidnvcat"
                agentZip = "NICEAgent.zip"
            }
            "KOVAN" -> {
                packageName = "com.kovan.vpos"
                agentZip = "KOVANAgent.zip"
            }
            "GARVELIA" -> {
                packageName = "com.garvelia.kscat_a"
                agentZip = "GARVELIAAgent.zip"
            }
            "JTNET" -> {
                packageName = "net.jt.pos.demon"
                agentZip = "JTNETAgent.zip"
            }
            "SMARTRO" -> {
                packageName = "service.vcat.smartro.com.vcat"
                agentZip = "SMARTROAgent.zip"
            }
            else -> {}
        }

        // Only a known name reaches the installed-or-download choice. An unknown name shows the
        // toast below.
        if (packageName.isNotEmpty()) {
            if(Utils.isPackageInstalled(activity, packageName))
                Utils.launchApp(activity, packageName)
            else
                ApkDownloader(activity, "https://downloads.example/files/android/$agentZip").startDownload()
        }
        else {
            Toast.makeText(activity, "서비스 준비중 입니다.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns BannerState.isShown to JavaScript straight away.
     */
    @JavascriptInterface
    fun isShowBanner(): Boolean {
        ConsoleLogHelper.log("isShowBanner : ${BannerState.isShown}")

        return BannerState.isShown
    }

    /**
     * Acts only on the first call: it sets initialized on MainActivity and then sets errorShown to
     * true. Later calls do nothing.
     */
    @JavascriptInterface
    fun loadComplete() {
        activity.apply {
            if(!initialized) {
                initialized = true
                activity.lifecycleScope.launch {
                    // The yield on Dispatchers.Default makes a round trip through another
                    // dispatcher, so errorShown is set on the main thread only after that hop
                    // completes.
                    withContext(Dispatchers.Default) {
                        yield()
                    }
                    activity.errorShown = true
                }
            }
        }
    }

    /**
     * Asks the POS to print a receipt for the request's table and returns the result to
     * window.printReceipt.
     */
    @JavascriptInterface
    fun printReceipt(jsonString: String) {
        val printReceiptModel = Gson().fromJson(jsonString, PrintReceipt::class.java)
        ConsoleLogHelper.log("printReceipt: $jsonString")

        // This follows the same call, fallback and 98/99 rules as customerCall, only with the
        // printReceipt endpoint.
        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    ApiFactory.create(AppConfig.posApiURL, "15959", PosApi::class.java).let {
                        val response = it.printReceipt(
                            printReceiptModel.companyID, printReceiptModel.storeCode, printReceiptModel.posID,
                            printReceiptModel.lang, printReceiptModel.tabCode
                        )
                        if (response.isSuccessful)
                            response.body()
                        else {
                            AddOrderResponseModel(
                                99,
                                ResourceUtil.getMessage(mainActivity, printReceiptModel.lang)
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AddOrderResponseModel(
                        if (e is SocketTimeoutException) 98 else 99,
                        ResourceUtil.getMessage(mainActivity, printReceiptModel.lang)
                    )
                }
            } as AddOrderResponseModel

            ConsoleLogHelper.log("printReceipt : $result")
            val resultJson = Gson().toJson(result)
            webView.loadUrl("javascript:window.printReceipt($resultJson)")
        }
    }

    /**
     * Destroys the activity's WebView on the main thread before restarting the app through
     * Utils.restartApp.
     */
    @JavascriptInterface
    fun reStart() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.webView.destroy()
            Utils.restartApp(mainActivity)
        }
    }

    /**
     * Sends an e-receipt request with the customerNumber to the POS and returns the result to
     * window.requestEReceipt. It follows the same error rules as customerCall.
     */
    @JavascriptInterface
    fun requestEReceipt(jsonString: String) {
        val requestEReceiptModel = Gson().fromJson(jsonString, RequestEReceipt::class.java)
        ConsoleLogHelper.log("requestEReceipt: $jsonString")

        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    ApiFactory.create(AppConfig.posApiURL, "15959", PosApi::class.java).let {
                        val response = it.requestEReceipt(
                            requestEReceiptModel.companyID, requestEReceiptModel.storeCode, requestEReceiptModel.posID,
                            requestEReceiptModel.lang, requestEReceiptModel.tabCode, requestEReceiptModel.customerNumber
                        )

                        if (response.isSuccessful)
                            response.body()
                        else {
                            AddOrderResponseModel(
                                99,
                                ResourceUtil.getMessage(mainActivity, requestEReceiptModel.lang)
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AddOrderResponseModel(
                        if (e is SocketTimeoutException) 98 else 99,
                        ResourceUtil.getMessage(mainActivity, requestEReceiptModel.lang)
                    )
                }
            } as AddOrderResponseModel
            ConsoleLogHelper.log("requestEReceipt : $result")
            val resultJson = Gson().toJson(result)
            webView.loadUrl("javascript:window.requestEReceipt($resultJson)")
        }
    }

    /**
     * Saves the page's options to preferences. A parse failure is printed and nothing is saved.
     */
    @JavascriptInterface
    fun saveOption(jsonString: String) {
        ConsoleLogHelper.log("saveOption : $jsonString")
        try {
            // Parsing comes first, so malformed JSON throws before either preference is written.
            val saveOptionModel = Gson().fromJson(jsonString, SaveOption::class.java)
            // The raw jsonString is stored rather than re-serialized, and isAutoStart is also
            // stored under its own key.
            MyApplication.prefs.putString("saveOption", jsonString)
            MyApplication.prefs.putBoolean("isAutoStart", saveOptionModel.isAutoStart)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends order data to the POS and returns the result, along with the request's callMethod, to
     * window.setOrderData.
     */
    @JavascriptInterface
    fun setOrderData(jsonString: String) {
        ConsoleLogHelper.log("setOrderData: $jsonString")
        val setOrderDataModel = Gson().fromJson(jsonString, SetOrderData::class.java)

        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    ApiFactory.create(AppConfig.posApiURL, "15959", PosApi::class.java).let {
                        val response = it.setOrderData(
                            setOrderDataModel.companyID, setOrderDataModel.storeCode, setOrderDataModel.posID,
                            setOrderDataModel.lang, setOrderDataModel.data
                        )

                        if (response.isSuccessful)
                            response.body()
                        else {
                            AddOrderResponseModel(
                                99,
                                ResourceUtil.getMessage(mainActivity, setOrderDataModel.lang)
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AddOrderResponseModel(
                        if (e is SocketTimeoutException) 98 else 99,
                        ResourceUtil.getMessage(mainActivity, setOrderDataModel.lang)
                    )
                }
            } as AddOrderResponseModel

            // The cast above gives a non-null result whose RET_CODE, RET_MSG and DATA fields are
            // copied here, along with callMethod.
            val resultPosReponse = SetOrderDataResponseModel(
                result.RET_CODE, result.RET_MSG, result.DATA, setOrderDataModel.callMethod
            )
            ConsoleLogHelper.log(resultPosReponse.toString())
            val resultJson = Gson().toJson(resultPosReponse)
            webView.loadUrl("javascript:window.setOrderData($resultJson)")
        }
    }

    /**
     * Shows the banner dialog on the main thread unless BannerState already reports it as shown.
     */
    @JavascriptInterface
    fun showBanner() {
        if(!BannerState.isShown) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                BannerDialog(activity).show()
            }
        }
    }

    /**
     * Returns NetworkUtil.ipAddress for the activity to JavaScript, or an empty string if it
     * throws.
     */
    @JavascriptInterface
    fun getIPAddress(): String {
        return try {
            NetworkUtil.ipAddress(activity)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Returns a fixed version string written in the code, not one read from the installed package.
     */
    @JavascriptInterface
    fun getVersion(): String {
        return "1.0.000.033"
    }

    /**
     * Launches the remote support app if it is installed, and otherwise downloads it through
     * ApkDownloader.
     */
    @JavascriptInterface
    fun installRemoteSupport() {
        val packageName = "com.midassoft.ezmobileandroid"

        if(Utils.isPackageInstalled(activity, packageName))
            Utils.launchApp(activity, packageName)
        else
            ApkDownloader(activity, "https://downloads.example/files/android/RemoteSupport.zip").startDownload()
    }

    /**
     * Runs window.approvalCreditCard with the given JSON. Callers post this to Dispatchers.Main,
     * because WebView.loadUrl must run on the UI thread.
     */
    private fun approvalCreditCardScript(creditCardResponse: CreditCardResponse, creditCardResponseJson: String) {
        webView.loadUrl("javascript:window.approvalCreditCard($creditCardResponseJson)")
    }

    /**
     * Runs window.cancelCreditCard with the given JSON. Like the approval script, it is called
     * from a Dispatchers.Main coroutine.
     */
    private fun cancelCreditCardScript(creditCardResponseJson: String) {
        webView.loadUrl("javascript:window.cancelCreditCard($creditCardResponseJson)")
    }
}
