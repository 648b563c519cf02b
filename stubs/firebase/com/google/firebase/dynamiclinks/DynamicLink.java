// Stand-in for Firebase Dynamic Links: a long dynamic link (https://<name>.page.link?link=<deep link>), built locally.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import androidx.annotation.NonNull;

public final class DynamicLink {
    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;

        Builder() {
        }

        @NonNull
        public Builder setLink(@NonNull Uri link) {
            this.link = link;
            return this;
        }

        @NonNull
        public Builder setDomainUriPrefix(@NonNull String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /** The prefix with the deep link as its "link" parameter. */
        @NonNull
        public DynamicLink buildDynamicLink() {
            if (link == null || domainUriPrefix == null) {
                throw new IllegalArgumentException("A dynamic link needs a link and a domain URI prefix");
            }
            // Only the link parameter is appended; the SDK's builder also adds the Android, iOS
            // and other parameters set through its further setters, which this stub does not
            // offer.
            return new DynamicLink(Uri.parse(domainUriPrefix).buildUpon().appendQueryParameter("link", link.toString()).build());
        }
    }
}
