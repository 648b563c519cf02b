/*
 * Applies the app font to a Material text input field. The weight comes from the customFontWeight
 * attribute of the CustomFontTextView styleable. Only the constructors that take an AttributeSet
 * load the font, so the one-argument constructor keeps the default typeface.
 */
package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.FontLoader;
import com.cynenix.softairgames.R;

public final class CustomTextInputEditText extends TextInputEditText {
    public CustomTextInputEditText(@Nullable Context context) {
        super(context);
        Objects.requireNonNull(context);
    }

    public CustomTextInputEditText(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Objects.requireNonNull(context);
        loadFont(context, attributeSet);
    }

    public CustomTextInputEditText(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Objects.requireNonNull(context);
        loadFont(context, attributeSet);
    }

    /**
     * Unlike the text view's version, this method is public and does not apply NetworkUtils text
     * styling. It only sets the typeface.
     */
    public final void loadFont(Context context, AttributeSet attributeSet) {
        Objects.requireNonNull(context);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.CustomFontTextView);
        // Font weight, 400 (regular) when not set
        int weight = attributes.getInt(R.styleable.CustomFontTextView_customFontWeight, 400);
        // The TypedArray is released straight after the one value is read, and it must not be
        // touched after this call.
        attributes.recycle();
        Context context2 = getContext();
        Typeface typeface = new FontLoader(context2, weight).loadTypeface();
        // When FontLoader returns null, the typeface inherited from the superclass stays.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
