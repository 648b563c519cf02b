package com.cynenix.mrshop.theme_based_layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import unnamed.FontLoader;
import unnamed.FontType;
import unnamed.NetworkUtils;
import com.cynenix.softairgames.R;
import kotlin.Unit;

/**
 * Text view using the app font. The single-argument constructor loads no font and applies no text
 * style.
 */
public class CustomFontTextView extends AppCompatTextView {
    /**
     * Set once the condensed font's 1sp is added. No initializer, so the value set while the
     * superclass constructor runs stays.
     */
    private boolean enlarged;

    public CustomFontTextView(@Nullable Context context) {
        super(context);
        Objects.requireNonNull(context);
    }

    public CustomFontTextView(@Nullable Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Objects.requireNonNull(context);
        loadFont(context, attributeSet);
    }

    public CustomFontTextView(@Nullable Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Objects.requireNonNull(context);
        loadFont(context, attributeSet);
    }

    private final void loadFont(Context context, AttributeSet attributeSet) {
        Objects.requireNonNull(context);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.CustomFontTextView);
        // Font weight, 400 (regular) when not set
        int weight = attributes.getInt(R.styleable.CustomFontTextView_customFontWeight, 400);
        attributes.recycle();
        Context context2 = getContext();
        Typeface typeface = new FontLoader(context2, weight).loadTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
        // The callback result is ignored; onStyleApplied returns Unit and uses none of its input.
        NetworkUtils.INSTANCE.applyTextStyle(this, s -> onStyleApplied(s));
    }

    public static final Unit onStyleApplied(String it) {
        return Unit.INSTANCE;
    }

    @Override
    public void setText(@Nullable CharSequence charSequence, @Nullable TextView.BufferType bufferType) {
        super.setText(charSequence, bufferType);
        Context context = getContext();
        // The condensed font is enlarged by 1sp, once
        if (!enlarged && Objects.equals(new FontLoader(context, null).getFontType(), FontType.OPENSANSCONDENSED.getValue())) {
            // getTextSize is in px, so dividing by scaledDensity gives sp before 1 is added.
            // Example: 28px at scaledDensity 2 is 14sp, which becomes 15sp. This runs on the first
            // setText call, made while the superclass constructor runs.
            enlarged = true;
            setTextSize(1.0f + (getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        }
    }
}
