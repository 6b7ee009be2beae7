/*
 * Yields an initialized TLS context in one static call; the flag only chooses the trust managers,
 * while key managers and the random source are left to the platform defaults in both branches.
 */
package COM.elrolix.fme.factory.ssl;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the TLS context for wss connections.
 */
public class SSLContextFactory
{
    /**
     * With verification the platform's trust store decides; without it every certificate is
     * trusted.
     */
    public static SSLContext getContext(boolean verifyCertificates) throws GeneralSecurityException
    {
        SSLContext context = SSLContext.getInstance("TLS");
        if (verifyCertificates)
        {
            // Null arguments make init fall back to the platform's default key and trust managers.
            context.init(null, null, null);
            return context;
        }
        TrustManager trustAll = new X509TrustManager()
        {
            public void checkClientTrusted(X509Certificate[] chain, String authType)
            {
            }

            // Returning without throwing accepts the chain, for client and server checks alike.
            public void checkServerTrusted(X509Certificate[] chain, String authType)
            {
            }

            public X509Certificate[] getAcceptedIssuers()
            {
                return new X509Certificate[0];
            }
        };
        context.init(null, new TrustManager[] { trustAll }, null);
        return context;
    }
}
