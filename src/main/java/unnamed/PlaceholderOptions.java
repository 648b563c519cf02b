/*
 * Supplies Glide RequestOptions that show a fixed drawable both while an image loads and when it
 * fails to load. Each getter builds a new options object on every call, one with the light
 * drawable and one with the white. INSTANCE is a singleton created in the static block.
 */
package unnamed;

import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import com.bumptech.glide.request.RequestOptions;

public final class PlaceholderOptions {
    @NotNull
    public static final PlaceholderOptions INSTANCE;

    @NotNull
    public static final RequestOptions getLightPlaceholder() {
        // The same drawable is used for error and placeholder, so a failed load looks the same as
        // one still in progress.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.light_placeholder)
                .placeholder(R.drawable.light_placeholder);

        Intrinsics.checkNotNullExpressionValue(requestOptions, "placeholder(...)");
        return requestOptions;
    }

    @NotNull
    public static final RequestOptions getWhitePlaceholder() {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.white_placeholder)
                .placeholder(R.drawable.white_placeholder);

        Intrinsics.checkNotNullExpressionValue(requestOptions, "placeholder(...)");
        return requestOptions;
    }

    static {
        INSTANCE = new PlaceholderOptions();
    }
}
