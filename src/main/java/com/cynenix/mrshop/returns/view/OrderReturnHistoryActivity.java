/*
 * Lists the user's past returns. onCreate binds the returns list to a ReturnHistoryAdapter and
 * creates a ReturnHistoryViewModel with this activity as listener, needing no intent extra.
 * onResume asks for a reload, and the result comes back through onReturnHistorySuccess, which
 * replaces the list contents, or onReturnHistoryError, which empties it and shows a generic
 * snackbar.
 */
package com.cynenix.mrshop.returns.view;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ReturnDetails;
import unnamed.ReturnHistoryAdapter;
import unnamed.ReturnHistoryBinding;
import unnamed.ReturnHistoryViewModel;

public final class OrderReturnHistoryActivity extends BaseActivity implements ReturnHistoryViewModel.Listener {
   @Nullable
   private ReturnHistoryViewModel viewModel;
   /**
    * Assigned in onCreate; later reads throw UninitializedPropertyAccessException if it was never
    * set.
    */
   private ReturnHistoryBinding binding;
   @Nullable
   private ReturnHistoryAdapter adapter;

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_return_history);
      Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
      this.binding = (ReturnHistoryBinding)(contentBinding);
      // Needs the inflated layout, so it must follow setContentView.
      this.setBackButton(this.findViewById(R.id.toolbar));
      this.adapter = new ReturnHistoryAdapter(this);
      ReturnHistoryBinding currentBinding = this.binding;
      if(currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      // Tells the list its size does not depend on item content, so layout can skip some passes.
      currentBinding.returnsList.setHasFixedSize(true);
      currentBinding = this.binding;
      if(currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      currentBinding.returnsList.setLayoutManager(new LinearLayoutManager(this));
      currentBinding = this.binding;
      if(currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

      currentBinding.returnsList.setAdapter(this.adapter);
      // Unlike the other return screens, the view model gets no id, only the context and the
      // listener.
      this.viewModel = new ReturnHistoryViewModel(this, this);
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
      // Fires on first start and after every return to the foreground, so the history is refetched
      // each time.
      if(this.viewModel != null) {
         ReturnHistoryViewModel currentViewModel = this.viewModel;
         Intrinsics.checkNotNull(currentViewModel);
         currentViewModel.refresh();
      }

   }

   @Override
   public void onReturnHistoryError() {
      // Drops stale entries before showing the error.
      ReturnHistoryAdapter currentAdapter = this.adapter;
      if(currentAdapter != null) {
         currentAdapter.clear();
      }

      Snackbar.make(this.getWindow().getDecorView().getRootView(), this.getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
   }

   @Override
   public void onReturnHistorySuccess(@Nullable List<? extends ReturnDetails> returnHistory) {
      // Clears before filling so that a reload replaces old entries; a null list leaves the screen
      // empty.
      ReturnHistoryAdapter currentAdapter = this.adapter;
      if(currentAdapter != null) {
         currentAdapter.clear();
      }

      if(returnHistory != null) {
         currentAdapter = this.adapter;
         if(currentAdapter != null) {
            currentAdapter.setItems(returnHistory);
         }
      }

   }
}
