/*
 * A progress bar whose indeterminate animation is tinted with the theme accent colour in light
 * mode, or with the dark accent in dark mode. The chosen colour string is applied only when it is
 * neither empty nor opaque white.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import kotlin.text.StringsKt;
import unnamed.ThemeColors;

public final class ColoredPrimaryProgressBar extends ProgressBar {
    public ColoredPrimaryProgressBar(@Nullable Context context) {
        super(context);
        applyIndeterminateTint();
    }

    public ColoredPrimaryProgressBar(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyIndeterminateTint();
    }

    public ColoredPrimaryProgressBar(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIndeterminateTint();
    }

    /**
     * The colour is kept as a string first so it can be checked before parsing. Only isDarkMode
     * decides the branch here; isAltTheme is not consulted.
     */
    public final void applyIndeterminateTint() {
        String color;
        if (!NetworkUtils.INSTANCE.isDarkMode(getContext())) {
            ThemeColors colors = SessionManager.getThemeColors(getContext());
            color = colors.getAccent();
        } else {
            ThemeColors colors = SessionManager.getThemeColors(getContext());
            color = colors.getDarkAccent();
        }
        // Empty or white colors leave the default tint in place
        if (!TextUtils.isEmpty(color)) {
            // The comparison ignores case, so #FFFFFF and #FfFfFf are skipped too. Both the
            // six-digit form and the eight-digit full-alpha form are caught; any other string,
            // including colour names, goes on to Color.parseColor.
            if (!StringsKt.equals(color, "#ffffff", true)) {
                if (!StringsKt.equals(color, "#ffffffff", true)) {
                    ColorStateList tint = ColorStateList.valueOf(Color.parseColor(color));
                    setIndeterminateTintList(tint);
                }
            }
        }
    }
}
