/*
 * Lets the user pick products from one order and send them back as a return. onCreate reads the
 * order id from the launching intent, wires the RecyclerView to a ReturnableAdapter and creates an
 * OrderReturnViewModel with this activity as its listener. onResume asks the view model to reload,
 * and its onOrderDetailSuccess or onOrderDetailError callback fills the list or shows an error.
 * Selection callbacks edit productsToReturn and invalidate the options menu, so the return action
 * appears only while something is selected. Choosing that action calls submitReturn, which passes
 * the reason text and selections to ProductRepository.
 */
package com.cynenix.mrshop.returns.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityOrderReturnBinding;
import unnamed.OrderReturnViewModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Dialogs;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Order;
import unnamed.Product;
import unnamed.ProductRepository;
import unnamed.Result2;
import unnamed.ResultCallback2;
import unnamed.ReturnableAdapter;
import unnamed.ReturnableProduct;

public final class OrderReturnActivity extends BaseActivity implements OrderReturnViewModel.Listener {
   @NotNull
   public static final String ID_KEY = "idOrder";
   @NotNull
   public static final OrderReturnActivity.Companion Companion = new OrderReturnActivity.Companion((DefaultConstructorMarker)null);
   @Nullable
   private OrderReturnViewModel viewModel;
   /**
    * Set once in onCreate; every read goes through a check that throws
    * UninitializedPropertyAccessException if it is still null.
    */
   private ActivityOrderReturnBinding binding;
   @Nullable
   private ReturnableAdapter adapter;
   @Nullable
   private String idOrder;
   @NotNull
   private List<Product> productsToReturn = new ArrayList<>();

   /**
    * Takes the reason from codeInput, with null text becoming an empty string, and needs idOrder
    * to be non-null. The repository reports back through the callback, which either shows a
    * success dialog that closes the activity or a generic error snackbar.
    */
   private final void submitReturn() {
      ActivityOrderReturnBinding currentBinding = this.binding;
      if(currentBinding == null) {
         // Always throws, so the statements after it run only when the binding is set.
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      Object text = currentBinding.codeInput.getText();
      if(text == null) {
         text = "";
      }

      String reason = text.toString();
      ProductRepository repository = ProductRepository.INSTANCE;
      String orderId = this.idOrder;
      // Throws NullPointerException when the activity was started without the idOrder extra.
      Intrinsics.checkNotNull(orderId);
      repository.submitReturn(this, orderId, reason, this.productsToReturn, new ResultCallback2<Result2<JsonObject>>() {
         @Override
         public void onResult(@Nullable Result2<JsonObject> result) {
            // Only a result with data counts as success; a failed request (no data) shows the
            // generic error.
            if(result != null && result.getData() != null) {
               // Pressing Ok finishes the activity, returning the user to the previous screen.
               Dialogs.messageDialog(OrderReturnActivity.this, OrderReturnActivity.this.getString(R.string.returns), OrderReturnActivity.this.getString(R.string.form_sent_successfully), "Ok", new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int id) {
                     OrderReturnActivity.this.finish();
                  }
               }).show();
            } else {
               Snackbar.make(OrderReturnActivity.this.getWindow().getDecorView().getRootView(), OrderReturnActivity.this.getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
            }

         }
      });
   }

