/*
 * Refreshes the store's UPOrder setting from the USMS server and caches it as JSON in prefs. It
 * then applies the cached copy to AppConfig and, for payment ordering, prepares a payment handler.
 * Only the network step touches the server, and everything after it reads the cache, so a failed
 * fetch falls back to the last saved setting. Server values are applied first, then saved local
 * options may override them, and the resulting VAN name picks the handler.
 */
package app.activity.coroutines

import config.AppConfig
import launcher.ActivityLauncher
import app.payment.PaymentLauncher
import app.nice.payment.NiceCreditCardPayment
import com.google.gson.Gson
import com.dornelix.uptorder.MyApplication
import com.dornelix.uptorder.activity.MainActivity
import com.dornelix.uptorder.api.ApiFactory
import com.dornelix.uptorder.api.usms.UsmsApi
import com.dornelix.uptorder.api.usms.model.GetUPOrderSetting
import com.dornelix.uptorder.util.PathUtil
import com.dornelix.uptorder.util.VanUtil
import kicc.payment.KiccPaymentPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import garvelia.payment.GarveliaCardPayment
import payment.KisPaymentHandler
import van.payment.VanPaymentHandler
import van.smartro.payment.CreditCardController

class UpOrderSettingCoroutine(private val activity: MainActivity) {

    suspend fun execute() {
        // This block only refreshes the cache; an unsuccessful response or exception leaves the
        // previously stored JSON in prefs untouched.
        withContext(Dispatchers.IO) {
            try {
                val api = ApiFactory.create(AppConfig.usmsApiURL, "", UsmsApi::class.java)
                // The !! checks throw if any saved ID is null; the catch below absorbs that, and
                // the cached setting is used instead.
                val response = api.getUpOrderSetting(
                    AppConfig.saveOption.companyID!!,
                    AppConfig.saveOption.storeCode!!,
                    AppConfig.saveOption.posID!!
                )

                if (response.isSuccessful()) {
                    val model = response.body() as GetUPOrderSetting
                    MyApplication.prefs.putString(
                        "uporderSetting",
                        Gson().toJson(model)
                    )
                }
                true
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
        }

        val uporderSetting = MyApplication.prefs.getString("uporderSetting", "")

        val model = if (uporderSetting.isNullOrEmpty()) {
            // With no cached JSON, a freshly constructed GetUPOrderSetting is used, and only its
            // non-empty fields change AppConfig below.
            GetUPOrderSetting()
        } else {
            Gson().fromJson(uporderSetting, GetUPOrderSetting::class.java)
        }!!

        if (model.POS_URL.isNullOrEmpty().not()) {
            AppConfig.posApiURL = model.POS_URL.toString()
        }
        model.VAN_NAME?.let {
            AppConfig.vanName = it
        }
        model.DEVICE_NUM?.let {
            AppConfig.deviceNum = it
        }
        model.BUSINESS_NUM?.let {
            // Dashes are stripped, e.g. "123-45-67890" becomes "1234567890".
            AppConfig.businessNum = it.replace("-", "")
        }
        model.ORDER_TYPE?.let {
            // Only the exact string "payment" maps to "1"; any other value maps to "0".
            AppConfig.orderType = if ("payment" == it) "1" else "0"
        }

        /**
         * 서버 값을 쓰지 않도록 설정된 항목은 저장된 설정 값으로 대체
         */
        if (!AppConfig.saveOption.useServerPOSApiURL &&
            !AppConfig.saveOption.POSApiURL.isNullOrEmpty()
        ) {
            AppConfig.posApiURL = AppConfig.saveOption.POSApiURL.toString()
        }

        if (!AppConfig.saveOption.useServerOrderType &&
            !AppConfig.saveOption.orderType.isNullOrEmpty()
        ) {
            AppConfig.orderType = AppConfig.saveOption.orderType.toString()
        }

        // Handlers are prepared only when a company ID is saved and the resolved order type is
        // "1". The overrides above must therefore run first.
        if (!AppConfig.saveOption.companyID.isNullOrEmpty() && "1" == AppConfig.orderType) {
            val launcher = ActivityLauncher.getInstance()

            try {
                if (!AppConfig.vanName.isNullOrEmpty()) {
                    val vanCode = VanUtil.vanCode(AppConfig.vanName)
                    launcher.vanName = VanUtil.vanName(vanCode)

                    // The VAN code's category picks the handler class; unlisted categories yield
                    // null, so bindService below is skipped.
                    launcher.handler = when (PathUtil.categoryOf(vanCode)) {
                        1 -> {
                            PaymentLauncher(activity)
                        }

                        2 -> {
                            VanPaymentHandler(activity)
                        }

                        5 -> {
                            KiccPaymentPresenter(activity)
                        }

                        6 -> {
                            GarveliaCardPayment(activity)
                        }

                        10 -> {
                            CreditCardController(activity)
                        }

                        11 -> {
                            NiceCreditCardPayment(activity)
                        }

                        15 -> {
                            KisPaymentHandler(activity)
                        }

                        else -> {
                            null
                        }
                    }

                    // The assignment replaces any earlier handler on the shared launcher instance
                    // before its service is bound.
                    launcher.handler?.bindService()
                }
            } catch (ex: Exception) {
                // Errors are only printed; vanName may already be set even if handler creation or
                // binding failed.
                ex.printStackTrace()
            }
        }
    }
}
