/*
 * Single-method callback that receives a non-null String result.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface StringCallback {

    void onResult(@NonNull String result);

}
