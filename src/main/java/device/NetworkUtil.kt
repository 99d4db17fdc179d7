/*
 * Reads the tablet's Wi-Fi IPv4 address from WifiManager and formats it as dotted text.
 */
package device

import android.content.Context
import android.net.wifi.WifiManager

object NetworkUtil {

    /** The tablet's IPv4 address on Wi-Fi, "a.b.c.d". */
    @JvmStatic
    fun ipAddress(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val ip = wifiManager.connectionInfo.ipAddress
        // The int holds the first octet in its lowest byte, e.g. 0x0100A8C0 gives 192.168.0.1.
        return String.format("%d.%d.%d.%d", ip and 0xff, ip shr 8 and 0xff, ip shr 16 and 0xff, ip shr 24 and 0xff)
    }
}
