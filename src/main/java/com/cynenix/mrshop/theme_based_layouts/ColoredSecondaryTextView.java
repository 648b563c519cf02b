/*
 * Sets the text color of a CustomFontTextView from the session's theme colors when the view is
 * built, and tints its compound drawables. Each constructor calls applyTextColor once the
 * superclass constructor has returned. applyTextColor chooses between two colors: the alternate
 * secondary color needs both NetworkUtils checks to be true, and otherwise the secondary color is
 * used. It then calls tintCompoundDrawables, which uses the secondary color in every case.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredSecondaryTextView extends CustomFontTextView {
    public ColoredSecondaryTextView(@Nullable Context context) {
        super(context);
        Objects.requireNonNull(context);
        applyTextColor();
    }

    public ColoredSecondaryTextView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Objects.requireNonNull(context);
        applyTextColor();
    }

    public ColoredSecondaryTextView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Objects.requireNonNull(context);
        applyTextColor();
    }

    /**
     * The two checks are nested, so a false result from either one drops through to the
     * secondary-color path below.
     */
    private final void applyTextColor() {
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        Context context = getContext();
        if (networkUtils.useResourceColors(context)) {
            Context context2 = getContext();
            if (networkUtils.useAlternateSecondaryColor(context2)) {
                Context context3 = getContext();
                ThemeColors themeColors = SessionManager.getThemeColors(context3);
                setTextColor(Color.parseColor(themeColors != null ? themeColors.getAlternateSecondaryColor() : null));
                tintCompoundDrawables();
                // Returning here stops the secondary-color path below from overwriting the
                // alternate color that was just set.
                return;
            }
        }
        Context context4 = getContext();
        ThemeColors themeColors = SessionManager.getThemeColors(context4);
        setTextColor(Color.parseColor(themeColors != null ? themeColors.getSecondaryColor() : null));
        tintCompoundDrawables();
    }

    /**
     * Being public, this can be called again after the compound drawables change. Both the
     * relative (start/top/end/bottom) and the absolute (left/top/right/bottom) arrays are walked.
     * Empty slots are null and are skipped. SRC_ATOP keeps each drawable's alpha and paints the
     * color over its opaque pixels.
     */
    public final void tintCompoundDrawables() {
        for (Drawable drawable : getCompoundDrawablesRelative()) {
            if (drawable != null) {
                Context context = getContext();
                ThemeColors themeColors = SessionManager.getThemeColors(context);
                // Theme colors are only read when a slot holds a drawable. If no ThemeColors is
                // stored, this throws NullPointerException.
                Objects.requireNonNull(themeColors);
                drawable.setColorFilter(Color.parseColor(themeColors.getSecondaryColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                Context context = getContext();
                ThemeColors themeColors = SessionManager.getThemeColors(context);
                Objects.requireNonNull(themeColors);
                drawable.setColorFilter(Color.parseColor(themeColors.getSecondaryColor()), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
