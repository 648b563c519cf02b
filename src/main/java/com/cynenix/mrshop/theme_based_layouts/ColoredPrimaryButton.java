/*
 * A button styled at construction with the theme's primary text colour, a background tint in the
 * theme's primary colour, and a typeface FontLoader loads at weight 700. Unlike most themed views
 * here, it applies the same colours in dark and light mode.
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
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredPrimaryButton extends AppCompatButton {
    public ColoredPrimaryButton(@Nullable Context context) {
        super(context);
        applyPrimaryStyle();
    }

    public ColoredPrimaryButton(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyPrimaryStyle();
    }

    public ColoredPrimaryButton(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPrimaryStyle();
    }

    /**
     * Theme colours are fetched from SessionManager once per property, both times with the same
     * context. setBackgroundTintList tints the existing background rather than replacing it. When
     * FontLoader returns null, the button keeps the typeface it already had.
     */
    private final void applyPrimaryStyle() {
        Context context = getContext();
        ThemeColors colors = SessionManager.getThemeColors(context);
        setTextColor(Color.parseColor(colors.getPrimaryText()));
        Context context1 = getContext();
        colors = SessionManager.getThemeColors(context1);
        setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colors.getPrimary())));
        Context context2 = getContext();
        Integer weight = 700;
        FontLoader fontLoader = new FontLoader(context2, weight);
        Typeface montserratTypeface = fontLoader.loadTypeface();
        if (montserratTypeface != null) {
            setTypeface(montserratTypeface);
        }
    }
}
