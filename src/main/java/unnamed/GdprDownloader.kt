/*
 * Builds a Retrofit client for each download on the app's HTTP client and sends the export request
 * with the stored auth token. A successful body goes to WriteFileToDisk, whose result is passed to
 * done. Any failed step reports false, and every answer arrives on the main thread.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.core.content.ContextCompat
import com.cynenix.mrshop.base.view.BaseActivity
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File

/** Downloads the customer's data export (GDPR) as a file of the given type ("csv" or "pdf"). */
object GdprDownloader {

    /** Asks [baseUrl] for the export with the customer's token and writes it to disk; [done] gets whether it was written. */
    @JvmStatic
    fun download(activity: Activity, baseUrl: String, output: String, done: (Boolean?) -> Unit) {
        // The main executor makes Retrofit run onResponse and onFailure on the UI thread.
        val api = Retrofit.Builder().baseUrl(baseUrl).client(ApiConfig.Companion.createHttpClient(activity))
            .callbackExecutor(ContextCompat.getMainExecutor(activity)).build().create(ExportProfileApi::class.java)
        api.requestExport(output, AuthStore.getAuthToken(activity))?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The activity must be a BaseActivity, or this cast throws; the output type is
                    // passed on to the writer.
                    WriteFileToDisk(activity as BaseActivity, body) { written -> done(written) }.execute(output)
                } else {
                    // A non-2xx answer or an empty body counts as not written.
                    done(false)
                }
            }

            // A network failure, including the offline IOException from NetworkInterceptor, also
            // reports false.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) = done(false)
        })
    }
}

/** Where the downloaded exports are kept (the paths the app's FileProvider shares). */
object GdprFileHelper {
    @JvmStatic
    fun pdfFile(context: Context, name: String): File = File(FileUtils.getPdfDirectory(context), "$name.pdf")

    @JvmStatic
    fun csvFile(context: Context, name: String): File = File(FileUtils.getCsvDirectory(context), "$name.csv")
}
