/*
 * View model that loads a category list for a given category id and reports it to a
 * SearchListener, exposing observable progress and empty-list flags. loadCategories raises
 * progress first. When online, it fetches the list from the remote repository, clears the local
 * store for the id on the UI thread and saves the new list asynchronously; CategorySaveCallback
 * then clears progress and notifies the listener. When offline, it reads from ProductRepository
 * through a CategoryPageCallback. The static accessors let those callbacks reach the private
 * context, listener and id.
 */
package unnamed;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;

import io.realm.RealmResults;

import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SearchViewModel {
   @NotNull
   private final BaseActivity context;
   @NotNull
   private final SearchViewModel.SearchListener listener;
   @NotNull
   private final String categoryId;
   @NotNull
   private ObservableBoolean emptyList;
   @NotNull
   private ObservableBoolean showProgress;
   @NotNull
   private static final String TAG = "SearchVM";
   @NotNull
   public static final SearchViewModel.Companion Companion = new SearchViewModel.Companion(null);

   @NotNull
   public final RealmResults<Category> fetchCategories(@NotNull String idCategory) {
      Intrinsics.checkNotNullParameter(idCategory, "idCategory");
      DatabaseHelper helper = DatabaseHelper.Companion.getInstance();
      Intrinsics.checkNotNull(helper);
      return helper.findCategoriesByParent(idCategory);
   }

   @NotNull
   public final ObservableBoolean getEmptyList() {
      return this.emptyList;
   }

   @NotNull
   public final ObservableBoolean getShowProgress() {
      return this.showProgress;
   }

   public final boolean isCurrentCategory() {
      // Compares as strings: a categoryId of "7" matches a settings id of 7 because String.valueOf
      // turns it into "7", and null Settings throws instead of returning false.
      String categoryId = this.categoryId;
      Settings settings = SessionManager.getSettings(this.context);
      Intrinsics.checkNotNull(settings);
      return Intrinsics.areEqual(categoryId, String.valueOf(settings.getId()));
   }

   /**
    * offset and limit are used only on the offline path. The online query always passes 0 and
    * null.
    */
   public final void loadCategories(int offset, int limit) {
      this.showProgress.set(true);
      if (NetworkUtils.INSTANCE.isOnline()) {
         new ShopifyRepository(this.context).queryCategories(0, null, new ErrorResultCallback<List<? extends Category>>() {
            @Override
            public void onError(@NotNull ApiError error) {
               Intrinsics.checkNotNullParameter(error, "error");
               SearchViewModel.this.getShowProgress().set(false);
               Logger.forTag(TAG).log("SHOPIFY ERROR");
            }

            @Override
            public void onResult(@NotNull List<? extends Category> categories) {
               Intrinsics.checkNotNullParameter(categories, "categories");
                  Activity activity = SearchViewModel.contextOf(SearchViewModel.this);
                  SearchViewModel viewModel = SearchViewModel.this;
                  // The store update and the flag changes run on the activity's UI thread, not on
                  // the thread that delivered the result.
                  activity.runOnUiThread(() -> {
                     DatabaseHelper.Companion companion = DatabaseHelper.Companion;
                     DatabaseHelper helper = companion.getInstance();
                     Intrinsics.checkNotNull(helper);
                     // The clear runs for every result, an empty one included, before any save
                     // starts.
                     helper.clearCategory(SearchViewModel.categoryIdOf(viewModel));
                     if (!categories.isEmpty()) {
                        DatabaseHelper saver = companion.getInstance();
                        Intrinsics.checkNotNull(saver);
                        saver.saveCategoryListAsync(SearchViewModel.contextOf(viewModel), categories, new CategorySaveCallback(viewModel, categories));
                     } else {
                        // An empty result ends loading here, with emptyList set and no listener
                        // call.
                        viewModel.getShowProgress().set(false);
                        viewModel.getEmptyList().set(true);
                     }
                  });

            }
         });
      } else {
         // Both offline branches share one callback built with the requested offset, and limit
         // reaches only the paged query for the current category.
         CategoryPageCallback callback = new CategoryPageCallback(offset, this);
         if (this.isCurrentCategory()) {
            this.showProgress.set(true);
            ProductRepository.INSTANCE.getCategories(this.context, offset, limit, callback);
         } else {
            Logger.forTag(TAG).log("Category loaded: id = " + this.categoryId);
            this.showProgress.set(true);
            ProductRepository.INSTANCE.getCategoryChildren(this.context, this.categoryId, callback);
         }
      }

   }

   public SearchViewModel(@NotNull BaseActivity context, @NotNull SearchViewModel.SearchListener listener, @NotNull String categoryId) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(listener, "listener");
      Intrinsics.checkNotNullParameter(categoryId, "categoryId");
      this.context = context;
      this.listener = listener;
      this.categoryId = categoryId;
      // Both flags start false until loadCategories changes them.
      this.emptyList = new ObservableBoolean(false);
      this.showProgress = new ObservableBoolean(false);
   }

   public static final BaseActivity contextOf(SearchViewModel viewModel) {
      return viewModel.context;
   }

   public static final SearchViewModel.SearchListener listenerOf(SearchViewModel viewModel) {
      return viewModel.listener;
   }

   public static final String categoryIdOf(SearchViewModel viewModel) {
      return viewModel.categoryId;
   }

   public interface SearchListener {
      void onCategoriesLoaded(@Nullable List<? extends Category> categories);

      void onLoadFailed();
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
