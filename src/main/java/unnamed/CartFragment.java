/*
 * Shows the shopping cart in a RecyclerView and reacts to callbacks from its CartViewModel.
 * onCreateView builds the binding, adapter and view model, and onResume asks the view model to
 * fetch the cart. onCartLoaded then rebuilds the adapter's rows, sets the empty flag and total,
 * and posts on the bus whether the cart is empty. Discount codes come from a choice dialog in
 * three ways: typed into an input dialog, picked from a voucher list whose result arrives in
 * onActivityResult, or through rewards. Each quantity change cancels the pending request, so only
 * the latest call is kept.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import io.realm.RealmList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import retrofit2.Call;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.Bus;

public final class CartFragment extends BaseFragment implements CartViewModel.CartListener {
  /**
   * Extra name under which the voucher list returns the chosen code; onActivityResult reads it.
   */
  @NotNull public static final String VOUCHER_KEY = "voucherKey";
  @NotNull public static final CartFragment.Companion Companion = new CartFragment.Companion(null);
  @Nullable private ProgressDialog dialog;
  /**
   * Request code passed to openVouchers and matched in onActivityResult to recognise the voucher
   * list's result.
   */
  private static final int VOUCHER_REQUEST_CODE = 1234;
  @Nullable
  private CartViewModel viewModel;
  private CartBinding binding;
  @Nullable
  private CartAdapter adapter;
  /**
   * The last quantity request, kept so that a newer change can cancel it before sending another.
   */
  @Nullable
  private Call<JsonObject> quantityResponse;
  @NotNull
  private ActivityResultLauncher<Intent> guestCheckoutResultLauncher;

  public CartFragment() {
    guestCheckoutResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        (ActivityResult result) -> {
          // After the guest checkout flow succeeds, the cart is reloaded and checkout resumes.
          if (result.getResultCode() == Activity.RESULT_OK) {
            CartViewModel cartViewModel = this.viewModel;
            if (cartViewModel != null) {
              cartViewModel.fetchCart();
            }
            // fetchCart runs before proceedToCheckout. Both calls are skipped if onCreateView has
            // not yet created the view model.
            CartViewModel checkoutViewModel = this.viewModel;
            if (checkoutViewModel != null) {
              checkoutViewModel.proceedToCheckout();
            }
          }
        });
  }

  /** Gives the voucher input listener access to the fragment's view model. */
  public static final CartViewModel getViewModel(CartFragment fragment) {
    return fragment.viewModel;
  }

  public final void applyVoucher(@Nullable String voucher) {
     CartViewModel it = this.viewModel;
     if (it != null) {
       it.applyCoupon(voucher);
    }
  }

  /**
   * Builds a bullet list with one "- " line per string, each ending in a newline. For ["A","B"]
   * this gives "- A\n- B\n", and an empty list gives an empty string.
   */
  public final String formatList(List<String> strings) {
     StringBuilder listString = new StringBuilder();
     for (String it : strings) {
      listString.append("- ").append(it).append("\n");
    }

     return listString.toString();
  }

  /**
   * Does nothing when errors is null. Otherwise it shows them in a list dialog with an empty title
   * and a cancel button that only dismisses it.
   */
  public final void showErrorDialog(@Nullable RealmList<String> errors) {
     if (errors != null) {
       FragmentActivity activity = this.requireActivity();
       Dialogs.showListDialog(activity, "", errors, this.requireActivity().getString(com.cynenix.softairgames.R.string.cancel),
               (dialog, which) -> dialog.dismiss());
    }

  }

  /**
   * Rebuilds the adapter's rows from scratch: after clearing, products come first, then coupons. A
   * summary row is added last, only when the cart has at least one product. A null cart leaves the
   * adapter empty.
   */
  public final void updateCartItems(Cart cart) {
     CartAdapter adapter = this.adapter;
    if (adapter != null) {
      adapter.clearItems();
    }

    if (cart != null) {
      Iterator<CartItem2> products = cart.getItems().iterator();

      while(products.hasNext()) {
         CartItem2 product = products.next();
         CartAdapter it = this.adapter;
        if (it != null) {
          it.addItem(product);
        }
      }

      Iterator<CartCoupon> coupons = cart.getCoupons().iterator();

      while(coupons.hasNext()) {
         CartCoupon coupon = coupons.next();
         CartAdapter couponAdapter = this.adapter;
        if (couponAdapter != null) {
          couponAdapter.addItem(coupon);
        }
      }

       if (cart.getItems().size() > 0) {
         CartAdapter summaryAdapter = this.adapter;
        if (summaryAdapter != null) {
          summaryAdapter.addItem(CartSummaryFactory.Companion.create(cart));
        }
      }
    }

  }

  /**
   * Cancels the previous quantity call before starting a new one, so rapid changes don't leave
   * older requests running. The new call replaces it, or null does when there is no view model.
   */
  public final void requestQuantityUpdate(@Nullable CartItem2 product, double quantity) {
     Call<JsonObject> previous = this.quantityResponse;
    if (previous != null) {
      previous.cancel();
    }

    CartViewModel cartViewModel = this.viewModel;
    Call<JsonObject> it;
    if (cartViewModel != null) {
      it = cartViewModel.addProductToCart(product, quantity);
    } else {
      it = null;
    }

    this.quantityResponse = it;
  }

  /**
   * Builds the ways to add a discount. The first two options are always offered; a reward option
   * is added only when the settings enable the reward program and the user is logged in.
   */
  public void showDiscountOptions() {
     Context context = this.getBaseActivity();
     String chooseNew = context != null ? context.getString(R.string.discount_code_choose_new) : null;
     Context listContext = this.getBaseActivity();
     String[] options = {chooseNew, listContext != null ? listContext.getString(R.string.discount_code_choose_list) : null};

     Settings settings = SessionManager.getSettings(this.getContext());
     boolean isLoggedIn = AuthStore.isLoggedIn(this.getContext());
     if (settings != null && settings.isRewardProgramEnabled() && isLoggedIn) {
       Context rewardContext = this.getBaseActivity();
      options = ArraysKt.plus(options, new String[]{rewardContext != null ? rewardContext.getString(R.string.discount_code_reward) : null});
    }

     // The options are copied into a list so the click handler can look up the chosen text by its
     // index.
     List optionsAsList = CollectionsKt.listOf(Arrays.copyOf(options, options.length));
     BaseActivity activity = this.getBaseActivity();
     Context titleContext = this.getBaseActivity();
     String title = titleContext != null ? titleContext.getString(R.string.add_coupon) : null;

     Dialogs.createChoiceDialog(activity, title, options,
            (dialog, which) -> {
                String option = (String) optionsAsList.get(which);
                dialog.dismiss();
                // The choice is matched by comparing its text with the string resources rather
                // than by position, because the reward option is present only in some cases.
                if (CartFragment.this.getBaseActivity().getString(R.string.discount_code_choose_new).equals(option)) {
                    // Confirming this input dialog hands the typed code to VoucherInputListener,
                    // which applies it as a coupon.
                    Dialogs.showInputDialog(CartFragment.this.getBaseActivity(), CartFragment.this.requireActivity().getString(R.string.add_coupon), null,
                            CartFragment.this.requireActivity().getString(R.string.add_coupon_message),
                            null, 1, CartFragment.this.requireActivity().getString(R.string.confirm),
                            CartFragment.this.requireActivity().getString(com.cynenix.softairgames.R.string.cancel), new VoucherInputListener(CartFragment.this));
                } else if (CartFragment.this.getBaseActivity().getString(R.string.discount_code_reward).equals(option)) {
                    CartFragment.this.getBaseActivity().getNavigator()
                            .openRewards();
                } else {
                    // Any other choice opens the voucher list.
                    CartFragment.this.getBaseActivity().getNavigator()
                            .openVouchers(VOUCHER_REQUEST_CODE);
                }
            }
            ).show();
  }

  /**
   * Shows all messages as one bullet list built by formatList, with an OK button that only
   * dismisses.
   */
  public final void showAttentionDialog(List<String> messages) {
     Dialogs.createMessageDialog(this.getActivity(), this.getString(R.string.attention), this.formatList(messages), this.getString(android.R.string.ok),
             (dialog, which) -> dialog.dismiss()).show();
  }

  @Override
  public void onNotice(@Nullable String message) {
     // Skipped when the fragment is not attached, because requireActivity would throw.
     if (this.getActivity() != null) {
       String title = this.getString(R.string.attention);
       String ok = this.getString(android.R.string.ok);
      (new AlertDialog.Builder(this.requireActivity())).setTitle(title).setMessage(message).setPositiveButton(ok, (dialog, which) -> dialog.dismiss()).show();
    }

  }

  @Override
  public void onError(@Nullable String message) {
     Dialogs.createMessageDialog(this.getActivity(), this.getString(R.string.attention), message, this.getString(android.R.string.ok),
             (dialog, which) -> dialog.dismiss()).show();
  }

  @Override
  public void onWarning(@Nullable String message) {
     // Warnings and error messages appear as long snackbars on the binding's root, so they need
     // onCreateView to have run.
     Snackbar.make(this.binding.getRoot(), message, Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void onCartChanged(@Nullable Cart cart) {
     // Only logs the update to analytics; onCartLoaded is what refreshes the displayed rows.
     Analytics it = this.getAnalytics();
    if (it != null) {
      it.logCartUpdated(cart);
    }

  }

  @Override
  public void onErrorMessage(@Nullable String message) {
     Snackbar.make(this.binding.getRoot(), message, Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void onCartLoaded(@Nullable Cart cart) {
     // A null cart is ignored entirely. Both analytics sinks log the view, but the UI is updated
     // only while the fragment is added, because the adapter and view model belong to its view.
     if (cart != null) {
       Analytics analytics = this.getAnalytics();
      if (analytics != null) {
        analytics.logCartViewed(cart);
      }

      AnalyticsTracker tracker = this.getAnalyticsTracker();
      if (tracker != null) {
        tracker.logCartViewed(cart);
      }

      if (this.isAdded()) {
        this.updateCartItems(cart);
        // The empty flag is set after updateCartItems, so it reflects the rebuilt rows. A cart
        // holding only coupons therefore still counts as not empty, because the coupon rows are
        // added.
        EmptyStateModel it = this.viewModel;
         CartAdapter cartAdapter = this.adapter;
        it.setEmptyList(cartAdapter.getItemCount() == 0);
         CartViewModel cartViewModel = this.viewModel;
         String total = cart.getTotal();
        cartViewModel.setCartTotal(total);
        // The Amazon Pay option is switched on when the cart carries Amazon Pay data; nothing here
        // switches it off again.
        if (cart.getAmazonPay() != null) {
          cartViewModel = this.viewModel;
          cartViewModel.getShowAmazonPay().set(true);
        }

        if (cart.getWarnings().size() > 0) {
          this.showAttentionDialog(cart.getWarnings());
        }

         Bus logger = RxBus.get();
        boolean hasItems;
        cartAdapter = this.adapter;
        if (cartAdapter.getItemCount() > 0) {
          hasItems = true;
        } else {
          hasItems = false;
        }

        // Posts true on the "CART_EMPTY" tag when the adapter has no rows, and false otherwise.
        logger.post("CART_EMPTY", !hasItems);
        FragmentActivity activity = this.getActivity();
        KeyboardUtils.hideKeyboard(activity);
      }

    }
  }

  @Override
  @Deprecated
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
     super.onActivityResult(requestCode, resultCode, data);
     // The voucher list's result: the picked voucher's code is applied.
     if (resultCode == Activity.RESULT_OK && requestCode == VOUCHER_REQUEST_CODE) {
       applyVoucher(data.getStringExtra(VOUCHER_KEY));
    }

     // A result code of 1 triggers a cart reload whatever the request code was.
     if (resultCode == 1) {
       CartViewModel cartViewModel = this.viewModel;
      if (cartViewModel != null) {
        cartViewModel.fetchCart();
      }
    }

  }

  @Override
  @NotNull
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The adapter is created before it is set on the recycler view, and the view model after that.
    // The view model gets this fragment as the listener for the callbacks below.
    this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cart, container, false);
     Analytics it = this.getAnalytics();
    if (it != null) {
      it.trackScreen(this.getBaseActivity(), "cart");
    }

     AnalyticsTracker tracker = this.getAnalyticsTracker();
    if (tracker != null) {
      tracker.trackScreen("cart");
    }

     BaseActivity activity = this.getBaseActivity();
    this.adapter = new CartAdapter(this, activity);
     Context layoutContext = this.getActivity();
     LinearLayoutManager mLayoutManager = new LinearLayoutManager(layoutContext);

    this.binding.recyclerView.setHasFixedSize(true);
    this.binding.recyclerView.setLayoutManager(mLayoutManager);
    this.binding.recyclerView.setAdapter(this.adapter);
     BaseActivity viewModelActivity = this.getBaseActivity();
    this.viewModel = new CartViewModel(viewModelActivity, this);
    this.binding.setViewModel(this.viewModel);
    // Enables the options menu so that the discount item reaches onOptionsItemSelected.
    this.setHasOptionsMenu(true);

    return this.binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(@NotNull MenuItem item) {
    if (item.getItemId() == R.id.action_discount) {
      this.showDiscountOptions();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
     // The cart is fetched on every resume, so returning from another screen shows the current
     // contents.
     super.onResume();
     CartViewModel cartViewModel = this.viewModel;
    if (cartViewModel != null) {
      cartViewModel.fetchCart();
    }

  }

  /**
   * Holds no members; the marker constructor only delegates to the no-argument one.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public Companion() {
    }
  }
}
