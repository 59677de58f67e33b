/*
 * Hands out one cached Bouncy Castle provider object held in a static field.
 */
package app.security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class SecurityProviders {
    /**
     * Null until getProvider first stores an instance.
     */
    private static BouncyCastleProvider provider;

    // Created lazily on first use.
    public static BouncyCastleProvider getProvider() {
        if (provider == null)
            provider = new BouncyCastleProvider();
        return provider;
    }
}
