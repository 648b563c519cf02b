/*
 * Shows one order's lines, totals and details, and offers to reorder it. onCreate reads the order
 * id from the intent, shows the loading state and requests the order. On success the stored lines
 * for that id are cleared, the response is saved, and the first saved Order is bound to an
 * OrderItemsAdapter and an OrderDetailViewModel. On failure the stored copy is looked up instead.
 * The order field, set once loading ends, is what the reorder action checks and uses.
 */
package com.cynenix.mrshop.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.MainActivity;
import com.cynenix.softairgames.R;

import java.util.List;

import unnamed.Result2;
import unnamed.ResultCallback2;
import unnamed.DatabaseHelper;
import unnamed.Dialogs;
import unnamed.Order;
import unnamed.OrderDetailBinding;
import unnamed.OrderDetailViewModel;
import unnamed.OrderItemsAdapter;
import unnamed.ProductCartApi;
import unnamed.ResultCallback;
import unnamed.ShopApiClient;

public class OrdersHistoryDetailActivity extends BaseActivity {

  /**
   * Intent extra key under which callers pass the order id read in onCreate.
   */
  public static final String ID_KEY = "idOrder";
  public static final String MODULE_KEY = "module";
  /**
   * Null until the request callback fills it; onOptionsItemSelected checks it before calling
   * reorder, which dereferences it.
   */
  private Order order;
  private OrderItemsAdapter adapter;
  private OrderDetailViewModel viewModel;
  private OrderDetailBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_order_details);

    // A missing extra gives a null id, which is passed to the request unchanged.
    final String orderId = getIntent().getStringExtra(ID_KEY);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setBackButton(toolbar);

    binding.itemsList.setLayoutManager(new LinearLayoutManager(this));
    binding.itemsList.setHasFixedSize(true);

    showLoading();

    ShopApiClient.INSTANCE.getOrder(this, orderId, new ResultCallback2<JsonObject>() {
      @Override
      public void onResult(JsonObject result) {
        if (result != null) {
          // Clears the stored lines for this id before the fresh response is saved.
          DatabaseHelper.getInstance().clearOrderLines(orderId);
          DatabaseHelper.getInstance().saveOrderAsync(OrdersHistoryDetailActivity.this, result, new ResultCallback<List<Order>>() {
            @Override
            public void onResult(List<Order> result) {
              // Only the first saved Order is used. A null or empty list shows a generic error and
              // closes the screen.
              if (result != null && result.size() > 0) {
                order = result.get(0);
                showOrderContent(order);
              } else {
                Snackbar.make(getWindow().getDecorView().getRootView(), getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
                finish();
              }
              // Runs on both branches, so the content views are revealed even when finish has just
              // been called.
              showContent();
            }
          });
        } else {
          // Request failed: fall back to the stored order
          order = DatabaseHelper.getInstance().findOrderById(orderId);
          // findOrderById may give null; showOrderContent then shows the error and finishes.
          showOrderContent(order);
          showContent();
        }
      }
    });
  }

  /**
   * The inverse of showLoading: it toggles the same three views the other way.
   */
  public final void showContent() {
    binding.loadingView.setVisibility(View.GONE);
    binding.contentView.setVisibility(View.VISIBLE);
    binding.bottomBar.setVisibility(View.VISIBLE);
  }

  /**
   * Builds a new adapter and view model from the order on each call. A null order shows a generic
   * error and closes the screen.
   */
  public final void showOrderContent(Order order) {
    if (order != null) {
      adapter = new OrderItemsAdapter(this, order.getItems(), order.getTotals());

      binding.itemsList.setAdapter(adapter);

      viewModel = new OrderDetailViewModel(this, order);
      binding.setViewModel(viewModel);
    } else {
      Snackbar.make(binding.getRoot(), getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
      finish();
    }
  }

  public final void showLoading() {
    binding.loadingView.setVisibility(View.VISIBLE);
    binding.contentView.setVisibility(View.GONE);
    binding.bottomBar.setVisibility(View.GONE);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The detail menu holds the reorder action handled in onOptionsItemSelected.
    getMenuInflater().inflate(R.menu.menu_order_detail, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Until the order has loaded there is nothing to reorder.
    if (item.getItemId() == R.id.action_reorder && order != null) {
      reorder();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Shows the loading state while the request runs. A true result restarts the main activity in a
   * fresh task with the cart-open flag; otherwise the content returns and a dialog shows the
   * server's message.
   */
  public final void reorder() {
    showLoading();
    ProductCartApi.INSTANCE.reorder(this, order.getOrderId(), new ResultCallback2<Result2<Boolean>>() {
      @Override
      public void onResult(Result2<Boolean> result) {
        showContent();
        if (result.getData()) {
          Intent intent = new Intent(OrdersHistoryDetailActivity.this, MrShopApplication.getMainActivityClass());
          // CLEAR_TASK with NEW_TASK discards the existing back stack, so Back cannot return to
          // this screen.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra(MainActivity.OPEN_CART_FLAG, true);
          startActivity(intent);
          finish();
        } else {
          Dialogs.createDialog(OrdersHistoryDetailActivity.this, getString(R.string.error), result.getMessage(), getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }).show();
        }
      }
    });
  }

}
