// Stand-in for Firebase Dynamic Links: resolves a dynamic link (https://<name>.page.link/?link=<deep link>) opened by an intent, and builds one.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    @NonNull
    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /**
     * A successful task with the link's target when the intent's data is a dynamic link carrying a
     * "link" parameter, else a successful task with null.
     */
    @NonNull
    public Task<PendingDynamicLinkData> getDynamicLink(@Nullable Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        String host = data != null ? data.getHost() : null;
        // Only long links on a .page.link host resolve here, and short links or custom domains
        // give null, where Firebase resolves them through its servers.
        if (host != null && host.endsWith(".page.link")) {
            String link = data.getQueryParameter("link");
            if (link != null) {
                return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
            }
        }
        return Tasks.forResult(null);
    }

    @NonNull
    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
