package com.cynenix.mrshop.carrello;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ProductCartApi;

/**
 * The payment methods the shop offers for the cart: the chosen one opens the order summary.
 */
public class PaymentMethodsActivity extends BaseActivity {
  private String checkoutStepConfig;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_checkout_options);
    setBackButton(findViewById(R.id.toolbar));
    checkoutStepConfig = getIntent().getStringExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG);
    ProductCartApi.INSTANCE.getPaymentMethods(this, this::showMethods);
  }

  private void showMethods(@Nullable JsonArray methods) {
    findViewById(R.id.progress).setVisibility(View.GONE);
    if (methods == null) {
      showErrorMessage(null);
      return;
    }
    List<Map<String, String>> rows = new ArrayList<>();
    for (JsonElement method : methods) {
      JsonObject m = method.getAsJsonObject();
      Map<String, String> row = new HashMap<>();
      row.put("title", m.get("title").getAsString());
      row.put("detail", m.has("fee") ? "+ " + m.get("fee_label").getAsString() : "");
      rows.add(row);
    }
    ListView list = findViewById(R.id.options);
    list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
        new String[] {"title", "detail"}, new int[] {android.R.id.text1, android.R.id.text2}));
    list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, OrderSummaryActivity.class)
        .putExtra("paymentMethodName", methods.get(position).getAsJsonObject().get("id").getAsString())
        .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepConfig)));
  }
}
