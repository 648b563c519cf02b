package unnamed;

import java.security.GeneralSecurityException;

/**
 * A primitive for message authentication codes (MAC).
 */
public interface MacPrimitive {
  /**
   * Computes a message authentication code (MAC) for {@code data}.
   */
  public byte[] computeMac(final byte[] data) throws GeneralSecurityException;

  /**
   * Verifies whether {@code mac} is a correct authentication code (MAC) for {@code data}.
   *
   * @throws GeneralSecurityException if {@code mac} is not a correct MAC for {@code data}
   */
  public void verifyMac(final byte[] mac, final byte[] data) throws GeneralSecurityException;
}
