/*
 * Callback pair that receives an optional result Bundle and, separately, an integer status code.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface ActivityResultListener {
    void onResultData(@Nullable Bundle bundle);

    void onStatusCode(int statusCode);
}
