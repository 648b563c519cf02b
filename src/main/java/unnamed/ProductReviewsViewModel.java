/*
 * Backs a product's reviews screen: it loads review pages and booking details through
 * ProductRepository, posts new reviews, and reports outcomes to a ReviewsListener. showProgress
 * and canLeaveReview are observable flags for the bound layout, and the inherited empty-list flag
 * is raised when there is nothing to show. Each load answers through a callback, so productDetails
 * stays null until loadProductDetails has received data. Every repository call asserts that the
 * product has an id.
 */
package unnamed;

import androidx.databinding.ObservableBoolean;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.collections.ArraysKt;

public final class ProductReviewsViewModel extends EmptyStateModel {
   @NotNull
   private final Product product;
   @NotNull
   private final ProductReviewsViewModel.ReviewsListener listener;
   @NotNull
   private ObservableBoolean showProgress;
   @NotNull
   private ObservableBoolean canLeaveReview;
   @Nullable
   private Product productDetails;

   /**
    * Although activity is declared nullable, it is asserted non-null below and passed to
    * AuthStore, so null throws.
    */
   public ProductReviewsViewModel(@Nullable BaseActivity activity, @NotNull Product product, @NotNull ProductReviewsViewModel.ReviewsListener listener) {
      super(activity, EmptyStateTopic.REVIEWS, false);
      Intrinsics.checkNotNullParameter(product, "product");
      Intrinsics.checkNotNullParameter(listener, "listener");
      Intrinsics.checkNotNull(activity);
      this.product = product;
      this.listener = listener;
      this.showProgress = new ObservableBoolean(true);
      this.canLeaveReview = new ObservableBoolean(false);
      // Reviewing is allowed for a logged-in user, or for a guest whose booking info says
      // canReview; otherwise canLeaveReview stays false.
      if (!AuthStore.isLoggedIn(activity)) {
         BookingInfo bookingInfo = product.getBookingInfo();
         if (bookingInfo == null || !bookingInfo.getCanReview()) {
            return;
         }
      }

      this.canLeaveReview.set(true);
   }

   @NotNull
   public final ObservableBoolean getCanLeaveReview() {
      return this.canLeaveReview;
   }

   @Nullable
   public final Product getProductDetails() {
      return this.productDetails;
   }

   @NotNull
   public final ObservableBoolean getShowProgress() {
      return this.showProgress;
   }

   public final void loadProductDetails() {
      ProductRepository repository = ProductRepository.INSTANCE;
      BaseActivity activity = this.getContext();
      String productId = this.product.getProductId();
      Intrinsics.checkNotNull(productId);
      // Only the product id is supplied; the other three optional arguments are passed as null.
      repository.getProductForBooking(activity, productId, null, null, null, new ResultCallback2<JsonObject>() {
         @Override
         public void onResult(@Nullable JsonObject object) {
            // A null response leaves any earlier productDetails in place.
            if (object != null) {
               DatabaseHelper databaseHelper = DatabaseHelper.Companion.getInstance();
               Intrinsics.checkNotNull(databaseHelper);
               Product productDetails = databaseHelper.parseProductFromJson(ProductReviewsViewModel.this.getContext(), object);
               ProductReviewsViewModel.this.setProductDetails(productDetails);
            }

         }
      });
   }

   /**
    * page goes straight to the repository; the empty-state check below treats 1 as the first page.
    */
   public final void loadReviews(final int page) {
      ProductRepository repository = ProductRepository.INSTANCE;
      BaseActivity activity = this.getContext();
      String productId = this.product.getProductId();
      Intrinsics.checkNotNull(productId);
      repository.getReviews(activity, productId, page, new ResultCallback2<JsonArray>() {
         @Override
         public void onResult(@Nullable JsonArray jsonArray) {
            // Progress is hidden on any response, including a null one.
            ProductReviewsViewModel.this.getShowProgress().set(false);
            if (jsonArray != null) {
               // LOWER_CASE_WITH_UNDERSCORES maps a JSON key such as product_id onto a field named
               // productId.
               ProductReview[] reviews = (new GsonBuilder()).setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(jsonArray, ProductReview[].class);
               Intrinsics.checkNotNullExpressionValue(reviews, "fromJson(...)");
               List<ProductReview> reviewList = ArraysKt.toList(reviews);
               if (!reviewList.isEmpty()) {
                  ProductReviewsViewModel.this.listener.onReviewsLoaded(reviewList);
                  return;
               }

               // An empty later page only means no more reviews, so just an empty page 1 shows the
               // empty state; a null array shows it for any page.
               if (page == 1) {
                  ProductReviewsViewModel.this.getEmptyList().set(true);
               }
            } else {
               ProductReviewsViewModel.this.getEmptyList().set(true);
            }

         }
      });
   }

   /**
    * A logged-in customer posts with the auth token, anyone else as the guest.
    */
   public final void sendReview(@Nullable List<CustomFieldUpdateValue> customFields) {
      ProductRepository repository = ProductRepository.INSTANCE;
      BaseActivity activity = this.getContext();
      String productId = this.product.getProductId();
      Intrinsics.checkNotNull(productId);

      // customFields is passed on unchanged and may be null.
      repository.postReview(activity, productId, !AuthStore.isLoggedIn(activity), customFields, new ResultCallback2<Result2<JsonObject>>() {
         @Override
         public void onResult(@Nullable Result2<JsonObject> result) {
            // A result with data is a success; the shop's refusal comes without data.
            if (result != null && result.getData() != null) {
               ProductReviewsViewModel.this.listener.onSendReviewSuccess();
            } else {
               ProductReviewsViewModel.this.listener.onSendReviewError();
            }

         }
      });
   }

   public final void setProductDetails(@Nullable Product productDetails) {
      this.productDetails = productDetails;
   }

   public interface ReviewsListener {
      void onReviewsLoaded(@Nullable List<? extends ProductReview> reviews);

      void onSendReviewError();

      void onSendReviewSuccess();
   }
}
