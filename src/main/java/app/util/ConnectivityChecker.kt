/*
 * Checks internet reachability on its own thread, setting connected only when the probe URL
 * answers with HTTP 204.
 */
package app.util

import java.net.HttpURLConnection
import java.net.URL

class ConnectivityChecker : Thread() {
    private val probeUrl = "http://clients3.google.com/generate_204"
    /**
     * Stays false on any exception, timeout or other status; read it after join() so the thread's
     * write is visible.
     */
    @JvmField var connected = false

    override fun run() {
        var urlConnection: HttpURLConnection? = null
        try {
            urlConnection = URL(probeUrl).openConnection() as HttpURLConnection
            urlConnection!!.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            // The connect and read timeouts are one second each.
            urlConnection!!.setConnectTimeout(1000)
            urlConnection!!.setReadTimeout(1000)
            urlConnection!!.connect()
            if (urlConnection!!.getResponseCode() == 204) {
                connected = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs on success and failure alike; urlConnection is still null only if opening the
        // connection threw.
        urlConnection?.disconnect()
    }
}
