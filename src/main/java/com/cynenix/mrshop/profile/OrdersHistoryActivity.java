/*
 * Shows the user's past orders as a paged list, fetching ORDERS_LIMIT at a time from either the
 * Shopify repository or the shop API. Each page is saved to the local database, and the stored
 * orders are shown instead when a request fails. onCreate wires the RecyclerView, adapter and an
 * endless-scroll listener whose onLoadMore calls loadOrders. The offset field is shared by every
 * load: it grows by the number of orders shown, and offset 0 marks the first page. Tapping an
 * order opens its detail, or, when the screen was launched with select_order true, returns its id
 * to the caller.
 */
package com.cynenix.mrshop.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.settings.view.CustomerServiceActivity;
import com.cynenix.softairgames.R;

import java.util.List;

import unnamed.ApiError;
import unnamed.DatabaseHelper;
import unnamed.EndlessScrollListener;
import unnamed.ErrorResultCallback;
import unnamed.NetworkUtils;
import unnamed.Order;
import unnamed.OrderAdapter;
import unnamed.ResultCallback;
import unnamed.ResultCallback2;
import unnamed.ShopApiClient;
import unnamed.ShopifyRepository;

public class OrdersHistoryActivity extends BaseActivity implements OrderAdapter.OrderClickListener {

  /**
   * Page size passed as the limit to both backends; after two full pages offset is 20.
   */
  public static final int ORDERS_LIMIT = 10;
  /**
   * Count of orders already shown. Only showOrders advances it, so an empty or failed page leaves
   * it unchanged and the next load asks for the same offset again.
   */
  private int offset = 0;
  private OrderAdapter adapter;
  private RecyclerView recyclerView;
  private LinearLayout noOrdersLayout;
  private EndlessScrollListener scrollListener;
  private LinearLayoutManager layoutManager;
  private ProgressBar progressBar;
  /**
   * Set from the select_order extra; decides what a tap on an order does.
   */
  private boolean selectMode;

  /**
   * The listener is stored in scrollListener because hideLoading calls it. adapter and
   * layoutManager are passed in here, so they must exist first, as onCreate ensures.
   */
  public final EndlessScrollListener createScrollListener() {
    scrollListener = new EndlessScrollListener(adapter, layoutManager) {
      @Override
      public void onLoadMore() {
        loadOrders();
      }
    };
    return scrollListener;
  }

  public final void loadOrders() {
    // One callback serves both backends. Shopify errors are turned into a null result, so null
    // always takes the stored-orders branch.
    ResultCallback2<JsonArray> callback = new ResultCallback2<JsonArray>() {
      @Override
      public void onResult(JsonArray result) {
        progressBar.setVisibility(View.GONE);
        if (result != null) {
          // First page: drop the stored orders before the new ones are saved
          if (offset == 0) {
            DatabaseHelper.getInstance().clearOrders();
          }
          // A non-empty page is saved first and then shown from the saved Order list. An empty
          // page only ends the loading state.
          if (result.size() > 0) {
            DatabaseHelper.getInstance().saveOrdersAsync(getApplicationContext(), result, new ResultCallback<List<Order>>() {
              @Override
              public void onResult(List<Order> result) {
                showOrders(result);
              }
            });
          } else {
            hideLoading();
          }
        } else {
          // Request failed: fall back to the stored orders
          adapter.clear();
          // The stored orders replace the whole list whatever the offset is, and offset is not
          // changed.
          List<Order> savedOrders = DatabaseHelper.getInstance().findAllOrders();
          for (Order order : savedOrders) {
            adapter.add(order);
          }
          hideLoading();
        }
      }

      private void showOrders(List<Order> orders) {
        if (orders != null) {
          // Only the first page replaces the rows. Example: a first page of 10 leaves offset at
          // 10; a next page of 4 is appended at position 10 and moves offset to 14.
          if (offset == 0) {
            adapter.clear();
          }
          adapter.addAll(orders, adapter.getItemCount());

          offset += orders.size();
        } else {
          // A null list from the save shows a generic error, and offset stays where it was.
          Snackbar.make(getWindow().getDecorView().getRootView(), getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
        }
      }

    };
    if (NetworkUtils.isShopify()) {
      new ShopifyRepository(this).fetchOrders(offset, ORDERS_LIMIT, new ErrorResultCallback<JsonArray>() {
        @Override
        public void onResult(JsonArray result) {
          // The callback touches views, so the Shopify result is moved onto the UI thread.
          runOnUiThread(() -> callback.onResult(result));
        }

        @Override
        public void onError(ApiError error) {
          runOnUiThread(() -> callback.onResult(null));
        }
      });
    } else {
      ShopApiClient.INSTANCE.getOrders(this, offset, ORDERS_LIMIT, callback);
    }
  }

  /**
   * Hides the spinner, passes true to the scroll listener's setLoading and refreshes the adapter.
   * The empty-state layout is shown only when the adapter has no rows.
   */
  public final void hideLoading() {
    progressBar.setVisibility(View.GONE);
    scrollListener.setLoading(true);
    adapter.refresh();

    noOrdersLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_storico_ordini);

    getTracker().trackScreen(this, "orders_history");

    // The extra is read only when it is present; otherwise selectMode stays false.
    if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("select_order")) {
      selectMode = getIntent().getExtras().getBoolean("select_order", false);
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    setBackButton(toolbar);

    recyclerView = findViewById(R.id.lista_ordini);
    progressBar = findViewById(R.id.progress);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    adapter = new OrderAdapter(this, this);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(createScrollListener());
    progressBar.setVisibility(View.VISIBLE);

    // Must be assigned before loadOrders, because hideLoading uses it.
    noOrdersLayout = findViewById(R.id.orders_no_orders);

    loadOrders();
  }

  @Override
  public void onOrderClicked(String orderId, String orderCode) {
    // In select mode the order id goes back to the caller under ID_ORDER with RESULT_OK and the
    // screen closes; orderCode is not used in this branch.
    if (selectMode) {
      Intent intent = new Intent(this, CustomerServiceActivity.class);
      intent.putExtra(CustomerServiceActivity.ID_ORDER, orderId);
      setResult(RESULT_OK, intent);
      finish();
    } else {
      getNavigator().openOrderDetail(orderId, orderCode);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    navigationMenu.selectOrdersHistory();
  }
}
