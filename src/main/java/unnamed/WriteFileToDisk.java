/*
 * Writes a network response body to a file on a background thread and reports success to a
 * callback once the task finishes. The first task parameter picks the file type: "pdf" or "csv"
 * selects a directory from FileUtils, and any other type fails. The data is streamed in 4096-byte
 * chunks into a file named gdpr plus that extension. The boolean result is kept in a field during
 * doInBackground and passed to the callback in onPostExecute.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cynenix.mrshop.base.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

public final class WriteFileToDisk extends AsyncTask<String, String, String> {
    private static final String TAG = "WriteFileToDisk";

    /**
     * A single shared writer, so the copy logic can also be called without starting a task.
     */
    public static final FileWriter Companion = new FileWriter();

    // ================================================================================================================

    private final Function1<Boolean, Unit> taskCallback;
    /**
     * Held weakly so a pending task does not keep the activity alive. It may be null by the time
     * the task runs.
     */
    private final WeakReference<BaseActivity> contextRef;
    private final ResponseBody responseBody;
    /**
     * Set in doInBackground and read in onPostExecute. It stays false if no type was given.
     */
    private boolean writtenToDisk;

    // ================================================================================================================

    public WriteFileToDisk(@NotNull BaseActivity context,
                           @NotNull ResponseBody responseBody,
                           @NotNull Function1<? super Boolean, Unit> taskCallback) {
        this.taskCallback = (Function1<Boolean, Unit>) taskCallback;
        this.contextRef = new WeakReference<>(context);
        this.responseBody = responseBody;
    }

    // ================================================================================================================

    @Override
    @Deprecated
    @Nullable
    public String doInBackground(@NotNull String... params) {
        // No parameters gives null here, so nothing is written and the callback receives false.
        String fileType = ArraysKt.getOrNull(params, 0);
        if (fileType == null)
            return null;

        writtenToDisk = Companion.writeBodyToFile(contextRef.get(), fileType, responseBody);

        AppLogger.tag(TAG).log("file download was a success? " + writtenToDisk);

        return null;
    }

    // ================================================================================================================

    @Override
    @Deprecated
    public void onPostExecute(@Nullable String result) {
        // Runs after doInBackground has returned, so it sees the final value of writtenToDisk.
        taskCallback.invoke(writtenToDisk);
    }

    // ================================================================================================================

    public static final class FileWriter {

        public final boolean writeBodyToFile(@Nullable Context context,
                                             @NotNull String fileType,
                                             @NotNull ResponseBody responseBody) {
            File file = null;

            try {
                // The context must be non-null for "pdf" and "csv", because requireNonNull throws
                // on null. Other types never touch the context and fall through to null.
                File dir = Objects.equals(fileType, "pdf") ?
                        FileUtils.getPdfDirectory(Objects.requireNonNull(context)) :
                        Objects.equals(fileType, "csv") ?
                                FileUtils.getCsvDirectory(Objects.requireNonNull(context)) :
                                null;

                if (dir == null) {
                    AppLogger.tag(TAG).log("Wrong type used: " + fileType);
                    responseBody.close();

                    return false;
                }

                // Creates any missing parent directories before the file is made.
                if (!dir.exists())
                    dir.mkdirs();

                // For example, the type "csv" gives gdpr.csv. A fixed name means each download
                // replaces the previous file of that type.
                file = new File(dir, "gdpr." + fileType);

                // remove possible old existing file
                if (file.exists())
                    file.delete();

                file.createNewFile();

                byte[] fileReader = new byte[4096];

                // A negative length means the size is unknown. The body is then closed and the
                // method reports failure.
                long fileSize = responseBody.contentLength();
                long fileSizeDownloaded = 0;

                // content length unknown
                if (fileSize < 0) {
                    AppLogger.tag(TAG).log("file downloaded has content length = " + fileSize);
                    responseBody.close();
                    return false;
                }

                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    inputStream = responseBody.byteStream();
                    outputStream = new FileOutputStream(file);

                    while (true) {
                        // Each read returns 1 to 4096 bytes, or -1 at the end of the stream. Only
                        // that many bytes are written, so a short final chunk adds no stale buffer
                        // data.
                        int read = inputStream.read(fileReader);

                        if (read == -1) break;

                        outputStream.write(fileReader, 0, read);

                        fileSizeDownloaded += read;

                        AppLogger.tag(TAG).log("file download: " + fileSizeDownloaded + "" + fileSize);
                    }

                    // Pending bytes are flushed before true is returned. The streams are closed in
                    // the finally block.
                    outputStream.flush();

                    return true;
                } catch (IOException e) {
                    // A failed copy removes the partly written file so no incomplete file is left
                    // behind.
                    if (file != null && file.exists())
                        file.delete();

                    return false;
                } finally {
                    // If a close throws here, the outer catch deletes the file and returns false,
                    // even if the copy itself succeeded.
                    if (inputStream != null) inputStream.close();
                    if (outputStream != null) outputStream.close();
                }
            } catch (IOException e) {
                // Catches IOException from creating the file and from closing the streams.
                if (file != null && file.exists())
                    file.delete();

                return false;
            }
        }
    }
}
