/*
 * Shows a product's reviews in a paged RecyclerView and lets the user write one. The product is
 * read from Realm by id, then a ProductReviewsViewModel loads its details and reviews and answers
 * through ReviewsListener; its progress and empty-list observables drive showState, which sets
 * every view's visibility. Paging is driven by the adapter: binding the last row while no load
 * runs asks for the next page, tracked by nextPage and loading. The form appears only once the
 * details carry review fields, and a successful send resets the list to page 1.
 */
package com.cynenix.mrshop.dettaglio.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.customfields.view.CustomFieldsManagerActivity;
import com.cynenix.mrshop.customfields.view.ProductCustomFieldsManagerActivity;
import com.cynenix.softairgames.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.CustomFieldsAdapter;
import unnamed.Product;
import unnamed.ProductReview;
import unnamed.ProductReviewsViewModel;

/**
 * A product's reviews (extra KEY_PRODUCT_ID, the product as stored when its screen loaded it), a page at a time as
 * the list reaches its end, and the form to write one with the product's review fields.
 */
public class ProductReviewsActivity extends CustomFieldsManagerActivity implements ProductReviewsViewModel.ReviewsListener {
  /**
   * Reviews of every page loaded so far, in arrival order; the adapter reads this list directly.
   */
  private final List<ProductReview> reviews = new ArrayList<>();
  private ProductReviewsViewModel viewModel;
  private CustomFieldsAdapter formAdapter;
  /**
   * The page to request next; it starts at 1 and advances on every answered page.
   */
  private int nextPage = 1;
  /**
   * True from a page request until its answer, so binding the last row again does not ask twice.
   */
  private boolean loading;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_product_reviews);
    setBackButton(findViewById(R.id.toolbar));
    setTitle(R.string.product_reviews);
    Product product = getRealm().where(Product.class)
        .equalTo("id", getIntent().getStringExtra(ProductCustomFieldsManagerActivity.KEY_PRODUCT_ID)).findFirst();
    // A product not stored locally closes the screen at once, before the view model exists.
    if (product == null) {
      finish();
      return;
    }
    viewModel = new ProductReviewsViewModel(this, product, this);
    RecyclerView list = findViewById(R.id.review_list);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(new ReviewAdapter());
    Observable.OnPropertyChangedCallback refresh = new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        showState();
      }
    };
    // Any change in progress or emptiness runs showState again.
    viewModel.getShowProgress().addOnPropertyChangedCallback(refresh);
    viewModel.getEmptyList().addOnPropertyChangedCallback(refresh);
    findViewById(R.id.leave_review).setOnClickListener(v -> showForm());
    findViewById(R.id.send_review).setOnClickListener(v -> {
      if (formAdapter.hasAllValidValues()) {
        viewModel.sendReview(formAdapter.getUpdateValues());
      } else {
        showError(getString(R.string.review_invalid));
      }
    });
    showState();
    viewModel.loadProductDetails();
    // The first page is requested here; later ones come from the adapter reaching the end.
    loadNextPage();
  }

  private void loadNextPage() {
    loading = true;
    viewModel.loadReviews(nextPage);
  }

  private void showState() {
    findViewById(R.id.progress_bar).setVisibility(viewModel.getShowProgress().get() ? View.VISIBLE : View.GONE);
    findViewById(R.id.empty_view).setVisibility(viewModel.getEmptyList().get() ? View.VISIBLE : View.GONE);
    ((TextView) findViewById(R.id.empty_title)).setText(viewModel.getEmptyTitle());
    ((TextView) findViewById(R.id.empty_message)).setText(viewModel.getEmptyMessage());
    // The form is open exactly while formAdapter is set; the leave-review button shows only when
    // the view model allows a review and the form is closed.
    boolean writing = formAdapter != null;
    findViewById(R.id.leave_review).setVisibility(viewModel.getCanLeaveReview().get() && !writing ? View.VISIBLE : View.GONE);
    findViewById(R.id.review_form).setVisibility(writing ? View.VISIBLE : View.GONE);
  }

  /** The form with the review fields of the product's details. */
  private void showForm() {
    Product details = viewModel.getProductDetails();
    // Without review fields in the loaded details, the button does nothing; this includes details
    // not yet loaded.
    if (details == null || details.getReviewSummary() == null || details.getReviewSummary().getReviewFields() == null) {
      return;
    }
    formAdapter = new CustomFieldsAdapter(this, this, null);
    formAdapter.setItems(details.getReviewSummary().getReviewFields(), 0);
    RecyclerView fields = findViewById(R.id.review_fields);
    fields.setLayoutManager(new LinearLayoutManager(this));
    fields.setAdapter(formAdapter);
    showState();
  }

  @Override
  public void onReviewsLoaded(@Nullable List<? extends ProductReview> page) {
    loading = false;
    // Every answered page advances nextPage: after pages 1 and 2, the next request is page 3. An
    // empty page adds no rows, so no new last row is bound and paging stops there.
    nextPage++;
    reviews.addAll(page);
    viewModel.getEmptyList().set(false);
    ((RecyclerView) findViewById(R.id.review_list)).getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onSendReviewSuccess() {
    Toast.makeText(this, R.string.review_sent, Toast.LENGTH_LONG).show();
    // Clearing formAdapter closes the form, and the list restarts from page 1.
    formAdapter = null;
    reviews.clear();
    nextPage = 1;
    ((RecyclerView) findViewById(R.id.review_list)).getAdapter().notifyDataSetChanged();
    showState();
    loadNextPage();
  }

  @Override
  public void onSendReviewError() {
    showError(getString(R.string.review_error));
  }

  @Override
  public void onFieldsValidated() {
  }

  @Override
  public void onCustomFieldsSetupFinish(boolean customFieldSetupSuccess) {
  }

  /** The reviews; binding the last one asks for the next page. */
  private class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      ProductReview review = reviews.get(position);
      View row = holder.itemView;
      ((TextView) row.findViewById(R.id.review_title)).setText(review.getTitle());
      ((RatingBar) row.findViewById(R.id.review_grade)).setRating(review.getGrade());
      ((TextView) row.findViewById(R.id.review_author)).setText(getString(R.string.review_author, review.getCustomerName(),
          DateFormat.getDateInstance().format(new Date(review.getDate()))));
      ((TextView) row.findViewById(R.id.review_content)).setText(review.getContent());
      if (position == reviews.size() - 1 && !loading) {
        // Posted rather than called, so the request runs after the bind pass instead of during it.
        row.post(ProductReviewsActivity.this::loadNextPage);
      }
    }

    @Override
    public int getItemCount() {
      return reviews.size();
    }
  }
}
