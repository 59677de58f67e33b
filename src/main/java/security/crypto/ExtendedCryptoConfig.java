package security.crypto;

import java.security.Provider;
import java.security.SecureRandom;

/**
 * Extended configurations supporting custom cryptographic service providers.
 */
public final class ExtendedCryptoConfig extends CryptoConfig {
  /**
   * Each of these falls back to getProvider when null. The fallback is read at call time, so a
   * later setProvider changes the result for every unset provider.
   */
  private Provider cipherProvider;
  private Provider signatureProvider;
  private Provider keyProvider;

  public ExtendedCryptoConfig() {
    this(null, null, null, null, null);
  }

  /**
   * provider and random go to CryptoConfig, and any argument may be null. With all null, every
   * getter returns null except getRandom.
   */
  public ExtendedCryptoConfig(
      Provider provider,
      Provider cipherProvider,
      Provider signatureProvider,
      Provider keyProvider,
      SecureRandom random) {
    super(provider, random);
    this.cipherProvider = cipherProvider;
    this.signatureProvider = signatureProvider;
    this.keyProvider = keyProvider;
  }

  /**
   * Get the signature provider. If it is null, the provider from {@link #getProvider()}
   * is returned.
   *
   * @return {@link Provider}
   */
  public Provider getSignatureProvider() {
    return signatureProvider != null ? signatureProvider : getProvider();
  }

  /**
   * Get the cipher provider. If it is null, the provider from {@link #getProvider()}
   * is returned.
   *
   * @return {@link Provider}
   */
  public Provider getCipherProvider() {
    return cipherProvider != null ? cipherProvider : getProvider();
  }

  /**
   * Get the key provider. If it is null, the provider from {@link #getProvider()}
   * is returned.
   *
   * @return {@link Provider}
   */
  public Provider getKeyProvider() {
    return keyProvider != null ? keyProvider : getProvider();
  }
}
