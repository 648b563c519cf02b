/*
 * Tints an image view's drawable with either the theme's secondary color or its alternate
 * secondary color. The tint is applied at construction and again each time setImageResource
 * replaces the image. The alternate color is used only when both NetworkUtils checks return true;
 * in every other case the secondary color is used.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredSecondaryThemeImageView extends AppCompatImageView {
    public ColoredSecondaryThemeImageView(@Nullable Context context) {
        super(context);
        Objects.requireNonNull(context);
        tintImage();
    }

    public ColoredSecondaryThemeImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Objects.requireNonNull(context);
        tintImage();
    }

    public ColoredSecondaryThemeImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Objects.requireNonNull(context);
        tintImage();
    }

    /**
     * With no drawable set, nothing is tinted and the theme is never read. A missing ThemeColors
     * therefore fails with NullPointerException only when there is an image to tint.
     */
    private final void tintImage() {
        if (getDrawable() != null) {
            NetworkUtils networkUtils = NetworkUtils.INSTANCE;
            Context context = getContext();
            if (networkUtils.useResourceColors(context)) {
                Context context2 = getContext();
                if (networkUtils.useAlternateSecondaryColor(context2)) {
                    Drawable drawable = getDrawable();
                    Context context3 = getContext();
                    ThemeColors themeColors = SessionManager.getThemeColors(context3);
                    Objects.requireNonNull(themeColors);
                    DrawableCompat.setTint(drawable, Color.parseColor(themeColors.getAlternateSecondaryColor()));
                    // Returning keeps the secondary-color tint below from replacing the alternate
                    // tint.
                    return;
                }
            }
            Drawable drawable2 = getDrawable();
            Context context4 = getContext();
            ThemeColors themeColors = SessionManager.getThemeColors(context4);
            Objects.requireNonNull(themeColors);
            DrawableCompat.setTint(drawable2, Color.parseColor(themeColors.getSecondaryColor()));
        }
    }

    /**
     * Tinting is reapplied only through this setter. setImageDrawable and setImageBitmap keep the
     * superclass behavior.
     */
    @Override
    public void setImageResource(int resId) {
        // super runs first so that getDrawable returns the new resource's drawable before
        // tintImage reads it.
        super.setImageResource(resId);
        tintImage();
    }
}
