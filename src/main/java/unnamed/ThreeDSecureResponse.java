/*
 * Parses 3-D Secure response JSON, reading fields such as PAResStatus, SignatureVerification and
 * Enrolled.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDSecureResponse implements Serializable {

  public ThreeDSecureResponse(String pareq) throws JSONException {
    // Throws JSONException when the text is not a JSON object.
    JSONObject jsonObject = new JSONObject(pareq);
    jsonObject.optString("", "");
    jsonObject.optString("", "");
    jsonObject.optString("", "");
    // optString returns the given default instead of throwing when a key is missing.
    jsonObject.optString("PAResStatus", "");
    jsonObject.optString("SignatureVerification", "");
    jsonObject.optString("Enrolled", "");
  }
}
