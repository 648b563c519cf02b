package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.io.IOException;

import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports TRUE only for status 200 with a body. The message comes from the server's "message"
 * field (null when a body has none), or a fallback string.
 */
public final class MessageCallback implements Callback<JsonObject> {
    public final ResultCallback2<Result2<Boolean>> callback;
    public final BaseActivity activity;

    public MessageCallback(final ResultCallback2<Result2<Boolean>> callback, final BaseActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        JsonObject object = response.body();
        if (object != null) {
            // A body without a "message" field gives a null message.
            String message = ApiConfig.getMessageFromJson(object);

            // Only exactly 200 counts. Any other code with a body, e.g. 201, reports FALSE with
            // the same message.
            if (response.code() == ApiConfig.HTTP_STATUS_OK) {
                this.callback.onResult(new Result2<>(Boolean.TRUE, message));
            } else {
                this.callback.onResult(new Result2<>(Boolean.FALSE, message));
            }

            return;
        }
        // With no body, start from error_generic and replace it with the error body's "message"
        // when there is one.
        String errorMessage = activity.getString(R.string.error_generic);
        Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(...)");
        try {
            final ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                final String string = errorBody.string();
                // An empty error body keeps the generic message.
                if (string != null && !string.isEmpty()) {
                    final JsonElement errorJson = new JsonParser().parse(string);
                    // An error body that is not a JSON object (an HTML error page) keeps the
                    // generic message, as a failed read does.
                    if (errorJson.getAsJsonObject().has("message")) {
                        final String string2 = errorJson.getAsJsonObject().get("message").getAsString();
                        Intrinsics.checkNotNullExpressionValue(string2, "getAsString(...)");
                        errorMessage = string2;
                    }
                }
            }
        }
        catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        finally {
            // finally makes this path always call back, even after a read failure, with whatever
            // message was set by then.
            this.callback.onResult(new Result2<>(Boolean.FALSE, errorMessage));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A transport failure uses no_internet.
        this.callback.onResult(new Result2<>(Boolean.FALSE, this.activity.getString(R.string.no_internet)));
    }
}
