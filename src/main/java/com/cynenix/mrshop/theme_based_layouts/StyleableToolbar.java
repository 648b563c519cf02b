/*
 * Toolbar whose background and title colors are chosen at construction, either from app resources
 * or from the session's theme colors. After each layout pass, the title text is set in the app
 * font, bold. Each constructor passes its context to applyColors. onLayout then searches the
 * toolbar's children for the TextView that shows the current title.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cynenix.softairgames.R;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.FontLoader;
import unnamed.NetworkUtils;
import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class StyleableToolbar extends Toolbar {
    public StyleableToolbar(@NotNull Context context) {
        super(context);
        applyColors(context);
    }

    public StyleableToolbar(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        applyColors(context);
    }

    public StyleableToolbar(@NotNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyColors(context);
    }

    /**
     * Public, and a null context is replaced by the view's own context. When useResourceColors is
     * true, the bottomNavBarColor and white resources are used and the theme is never read.
     * Otherwise ThemeColors must be non-null, or NullPointerException is thrown.
     */
    public final void applyColors(Context context) {
        if (context == null) {
            context = getContext();
        }
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        Objects.requireNonNull(context);
        if (networkUtils.useResourceColors(context)) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.bottomNavBarColor));
            setTitleTextColor(ContextCompat.getColor(context, R.color.white));
            // Returning keeps the theme colors below from overriding the resource colors.
            return;
        }
        ThemeColors themeColors = SessionManager.getThemeColors(context);
        Objects.requireNonNull(themeColors);
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB, and throws
        // IllegalArgumentException for a string it cannot parse.
        setBackgroundColor(Color.parseColor(themeColors.getToolbarColor()));
        ThemeColors themeColors2 = SessionManager.getThemeColors(context);
        Objects.requireNonNull(themeColors2);
        setTitleTextColor(Color.parseColor(themeColors2.getToolbarTextColor()));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Context context = getContext();
        // When no typeface loads, the title keeps its current font and no child is visited.
        Typeface typeface = new FontLoader(context, null).loadTypeface();
        if (typeface != null) {
            int childCount = getChildCount();
            // Find the title view and make it bold in the app font
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    // The first TextView child whose text equals getTitle() is treated as the
                    // title, and the loop ends there. With no match, nothing changes.
                    if (Objects.equals(textView.getText(), getTitle())) {
                        textView.setTypeface(typeface, Typeface.BOLD);
                        return;
                    }
                }
            }
        }
    }
}
