/*
 * Base for screens with sort and filter controls. It holds an optional SortFilterViewModel and
 * forwards enable, reset and loading-state calls to it, doing nothing while none is set.
 * Subclasses assign the view model through setSfViewModel and implement the two listener callbacks
 * that react when filters or sort are chosen.
 */
package com.cynenix.mrshop.base.view;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

import unnamed.SortFilterViewModel;

public abstract class SortFiltersActivity extends BaseActivity implements SortFilterViewModel.Listener {
   /**
    * Null until a subclass sets it; every forwarding method below checks for that first.
    */
   @Nullable
   private SortFilterViewModel sfViewModel;

   @Nullable
   public final SortFilterViewModel getSfViewModel() {
      return this.sfViewModel;
   }

   public final void setSfViewModel(@Nullable SortFilterViewModel sfViewModel) {
      this.sfViewModel = sfViewModel;
   }

   /**
    * Copied into a local before the null check, so a concurrent reset to null cannot slip between
    * check and call.
    */
   public final void setFiltersEnabled(boolean enabled) {
      SortFilterViewModel viewModel = this.sfViewModel;
      if(viewModel != null) {
         viewModel.setFiltersEnabled(enabled);
      }

   }

   public final void resetFilters() {
      SortFilterViewModel viewModel = this.sfViewModel;
      if(viewModel != null) {
         viewModel.resetFilters();
      }

   }

   public final void setSortEnabled(boolean enabled) {
      SortFilterViewModel viewModel = this.sfViewModel;
      if(viewModel != null) {
         viewModel.setSortEnabled(enabled);
      }

   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   public final void setLoadingState(boolean loading) {
      SortFilterViewModel viewModel = this.sfViewModel;
      if(viewModel != null) {
         viewModel.setLoadingState(loading);
      }

   }

   @Override
   public abstract void onFiltersSelected();

   @Override
   public abstract void onSortSelected();
}
