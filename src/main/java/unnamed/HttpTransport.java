package unnamed;

import android.net.Uri;

import java.util.Map;

public interface HttpTransport {
  /**
   * Sets the uri.
   */
  void setUri(Uri uri);

  /**
   * Sets the headers.
   */
  void setHeaders(Map<String, String> headers);

  /**
   * Implementations may throw any exception, so callers must catch Exception.
   */
  int write(byte[] data) throws Exception;

  String getUrl();

  byte[] getBody();
}
