package net.ralmero.platform

import http.Protocol
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import platform.BouncyCastlePlatform
import platform.Platform

internal class BouncyCastleSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket): Boolean = socket is BCSSLSocket

    override fun getSelectedProtocol(socket: SSLSocket): String? =
        (socket as BCSSLSocket).applicationProtocol.let {
            if (it.isNullOrEmpty()) {
                null
            } else {
                it
            }
        }

    override fun isSupportedByPlatform(): Boolean = BouncyCastlePlatform.isSupported

    override fun configureTls(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        // Non-BouncyCastle sockets are left unconfigured without error.
        if (isSupported(socket)) {
            val bcSocket = socket as BCSSLSocket

            // Read, modify, then assign back, so the new ALPN list reaches the socket.
            val sslParameters = bcSocket.parameters

            val protocolNames = Platform.alpnProtocolNames(protocols).toTypedArray()
            sslParameters.applicationProtocols = protocolNames

            bcSocket.parameters = sslParameters
        }
    }

    companion object {
        val factory =
            object : DeferredSocketAdapter.Factory {
                // Matches only when BouncyCastle is supported and the socket is a BCSSLSocket.
                override fun isSupported(socket: SSLSocket): Boolean = BouncyCastlePlatform.isSupported && socket is BCSSLSocket

                override fun create(socket: SSLSocket): SocketAdapter = BouncyCastleSocketAdapter()
            }
    }
}
