/*
 * Image view that measures square, with its height set equal to the width the parent allows. It
 * clips its content to its outline when the theme's clipImages flag is true.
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

public final class SquareImageView extends AppCompatImageView {
    public SquareImageView(@Nullable Context context) {
        super(context);
        Objects.requireNonNull(context);
    }

    public SquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Objects.requireNonNull(context);
    }

    public SquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Objects.requireNonNull(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored. For example, a parent offering exactly 360 wide and 200 tall
        // gets a 360 by 360 view.
        int defaultSize = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(defaultSize, defaultSize);
        Context context = getContext();
        ThemeColors themeColors = SessionManager.getThemeColors(context);
        Objects.requireNonNull(themeColors);
        Boolean clipImages = themeColors.getClipImages();
        // The flag is read on each measure pass rather than once in a constructor. A null flag
        // disables clipping, and a null ThemeColors throws NullPointerException.
        setClipToOutline(clipImages != null ? clipImages.booleanValue() : false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is passed as the height so that the superclass sees the same square size that
        // onMeasure set.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
