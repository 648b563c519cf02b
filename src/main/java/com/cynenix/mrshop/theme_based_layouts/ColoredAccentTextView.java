/*
 * A CustomFontTextView whose text colour is set at construction to the theme's accent colour, or
 * to its dark accent when NetworkUtils.isDarkMode reports true for the context. Both colours come
 * as strings from SessionManager.getThemeColors and are parsed with Color.parseColor.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredAccentTextView extends CustomFontTextView {
    public ColoredAccentTextView(@Nullable Context context) {
        super(context);
        applyAccentTextColor();
    }

    public ColoredAccentTextView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAccentTextColor();
    }

    public ColoredAccentTextView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAccentTextColor();
    }

    /**
     * Runs after the superclass constructor, so it overrides any textColor given in XML.
     * Color.parseColor throws IllegalArgumentException if the stored string is not a valid colour
     * such as #RRGGBB, which aborts construction.
     */
    private final void applyAccentTextColor() {
        if (!NetworkUtils.INSTANCE.isDarkMode(getContext())) {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            setTextColor(Color.parseColor(colors.getAccent()));
        } else {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            setTextColor(Color.parseColor(colors.getDarkAccent()));
        }
    }
}
