/*
 * Image view whose measured height depends on the theme's productShape. The height is 1.3 times
 * the width for "RECTANGLE" and equal to the width for any other value, including null. Each
 * measure pass also applies the theme's clipImages flag to outline clipping. Theme colors are
 * fetched twice per measure, and a null result at either fetch throws NullPointerException.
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

public final class ProductSquareImageView extends AppCompatImageView {
    public ProductSquareImageView(@Nullable Context context) {
        super(context);
        Objects.requireNonNull(context);
    }

    public ProductSquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Objects.requireNonNull(context);
    }

    public ProductSquareImageView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Objects.requireNonNull(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Context context = getContext();
        ThemeColors themeColors = SessionManager.getThemeColors(context);
        Objects.requireNonNull(themeColors);
        String productShape = themeColors.getProductShape();
        // Example: a width of 400 gives a height of 520 for "RECTANGLE" and 400 otherwise. A width
        // of 333 gives 432.9, which the int cast truncates to 432.
        int defaultSize = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Only the rectangle shape is taller than wide; any other shape is square
        setMeasuredDimension(defaultSize,
                Objects.equals(productShape, "SQUARE") || !Objects.equals(productShape, "RECTANGLE") ? defaultSize : (int) (((double) defaultSize) * 1.3d));
        Context context2 = getContext();
        ThemeColors themeColors2 = SessionManager.getThemeColors(context2);
        Objects.requireNonNull(themeColors2);
        Boolean clipImages = themeColors2.getClipImages();
        // A null flag leaves clipping off.
        setClipToOutline(clipImages != null ? clipImages.booleanValue() : false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super.onSizeChanged receives the width as the height for every shape, including the
        // rectangle shape, whose measured height is not equal to its width.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
