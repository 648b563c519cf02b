/*
 * A RelativeLayout whose background is set at construction to a drawable that
 * BackgroundFactory.createBackground builds from the R.color.sfondo_categorie colour. Each of the
 * three constructors calls applyBackground after super, so the view's context is ready when the
 * colour is resolved.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.cynenix.softairgames.R;

import org.jetbrains.annotations.Nullable;

import unnamed.BackgroundFactory;

public final class BackRelativeLayout extends RelativeLayout {
    public BackRelativeLayout(@Nullable Context context) {
        super(context);
        applyBackground();
    }

    public BackRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public BackRelativeLayout(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }

    /**
     * Runs after the superclass constructor has applied any XML background, so it replaces that
     * background. Being public, it can be called again to build and set a fresh drawable.
     */
    public final void applyBackground() {
        BackgroundFactory backgroundFactory = BackgroundFactory.INSTANCE;
        Context context = getContext();
        int color = ContextCompat.getColor(context, R.color.sfondo_categorie);
        setBackground(backgroundFactory.createBackground(color));
    }
}
