/*
 * A RelativeLayout that, at construction, fills its background with the theme's dark accent when
 * both dark mode and alt theme are on, and with the accent colour otherwise, matching
 * ColoredSecondaryLinearLayout.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredSecondaryRelativeLayout extends RelativeLayout {
    public ColoredSecondaryRelativeLayout(@Nullable Context context) {
        super(context);
        applySecondaryRelativeBackground();
    }

    public ColoredSecondaryRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySecondaryRelativeBackground();
    }

    public ColoredSecondaryRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applySecondaryRelativeBackground();
    }

    /**
     * Public, so it can be rerun to refresh the colour. setBackgroundColor replaces any XML
     * background. Each constructor calls this after super, whatever their order in the class.
     * Because && short-circuits, isAltTheme is only evaluated when isDarkMode is true.
     */
    public final void applySecondaryRelativeBackground() {
        if (NetworkUtils.INSTANCE.isDarkMode(getContext()) && NetworkUtils.INSTANCE.isAltTheme(getContext())) {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            setBackgroundColor(Color.parseColor(colors.getDarkAccent()));
        } else {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            setBackgroundColor(Color.parseColor(colors.getAccent()));
        }
    }
}
