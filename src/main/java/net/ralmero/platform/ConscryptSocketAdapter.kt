package net.ralmero.platform

import http.Protocol
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import platform.ConscryptPlatform
import platform.Platform

// Delegates ALPN and session ticket handling to Conscrypt's static helpers
internal class ConscryptSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket): Boolean = Conscrypt.isConscrypt(socket)

    override fun getSelectedProtocol(socket: SSLSocket): String? =
        if (isSupported(socket)) {
            Conscrypt.getApplicationProtocol(socket)
        } else {
            null
        }

    override fun isSupportedByPlatform(): Boolean = ConscryptPlatform.isSupported

    override fun configureTls(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        // Other socket types are skipped silently.
        if (isSupported(socket)) {
            Conscrypt.setUseSessionTickets(socket, true)
            val protocolNames = Platform.alpnProtocolNames(protocols)
            Conscrypt.setApplicationProtocols(socket, protocolNames.toTypedArray())
        }
    }

    companion object {
        val factory =
            object : DeferredSocketAdapter.Factory {
                // Creates an adapter only when Conscrypt is available and the socket belongs to
                // it.
                override fun isSupported(socket: SSLSocket): Boolean = ConscryptPlatform.isAvailable && Conscrypt.isConscrypt(socket)

                override fun create(socket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
            }
    }
}
