/*
 * Gives each option-list checkout step a shared screen. onCreate reads the step configuration from
 * the intent and calls the subclass's loadOptions, whose callback fills a two-line list built from
 * row. A tap passes the tapped JSON element to the subclass's choose. Subclasses supply only the
 * loading, the row texts and the choice.
 */
package com.cynenix.mrshop.carrello;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResultCallback2;

/**
 * A checkout step listing the options the shop offers for the cart, a title and a detail line each;
 * the chosen one takes the checkout on.
 */
public abstract class CheckoutOptionsActivity extends BaseActivity {
  /**
   * Holds the step configuration passed under KEY_CHECKOUT_STEP_CONFIG, or null when the intent
   * lacks it. It is read before loadOptions, so subclasses can use it there.
   */
  protected String checkoutStepConfig;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_checkout_options);
    setBackButton(findViewById(R.id.toolbar));
    checkoutStepConfig = getIntent().getStringExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG);
    loadOptions(this::showOptions);
  }

  /** Asks the shop for the options. */
  protected abstract void loadOptions(ResultCallback2<JsonArray> complete);

  /** The option's title and detail line. */
  protected abstract String[] row(JsonElement option);

  protected abstract void choose(JsonElement option);

  private void showOptions(@Nullable JsonArray options) {
    // The spinner is hidden on every answer, whether it failed or not.
    findViewById(R.id.progress).setVisibility(View.GONE);
    if (options == null) {
      // A null answer shows the generic error snackbar and leaves the list empty.
      showErrorMessage(null);
      return;
    }
    List<Map<String, String>> rows = new ArrayList<>();
    for (JsonElement option : options) {
      // row must return at least two strings, title then detail; a shorter array throws here.
      String[] texts = row(option);
      Map<String, String> row = new HashMap<>();
      row.put("title", texts[0]);
      row.put("detail", texts[1]);
      rows.add(row);
    }
    ListView list = findViewById(R.id.options);
    list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
        new String[] {"title", "detail"}, new int[] {android.R.id.text1, android.R.id.text2}));
    // List positions match the JsonArray indices one to one, because every option produced one row
    // in order.
    list.setOnItemClickListener((parent, view, position, id) -> choose(options.get(position)));
  }
}
