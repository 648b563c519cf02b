/*
 * A LinearLayout whose background is filled at construction with the theme's dark accent when
 * NetworkUtils reports both dark mode and alt theme, and with the plain accent in every other
 * case.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredSecondaryLinearLayout extends LinearLayout {
    public ColoredSecondaryLinearLayout(@Nullable Context context) {
        super(context);
        applySecondaryBackground();
    }

    public ColoredSecondaryLinearLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applySecondaryBackground();
    }

    public ColoredSecondaryLinearLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySecondaryBackground();
    }

    public final void applySecondaryBackground() {
        // Written as a positive AND, this matches the negated OR used by the secondary button and
        // the FAB, so they all switch to dark colours under the same condition. Because &&
        // short-circuits, isAltTheme is only evaluated when isDarkMode is true.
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
