/*
 * Builds the share link locally and hands it straight to onLink, without waiting on the network.
 */
package unnamed

import android.net.Uri
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * Share links: a product's Firebase dynamic link, whose deep link ends in "product/<id>" (the section and id the
 * splash opens).
 */
object ShareHelper {
    /** Gives [onLink] the product's dynamic link; without a product nothing happens. */
    @JvmStatic
    fun createDynamicLink(activity: BaseActivity, product: Product?, onLink: (Uri) -> Unit) {
        val id = product?.id ?: return
        // The stored settings win. The string resource is used before any settings are saved, or
        // when they carry no base_url.
        val site = SessionManager.getSettings(activity)?.baseUrl ?: activity.getString(R.string.base_url)
        // appendPath encodes each segment, so an id that contains a slash stays a single segment.
        val deepLink = Uri.parse(site).buildUpon().appendPath("product").appendPath(id).build()
        onLink(FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(deepLink)
            .setDomainUriPrefix(activity.getString(R.string.dynamic_link_domain)).buildDynamicLink().uri)
    }
}
