/*
 * Manages the custom fields of up to two checkout areas on one screen, building on the
 * file-picking base activity. onCreate parses the step configuration, passed as a JSON extra, into
 * customFieldGroups. A subclass then binds one or two areas with setupFirstArea or setupBothAreas,
 * which look up each area's group and attach an adapter to its list. onCheckCustomFields validates
 * the adapters in order and hands their values to the subclass. validateFields saves the non-empty
 * areas through ProductCartApi, starting the second save only after the first succeeds, reloading
 * the steps after each save and ending in onFieldsValidated.
 */
package com.cynenix.mrshop.customfields.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CartItem;
import unnamed.CheckoutFieldsChecker;
import kotlin.collections.CollectionsKt;
import unnamed.CustomFieldUpdateValue;
import unnamed.CustomFieldsAdapter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger;
import unnamed.ProductCartApi;
import unnamed.Result2;
import unnamed.ResultCallback2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class CheckoutCustomFieldsManagerActivity extends CustomFieldsManagerActivity
    implements CheckoutFieldsChecker {

  /**
   * Intent extra key under which onCreate expects the checkout steps as JSON; an absent or empty
   * value leaves customFieldGroups empty and reports setup failure.
   */
  public static final String KEY_CHECKOUT_STEP_CONFIG = "keyCheckoutStepConfig";
  public static final CheckoutCustomFieldsManagerActivity.Companion Companion =
      new CheckoutCustomFieldsManagerActivity.Companion((DefaultConstructorMarker) null);
  /**
   * Set from the intent in onCreate and replaced by loadCheckoutSteps after each successful fetch,
   * while customFieldGroups is parsed from it only in onCreate.
   */
  @Nullable private String checkoutStepsJson;
  /**
   * The setup methods search this list by area, so they must run after onCreate has filled it.
   */
  private List<CartItem> customFieldGroups = new ArrayList<>();

  /**
   * Adapters stay null until a setup method finds a group for their area; onCheckCustomFields
   * treats an area with a null adapter as having no values.
   */
  @Nullable private CustomFieldsAdapter firstCheckoutStepInfoAdapter;
  @Nullable private CustomFieldsAdapter secondCheckoutStepInfoAdapter;
  /**
   * Recorded by the setup methods even when no group matches; used to pick the error message and
   * the save target.
   */
  @Nullable private CartItem.CheckoutArea firstArea;
  @Nullable private CartItem.CheckoutArea secondArea;

  @Nullable private RecyclerView firstCheckoutStepRecyclerView;
  @Nullable private RecyclerView secondCheckoutStepRecyclerView;

  /**
   * Reloads the checkout steps and runs callback only if that reload succeeds, so onSaved runs
   * after the stored JSON has been refreshed.
   */
  public static final void runLoadCallback(
      CheckoutCustomFieldsManagerActivity activity, Function0<Unit> callback) {
    activity.loadCheckoutSteps(callback);
  }

  public final void setCheckoutStepsJson(@Nullable String checkoutStepsJson) {
    this.checkoutStepsJson = checkoutStepsJson;
  }

  /**
   * When customFieldGroups holds a group for checkoutArea, builds an adapter with its fields and
   * attaches it to the given list, with a vertical layout and dividers. Otherwise only the area is
   * recorded and any earlier adapter stays. The RecyclerView must be non-null whenever a group
   * matches.
   */
  public final void setupFirstArea(
      @Nullable CartItem.CheckoutArea checkoutArea,
      @Nullable RecyclerView checkoutStepRecyclerView) {
    this.firstArea = checkoutArea;
    CartItem cartItem1 = CartItem.Companion.findByArea(customFieldGroups, checkoutArea);
    if (cartItem1 != null) {
      firstCheckoutStepInfoAdapter = new CustomFieldsAdapter(CheckoutCustomFieldsManagerActivity.this, CheckoutCustomFieldsManagerActivity.this, null);
      firstCheckoutStepInfoAdapter.setItems(cartItem1.getFields(), 0);
      this.firstCheckoutStepRecyclerView = checkoutStepRecyclerView;
      firstCheckoutStepRecyclerView.setLayoutManager(new LinearLayoutManager(CheckoutCustomFieldsManagerActivity.this));
      firstCheckoutStepRecyclerView.setHasFixedSize(true);
      firstCheckoutStepRecyclerView.addItemDecoration(
              new DividerItemDecoration(
                      CheckoutCustomFieldsManagerActivity.this, LinearLayoutManager.VERTICAL));
      firstCheckoutStepRecyclerView.setAdapter(firstCheckoutStepInfoAdapter);
    }
  }

  /**
   * Binds each area on its own as setupFirstArea does, so one can be bound while the other finds
   * no group; these lists get no dividers.
   */
  public final void setupBothAreas(
      @Nullable CartItem.CheckoutArea checkoutArea1,
      @Nullable RecyclerView checkoutStepRecyclerView1,
      @Nullable CartItem.CheckoutArea checkoutArea2,
      @Nullable RecyclerView checkoutStepRecyclerView2) {
    this.firstArea = checkoutArea1;
    this.secondArea = checkoutArea2;
    CartItem cartItem1 = CartItem.Companion.findByArea(customFieldGroups, checkoutArea1);
    CartItem cartItem2 = CartItem.Companion.findByArea(customFieldGroups, checkoutArea2);

    if (cartItem1 != null) {
      firstCheckoutStepInfoAdapter = new CustomFieldsAdapter(CheckoutCustomFieldsManagerActivity.this, CheckoutCustomFieldsManagerActivity.this, null);
      firstCheckoutStepInfoAdapter.setItems(cartItem1.getFields(), 0);
      this.firstCheckoutStepRecyclerView = checkoutStepRecyclerView1;
      firstCheckoutStepRecyclerView.setLayoutManager(new LinearLayoutManager(CheckoutCustomFieldsManagerActivity.this));
      firstCheckoutStepRecyclerView.setHasFixedSize(true);
      firstCheckoutStepRecyclerView.setAdapter(firstCheckoutStepInfoAdapter);
    }
    if (cartItem2 != null) {
      secondCheckoutStepInfoAdapter = new CustomFieldsAdapter(CheckoutCustomFieldsManagerActivity.this, CheckoutCustomFieldsManagerActivity.this, null);
      secondCheckoutStepInfoAdapter.setItems(cartItem2.getFields(), 0);
      this.secondCheckoutStepRecyclerView = checkoutStepRecyclerView2;
      secondCheckoutStepRecyclerView.setLayoutManager(new LinearLayoutManager(CheckoutCustomFieldsManagerActivity.this));
      secondCheckoutStepRecyclerView.setHasFixedSize(true);
      secondCheckoutStepRecyclerView.setAdapter(secondCheckoutStepInfoAdapter);
    }
  }

  /**
   * A null result or null data shows the error (null when there is no result) and callback does
   * not run. Otherwise each group is logged, the list is stored as JSON and callback runs.
   */
  public final void loadCheckoutSteps(Function0<Unit> callback) {
    ProductCartApi.INSTANCE.getCustomFields(this, new ResultCallback2<Result2<List<CartItem>>>() {
      @Override
      public void onResult(Result2<List<CartItem>> result) {
        List<CartItem> customFieldsList=null;
        if(result!=null) customFieldsList=result.getData();
        if (customFieldsList == null) {
          showErrorMessage(result != null ? result.getError() : null);
          return;
        }

        for (CartItem checkout: customFieldsList) {
          Logger.tag("CartVM").log(checkout + "");
        }

        setCheckoutStepsJson(CartItem.Companion.toJson(customFieldsList));
        callback.invoke();
      }
    });
  }

  /**
   * A null area sends nothing. A true result reloads the steps and then runs onSaved; a false
   * result shows the error and onSaved never runs, which halts any chain built in validateFields.
   */
  public final void validateArea(
      CartItem.CheckoutArea checkoutArea,
      List<CustomFieldUpdateValue> customFieldUpdateValueList,
      Function0<Unit> onSaved) {
    if (checkoutArea != null) {
      ProductCartApi.INSTANCE.saveCustomFields(
          CheckoutCustomFieldsManagerActivity.this,
          checkoutArea,
          customFieldUpdateValueList,
          new ResultCallback2<Result2<Boolean>>() {
            @Override
            public void onResult(Result2<Boolean> result) {
              if (result != null) {
                if (result.getData()) {
                  runLoadCallback(CheckoutCustomFieldsManagerActivity.this, onSaved);
                } else {
                  showErrorMessage(result.getError());
                }
              }
            }
          });
    }
  }

  @Override
  public void onCheckCustomFields() {
    // Values are read before validity is checked. An invalid first area returns early, so the
    // second area is neither checked nor reported.
    List<CustomFieldUpdateValue> firstCheckoutStepFields = CollectionsKt.emptyList();
    if (firstCheckoutStepInfoAdapter != null) {
      firstCheckoutStepFields = firstCheckoutStepInfoAdapter.getUpdateValues();
      if(!firstCheckoutStepInfoAdapter.hasAllValidValues()) {
        showError(firstArea, getErrorMessage(firstArea));
        return;
      }
    }

    List<CustomFieldUpdateValue> secondCheckoutStepFields = CollectionsKt.emptyList();
    if (secondCheckoutStepInfoAdapter != null) {
      secondCheckoutStepFields = secondCheckoutStepInfoAdapter.getUpdateValues();
      if (!secondCheckoutStepInfoAdapter.hasAllValidValues()) {
        showError(secondArea, getErrorMessage(secondArea));
        return;
      }
    }
    // Both lists are non-null here, and empty for an area without an adapter.
    handleCheckedFields(firstCheckoutStepFields, secondCheckoutStepFields);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stays false when the intent has no extras or the JSON is absent or empty, so the subclass is
    // told that setup failed.
    boolean customFieldSetupSuccess = false;

    if (getIntent() != null && getIntent().getExtras() != null) {
      Bundle extras = getIntent().getExtras();


      checkoutStepsJson = extras.getString(KEY_CHECKOUT_STEP_CONFIG, null);
      if (!TextUtils.isEmpty(checkoutStepsJson)) {
        customFieldGroups = CartItem.Companion.fromJson(checkoutStepsJson);
        customFieldSetupSuccess = true;
      }
    }

    // Runs after customFieldGroups is filled, so the subclass can call the setup methods from
    // here.
    onCustomFieldsSetupFinish(customFieldSetupSuccess);
  }

  @Nullable
  public final String getCheckoutStepsJson() {
    return checkoutStepsJson;
  }

  /** Saves the non-empty areas one after the other, then reports the fields as validated. */
  public final void validateFields(
          @NotNull List<CustomFieldUpdateValue> firstCheckoutStepFields,
          @NotNull List<CustomFieldUpdateValue> secondCheckoutStepFields) {
    // Empty lists cause no network call. For example, an empty first list and a second list with
    // two values save only secondArea and then report.
    if (firstCheckoutStepFields.isEmpty()) {
      if (secondCheckoutStepFields.isEmpty()) {
        onFieldsValidated();
      } else {
        validateArea(
            secondArea,
            secondCheckoutStepFields,
            () -> {
              onFieldsValidated();
              return Unit.INSTANCE;
            });
      }
    } else {
      if (secondCheckoutStepFields.isEmpty()) {
        validateArea(
            firstArea,
            firstCheckoutStepFields,
            () -> {
              onFieldsValidated();
              return Unit.INSTANCE;
            });
      } else {
        // The second save starts only from the first save's success callback, so a failed first
        // save means onFieldsValidated is never called.
        validateArea(
            firstArea,
            firstCheckoutStepFields,
            () -> {
              validateArea(
                  secondArea,
                  secondCheckoutStepFields,
                  () -> {
                    onFieldsValidated();
                    return Unit.INSTANCE;
                  });
              return Unit.INSTANCE;
            });
      }
    }
  }

  /**
   * Receives the values collected by onCheckCustomFields once every bound area is valid.
   */
  abstract public void handleCheckedFields(@Nullable List<CustomFieldUpdateValue> firstChecks,@Nullable List<CustomFieldUpdateValue> secondChecks);

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
