package security.crypto;

/**
 * Provide the config.
 */
public interface ConfigProvider {
  /**
   * Get the config.
   *
   * @return the config.
   */
  CryptoConfig getConfig();
}
