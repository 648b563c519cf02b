/*
 * Lists a product's attribute groups and their values as plain TextViews, reading the product from
 * the local Realm by the KEY_SLUG extra. Each group gets a header line and each value an indented,
 * tappable line. A tap returns RESULT_OK with the value's id under
 * ProductDetailActivity.KEY_PRODUCT_ATTRIBUTE_ID and closes the screen, and the product screen
 * then reloads with that combination.
 */
package com.cynenix.mrshop.dettaglio.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import unnamed.AttributeGroup;
import unnamed.AttributeValue;
import unnamed.Product;

/**
 * A product's options (extra KEY_SLUG, the product as stored when its screen loaded it): each attribute group with
 * its values; tapping a value hands that combination (KEY_PRODUCT_ATTRIBUTE_ID) back to the product screen. KEY_UNIT, the
 * unit it is sold in, is the subtitle.
 */
public class ProductAttributesActivity extends BaseActivity {
    public static final String KEY_SLUG = "keySlug";
    public static final String KEY_UNIT = "keyUnit";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_attributes);
        setBackButton(findViewById(R.id.toolbar));
        setTitle(R.string.product_attributes);
        // The action bar may be absent, so the unit subtitle is set only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getIntent().getStringExtra(KEY_UNIT));
        }
        Product product = getRealm().where(Product.class).equalTo("slug", getIntent().getStringExtra(KEY_SLUG)).findFirst();
        LinearLayout list = findViewById(R.id.attribute_list);
        // A slug not found locally leaves the list empty and the screen open.
        if (product == null) {
            return;
        }
        for (AttributeGroup group : product.getAttributeGroups()) {
            TextView header = new TextView(this);
            header.setText(group.getName());
            // Paddings are in raw pixels: headers get space above, and values are indented under
            // them.
            header.setPadding(0, 32, 0, 8);
            list.addView(header);
            for (AttributeValue value : group.getValues()) {
                TextView line = new TextView(this);
                line.setText(value.getName());
                line.setPadding(32, 24, 0, 24);
                line.setOnClickListener(v -> {
                    // Leaving without a tap sets no result, so the product screen changes nothing.
                    setResult(RESULT_OK, new Intent().putExtra(ProductDetailActivity.KEY_PRODUCT_ATTRIBUTE_ID, value.getValueId()));
                    finish();
                });
                list.addView(line);
            }
        }
    }
}
