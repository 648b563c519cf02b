/*
 * A circular image view from the hdodenhof library whose circle background colour is set at
 * construction. It uses the theme accent, or the dark accent only when isDarkMode and isAltTheme
 * are both true.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredSecondaryCircularImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public ColoredSecondaryCircularImageView(@Nullable Context context) {
        super(context);
        applyCircleBackground();
    }

    public ColoredSecondaryCircularImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyCircleBackground();
    }

    public ColoredSecondaryCircularImageView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCircleBackground();
    }

    /**
     * The colour is parsed into an int in either branch, so the single setCircleBackgroundColor
     * call runs once whichever branch is taken. The circle background fills the area behind the
     * image inside the circle and leaves the image itself untouched.
     */
    public final void applyCircleBackground() {
        int color;
        if (!NetworkUtils.INSTANCE.isDarkMode(getContext()) || !NetworkUtils.INSTANCE.isAltTheme(getContext())) {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            color = Color.parseColor(colors.getAccent());
        } else {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            color = Color.parseColor(colors.getDarkAccent());
        }

        setCircleBackgroundColor(color);
    }
}
