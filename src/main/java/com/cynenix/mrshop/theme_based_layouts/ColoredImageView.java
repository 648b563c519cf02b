/*
 * An image view whose drawable is tinted with the theme accent colour, or with the dark accent in
 * dark mode. The tint is applied both at construction and each time setImageResource supplies a
 * new image.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import org.jetbrains.annotations.Nullable;

import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class ColoredImageView extends AppCompatImageView {
    public ColoredImageView(@Nullable Context context) {
        super(context);
        applyTint();
    }

    public ColoredImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTint();
    }

    public ColoredImageView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint();
    }

    /**
     * Does nothing when no drawable is set, so a view created without an image stays untinted
     * until setImageResource is called. The tint is set on the current drawable object. Other ways
     * of setting an image, such as setImageDrawable, do not reapply it here.
     */
    public final void applyTint() {
        if (getDrawable() != null) {
            if (!NetworkUtils.INSTANCE.isDarkMode(getContext())) {
                Drawable drawable = getDrawable();
                ThemeColors colors = SessionManager.getThemeColors(getContext());
                DrawableCompat.setTint(drawable, Color.parseColor(colors.getAccent()));
            } else {
                Drawable drawable = getDrawable();
                ThemeColors colors = SessionManager.getThemeColors(getContext());
                DrawableCompat.setTint(drawable, Color.parseColor(colors.getDarkAccent()));
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // The super call has to come first so that getDrawable returns the new image before
        // applyTint runs.
        super.setImageResource(resId);
        applyTint();
    }
}
