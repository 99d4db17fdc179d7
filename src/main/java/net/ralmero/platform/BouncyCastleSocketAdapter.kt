/*
 * Lets OkHttp set ALPN protocols on Bouncy Castle JSSE sockets and read the negotiated one back.
 * Each method works on the BCSSLSocket view of the socket. The companion factory lets a deferred
 * adapter pick this class for a socket only when the Bouncy Castle platform is available and the
 * socket is of that type.
 */
package net.ralmero.platform

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter

internal class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(socket: SSLSocket): Boolean = socket is BCSSLSocket

    /**
     * Assumes a BCSSLSocket; any other socket fails the cast with ClassCastException.
     */
    override fun getSelectedProtocol(socket: SSLSocket): String? =
        (socket as BCSSLSocket).applicationProtocol.let {
            if (it.isNullOrEmpty()) {
                null
            } else {
                it
            }
        }

    override fun isSupported(): Boolean = BouncyCastlePlatform.isSupported

    override fun configureTlsExtensions(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        // Sockets of other providers are left unchanged.
        if (matchesSocket(socket)) {
            val bcSocket = socket as BCSSLSocket

            // The parameters are read, given the ALPN names, then assigned back so the change
            // applies.
            val sslParameters = bcSocket.parameters

            val protocolNames = Platform.alpnProtocolNames(protocols).toTypedArray()
            sslParameters.applicationProtocols = protocolNames

            bcSocket.parameters = sslParameters
        }
    }

    companion object {
        val factory =
            object : DeferredSocketAdapter.Factory {
                // Both checks must hold, so a BCSSLSocket is ignored while the Bouncy Castle
                // platform is unsupported.
                override fun matchesSocket(socket: SSLSocket): Boolean = BouncyCastlePlatform.isSupported && socket is BCSSLSocket

                override fun create(socket: SSLSocket): SocketAdapter = BouncyCastleSocketAdapter()
            }
    }
}
