/*
 * Lets OkHttp set ALPN and session tickets on Android 10+ TLS sockets through the platform
 * SSLSockets API, and read the negotiated protocol back. isSupported restricts use to Android API
 * 29+, and matchesSocket accepts only sockets that SSLSockets reports as supported.
 */
package net.ralmero.platform

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import okhttp3.Protocol
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter

/** Uses the android.net.ssl APIs available in Android 10+ (API 29+) */
@SuppressLint("NewApi")
internal class AndroidSocketAdapter : SocketAdapter {
    override fun matchesSocket(socket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(socket)

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(socket: SSLSocket): String? =
        socket.applicationProtocol.let {
            // An empty protocol string means nothing was negotiated, so it is mapped to null.
            if (it.isNullOrEmpty()) {
                null
            } else {
                it
            }
        }

    override fun isSupported(): Boolean = Platform.isAndroid && Build.VERSION.SDK_INT >= 29

    @SuppressLint("NewApi")
    override fun configureTlsExtensions(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        try {
            SSLSockets.setUseSessionTickets(socket, true)

            @Suppress("DEPRECATION")
            val sslParameters = socket.sslParameters

            // The ALPN list is set on the parameters copy, which only takes effect once written
            // back to the socket.
            val protocolNames = Platform.alpnProtocolNames(protocols).toTypedArray()
            sslParameters.applicationProtocols = protocolNames

            socket.sslParameters = sslParameters
        } catch (iae: IllegalArgumentException) {
            // Rewrapping as IOException makes a rejected configuration surface as a connection
            // failure.
            throw IOException("Android internal error", iae)
        }
    }
}
