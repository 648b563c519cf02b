/*
 * Image view that measures 1.35 times as tall as it is wide. It takes its outline clipping from
 * the theme's clipImages flag.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.SessionManager;
import unnamed.ThemeColors;

public final class VerticalImageView extends AppCompatImageView {
    public VerticalImageView(@Nullable Context context) {
        super(context);
        Objects.requireNonNull(context);
    }

    public VerticalImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Objects.requireNonNull(context);
    }

    public VerticalImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Objects.requireNonNull(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The int cast truncates. For example, a width of 200 gives 270, and a width of 333 gives
        // 449.55, which becomes 449.
        setMeasuredDimension(defaultSize, (int) (((double) defaultSize) * 1.35d));
        Context context = getContext();
        ThemeColors themeColors = SessionManager.getThemeColors(context);
        Objects.requireNonNull(themeColors);
        Boolean clipImages = themeColors.getClipImages();
        // A null flag disables clipping. A null ThemeColors throws NullPointerException on every
        // measure pass.
        setClipToOutline(clipImages != null ? clipImages.booleanValue() : false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The same 1.35 ratio and cast are used here, so the superclass sees the height that
        // onMeasure set.
        super.onSizeChanged(w, (int) (((double) w) * 1.35d), oldw, oldh);
    }
}
