/*
 * Decrypts a stream whose key is not known in advance: the first non-empty read tries each keyset
 * entry in turn, rewinding the buffered ciphertext after each failed attempt, and keeps the first
 * decrypting stream that yields bytes. Later reads go straight to that stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.annotation.concurrent.GuardedBy;

/**
 * Wraps an {@link InputStream}, and performs decryption on-the-fly.
 */
public final class DecryptingInputStream extends InputStream {
  /** "triedKeys" is set to true once the keys have been tried on the stream. */
  @GuardedBy("this")
  public boolean triedKeys;
  /** decryptedStream is initialized after finding the matching key. */
  @GuardedBy("this")
  public InputStream decryptedStream;

  public KeysetHandle<AeadPrimitive> keysetHandle = null;
  @GuardedBy("this")
  public InputStream ciphertextStream = null;
  public byte[] associatedData;

  public DecryptingInputStream(
      KeysetHandle<AeadPrimitive> keysetHandle,
      InputStream ciphertextStream,
      byte[] associatedData) {
    triedKeys = false;
    decryptedStream = null;
    this.keysetHandle = keysetHandle;
    // Key trial must rewind, so a stream without mark support is wrapped in a BufferedInputStream;
    // the Integer.MAX_VALUE mark limit lets every byte read in a failed attempt be replayed.
    if (ciphertextStream.markSupported()) {
      this.ciphertextStream = ciphertextStream;
    } else {
      this.ciphertextStream = new BufferedInputStream(ciphertextStream);
    }
    this.ciphertextStream.mark(Integer.MAX_VALUE);
    // Cloned, so later changes to the caller's array do not alter decryption.
    this.associatedData = associatedData.clone();
  }

  @GuardedBy("this")
  @Override
  public synchronized int available() throws IOException {
    return decryptedStream == null ? 0 : decryptedStream.available();
  }

  @GuardedBy("this")
  public final void discardMark() throws IOException {
    // Marking with limit zero lets the buffer drop the bytes kept for replay once a key has
    // matched.
    ciphertextStream.mark(0);
  }

  @GuardedBy("this")
  public final void rewindToMark() throws IOException {
    ciphertextStream.reset();
  }

  @GuardedBy("this")
  @Override
  public synchronized void close() throws IOException {
    ciphertextStream.close();
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  @GuardedBy("this")
  @Override
  public synchronized int read() throws IOException {
    byte[] buffer = new byte[1];
    if (read(buffer) == 1) {
      // Masks the signed byte to 0..255, so byte -1 returns 255 and only end of stream gives -1.
      return buffer[0] & 0xff;
    } else {
      return -1;
    }
  }

  @GuardedBy("this")
  @Override
  public synchronized int read(byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  @GuardedBy("this")
  @Override
  public synchronized int read(byte[] buffer, int offset, int maxLength) throws IOException {
    // Zero-length reads return at once without starting the key search.
    if (maxLength == 0) {
      return 0;
    }
    if (decryptedStream != null) {
      return decryptedStream.read(buffer, offset, maxLength);
    }
    // The search runs once; after it fails, every later read throws.
    if (triedKeys) {
      throw new IOException("No matching key found for the ciphertext in the stream.");
    }

    triedKeys = true;
    for (KeysetHandle.KeysetEntry<AeadPrimitive> entry : keysetHandle.getEntries()) {
      try {
        AeadPrimitive aead = entry.getPrimitive();
        InputStream decryptedStream = aead.newDecryptingStream(ciphertextStream, associatedData);
        // Some decrypting stream implementations does not throw an exception immediately,
        // it can throw one on very first read.
        int numberOfReadBytes = decryptedStream.read(buffer, offset, maxLength);
        // A read of zero bytes counts as a failure, so the next key is tried.
        if (numberOfReadBytes == 0) {
          throw new IOException("Could not read bytes from the ciphertext stream");
        }
        this.decryptedStream = decryptedStream;
        discardMark();
        return numberOfReadBytes;
      } catch (IOException | GeneralSecurityException e) {
        // Rewinds so the next key starts from the first ciphertext byte.
        rewindToMark();
        // Move to the next key
      }
    }

    throw new IOException("No matching key found for the ciphertext in the stream.");
  }
}
