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

import unnamed.DatabaseHelper;
import unnamed.ProductCartApi;

/**
 * The carriers the shop allows for the cart: the chosen one is set on the cart, then the checkout
 * goes on to the pickup points (a Fermopoint carrier) or to the payment methods.
 */
public class ShippingMethodsActivity extends BaseActivity {
  private String checkoutStepConfig;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_checkout_options);
    setBackButton(findViewById(R.id.toolbar));
    checkoutStepConfig = getIntent().getStringExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG);
    ProductCartApi.INSTANCE.getAllowedCarriers(this, this::showCarriers);
  }

  private void showCarriers(@Nullable JsonArray carriers) {
    findViewById(R.id.progress).setVisibility(View.GONE);
    if (carriers == null) {
      showErrorMessage(null);
      return;
    }
    List<Map<String, String>> rows = new ArrayList<>();
    for (JsonElement carrier : carriers) {
      JsonObject c = carrier.getAsJsonObject();
      Map<String, String> row = new HashMap<>();
      row.put("title", c.get("name").getAsString());
      row.put("detail", c.get("delay").getAsString() + " · " + c.get("price_label").getAsString());
      rows.add(row);
    }
    ListView list = findViewById(R.id.options);
    list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
        new String[] {"title", "detail"}, new int[] {android.R.id.text1, android.R.id.text2}));
    list.setOnItemClickListener((parent, view, position, id) -> choose(carriers.get(position).getAsJsonObject()));
  }

  private void choose(JsonObject carrier) {
    findViewById(R.id.progress).setVisibility(View.VISIBLE);
    ProductCartApi.INSTANCE.updateCartAddresses(this, carrier.get("id").getAsString(), null, null, cart -> {
      if (cart == null) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        showErrorMessage(null);
        return;
      }
      DatabaseHelper.getInstance().saveCartAsync(this, cart, saved -> {
        findViewById(R.id.progress).setVisibility(View.GONE);
        if (carrier.has("fermopoint") && carrier.get("fermopoint").getAsBoolean()) {
          startActivity(new Intent(this, FermoPointActivity.class)
              .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepConfig)
              .putExtra("shippingCarrierName", carrier.get("name").getAsString()));
        } else if (getNavigator() != null) {
          getNavigator().openPayment(checkoutStepConfig);
        }
      });
    });
  }
}
