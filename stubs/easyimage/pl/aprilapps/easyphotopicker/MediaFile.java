// Stand-in for EasyImage: a picked file, as its content Uri and the local copy made of it.
package pl.aprilapps.easyphotopicker;

import android.net.Uri;
import androidx.annotation.NonNull;
import java.io.File;

public final class MediaFile {
    private final Uri uri;
    private final File file;

    public MediaFile(@NonNull Uri uri, @NonNull File file) {
        this.uri = uri;
        this.file = file;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    @NonNull
    public File getFile() {
        return file;
    }
}
