/*
 * Creates a platform ContentInfo.Builder from clip data and a source constant; ContentInfo exists
 * from API 31.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public final class ContentInfoFactory {
    public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
