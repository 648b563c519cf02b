// Stand-in for the Facebook SDK: routes activity results to the Facebook requests that wait for them.
package com.facebook;

import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** True when the result belonged to a Facebook request. */
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    final class Factory {
        private Factory() {
        }

        @NonNull
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
