/*
 * Checks the Bouncy Castle and Conscrypt socket adapters against unconnected SSLSockets from two
 * providers, one from Bouncy Castle's JSSE provider and one from the JDK's SunJSSE. The Bouncy
 * Castle adapter must be supported, must match only its own provider's socket, and must write
 * OkHttp's protocol list onto the socket's parameters as ALPN names. Nothing may be reported as
 * selected before a handshake.
 */
package net.ralmero.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.Provider;
import java.security.Security;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.bouncycastle.jsse.BCSSLSocket;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.junit.Test;

public class SocketAdapterTest {
    @Test
    public void bouncyCastleAdapterSetsAlpnOnBouncyCastleSocketsOnly() throws Exception {
        // Passing nulls to init uses the default key managers, trust managers and randomness; the
        // sockets are never connected.
        SSLContext context = SSLContext.getInstance("TLS", new BouncyCastleJsseProvider(new BouncyCastleProvider()));
        context.init(null, null, null);
        SSLSocket bcSocket = (SSLSocket) context.getSocketFactory().createSocket();
        // Robolectric tests in the same JVM put Conscrypt first, whose EC parameters the JDK's TLS can't use
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        SSLSocket jdkSocket;
        try {
            SSLContext jdk = SSLContext.getInstance("TLS", "SunJSSE");
            jdk.init(null, null, null);
            jdkSocket = (SSLSocket) jdk.getSocketFactory().createSocket();
        } finally {
            // Conscrypt goes back to position 1 in finally, so later tests see the provider order
            // they started with.
            if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        }

        BouncyCastleSocketAdapter adapter = new BouncyCastleSocketAdapter();
        assertTrue(adapter.isSupported());
        // The factory reached through the companion must match the same socket that an adapter
        // instance would.
        assertTrue(BouncyCastleSocketAdapter.Companion.getFactory().matchesSocket(bcSocket));
        assertFalse(adapter.matchesSocket(jdkSocket));
        assertFalse(new ConscryptSocketAdapter().matchesSocket(jdkSocket));

        // HTTP_2 and HTTP_1_1 must come out as h2 and http/1.1 in that order.
        adapter.configureTlsExtensions(bcSocket, "localhost", Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        assertArrayEquals(new String[] {"h2", "http/1.1"}, ((BCSSLSocket) bcSocket).getParameters().getApplicationProtocols());
        // nothing negotiated before a handshake
        assertNull(adapter.getSelectedProtocol(bcSocket));
    }
}
