/*
 * Hosts the product page. A ProductDetailViewModel built from the extras loads the product and
 * calls back through ProductDetailListener, and this screen turns those calls into the title,
 * pictures, customization list, related products, dialogs and progress. Adding to the cart follows
 * the inherited custom-fields path: onCheckCustomFields validates the customization, then
 * handleCheckedFields picks a plain or customized add. Results from the booking, attributes and
 * reviews screens feed back into the view model, and a static reference, read through Companion,
 * points at the product screen most recently created or resumed.
 */
package com.cynenix.mrshop.dettaglio.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cynenix.mrshop.customfields.view.ProductCustomFieldsManagerActivity;
import com.cynenix.mrshop.products.view.BookingActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.RealmList;
import unnamed.ActivityProductDetailBinding;
import unnamed.CustomFieldUpdateValue;
import unnamed.CustomFieldsAdapter;
import unnamed.Dialogs;
import unnamed.GalleryImageAdapter;
import unnamed.Product;
import unnamed.ProductDetailViewModel;

/**
 * The product screen: shows the product of the extras KEY_PRODUCT_ID (and KEY_PRODUCT_ATTRIBUTE_ID) through its
 * view model, with its pictures, its customization fields and its related products, and answers the view model's
 * requests. As the custom-fields manager of the product, it checks the customization before adding to the cart.
 */
public class ProductDetailActivity extends ProductCustomFieldsManagerActivity implements ProductDetailViewModel.ProductDetailListener {
  public static final String KEY_PRODUCT_ATTRIBUTE_ID = "keyProductAttributeId";
  /**
   * The three request codes are told apart in onActivityResult.
   */
  public static final int REQUEST_BOOKING = 5729;
  public static final int REQUEST_ATTRIBUTES = 5730;
  public static final int REQUEST_REVIEWS = 5731;
  public static final Companion Companion = new Companion();
  /**
   * This is static so it can be reached through Companion without a reference to the screen. It is
   * set on create and on resume, and cleared on destroy only while it still points at that
   * instance.
   */
  private static ProductCustomFieldsManagerActivity customFieldsManager;

