/*
 * A RelativeLayout whose background is set at construction to a plain fill of the theme's primary
 * colour, read from SessionManager.getThemeColors. Dark mode is not checked.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.jetbrains.annotations.Nullable;

import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredPrimaryRelativeLayout extends RelativeLayout {
    public ColoredPrimaryRelativeLayout(@Nullable Context context) {
        super(context);
        applyPrimaryBackground();
    }

    public ColoredPrimaryRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPrimaryBackground();
    }

    public ColoredPrimaryRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyPrimaryBackground();
    }

    /**
     * setBackgroundColor replaces any XML background with a colour fill. Being public, it can be
     * called again to pick up whatever getThemeColors returns at that moment. A malformed colour
     * string makes Color.parseColor throw.
     */
    public final void applyPrimaryBackground() {
        Context context = getContext();
        ThemeColors colors = SessionManager.getThemeColors(context);
        setBackgroundColor(Color.parseColor(colors.getPrimary()));
    }
}
