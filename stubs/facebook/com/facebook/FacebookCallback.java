// Stand-in for the Facebook SDK: the outcome of a Facebook request such as a login.
package com.facebook;

import androidx.annotation.NonNull;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(@NonNull FacebookException error);
}
