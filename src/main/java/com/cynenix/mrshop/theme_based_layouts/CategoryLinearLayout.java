/*
 * A LinearLayout that, in every constructor, replaces its background with the drawable
 * BackgroundFactory.createCategoryBackground builds from the view's context.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.jetbrains.annotations.Nullable;

import unnamed.BackgroundFactory;

public final class CategoryLinearLayout extends LinearLayout {
    public CategoryLinearLayout(@Nullable Context context) {
        super(context);
        applyBackground();
    }

    public CategoryLinearLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public CategoryLinearLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }

    /**
     * Runs after super, so any background given in XML is overwritten. Being public, it can be
     * called again to build and set a new drawable.
     */
    public final void applyBackground() {
        BackgroundFactory backgroundFactory = BackgroundFactory.INSTANCE;
        Context context = getContext();
        Drawable background = backgroundFactory.createCategoryBackground(context);
        setBackground(background);
    }
}
