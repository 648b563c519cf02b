/*
 * Handles one page of categories loaded from the server at a given offset for a SearchViewModel.
 * The first page wipes what the database held for the model's category. A non-empty page is saved
 * asynchronously, and CategoryPageSaveCallback finishes the load. An empty or missing page ends
 * the load here by hiding progress.
 */
package unnamed;

import com.google.gson.JsonArray;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryPageCallback implements ResultCallback2<JsonArray> {
   public final int offset;
   public final SearchViewModel viewModel;

   @Override
   public void onResult(JsonArray data) {
      if (data != null) {
         // Only the first page clears the stored links, so later pages add to what earlier pages
         // saved.
         if (this.offset == 0) {
            DatabaseHelper helper = DatabaseHelper.Companion.getInstance();
            // Throws a NullPointerException when no DatabaseHelper instance exists yet.
            Intrinsics.checkNotNull(helper);
            helper.clearCategory(SearchViewModel.categoryIdOf(this.viewModel));
         }

         if (data.size() > 0) {
            DatabaseHelper helper = DatabaseHelper.Companion.getInstance();
            Intrinsics.checkNotNull(helper);
            // Progress stays visible here; CategoryPageSaveCallback hides it once the save
            // reports.
            helper.saveCategoriesAsync(SearchViewModel.contextOf(this.viewModel), data, new CategoryPageSaveCallback(this.viewModel));
         } else {
            // An empty page hides progress without setting emptyList and without calling the
            // listener.
            this.viewModel.getShowProgress().set(false);
         }
      } else {
         // A null response is the only case reported as an empty list; as a failed load, it also
         // lets scrolling ask for the page again.
         this.viewModel.getShowProgress().set(false);
         this.viewModel.getEmptyList().set(true);
         SearchViewModel.listenerOf(this.viewModel).onLoadFailed();
      }

   }

   public CategoryPageCallback(int offset, SearchViewModel viewModel) {
      this.offset = offset;
      this.viewModel = viewModel;
   }
}
