/*
 * Shows the items of a single return. onCreate reads the return id from the intent, binds the list
 * to a ReturnDetailsAdapter and creates a ReturnDetailsViewModel with this activity as listener.
 * onResume triggers a reload. The view model answers through onReturnDetailsSuccess, which
 * retitles the toolbar and fills the list, or onReturnDetailsError, which empties the list and
 * shows a snackbar. onCustomProductInfoClick shows a list of error messages in a dialog.
 */
package com.cynenix.mrshop.returns.view;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;
import com.cynenix.softairgames.R;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Dialogs;
import unnamed.ErrorMessage2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ReturnDetails;
import unnamed.ReturnDetailsAdapter;
import unnamed.ReturnDetailsBinding;
import unnamed.ReturnDetailsViewModel;

public final class OrderReturnDetailsActivity extends BaseActivity implements ReturnDetailsViewModel.Listener {
   @NotNull
   public static final String ID_KEY = "returnId";
   @NotNull
   public static final OrderReturnDetailsActivity.Companion Companion = new OrderReturnDetailsActivity.Companion((DefaultConstructorMarker)null);
   @Nullable
   private ReturnDetailsViewModel viewModel;
   private ReturnDetailsBinding binding;
   @Nullable
   private ReturnDetailsAdapter adapter;
   @Nullable
   private String returnId;
   /**
    * Kept so that onReturnDetailsSuccess can change the title after loading.
    */
   @Nullable
   private StyleableToolbar mainToolbar;

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_order_return_details);
      Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
      this.binding = (ReturnDetailsBinding)(contentBinding);
      // May be null if the extra is missing.
      this.returnId = this.getIntent().getStringExtra(ID_KEY);
      this.mainToolbar = this.findViewById(R.id.toolbar);
      // Uses the same toolbar that is later retitled, so it must be found after setContentView.
      this.setBackButton(this.mainToolbar);
      this.adapter = new ReturnDetailsAdapter(this);
      ReturnDetailsBinding currentBinding = this.binding;
      if(currentBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         currentBinding = null;
      }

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
      // This activity is the listener, so the loaded details come back through the onReturnDetails
      // callbacks.
      this.viewModel = new ReturnDetailsViewModel(this, this.returnId, this);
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
      // Reloads on the first start and each time the screen comes back to the foreground.
      if(this.viewModel != null) {
         ReturnDetailsViewModel currentViewModel = this.viewModel;
         Intrinsics.checkNotNull(currentViewModel);
         currentViewModel.refresh();
      }

   }

   /**
    * Shows nothing for a null list; otherwise opens an untitled list dialog whose cancel button
    * only dismisses it.
    */
   public final void onCustomProductInfoClick(@Nullable List<? extends ErrorMessage2> errorMessages) {
      if(errorMessages != null) {
         Dialogs.showListDialog(this, "", errorMessages, this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
               Intrinsics.checkNotNullParameter(dialog, "dialog");
               dialog.dismiss();
            }
         });
      }

   }

   @Override
   public void onReturnDetailsError() {
      // Empties the list before showing the error, so no stale items from an earlier load remain.
      ReturnDetailsAdapter currentAdapter = this.adapter;
      if(currentAdapter != null) {
         currentAdapter.clear();
      }

      Snackbar.make(this.getWindow().getDecorView().getRootView(), this.getString(R.string.error_generic), Snackbar.LENGTH_LONG).show();
   }

   @Override
   public void onReturnDetailsSuccess(@Nullable ReturnDetails returnDetails) {
      // Clearing first makes each load replace the list; a null result leaves it empty and the
      // title unchanged.
      ReturnDetailsAdapter currentAdapter = this.adapter;
      if(currentAdapter != null) {
         currentAdapter.clear();
      }

      if(returnDetails != null) {
         StyleableToolbar toolbar = this.mainToolbar;
         if(toolbar != null) {
            // The title is the order_ref string, a space and the id; for a resource text "Ref" and
            // id 42 this gives "Ref 42". Arrays.copyOf only copies the one-element argument array.
            toolbar.setTitle(String.format(this.getString(R.string.order_ref) + " %s", Arrays.copyOf(new Object[]{returnDetails.getId()}, 1)));
         }

         currentAdapter = this.adapter;
         if(currentAdapter != null) {
            currentAdapter.setItems(returnDetails.getItems());
         }
      }

   }

   /**
    * Holds no state; the marker constructor just calls the no-argument one.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
