/*
 * Tests the reviews screen reached from a product screen's rating row: listing, the empty state,
 * and writing a review as a guest or as a customer. Reviews are created either through
 * ProductRepository directly or through the on-screen form that writeReview fills in. List
 * contents are read from laid-out RecyclerView rows.
 */
package com.cynenix.mrshop.dettaglio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import unnamed.CustomFieldInfo;
import unnamed.CustomFieldUpdateValue;
import unnamed.ProductRepository;
import unnamed.Result2;

public class ProductReviewsActivityTest extends ProductTestCase {

    /**
     * Opens the product, taps its rating row and launches the reviews screen from the intent that
     * the tap started.
     */
    private ProductReviewsActivity openReviews(String productId) {
        ProductDetailActivity product = open(productId, null);
        click(product, R.id.rating_row);
        return launch(ProductReviewsActivity.class, nextStarted(product));
    }

    /**
     * Counts the adapter's items, so rows that are not drawn still count.
     */
    private static int rows(ProductReviewsActivity screen) {
        return laidOut(screen.findViewById(R.id.review_list)).getAdapter().getItemCount();
    }

    /**
     * Lays the list out first so the row at position has a view holder; a row that is not bound
     * throws NullPointerException.
     */
    private static String row(ProductReviewsActivity screen, int position, int id) {
        RecyclerView list = laidOut(screen.findViewById(R.id.review_list));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Fills in the review form (grade, title) and sends it. */
    private static void writeReview(ProductReviewsActivity screen, int grade, String title) {
        // Clicks again on every poll until the form shows, so a tap made before the screen is
        // ready is repeated.
        waitUntil(() -> {
            screen.findViewById(R.id.leave_review).performClick();
            return visible(screen, R.id.review_form);
        });
        RecyclerView fields = laidOut(screen.findViewById(R.id.review_fields));
        // The form's first field row holds the star bar and the second holds the title.
        RatingBar stars = (RatingBar) ((ViewGroup) fields.getChildAt(0)).findViewById(R.id.rating_bar);
        // Calls the bar's listener directly with fromUser true, as a user's change would report
        // it.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, grade, true);
        firstField(fields.getChildAt(1)).setText(title);
        click(screen, R.id.send_review);
    }

    @Test
    public void listsTheReviewsAPageAtATime() {
        logIn();
        ProductDetailActivity product = open("1", null);
        // Posts ten reviews, numbered 3 to 12, on top of the product's two existing ones, waiting
        // for each before the next so they are stored in order.
        for (int i = 3; i <= 12; i++) {
            AtomicReference<Result2<JsonObject>> posted = new AtomicReference<>();
            ProductRepository.INSTANCE.postReview(product, "1", false, Arrays.asList(
                    new CustomFieldUpdateValue("grade", CustomFieldInfo.FieldType.VOTING, false, null, null, null, null, 3),
                    new CustomFieldUpdateValue("title", CustomFieldInfo.FieldType.TEXT, false, null, null, null, null, "Review " + i)),
                    posted::set);
            waitUntil(() -> posted.get() != null);
        }

        ProductReviewsActivity screen = openReviews("1");

        // 12 rows means 2 existing plus 10 posted. The list is newest first, so Review 12 is at
        // row 0 and the oldest existing review is at row 11.
        waitUntil(() -> rows(screen) == 12);
        assertEquals("Review 12", row(screen, 0, R.id.review_title));
        assertEquals("Great replica", row(screen, 11, R.id.review_title));
    }

    @Test
    public void aProductWithoutReviewsShowsTheEmptyStateAndAGuestCannotReviewIt() {
        // Product 5 has no reviews, and the user here is a guest.
        ProductReviewsActivity screen = openReviews("5");

        waitUntil(() -> visible(screen, R.id.empty_view));
        assertEquals("No reviews yet", text(screen, R.id.empty_title));
        assertFalse(visible(screen, R.id.leave_review));
    }

    @Test
    public void aGuestReviewsABookableProductAndTheProductScreenCountsItOnReturn() {
        ProductDetailActivity product = open("7", null);
        click(product, R.id.rating_row);
        ProductReviewsActivity screen = launch(ProductReviewsActivity.class, nextStarted(product));
        // Product 7 lets a guest review it, so the test waits for both the empty state and the
        // leave-review button.
        waitUntil(() -> visible(screen, R.id.empty_view) && screen.findViewById(R.id.leave_review).getVisibility() == View.VISIBLE);

        writeReview(screen, 4, "Great day out");

        waitUntil(() -> rows(screen) == 1);
        assertFalse(visible(screen, R.id.empty_view));
        assertEquals("Great day out", row(screen, 0, R.id.review_title));
        // A guest's review shows the "Guest, " prefix at the start of its author line.
        assertTrue(row(screen, 0, R.id.review_author).startsWith("Guest, "));
        // Returning with RESULT_CANCELED and no data still makes the product screen reload its
        // review count, which goes from 0 to 1.
        product.onActivityResult(ProductDetailActivity.REQUEST_REVIEWS, Activity.RESULT_CANCELED, null);
        waitUntil(() -> text(product, R.id.review_count).equals("(1)"));
    }

    @Test
    public void aCustomerReviewsAProduct() {
        logIn();
        ProductReviewsActivity screen = openReviews("1");
        // Waits for the two existing reviews before writing, so a count of 3 shows the new one was
        // added.
        waitUntil(() -> rows(screen) == 2);

        writeReview(screen, 5, "Still great");

        waitUntil(() -> rows(screen) == 3);
        assertEquals("Still great", row(screen, 0, R.id.review_title));
        assertTrue(row(screen, 0, R.id.review_author).startsWith("John D., "));
    }
}
