/*
 * A CustomFontTextView whose text colour is set at construction: the theme's primary text colour
 * in light mode, or the R.color.white resource when NetworkUtils.isDarkMode is true.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.cynenix.softairgames.R;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredPrimaryTextView extends CustomFontTextView {
    public ColoredPrimaryTextView(@Nullable Context context) {
        super(context);
        applyTextColor();
    }

    public ColoredPrimaryTextView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTextColor();
    }

    public ColoredPrimaryTextView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTextColor();
    }

    /**
     * Only the light branch reads the theme colours, so in dark mode the result does not depend on
     * SessionManager. Both branches run after super and override any text colour set in XML.
     */
    private final void applyTextColor() {
        if (!NetworkUtils.INSTANCE.isDarkMode(getContext())) {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            setTextColor(Color.parseColor(colors.getPrimaryText()));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }
}
