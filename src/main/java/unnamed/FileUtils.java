/*
 * Static helpers around files. They resolve a uri to a path, copy picked content into the cache,
 * read a file as base64, and name the app-private pdf and csv folders. Failures come back as null
 * or an empty string instead of exceptions, so callers must check the result.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files the custom fields pick and the GDPR export writes: paths, extensions, copies, base64. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The file path behind a file: or media content: uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Every other scheme, content: included, asks the content resolver for the media DATA
        // column; a provider without that column gives no row or throws.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            // Covers resolvers that refuse the query or the column, such as a SecurityException or
            // an IllegalArgumentException.
            return null;
        }
    }

    /** The file's bytes in base64 (no line breaks); empty when it cannot be read. */
    public static String getBase64String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    public static File getPdfDirectory(Context context) {
        // Lives under the app's internal files directory, so no storage permission is needed; the
        // folder is not created here.
        return new File(context.getFilesDir(), "pdf");
    }

    public static File getCsvDirectory(Context context) {
        return new File(context.getFilesDir(), "csv");
    }

    public static String getExtensionFromUri(Uri uri) {
        // Read from the uri's text, not from the content's type, so a content uri without a dotted
        // name gives no extension.
        return MimeTypeMap.getFileExtensionFromUrl(uri.toString());
    }

    public static String getFileExtension(File file) {
        String name = file.getName();
        // The text after the last dot: "report.final.pdf" gives "pdf", and "README" gives an empty
        // string.
        return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
    }

    /** A copy of the picked document in the app's cache, named with its extension; null when it cannot be read. */
    public static File createFileFromUri(Context context, Uri uri, String extension) {
        // The timestamp keeps the names of separate picks apart in the cache directory.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "." + extension);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null instead of throwing; this treats that as unreadable.
            if (in == null) {
                return null;
            }
            copy(in, out);
            return file;
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, for example a SecurityException when the permission
            // on the picked uri has lapsed.
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1; the streams are closed by the callers' try
        // blocks.
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
    }
}
