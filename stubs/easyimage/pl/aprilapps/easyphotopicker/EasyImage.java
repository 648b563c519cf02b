// Stand-in for EasyImage: opens the camera or gallery for a result and turns the returned Uri into a local file.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class EasyImage {
    private static final int REQUEST_CAMERA_IMAGE = 34961;
    private static final int REQUEST_GALLERY = 34962;

    private final Context context;
    private final boolean copyImagesToPublicGalleryFolder;

    private EasyImage(Context context, boolean copyImagesToPublicGalleryFolder) {
        this.context = context.getApplicationContext();
        this.copyImagesToPublicGalleryFolder = copyImagesToPublicGalleryFolder;
    }

    public void openCameraForImage(@NonNull Activity activity) {
        // Sends the bare capture intent with no EXTRA_OUTPUT, so the camera is not told where to
        // write the full picture. EasyImage hands the camera a file to write to. Here a camera
        // result is only picked when its Intent carries a data Uri.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA_IMAGE);
    }

    public void openGallery(@NonNull Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_GALLERY);
    }

    /**
     * Handles the results of openCameraForImage / openGallery (other request codes are left alone): a
     * cancel calls onCanceled; a result Uri is copied into the app's cache and reported as picked; a
     * result without one, or a failed copy, is an error.
     */
    public void handleActivityResult(int requestCode, int resultCode, @Nullable Intent resultIntent,
                                     @NonNull Activity activity, @NonNull Callbacks callbacks) {
        MediaSource source;
        if (requestCode == REQUEST_CAMERA_IMAGE) {
            source = MediaSource.CAMERA_IMAGE;
        } else if (requestCode == REQUEST_GALLERY) {
            source = MediaSource.GALLERY;
        } else {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callbacks.onCanceled(source);
            return;
        }
        Uri uri = resultIntent != null ? resultIntent.getData() : null;
        if (uri == null) {
            callbacks.onImagePickerError(new IOException("No picture in the result"), source);
            return;
        }
        try {
            File file = copy(activity, uri, new File(context.getCacheDir(), "EasyImage"));
            if (copyImagesToPublicGalleryFolder && source == MediaSource.CAMERA_IMAGE) {
                copy(activity, uri, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            }
            callbacks.onMediaFilesPicked(new MediaFile[] {new MediaFile(uri, file)}, source);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    // Copies the Uri's content into a new file in folder, with the extension of its MIME type.
    private static File copy(Activity activity, Uri uri, File folder) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = File.createTempFile("ei_", "." + (extension != null ? extension : "jpg"), folder);
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    public interface Callbacks {
        void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source);

        void onMediaFilesPicked(@NonNull MediaFile[] imageFiles, @NonNull MediaSource source);

        void onCanceled(@NonNull MediaSource source);
    }

    public static final class Builder {
        private final Context context;
        private boolean copyImagesToPublicGalleryFolder;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /** Also put camera pictures in the public Pictures folder (default false). */
        @NonNull
        public Builder setCopyImagesToPublicGalleryFolder(boolean copyImagesToPublicGalleryFolder) {
            this.copyImagesToPublicGalleryFolder = copyImagesToPublicGalleryFolder;
            return this;
        }

        @NonNull
        public EasyImage build() {
            return new EasyImage(context, copyImagesToPublicGalleryFolder);
        }
    }
}
