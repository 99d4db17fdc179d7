package net.ralmero.platform

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import http.Protocol
import java.io.IOException
import javax.net.ssl.SSLSocket
import platform.Platform

/** Uses the android.net.ssl APIs available in Android 10+ (API 29+) */
@SuppressLint("NewApi")
internal class AndroidSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(socket)

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(socket: SSLSocket): String? =
        socket.applicationProtocol.let {
            // An empty string means no ALPN protocol was negotiated; callers get null for that
            // case.
            if (it.isNullOrEmpty()) {
                null
            } else {
                it
            }
        }

    /**
     * Needs API 29 or higher.
     */
    override fun isSupportedByPlatform(): Boolean = Platform.isAndroidSupported && Build.VERSION.SDK_INT >= 29

    @SuppressLint("NewApi")
    override fun configureTls(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        try {
            SSLSockets.setUseSessionTickets(socket, true)

            @Suppress("DEPRECATION")
            val sslParameters = socket.sslParameters

            val protocolNames = Platform.alpnProtocolNames(protocols).toTypedArray()
            sslParameters.applicationProtocols = protocolNames

            socket.sslParameters = sslParameters
        } catch (iae: IllegalArgumentException) {
            // Platform argument errors are rethrown as IOException so callers treat them as
            // connection failures.
            throw IOException("Android internal error", iae)
        }
    }
}
