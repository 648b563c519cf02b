/*
 * Maps boolean flags, status enums, color strings and image URLs from layout binding expressions
 * onto how views look: tint, text color, background, visibility, drawables and Glide-loaded
 * images. Many adapters read the session's theme colors and pick a dark or light variant. They
 * decide with NetworkUtils checks for dark mode, and in several cases also large screen, then
 * parse the chosen hex string with Color.parseColor. Some adapters catch a parse failure and fall
 * back to a gray or black resource, while others let the exception or a null theme propagate. The
 * three plain helpers at the end serve the switch background and visibility adapters.
 */
package unnamed

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.cynenix.softairgames.R
import android.content.res.ColorStateList

object BindingUtils {

    /**
     * Tag for the warnings logged when a color string fails to parse.
     */
    private const val TAG = "BindingUtils"

    /**
     * True loads the black wishlist icon and tints it with accentDark in dark mode or accentLight
     * otherwise. False shows the light-grey icon untinted. Only dark mode is checked here, not
     * screen size.
     */
    @JvmStatic
    @BindingAdapter("wishlistImageSrc")
    fun ImageView.setWishlistImage(isWishlist: Boolean) {
        if (isWishlist) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_wishlist_black_24dp)
            // The !! on the drawable and on getThemeColors throws NullPointerException if either
            // is null, and a malformed accent string throws from parseColor; nothing here catches
            // either.
            DrawableCompat.setTint(
                drawable!!,
                if (NetworkUtils.isDarkMode(context)) Color.parseColor(SessionManager.getThemeColors(context)!!.accentDark) else Color.parseColor(
                    SessionManager.getThemeColors(context)!!.accentLight
                )
            )
            setImageDrawable(drawable)
        } else {
            setImageResource(R.drawable.ic_wishlist_light_grey_24dp)
        }
    }

    /**
     * Checked views get the theme's selectableItemBackground; unchecked ones get a transparent
     * color resource.
     */
    @BindingAdapter("switchBackground")
    @JvmStatic
    fun View.setSwitchBackground(isChecked: Boolean) {
        if (isChecked) {
            val typedValue = TypedValue()
            // With resolveRefs true the attribute is followed through references, so
            // typedValue.resourceId holds the final drawable id.
            context.theme.resolveAttribute(
                androidx.appcompat.R.attr.selectableItemBackground,
                typedValue,
                true
            )
            setBackgroundDrawable(this, typedValue.resourceId)
        } else setBackgroundDrawable(this, R.color.transparent)
    }

    /**
     * Checked uses the fixed tintIconColor. Unchecked uses accentDark only when both dark mode and
     * large screen hold, otherwise accentLight; for example, dark mode on a small screen still
     * gets accentLight. Any exception, including a null theme from !! or a bad hex string, falls
     * back to black.
     */
    @JvmStatic
    @BindingAdapter("tintDrawable")
    fun ImageView.setTintDrawable(isChecked: Boolean) {
        var color = if (isChecked) ContextCompat.getColor(context, R.color.tintIconColor)
        else
            try {
                if (NetworkUtils.isDarkMode(context) && NetworkUtils.isLargeScreen(context))
                    Color.parseColor(SessionManager.getThemeColors(context)!!.accentDark)
                else Color.parseColor(SessionManager.getThemeColors(context)!!.accentLight)
            } catch (e: Exception) {
                Logger.forTag(TAG).warn("IllegalArgumentException in tintDrawable: ")
                ContextCompat.getColor(context, R.color.black)
            }
        // SRC_ATOP paints the color only where the image already has pixels, keeping its shape and
        // alpha.
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Same selection and fallback as tintDrawable, but reads the iconOnPrimary pair of theme
     * colors.
     */
    @JvmStatic
    @BindingAdapter("tintIconTextOnPrimary")
    fun ImageView.setTintIconTextOnPrimary(isChecked: Boolean) {
        var color = if (isChecked) ContextCompat.getColor(context, R.color.tintIconColor)
        else
            try {
                if (NetworkUtils.isDarkMode(context) && NetworkUtils.isLargeScreen(context))
                    Color.parseColor(SessionManager.getThemeColors(context)!!.iconOnPrimaryDark)
                else Color.parseColor(SessionManager.getThemeColors(context)!!.iconOnPrimaryLight)
            } catch (e: Exception) {
                Logger.forTag(TAG).warn("IllegalArgumentException in tintDrawable: ")
                ContextCompat.getColor(context, R.color.black)
            }
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * The view's background must be a GradientDrawable, or the cast throws ClassCastException. A
     * null or unparseable string such as "green-ish" gives darker_gray, while "#FF0000" fills the
     * shape red.
     */
    @JvmStatic
    @BindingAdapter("availabilityColor")
    fun View.setAvailabilityColor(color: String?) {
        val drawable = background as GradientDrawable
        if (color == null)
            drawable.setColor(ContextCompat.getColor(context, R.color.darker_gray))
        else try {
            drawable.setColor(Color.parseColor(color))
        } catch (e: Exception) {
            Logger.forTag(TAG).warn("IllegalArgumentException in availabilityColor: ")
            drawable.setColor(ContextCompat.getColor(context, R.color.darker_gray))
        }
    }

    @JvmStatic
    @BindingAdapter("availabilityLabelColor")
    fun TextView.setAvailabilityLabelColor(color: String?) {
        if (color != null) {
            Logger.forTag("bind").debug("color: $color")
            // An empty string or one parseColor rejects ends up dark gray, as in availabilityColor.
            // Null leaves the current text color as it is.
            try {
                // Lowercasing means "RED" and "red" reach parseColor as the same string.
                setTextColor(Color.parseColor(color.lowercase()))
            } catch (e: Exception) {
                setTextColor(ContextCompat.getColor(context, R.color.darker_gray))
            }
        }
    }

    /**
     * Null and non-null URLs take separate requests. Null builds a drawable request with the
     * white_placeholder resource. A URL applies the shared white placeholder options and overrides
     * both width and height to Dimensions.toPixels(1000).
     */
    @JvmStatic
    @BindingAdapter("bannerUrl")
    fun ImageView.setBannerUrl(url: String?) {
        if (url == null)
            Glide.with(context)
                .asDrawable()
                .load(url as String?)
                .placeholder(R.drawable.white_placeholder)
                .into(this)
        else
            Glide.with(context)
                .load(url)
                .apply(PlaceholderOptions.getWhitePlaceholder())
                .override(Dimensions.toPixels(1000))
                .into(this)
    }

    /**
     * A null view is ignored. Checked shows the filled circle tinted with the mode's accent, where
     * only dark mode decides between accentDark and accentLight. Unchecked shows the outline
     * circle tinted with testo_sezioni.
     */
    @JvmStatic
    @BindingAdapter("checkBoxStatus")
    fun ImageView?.setCheckBoxStatus(status: Boolean) {
        this?.run {
            setImageResource(if (status) R.drawable.ic_check_circle_white_24dp else R.drawable.ic_check_circle_unchecked_white_24dp)
            // drawable is the image just set above; the check skips tinting if the resource
            // produced none.
            if (drawable != null) {
                if (status) DrawableCompat.setTint(
                    drawable,
                    if (NetworkUtils.isDarkMode(context)) Color.parseColor(SessionManager.getThemeColors(context)!!.accentDark) else Color.parseColor(
                        SessionManager.getThemeColors(context)!!.accentLight
                    )
                )
                else DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(context, R.color.testo_sezioni)
                )
            }
        }
    }

    /**
     * False leaves the current scrim in place. Dark mode on a large screen uses the fixed
     * bottomNavBarColor, and every other case parses the theme's scrimColor.
     */
    @JvmStatic
    @BindingAdapter("contentScrimColor")
    fun CollapsingToolbarLayout.setContentScrimColor(isScrolling: Boolean) {
        if (NetworkUtils.isDarkMode(context) && NetworkUtils.isLargeScreen(context)) {
            if (isScrolling) setContentScrimColor(ContextCompat.getColor(
                context, R.color.bottomNavBarColor
            ))
        } else {
            if (isScrolling) setContentScrimColor(
                Color.parseColor(SessionManager.getThemeColors(context)!!.scrimColor))
        }
    }

    /**
     * Each of the three QR statuses gets its own icon; null or any other value leaves the current
     * image. The success and error icons are the same ones used for PAYMENT_OK and PAYMENT_FAILED
     * below.
     */
    @JvmStatic
    @BindingAdapter("customerDemoDrawable")
    fun ImageView.setCustomerDemoDrawable(qrStatus: QrStatus?) {
        when (qrStatus) {
            QrStatus.QR_EMPTY -> setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ico_scan_qr
                )
            )
            QrStatus.QR_SUCCESS -> setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_success
                )
            )
            QrStatus.QR_ERROR -> setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_error
                )
            )
            else -> { }
        }
    }

    /**
     * Each of the five listed topics gets its own illustration; null or any other topic keeps the
     * current drawable.
     */
    @JvmStatic
    @BindingAdapter("emptyScreenDrawable")
    fun ImageView.setEmptyScreenDrawable(screenType: EmptyStateTopic?) {
        when (screenType) {
            EmptyStateTopic.WISHLIST -> setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_empty_wishlist
                )
            )
            EmptyStateTopic.REVIEWS -> setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_reviews
                )
            )
            EmptyStateTopic.CART -> setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_empty_cart)
            )
            EmptyStateTopic.PAYMENT_OK -> setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_success
                )
            )
            EmptyStateTopic.PAYMENT_FAILED -> setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_error
                )
            )
            else -> { }
        }
    }

    @BindingAdapter("endIconSecondaryColor")
    @JvmStatic
    fun TextInputLayout.setEndIconSecondaryColor(show: Boolean) {
        // False leaves the end icon tint untouched. The else belongs to the inner if, so a true
        // value with either test false gets accentLight, and only dark mode plus large screen gets
        // accentDark.
        if (show) if (NetworkUtils.isDarkMode(context) && NetworkUtils.isLargeScreen(context)) setEndIconTintList(
            ColorStateList.valueOf(Color.parseColor(SessionManager.getThemeColors(context)!!.accentDark)))
        else setEndIconTintList(ColorStateList.valueOf(
            Color.parseColor(SessionManager.getThemeColors(context)!!.accentLight)
        ))
    }

    /**
     * Expanded shows the accordion icon and collapsed shows the right chevron; a null view is
     * skipped.
     */
    @JvmStatic
    @BindingAdapter("expandableCategoryIcon")
    fun ImageView?.setExpandableCategoryIcon(isExpanded: Boolean) {
        this?.setImageResource(
            if (isExpanded) R.drawable.ic_accordion_black_24dp else R.drawable.ic_chevron_right_black_24dp
        )
    }

    /**
     * Same logic as wishlistImageSrc, applied to a FloatingActionButton, which is an ImageView
     * subclass, so the drawable becomes its icon.
     */
    @JvmStatic
    @BindingAdapter("fabWishlistImageSrc")
    fun FloatingActionButton.setFabWishlistImage(isWishlist: Boolean) {
        if (isWishlist) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_wishlist_black_24dp)
            DrawableCompat.setTint(
                drawable!!,
                if (NetworkUtils.isDarkMode(context)) Color.parseColor(SessionManager.getThemeColors(context)!!.accentDark) else Color.parseColor(
                    SessionManager.getThemeColors(context)!!.accentLight
                )
            )
            setImageDrawable(drawable)
        } else {
            setImageResource(R.drawable.ic_wishlist_light_grey_24dp)
        }
    }

    /**
     * Inside, the call resolves to the ImageView member function rather than this extension,
     * because Kotlin prefers members over extensions with the same signature.
     */
    @JvmStatic
    @BindingAdapter("imageResource")
    fun ImageView?.setImageResource(resourceId: Int) {
        this?.setImageResource(resourceId)
    }

    /**
     * Same split as bannerUrl, but with the light placeholder and no size override, so Glide sizes
     * the request from the view.
     */
    @JvmStatic
    @BindingAdapter("imageURL")
    fun ImageView.setImageUrl(url: String?) {
        if (url == null)
            Glide.with(context)
                .asDrawable()
                .load(url as String?)
                .placeholder(R.drawable.light_placeholder)
                .into(this)
        else
            Glide.with(context)
                .load(url)
                .apply(PlaceholderOptions.getLightPlaceholder())
                .into(this)
    }

    /**
     * False makes the view INVISIBLE, hiding it while keeping its layout space.
     */
    @JvmStatic
    @BindingAdapter("itemInvisibility")
    fun View.setItemInvisibility(isVisible: Boolean) {
        applyInvisibility(this, isVisible)
    }

    /**
     * False makes the view GONE, which also removes its layout space.
     */
    @JvmStatic
    @BindingAdapter("itemVisibility")
    fun View.setItemVisibility(isVisible: Boolean) {
        applyVisibility(this, isVisible)
    }

    /**
     * Same rules as availabilityColor, but the string comes from order.markerColor, and a missing
     * color is detected by hasMarkerColor() rather than a null check.
     */
    @JvmStatic
    @BindingAdapter("orderMarkerColor")
    fun View.setOrderMarkerColor(order: Order) {
        val drawable = background as GradientDrawable
        if (!order.hasMarkerColor())
            drawable.setColor(ContextCompat.getColor(context, R.color.darker_gray))
        else try {
            drawable.setColor(Color.parseColor(order.markerColor))
        } catch (e: Exception) {
            Logger.forTag(TAG).warn("IllegalArgumentException in orderMarkerColor: ")
            drawable.setColor(ContextCompat.getColor(context, R.color.darker_gray))
        }
    }

    /**
     * Fills the search_title format with the settings' b2b value only when true; false leaves the
     * text as it is, and a null settings object throws at !!.
     */
    @JvmStatic
    @BindingAdapter("searchTitleText")
    fun TextView.setSearchTitleText(secondRun: Boolean) {
        if (secondRun) {
            text = String.format(
                context.getString(R.string.search_title),
                SessionManager.getSettings(context)!!.b2b
            )
        }
    }

    /**
     * In dark mode the text becomes white or light_grey, and every compound drawable is recolored
     * white with SRC_IN, which replaces its color but keeps its alpha. In light mode only the text
     * changes, to black_70 or black_30.
     */
    @JvmStatic
    @BindingAdapter("sortFiltersTextColor")
    fun TextView.setSortFiltersTextColor(withDrawable: Boolean) {
        if (NetworkUtils.isDarkMode(context)) {
            setTextColor(ContextCompat.getColor(context, if (withDrawable) R.color.white else R.color.light_grey))
            // compoundDrawables holds the left, top, right and bottom slots, with null in empty
            // ones, hence the safe call.
            compoundDrawables.forEach {
                it?.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(context, R.color.white),
                    PorterDuff.Mode.SRC_IN
                )
            }
        } else setTextColor(ContextCompat.getColor(context, if (withDrawable) R.color.black_70 else R.color.black_30))
    }

    @JvmStatic
    @BindingAdapter("strikethroughText")
    fun TextView.setStrikethroughText(strikethrough: Boolean) {
        // Only ORs the flag in; false leaves paintFlags unchanged.
        if (strikethrough) paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Enabled text is white in dark mode and black otherwise; disabled text is light_grey in both
     * modes.
     */
    @JvmStatic
    @BindingAdapter("textColorEnabling")
    fun TextView.setTextColorEnabling(isEnabling: Boolean) {
        if (NetworkUtils.isDarkMode(context)) {
            if (isEnabling) setTextColor(ContextCompat.getColor(context, R.color.white))
            else setTextColor(
                ContextCompat.getColor(
                    context, R.color.light_grey
                )
            )
        } else {
            if (isEnabling) setTextColor(ContextCompat.getColor(context, R.color.black))
            else setTextColor(
                ContextCompat.getColor(
                    context, R.color.light_grey
                )
            )
        }
    }

    @JvmStatic
    @BindingAdapter("textFontStyle")
    fun TextView.setTextFontStyle(isContentTable: Boolean) {
        // Both families use the NORMAL style, so the weight comes only from the family name.
        typeface = Typeface.create(
            if (isContentTable) "sans-serif-medium" else "sans-serif", Typeface.NORMAL
        )
    }

    /**
     * Same mode test and accent pair as endIconSecondaryColor, applied to the text color; false
     * leaves it as it is.
     */
    @JvmStatic
    @BindingAdapter("textSecondaryColor")
    fun TextView.setTextSecondaryColor(show: Boolean) {
        if (NetworkUtils.isDarkMode(context) && NetworkUtils.isLargeScreen(context)) {
            if (show) setTextColor(Color.parseColor(SessionManager.getThemeColors(context)!!.accentDark))
        } else {
            if (show) setTextColor(
                Color.parseColor(
                    SessionManager.getThemeColors(context)!!.accentLight
                )
            )
        }
    }

    /**
     * When the theme reports a dark background and the device is not in dark mode, the bound color
     * is ignored and sfondo_pagina is used. Otherwise the bound int color is applied. Both !!
     * calls throw if the theme or isDarkBackground is null.
     */
    @JvmStatic
    @BindingAdapter("viewBackground")
    fun View.setViewBackground(color: Int) {
        if (SessionManager.getThemeColors(context)!!.isDarkBackground!! && !NetworkUtils.isDarkMode(
                context
            )
        )
            // The single-argument Resources.getColor resolves the color without a theme.
            setBackgroundColor(context.resources.getColor(R.color.sfondo_pagina))
        else setBackgroundColor(color)
    }

    /**
     * Same mode test and accent pair as textSecondaryColor, but sets the background color.
     */
    @JvmStatic
    @BindingAdapter("viewBackgroundSecondaryColor")
    fun View.setViewBackgroundSecondaryColor(show: Boolean) {
        if (NetworkUtils.isDarkMode(context) && NetworkUtils.isLargeScreen(context)) {
            if (show) setBackgroundColor(Color.parseColor(SessionManager.getThemeColors(context)!!.accentDark))
        } else {
            if (show) setBackgroundColor(
                Color.parseColor(SessionManager.getThemeColors(context)!!.accentLight)
            )
        }
    }

    /**
     * Replaces the whole background. Color ids work too: setSwitchBackground passes
     * R.color.transparent, which getDrawable returns as a ColorDrawable.
     */
    fun setBackgroundDrawable(view: View, drawableResId: Int) {
        view.background = ContextCompat.getDrawable(view.context, drawableResId)
    }

    fun applyVisibility(view: View, hasVisibility: Boolean) {
        view.visibility = if (hasVisibility) View.VISIBLE else View.GONE
    }

    fun applyInvisibility(view: View, hasVisibility: Boolean) {
        view.visibility = if (hasVisibility) View.VISIBLE else View.INVISIBLE
    }

}
