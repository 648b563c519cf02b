/*
 * Image view that always measures half as tall as it is wide. It clips its content to its outline
 * when the theme's clipImages flag is true. The height given by the parent is ignored in both
 * onMeasure and onSizeChanged.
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

public final class HorizontalImageView extends AppCompatImageView {
    public HorizontalImageView(@Nullable Context context) {
        super(context);
        Objects.requireNonNull(context);
    }

    public HorizontalImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Objects.requireNonNull(context);
    }

    public HorizontalImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Objects.requireNonNull(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the suggested minimum
        // width for UNSPECIFIED. For example, a width of 1080 gives a height of 540, and an odd
        // width of 301 gives 150 through integer division.
        int defaultSize = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(defaultSize, defaultSize / 2);
        Context context = getContext();
        ThemeColors themeColors = SessionManager.getThemeColors(context);
        Objects.requireNonNull(themeColors);
        // A null flag means no clipping. A null ThemeColors throws NullPointerException on every
        // measure pass.
        Boolean clipImages = themeColors.getClipImages();
        setClipToOutline(clipImages != null ? clipImages.booleanValue() : false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the height handed to the superclass is changed here. The view's real bounds still
        // come from layout.
        super.onSizeChanged(w, w / 2, oldw, oldh);
    }
}
