/*
 * Lets OkHttp configure and query TLS sockets created by Conscrypt. Every call first checks that
 * the socket is a Conscrypt socket, so other sockets are skipped or yield null. The companion
 * factory lets a deferred adapter create this class lazily for a matching socket, provided the
 * Conscrypt platform is supported.
 */
package net.ralmero.platform

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter

// Delegates ALPN and session ticket handling to Conscrypt's static helpers
internal class ConscryptSocketAdapter : SocketAdapter {
    override fun matchesSocket(socket: SSLSocket): Boolean = Conscrypt.isConscrypt(socket)

    /**
     * A non-Conscrypt socket yields null instead of an error.
     */
    override fun getSelectedProtocol(socket: SSLSocket): String? =
        if (matchesSocket(socket)) {
            Conscrypt.getApplicationProtocol(socket)
        } else {
            null
        }

    override fun isSupported(): Boolean = ConscryptPlatform.isSupported

    override fun configureTlsExtensions(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        if (matchesSocket(socket)) {
            Conscrypt.setUseSessionTickets(socket, true)
            // Protocol names come from OkHttp's Protocol list via Platform.alpnProtocolNames and
            // are passed as an array.
            val protocolNames = Platform.alpnProtocolNames(protocols)
            Conscrypt.setApplicationProtocols(socket, protocolNames.toTypedArray())
        }
    }

    companion object {
        val factory =
            object : DeferredSocketAdapter.Factory {
                // The factory checks platform support too, unlike the adapter's own matchesSocket.
                override fun matchesSocket(socket: SSLSocket): Boolean = ConscryptPlatform.isSupported && Conscrypt.isConscrypt(socket)

                override fun create(socket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
            }
    }
}
