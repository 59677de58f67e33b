/*
 * Holds an optional JCA Provider and SecureRandom; the no-argument constructor leaves both null,
 * and getRandom then returns a new SecureRandom on each call rather than storing one.
 */
package security.crypto;

import java.security.Provider;
import java.security.SecureRandom;

/**
 * Configurations.
 */
public class CryptoConfig {
  private Provider provider;
  private SecureRandom random;

  public CryptoConfig() {
    this(null, null);
  }

  public CryptoConfig(Provider provider, SecureRandom random) {
    this.provider = provider;
    this.random = random;
  }

  public Provider getProvider() {
    return provider;
  }

  public SecureRandom getRandom() {
    return random != null ? random : new SecureRandom();
  }

  public void setProvider(Provider provider) {
    this.provider = provider;
  }
}
