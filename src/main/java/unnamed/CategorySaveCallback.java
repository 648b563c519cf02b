/*
 * Completes a category save by clearing the view model's progress flag, then handing the
 * constructor's list to its listener on true or calling onLoadFailed on false.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CategorySaveCallback implements ResultCallback<Boolean> {
   public final SearchViewModel viewModel;
   public final List<Category> categories;

   @Override
   public void onResult(Boolean result) {
      this.viewModel.getShowProgress().set(false);
      // A null result throws NullPointerException here, after progress has already been cleared.
      Intrinsics.checkNotNull(result);
      if (result) {
         SearchViewModel.SearchListener listener = SearchViewModel.listenerOf(this.viewModel);
         List<Category> categories = this.categories;
         listener.onCategoriesLoaded(categories);
      } else {
         SearchViewModel.listenerOf(this.viewModel).onLoadFailed();
      }

   }

   @SuppressWarnings("unchecked")
   public CategorySaveCallback(SearchViewModel viewModel, List<? extends Category> categories) {
      this.viewModel = viewModel;
      this.categories = (List<Category>) categories;
   }
}