   /**
    * Matches by id alone; areEqual is null-safe, so two products with null ids also count as the
    * same.
    */
   public static final boolean isSameProduct(Product selected, Product other) {
      return Intrinsics.areEqual(other.getId(), selected.getId());
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflates the layout, makes it the content view and returns the generated binding for it.
      ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_return);
      Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
      this.binding = (ActivityOrderReturnBinding)(contentBinding);
      // May be null if the extra is missing.
      this.idOrder = this.getIntent().getStringExtra(ID_KEY);
      // The toolbar must already be in the inflated layout, so this call has to follow
      // setContentView.
      this.setBackButton(this.findViewById(R.id.toolbar));
      this.adapter = new ReturnableAdapter(this);
      ActivityOrderReturnBinding currentBinding = this.binding;
      if(currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      // Tells the list its size does not change with item content, which lets it skip some layout
      // passes.
      currentBinding.itemsList.setHasFixedSize(true);
      currentBinding = this.binding;
      if(currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      currentBinding.itemsList.setLayoutManager(new LinearLayoutManager(this));
      currentBinding = this.binding;
      if(currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      currentBinding.itemsList.setAdapter(this.adapter);
      // The activity is passed as listener, so the load result arrives in onOrderDetailSuccess or
      // onOrderDetailError; idOrder may still be null here.
      this.viewModel = new OrderReturnViewModel(this, this.idOrder, this);
      currentBinding = this.binding;
      if(currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      currentBinding.setViewModel(this.viewModel);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Runs on the first start and on every return to the foreground, so the returnable items are
      // reloaded each time.
      if(this.viewModel != null) {
         OrderReturnViewModel currentViewModel = this.viewModel;
         Intrinsics.checkNotNull(currentViewModel);
         currentViewModel.refresh();
      }

   }

   @Override
   public boolean onCreateOptionsMenu(@NotNull Menu menu) {
      Intrinsics.checkNotNullParameter(menu, "menu");
      this.getMenuInflater().inflate(R.menu.menu_order_return, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onPrepareOptionsMenu(@NotNull Menu menu) {
      Intrinsics.checkNotNullParameter(menu, "menu");
      MenuItem returnItem = menu.findItem(R.id.action_return);
      // For example, after one selection the list has size 1 and the action shows; after
      // unselecting it the size is 0 and it is hidden.
      returnItem.setVisible(!this.productsToReturn.isEmpty());
      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(@NotNull MenuItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      // Submitting does not consume the event; super still decides the returned value.
      if(item.getItemId() == R.id.action_return) {
         this.submitReturn();
      }

      return super.onOptionsItemSelected(item);
   }

   /**
    * Wraps the chosen id and quantity, e.g. 2.0, in a new Product. invalidateOptionsMenu makes
    * Android call onPrepareOptionsMenu again so the return action can appear.
    */
   public final void onProductSelected(@NotNull ReturnableProduct product, double quantity) {
      Intrinsics.checkNotNullParameter(product, "product");
      Product productToReturn = new Product();
      productToReturn.setId(product.getId());
      productToReturn.setQuantity(quantity);
      this.productsToReturn.add(productToReturn);
      this.invalidateOptionsMenu();
   }

   public final void onProductUnSelected(@NotNull ReturnableProduct product) {
      Intrinsics.checkNotNullParameter(product, "product");
      // Stops at the first entry with the product's id, then removeIf drops every entry with that
      // id, including duplicates from repeated selection.
      Iterator<Product> iterator = this.productsToReturn.iterator();

      while(iterator.hasNext()) {
         final Product productToReturn = iterator.next();
         if(Intrinsics.areEqual(productToReturn.getId(), product.getId())) {
            Predicate<Product> filter = new Predicate<Product>() {
               @Override
               public final boolean test(Product other) {
                  return OrderReturnActivity.isSameProduct(productToReturn, other);
               }
            };
            this.productsToReturn.removeIf(filter);
            // removeIf already dropped every match; iterating further would fail
            break;
         }
      }

      // Runs even when nothing matched, so the menu is always refreshed.
      this.invalidateOptionsMenu();
   }

   @Override
   public void onOrderDetailError() {
      Snackbar.make(this.getWindow().getDecorView().getRootView(), this.getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
   }

   @Override
   public void onOrderDetailSuccess(@Nullable Order orderDetails) {
      // Clears first so that a reload replaces the list rather than adding to it; a null order
      // leaves the list empty.
      if(this.adapter != null) {
         ReturnableAdapter currentAdapter = this.adapter;
         Intrinsics.checkNotNull(currentAdapter);
         currentAdapter.clear();
      }

      if(orderDetails != null) {
         ReturnableAdapter itemsAdapter = this.adapter;
         if(itemsAdapter != null) {
            itemsAdapter.setItems(orderDetails.getProducts());
         }
      }

   }

   /**
    * Holds no state; the marker constructor only delegates to the no-argument one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
