/*
 * Second half of a category page load. After the database save reports, it tells the model's
 * listener either the freshly read categories or a failure.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Finishes the offline save. It hides progress before calling the listener.
 */
public final class CategoryPageSaveCallback implements ResultCallback<Boolean> {
   public final SearchViewModel viewModel;

   @Override
   public void onResult(Boolean result) {
      this.viewModel.getShowProgress().set(false);
      // A null result throws here, after progress has already been hidden.
      Intrinsics.checkNotNull(result);
      if (result) {
         SearchViewModel.SearchListener listener = SearchViewModel.listenerOf(this.viewModel);
         SearchViewModel model = this.viewModel;
         // Unlike the online path, the listener gets the list re-read from the database for
         // categoryId, not the raw response.
         listener.onCategoriesLoaded(model.fetchCategories(SearchViewModel.categoryIdOf(model)));
      } else {
         SearchViewModel.listenerOf(this.viewModel).onLoadFailed();
      }

   }

   public CategoryPageSaveCallback(SearchViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
