/*
 * A button styled at construction with theme colours and a weight-700 typeface from FontLoader.
 * Text colour and background tint come from the dark primary and dark accent colours only when
 * isDarkMode and isAltTheme are both true. Otherwise the text uses the primary filter colour and
 * the tint uses the accent. The typeface step runs in either case.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import org.jetbrains.annotations.Nullable;

import unnamed.FontLoader;
import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredSecondaryButton extends AppCompatButton {
    public ColoredSecondaryButton(@Nullable Context context) {
        super(context);
        applySecondaryStyle();
    }

    public ColoredSecondaryButton(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applySecondaryStyle();
    }

    public ColoredSecondaryButton(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySecondaryStyle();
    }

    private final void applySecondaryStyle() {
        // True unless dark mode and alt theme hold together. For example, dark mode with alt theme
        // off still gets the light pair. isAltTheme is skipped when dark mode is off.
        if (!NetworkUtils.INSTANCE.isDarkMode(getContext()) || !NetworkUtils.INSTANCE.isAltTheme(getContext())) {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            setTextColor(Color.parseColor(colors.getPrimaryFilter()));
            Context context1 = getContext();
            colors = SessionManager.getThemeColors(context1);
            setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colors.getAccent())));
        } else {
            Context context = getContext();
            ThemeColors colors = SessionManager.getThemeColors(context);
            setTextColor(Color.parseColor(colors.getDarkPrimary()));
            Context context1 = getContext();
            colors = SessionManager.getThemeColors(context1);
            setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colors.getDarkAccent())));
        }

        // A null typeface from FontLoader leaves the button's current typeface in place, so only
        // the colours change.
        Context context2 = getContext();
        Integer weight = 700;
        FontLoader fontLoader = new FontLoader(context2, weight);
        Typeface montserratTypeface = fontLoader.loadTypeface();
        if (montserratTypeface != null) {
            setTypeface(montserratTypeface);
        }
    }
}
