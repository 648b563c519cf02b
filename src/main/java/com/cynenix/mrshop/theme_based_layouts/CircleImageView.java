/*
 * An image view kept square: onMeasure sets the height to the measured width, and onSizeChanged
 * passes the width as the new height to the superclass.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.Nullable;

public final class CircleImageView extends AppCompatImageView {
    public CircleImageView(@Nullable Context context) {
        super(context);
    }

    public CircleImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the suggested minimum
        // for UNSPECIFIED. A 200 px wide spec therefore yields 200 x 200, whatever the height spec
        // says.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = width;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is reported as the height too, keeping the view square
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
