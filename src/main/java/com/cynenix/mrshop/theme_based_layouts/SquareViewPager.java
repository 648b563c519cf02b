/*
 * ViewPager that measures square, with its height equal to its width. It has two constructors,
 * matching the two that ViewPager offers.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class SquareViewPager extends ViewPager {
    public SquareViewPager(@Nullable Context context) {
        super(context);
        Objects.requireNonNull(context);
    }

    public SquareViewPager(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Objects.requireNonNull(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored. For example, an exact width of 720 gives a 720 by 720 pager.
        int defaultSize = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(defaultSize, defaultSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is passed as the height so that the superclass sees the square size set in
        // onMeasure.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
