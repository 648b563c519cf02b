/*
 * Drives the quote request form. Once the base has set up the custom fields, the layout shows the
 * first area's fields, and the send button starts the base's check. The checked values come back
 * through handleCheckedFields and go to ProductRepository.requestQuote with the product id. Only a
 * true result counts as sent; then a toast shows and the screen closes.
 */
package com.cynenix.mrshop.customfields.view;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cynenix.softairgames.R;

import java.util.List;

import unnamed.CartItem;
import unnamed.CustomFieldUpdateValue;
import unnamed.ProductRepository;

/**
 * A product's custom fields. Navigator.openCustomFields opens it with the product's quote fields (one group of area
 * NONE in KEY_CHECKOUT_STEP_CONFIG) and the product id (KEY_PRODUCT_ID): the request for a quote, sent to the shop.
 * The product screen extends it to take a product's customization before adding it to the cart.
 */
public class ProductCustomFieldsManagerActivity extends CheckoutCustomFieldsManagerActivity {
  public static final String KEY_PRODUCT_ID = "keyProductId";

  @Override
  public void onCustomFieldsSetupFinish(boolean customFieldSetupSuccess) {
    setContentView(R.layout.activity_product_custom_fields);
    setBackButton(findViewById(R.id.toolbar));
    setTitle(R.string.request_quote);
    // The quote uses only the NONE area, so the second list of checked values is ignored.
    setupFirstArea(CartItem.CheckoutArea.NONE, findViewById(R.id.custom_fields_list));
    findViewById(R.id.custom_fields_send).setOnClickListener(v -> onCheckCustomFields());
  }

  /** Sends the quote request; the screen closes once the shop has it. */
  @Override
  public void handleCheckedFields(@Nullable List<CustomFieldUpdateValue> firstChecks, @Nullable List<CustomFieldUpdateValue> secondChecks) {
    showProgress(true);
    // KEY_PRODUCT_ID travels as a string and is parsed here, so a missing or non-numeric id throws
    // NumberFormatException.
    ProductRepository.requestQuote(this, Integer.parseInt(getIntent().getStringExtra(KEY_PRODUCT_ID)), firstChecks, result -> {
      showProgress(false);
      // Boolean.TRUE.equals also treats a null result as failure, which shows the result's message
      // and keeps the form open.
      if (Boolean.TRUE.equals(result.getData())) {
        onFieldsValidated();
      } else {
        showError(result.getMessage());
      }
    });
  }

  @Override
  public void onFieldsValidated() {
    Toast.makeText(this, R.string.quote_sent, Toast.LENGTH_LONG).show();
    finish();
  }
}
