/*
 * An image view whose measured height always follows its width at a 2:1 ratio, with the height
 * measure spec ignored.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.Nullable;

public final class BannerImageView extends AppCompatImageView {
    public BannerImageView(@Nullable Context context) {
        super(context);
    }

    public BannerImageView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerImageView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Integer division truncates, so a width of 361 px gives a height of 180 px. The height is
        // not checked against the height spec, so it can exceed an AT_MOST or EXACTLY limit.
        int height = width / 2;
        setMeasuredDimension(width, height);
    }
}
