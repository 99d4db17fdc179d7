package helpers

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

object TaskUtils {

    /** Starts [block] in [scope], on [dispatcher] or, when it is null, on the scope's own. */
    @JvmStatic
    fun launch(scope: CoroutineScope, dispatcher: CoroutineDispatcher?, block: suspend () -> Unit): Job =
        scope.launch(dispatcher ?: EmptyCoroutineContext) { block() }

    /** Joins the Wi-Fi network [ssid]: WPA with [key], an open network when the key is empty. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun connectWifi(context: Context, ssid: String, key: String) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val config = WifiConfiguration()
        config.SSID = "\"$ssid\""
        if (key.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        } else {
            config.preSharedKey = "\"$key\""
        }
        val networkId = wifiManager.addNetwork(config)
        wifiManager.disconnect()
        wifiManager.enableNetwork(networkId, true)
        wifiManager.reconnect()
    }
}
