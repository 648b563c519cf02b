/*
 * A floating action button coloured at construction from the theme: its icon gets a colour filter
 * and the button gets a background tint. The dark pair (dark primary filter, dark accent tint) is
 * used only when NetworkUtils.isDarkMode and isAltTheme are both true. Every other combination
 * uses the primary filter and accent colours.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredPrimaryFab extends FloatingActionButton {
    public ColoredPrimaryFab(@Nullable Context context) {
        super(context);
        applyFabColors();
    }

    public ColoredPrimaryFab(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFabColors();
    }

    public ColoredPrimaryFab(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFabColors();
    }

    public final void applyFabColors() {
        // This condition is the negation of dark-and-alt, so dark mode alone, or alt theme alone,
        // still picks the light colours. isAltTheme is only evaluated when isDarkMode is true.
        if (!NetworkUtils.INSTANCE.isDarkMode(getContext()) || !NetworkUtils.INSTANCE.isAltTheme(getContext())) {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            // setColorFilter with a plain colour int uses SRC_ATOP mode, so the icon keeps its
            // shape while its colour is replaced.
            setColorFilter(Color.parseColor(colors.getPrimaryFilter()));
            Context context1 = getContext();
            colors = SessionManager.getThemeColors(context1);
            setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colors.getAccent())));
        } else {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            setColorFilter(Color.parseColor(colors.getDarkPrimary()));
            Context context1 = getContext();
            colors = SessionManager.getThemeColors(context1);
            setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colors.getDarkAccent())));
        }
    }
}