  private ActivityProductDetailBinding binding;
  private ProductDetailViewModel viewModel;
  /**
   * Created once, on the first data that has customization fields; it stays null for products
   * without them.
   */
  private CustomFieldsAdapter customizationAdapter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_product_detail);
    setBackButton(binding.toolbar);
    customFieldsManager = this;
    viewModel = new ProductDetailViewModel(this, null, getIntent().getStringExtra(KEY_PRODUCT_ID),
        getIntent().getStringExtra(KEY_PRODUCT_ATTRIBUTE_ID), this);
    binding.setViewModel(viewModel);
    viewModel.notifyProductSelection();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resuming makes this screen the manager again, so with several product screens stacked, the
    // one in front wins.
    customFieldsManager = this;
    viewModel.updateCartBadge();
  }

  @Override
  protected void onDestroy() {
    // Clearing only this instance keeps an older screen's destruction from dropping the reference
    // held by a newer one in front.
    if (customFieldsManager == this) {
      customFieldsManager = null;
    }
    super.onDestroy();
  }

  /** The product screen has no checkout-step fields of its own. */
  @Override
  public void onCustomFieldsSetupFinish(boolean customFieldSetupSuccess) {
  }

  /** The customization, when the product has one, must be valid before the product goes to the cart. */
  @Override
  public void onCheckCustomFields() {
    if (customizationAdapter != null && !customizationAdapter.hasAllValidValues()) {
      showError(getString(R.string.customization_invalid));
      return;
    }
    // Without a customization adapter, values is null, which handleCheckedFields treats as a plain
    // add; the second area is always empty here.
    List<CustomFieldUpdateValue> values = customizationAdapter != null ? customizationAdapter.getUpdateValues() : null;
    handleCheckedFields(values, Collections.emptyList());
  }

  @Override
  public void handleCheckedFields(@Nullable List<CustomFieldUpdateValue> firstChecks, @Nullable List<CustomFieldUpdateValue> secondChecks) {
    // Null or empty values mean a plain add: a customization whose adapter returns no values goes
    // through addToCart(null).
    if (firstChecks == null || firstChecks.isEmpty()) {
      viewModel.addToCart(null);
    } else {
      viewModel.addCustomizedToCart(firstChecks);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Booking start and end come as longs; a missing extra reads as 0.
    if (requestCode == REQUEST_BOOKING && resultCode == RESULT_OK && data != null) {
      viewModel.updateBookingDates(data.getLongExtra(BookingActivity.RESULT_START, 0), data.getLongExtra(BookingActivity.RESULT_END, 0));
    }
    if (requestCode == REQUEST_ATTRIBUTES && resultCode == RESULT_OK && data != null) {
      // The chosen attribute id and the first-load flag are set before loading the product again,
      // so the reload uses the new combination.
      ProductDetailViewModel.setProductAttrId(viewModel, data.getStringExtra(KEY_PRODUCT_ATTRIBUTE_ID));
      ProductDetailViewModel.setFirstLoad(viewModel, true);
      viewModel.loadProduct();
    }
    // Returning from the reviews reloads the product whatever the result code, even without data.
    if (requestCode == REQUEST_REVIEWS) {
      ProductDetailViewModel.setFirstLoad(viewModel, true);
      viewModel.loadProduct();
    }
  }

  @Override
  public void onProductAdded(@Nullable String message, @Nullable Product product, double quantity) {
    viewModel.updateCartBadge();
    // A null or empty message falls back to product_added; the dialog offers going to the cart or
    // just closing.
    Dialogs.createConfirmDialog(this, message != null && !message.isEmpty() ? message : getString(R.string.product_added),
        getString(R.string.go_to_cart), (dialog, which) -> viewModel.openCartPage(),
        getString(R.string.continue_shopping), (dialog, which) -> dialog.dismiss()).show();
  }

  @Override
  public void onMailNotificationResult(@Nullable String message) {
    showMessage(binding.getRoot(), message);
  }

  @Override
  public void showErrorResource(int resource) {
    showError(getString(resource));
  }

  @Override
  public void onDataReady() {
    Product product = viewModel.getProduct();
    if (product != null) {
      setTitle(product.getName());
      // The product's images are copied into a new ArrayList before going to the pager adapter.
      binding.imagePager.setAdapter(new GalleryImageAdapter(this, new ArrayList<>(product.getImages())));
    }
    // Later data-ready calls keep the first adapter, even if the view model's fields change.
    if (customizationAdapter == null && !viewModel.getCustomizationFields().isEmpty()) {
      customizationAdapter = new CustomFieldsAdapter(this, this, null);
      customizationAdapter.setItems(viewModel.getCustomizationFields(), 0);
      binding.customizationList.setLayoutManager(new LinearLayoutManager(this));
      binding.customizationList.setAdapter(customizationAdapter);
    }
    // invalidateAll makes the binding read every view-model property again.
    binding.invalidateAll();
  }

  @Override
  public void onRelatedProductsDataReady(@Nullable RealmList<Product> products) {
    // Old rows are removed first, so repeated calls replace the section rather than append to it;
    // null leaves it empty.
    binding.relatedList.removeAllViews();
    if (products == null) {
      return;
    }
    for (Product related : products) {
      TextView line = new TextView(this);
      line.setText(related.getName() + "  " + related.getPriceLabel());
      line.setPadding(0, 24, 0, 24);
      line.setOnClickListener(v -> getNavigator().openProductDetails(related.getId()));
      binding.relatedList.addView(line);
    }
  }

  @Override
  public void showLoading() {
    showProgress(true);
  }

  @Override
  public void hideLoading() {
    showProgress(false);
  }

  @Override
  public void showMailNotificationDialog() {
    // Email input dialog: only confirm acts, passing the typed text (null without a field) to the
    // view model.
    Dialogs.showInputDialog(this, getString(R.string.mail_notification_request), getString(R.string.mail_notification_message),
        (String) null, (Character) null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
        getString(android.R.string.ok), getString(android.R.string.cancel), new Dialogs.DialogInputCallback() {
          @Override
          public void onConfirm(@Nullable EditText editText) {
            viewModel.requestMailNotification(editText != null ? editText.getText().toString() : null);
          }

          @Override
          public void onInput(@Nullable EditText editText) {
          }

          @Override
          public void onCancel() {
          }
        });
  }

  public static final class Companion {
    private Companion() {
    }

    /** The product screen in front, which checks the customization before adding to the cart; null when none. */
    @Nullable
    public ProductCustomFieldsManagerActivity getCustomFieldsManager() {
      // Null before any product screen is created, and after the one it points at is destroyed.
      return customFieldsManager;
    }
  }
}
