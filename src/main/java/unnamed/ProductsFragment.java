/*
 * Shows a grid of products and fetches them a page at a time. loadPage decides how to fetch. While
 * NetworkUtils reports online it runs the cursor-paged loadShopifyProducts, whose callbacks pass
 * lists through showProductsOnUi to addProductsToAdapter on the UI thread. Otherwise it sends one
 * numbered-page request chosen from the fragment arguments, and handleResponse feeds that
 * response's sort options, facets, category header and products into the activity and adapter.
 * isLoadingPage and isEndReached gate loadPage; onRefresh resets them together with the page
 * number and cursor, and the scroll listener and scheduleScrollCheck ask for further pages.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.MrShopApplication;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.base.view.SortFiltersActivity;
import com.cynenix.mrshop.filters.view.FiltersActivity;
import com.cynenix.softairgames.R;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import retrofit2.Call;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

public final class ProductsFragment extends BaseFragment {

    /**
     * When set, the offline branch of loadPage requests this web path ahead of every flag-based
     * source; read from the argument "productsWebPath".
     */
    private String productsWebPath;
    /**
     * Created by createScrollListener during onCreateView, before restartLoading runs. onRefresh,
     * finishLoading and handleResponse use it without a null check, so it must exist before the
     * first load.
     */
    private RecyclerScrollHelper recyclerViewFooterScrollView;
    /**
     * True while a cursor-paged request is outstanding. loadShopifyProducts sets it, each of its
     * callbacks clears it, and loadPage starts no new cursor request while it is set.
     */
    private boolean shopifyLoading;
    /**
     * Sort direction and key passed unchanged to both cursor-paged queries; read from the
     * arguments "shopifyReverse" and "shopifySort".
     */
    private boolean shopifyReverse;
    private String shopifySortKey;

    /**
     * Static bridges to private members: the anonymous callbacks and lambdas in this class and
     * ScrollLoadListener reach private state and methods through them.
     */
    public static final ProductsAdapter getAdapterProducts(ProductsFragment productsFragment) {
        return productsFragment.adapterProducts;
    }

    public static final CategoryFragmentBinding getBinding(ProductsFragment productsFragment) {
        return productsFragment.binding;
    }

    public static final int getNumColumns(ProductsFragment productsFragment) {
        return productsFragment.numColumns;
    }

    /**
     * Called by ScrollLoadListener at the bottom of the list; loadPage's own guards drop the call
     * while a page is loading or after the end.
     */
    public static final void requestNextPage(ProductsFragment productsFragment) {
        productsFragment.loadPage();
    }

    /**
     * Receives the responses of the numbered-page requests sent from loadPage.
     */
    public static final void onProductsResponse(ProductsFragment productsFragment, JsonObject response) {
        productsFragment.handleResponse(response);
    }

    /**
     * Receives product lists from the cursor-paged callbacks, including the empty list sent on
     * error.
     */
    public static final void deliverProducts(ProductsFragment productsFragment, List<? extends Product> list) {
        productsFragment.showProductsOnUi(list);
    }

    public static final void setShopifyLoading(ProductsFragment productsFragment, boolean loading) {
        productsFragment.shopifyLoading = loading;
    }


    /**
     * Inflated in onCreateView; every view access in this class assumes it is already set.
     */
    private CategoryFragmentBinding binding;

    private ProductsAdapter adapterProducts;

    private GridLayoutManager mLayoutManager;

    private String categoryId;
    private String brandId;

    /**
     * Source selectors read from the arguments. In the offline branch of loadPage the first match
     * wins, in this order: web path, special offers, new products, gifts, brands (only with a
     * brandId), then category.
     */
    private boolean brandsProductsFlag, newProductsFlag, specialOffersFlag;
    private boolean giftProductsFlag;
    /**
     * True when categoryId equals the home category from settings, or when no arguments were
     * given. In that case the facets are read from and stored in CartBadge instead of
     * encodedFacets.
     */
    private boolean showcaseScreen;

    /**
     * Grid span count chosen in onCreateView; loading rows span all of it.
     */
    private int numColumns;

    /**
     * One-based page number for the numbered requests. addResultProducts increments it after each
     * non-empty page, and onRefresh resets it to 1.
     */
    private int page = 1;

    /**
     * Filter string for non-showcase requests. It starts from the argument "encodedFacetsFlag" and
     * is replaced on each PRODUCTS_UPDATE event, where an empty string becomes null.
     */
    private String encodedFacets;

    /**
     * Holds the sort options loaded from the last response and the selected option, whose value is
     * sent with every numbered request.
     */
    private SortManager sortManager = new SortManager();

    /**
     * Kept only so loadPage can cancel the previous numbered request before sending the next;
     * exceptions from cancel are printed and ignored.
     */
    private Call<JsonObject> responseFuture;

    /**
     * Set when loadPage starts a request and cleared when a response is handled or loading
     * finishes. While it is set, loadPage and loadMoreIfNotScrollable do nothing.
     */
    private boolean isLoadingPage;

    /**
     * Set by finishLoading and on a null response; blocks further pages until onRefresh clears it.
     */
    private boolean isEndReached;


    /**
     * Total count from the last handled response, or 0 after a null one. It is posted as
     * PRODUCTS_COUNT_FINISHED and shown by updateCount.
     */
    private int currentCount;


    public ProductsFragment() {
    }


    /**
     * Starts the first load and shows the spinner; called once, at the end of onCreateView.
     */
    private void restartLoading() {

        onRefresh();
        binding.progressBar.setVisibility(View.VISIBLE);

    }


    /**
     * Cursor of the last product from the cursor path. While it is null, the next cursor request
     * fetches from the start and addProductsToAdapter clears the adapter before adding rows.
     */
    private String paginationValue;

    /**
     * Clears the rows before resetting pagination, so results for a new sort, new filters or
     * missing details replace the old rows instead of being appended to them.
     */
    private void reloadProducts() {

        adapterProducts.clear();
        binding.emptyView.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);

        onRefresh();

    }

    /**
     * Ends pagination. It marks the end, shows the footer, stops the adapter's loading state, and
     * shows the empty view only when the adapter holds no rows.
     */
    private void finishLoading() {

        isEndReached = true;
        isLoadingPage = false;
        binding.progressBar.setVisibility(View.GONE);
        recyclerViewFooterScrollView.setFooterVisible(true);
        adapterProducts.stopLoading();

        binding.emptyView.setVisibility(adapterProducts.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * Fetches the next page and returns at once while a page is loading or after the end. Online
     * it hands off to the cursor path. Offline it cancels the previous numbered request and sends
     * one new request, passing the current page and the selected sort value, or null when no sort
     * is selected.
     */
    private void loadPage() {

        if (isEndReached || isLoadingPage) {
            return;
        }
        // Set before any request is sent, so a second call from scrolling or a scroll check
        // returns at the guard above.
        isLoadingPage = true;

        if (NetworkUtils.INSTANCE.isOnline()) {
            if (!shopifyLoading) {
                loadShopifyProducts();
                return;
            }
            return; // already loading
        }

        try {
            if (responseFuture != null) {
                responseFuture.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<JsonObject> response = null;
        // Facets differ by source. The web-path and category requests use CartBadge facets on
        // showcase screens and encodedFacets otherwise; new products and brands always send
        // encodedFacets; special offers and gifts send no facets.
        if (productsWebPath != null) {
            response = ProductRepository.INSTANCE.getWebPage(getBaseActivity(), productsWebPath, page, false,
                    showcaseScreen ? CartBadge.getFacets(getBaseActivity()) : encodedFacets,
                    sortManager.getSelected() != null ? sortManager.getSelected().getValue() : null,
                    new ResultCallback2<JsonObject>() {
                        @Override
                        public void onResult(JsonObject response) {
                            onProductsResponse(ProductsFragment.this, response);
                        }
                    });
        } else if (specialOffersFlag) {
            response = ProductRepository.getSpecialOffers(
                    getBaseActivity(),
                    sortManager.getSelected() != null ? sortManager.getSelected().getValue() : null,
                    page, false, new ResultCallback2<JsonObject>() {

                        @Override
                        public void onResult(JsonObject response) {
                            onProductsResponse(ProductsFragment.this, response);
                        }
                    });
        } else if (newProductsFlag) {
            response = ProductRepository.getNewProducts(
                    getBaseActivity(),
                    sortManager.getSelected() != null ? sortManager.getSelected().getValue() : null,
                    page, false, encodedFacets, new ResultCallback2<JsonObject>() {

                        @Override
                        public void onResult(JsonObject response) {
                            onProductsResponse(ProductsFragment.this, response);
                        }
                    });
        } else if (giftProductsFlag) {

            response = ProductRepository.getGiftsList(
                    getBaseActivity(),
                    sortManager.getSelected() != null ? sortManager.getSelected().getValue() : null,
                    page, false, new ResultCallback2<JsonObject>() {

                        @Override
                        public void onResult(JsonObject response) {
                            onProductsResponse(ProductsFragment.this, response);
                        }
                    });

        } else if (brandsProductsFlag && brandId != null) {
            response = ProductRepository.getManufacturerProducts(
                    getBaseActivity(),
                    brandId,
                    sortManager.getSelected() != null ? sortManager.getSelected().getValue() : null,
                    page, false, encodedFacets, new ResultCallback2<JsonObject>() {

                        @Override
                        public void onResult(JsonObject response) {
                            onProductsResponse(ProductsFragment.this, response);
                        }
                    });
        } else {
            // Category products are the fallback. categoryId may be null when neither the
            // arguments nor the settings supplied one.
            response = ProductRepository.getProducts(
                    getBaseActivity(),
                    categoryId,
                    sortManager.getSelected() != null ? sortManager.getSelected().getValue() : null,
                    showcaseScreen ? CartBadge.getFacets(getBaseActivity()) : encodedFacets,
                    page, false,
                    new ResultCallback2<JsonObject>() {

                        @Override
                        public void onResult(JsonObject response) {
                            onProductsResponse(ProductsFragment.this, response);
                        }
                    });
        }

        // Stored so that the next loadPage can cancel it.
        responseFuture = response;
    }

    /**
     * Handles a numbered-page response. A null one ends pagination, posts PRODUCTS_UPDATE_FINISHED
     * false and a count of 0. Otherwise it hides the footer, reloads sort options and facets,
     * posts the count, updates the header and appends the products. The activity is passed on only
     * when it is a SortFiltersActivity; the sort, facet and header steps log and skip their work
     * when it is not.
     */
    private void handleResponse(JsonObject response) {

        // Cleared first so the scroll check scheduled by addResultProducts can request the
        // following page.
        isLoadingPage = false;

        if (response == null) {

            isEndReached = true;

            RxBus.get().post("PRODUCTS_UPDATE_FINISHED", false);

            currentCount = 0;
            RxBus.get().post("PRODUCTS_COUNT_FINISHED", currentCount);

            finishLoading();
            return;
        }

        recyclerViewFooterScrollView.setFooterVisible(false);


        adapterProducts.stopLoading();

        SortFiltersActivity sortFiltersActivity = getActivity() instanceof SortFiltersActivity ? (SortFiltersActivity) getActivity() : null;

        // Sort options are loaded from each response's sort_orders, which may be absent and then
        // arrives as null.
        sortManager.loadOptions(ApiConfig.Companion.asJsonArrayOrNull(response.get("sort_orders")));

        updateSortOrders(sortFiltersActivity);
        applyFacets(ApiConfig.Companion.asJsonArrayOrNull(response.get("facets")), sortFiltersActivity);

        // A missing count field would throw here, so every non-null response must carry one.
        currentCount = response.get("count").getAsInt();
        RxBus.get().post("PRODUCTS_COUNT_FINISHED", currentCount);

        showCategoryHeader(ApiConfig.Companion.asJsonObjectOrNull(response.get("category")), sortFiltersActivity);

        addResultProducts(ApiConfig.Companion.asJsonArrayOrNull(response.get("result")));
    }


    /**
     * Runs on the UI thread with a page from the cursor path. An empty list ends pagination and
     * posts false. A non-empty list is appended, its last product's cursor becomes
     * paginationValue, and a scroll check may request the next page.
     */
    public static final void addProductsToAdapter(List<? extends Product> list, ProductsFragment productsFragment) {

        // The empty view is forced visible here even when earlier pages are showing; finishLoading
        // then sets it again from the adapter count, so it stays visible only over an empty list.
        if (list.isEmpty()) {

            productsFragment.binding.emptyView.setVisibility(View.VISIBLE);
            RxBus.get().post("PRODUCTS_UPDATE_FINISHED", false);
            productsFragment.finishLoading();
            return;
        }

        productsFragment.isLoadingPage = false;
        productsFragment.adapterProducts.stopLoading();
        productsFragment.binding.emptyView.setVisibility(View.GONE);
        productsFragment.binding.progressBar.setVisibility(View.GONE);

        // no cursor yet means this is the first page
        if (productsFragment.paginationValue == null) {
            productsFragment.adapterProducts.clear();
        }

        productsFragment.adapterProducts.addProducts(list, productsFragment.adapterProducts.getItemCount());

        // the next page starts after the last loaded product
        productsFragment.paginationValue = ((Product) CollectionsKt.last(list)).getCursor();

        // The next page is fetched here only if the new rows still leave no room to scroll.
        productsFragment.scheduleScrollCheck();

        productsFragment.binding.emptyView.setVisibility(productsFragment.adapterProducts.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        RxBus.get().post("PRODUCTS_UPDATE_FINISHED", true);
    }


    /**
     * Builds the listener that requests pages near the bottom and keeps it for the footer and
     * scroll calls. It needs the adapter and binding to exist already.
     */
    public final RecyclerScrollHelper createScrollListener() {

        recyclerViewFooterScrollView = new ScrollLoadListener(this, adapterProducts, binding.scrollView);
        return recyclerViewFooterScrollView;
    }


    /**
     * Shows the count from the last handled response, which is 0 before any response.
     */
    public final void updateCount() {
        getBaseActivity().getNavigator().showProductCount(currentCount);
    }


    public final void openProduct(String id) {

        getBaseActivity().getNavigator().openProductDetails(id);
    }

    /**
     * Requests 20 products after paginationValue: from the collection named by categoryId when
     * that is non-empty, otherwise through queryProducts with a null third argument. Every
     * callback clears shopifyLoading. An error delivers an empty list, which ends pagination
     * through addProductsToAdapter.
     */
    public final void loadShopifyProducts() {

        shopifyLoading = true;

        if (categoryId != null && categoryId.length() != 0) {

            ShopifyRepository shopifyRepository = new ShopifyRepository(getBaseActivity());
            Intrinsics.checkNotNull(categoryId);
            shopifyRepository.searchCollectionProducts(
                    categoryId,
                    20, paginationValue,
                    shopifySortKey,
                    shopifyReverse,
                    new ErrorResultCallback<Category>() {

                        @Override
                        public void onError(ApiError error) {
                            Intrinsics.checkNotNullParameter(error, "error");
                            deliverProducts(ProductsFragment.this, CollectionsKt.emptyList());
                            setShopifyLoading(ProductsFragment.this, false);
                        }


                        @Override
                        public void onResult(Category category) {
                            Intrinsics.checkNotNullParameter(category, "result");
                            setShopifyLoading(ProductsFragment.this, false);
                            deliverProducts(ProductsFragment.this, category.getProducts());
                        }
                    });
            return;
        }

        ShopifyRepository shopifyRepository = new ShopifyRepository(getBaseActivity());
        shopifyRepository.queryProducts(
                20,
                paginationValue,
                null,
                shopifySortKey,
                shopifyReverse,
                new ErrorResultCallback<List<? extends Product>>() {

                    @Override
                    public void onError(ApiError error) {
                        Intrinsics.checkNotNullParameter(error, "error");
                        deliverProducts(ProductsFragment.this, CollectionsKt.emptyList());
                        setShopifyLoading(ProductsFragment.this, false);
                    }

                    @Override
                    public void onResult(List<? extends Product> list) {
                        Intrinsics.checkNotNullParameter(list, "products");
                        setShopifyLoading(ProductsFragment.this, false);
                        deliverProducts(ProductsFragment.this, list);
                    }


                });
    }


    /**
     * Shows the header when the response carries a category, with its image and description.
     * Without the activity it logs and leaves the header as it was.
     */
    public final void showCategoryHeader(JsonObject category, SortFiltersActivity filtersActivity) {


        if (filtersActivity == null) {

            Logger.getLogger("PF").warn("SortFiltersActivity was null in manageSortOrders");

            return;
        }

        if (category != null) {
            binding.headerContainer.setVisibility(View.VISIBLE);

            // The category object must contain image_url and description keys, otherwise get
            // returns null and this throws. A JSON null value for either key is treated as an
            // empty string.
            String imageUrl = category.get("image_url").isJsonNull() ? "" : category.get("image_url").getAsString();
            if (imageUrl != null && imageUrl.length() != 0) {

                com.bumptech.glide.Glide.with(filtersActivity).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {


                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> imageTarget) {
                        Intrinsics.checkNotNullParameter(resource, "resource");

                        int resourceWidth = resource.getWidth();

                        int resourceHeight = resource.getHeight();
                        // The image is shown at twice its bitmap height, capped at the header's
                        // width. In a 360-pixel-wide header, a 150-pixel-tall bitmap gets 300 and
                        // a 200-pixel one gets 360.
                        int height = resourceHeight * 2;

                        // never taller than the header is wide
                        int width = binding.headerImage.getWidth();
                        if (height > width) {
                            height = width;
                        }

                        ViewGroup.LayoutParams layoutParams = binding.headerImage.getLayoutParams();
                        layoutParams.height = height;

                        binding.headerImage.setLayoutParams(layoutParams);

                        binding.headerImage.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {

                    }

                });


            }

            String description = category.get("description").isJsonNull() ? "" : category.get("description").getAsString();
            if (!(description == null || description.length() == 0)) {
                binding.headerDescription.setText(description.toString());
                binding.headerDescription.setVisibility(View.VISIBLE);
                // Returning here keeps the description visible; the whole header is hidden only
                // when there is no category.
                return;
            }

            binding.headerDescription.setVisibility(View.GONE);


        } else {

            binding.headerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With facets, it enables sort and filters, replaces the stored filter groups and calls
     * resetFilters once the asynchronous save reports back. Without facets, it clears the stored
     * groups, disables filters and resets them. The isAdded checks stop the activity calls once
     * the fragment is no longer attached.
     */
    public final void applyFacets(JsonArray facetsObject, SortFiltersActivity filtersActivity) {


        if (filtersActivity == null) {

            Logger.getLogger("PF").warn("SortFiltersActivity was null in manageFacets");

            return;
        }

        if (facetsObject != null && facetsObject.size() != 0) {


            if (!isAdded()) {
                return;
            }


            filtersActivity.setSortEnabled(true);
            filtersActivity.setFiltersEnabled(true);


            DatabaseHelper database = DatabaseHelper.Companion.getInstance();
            Intrinsics.checkNotNull(database);
            // The previous groups are cleared before the new ones are saved, and resetFilters
            // waits for the save callback.
            database.clearFilterGroups();


            database.saveFilterGroupsAsync(

                    getBaseActivity(),
                    facetsObject,
                    new ResultCallback2<Boolean>() {

                        @Override
                        public void onResult(Boolean saved) {

                            // The save finishes later, when the fragment may no longer be
                            // attached.
                            if (!isAdded()) {
                                return;
                            }

                            filtersActivity.resetFilters();
                        }

                    });
            return;

        }

        DatabaseHelper database = DatabaseHelper.Companion.getInstance();
        Intrinsics.checkNotNull(database);
        // The stored groups are cleared even when the fragment is detached; only the activity
        // calls are skipped.
        database.clearFilterGroups();


        if (!isAdded()) {
            return;
        }


        filtersActivity.setFiltersEnabled(false);
        filtersActivity.resetFilters();
    }


    /**
     * Appends a parsed numbered page. A missing or empty array ends pagination but posts
     * PRODUCTS_UPDATE_FINISHED true, while an array that parses to no products posts false. A good
     * page is appended, page advances, and a scroll check may fetch more.
     */
    public final void addResultProducts(JsonArray result) {


        if (result == null || result.size() == 0) {

            binding.emptyView.setVisibility(View.VISIBLE);
            RxBus.get().post("PRODUCTS_UPDATE_FINISHED", true);
            finishLoading();
            return;
        }


        DatabaseHelper database = DatabaseHelper.Companion.getInstance();
        Intrinsics.checkNotNull(database);
        List<Product> parseProductsList = database.parseProductsList(getBaseActivity(), result);


        // When nothing parses, loading ends as after the last page; the empty view shows only
        // over an empty list.
        if (parseProductsList == null || parseProductsList.isEmpty()) {

            binding.emptyView.setVisibility(View.VISIBLE);

            RxBus.get().post("PRODUCTS_UPDATE_FINISHED", false);

            finishLoading();
            return;
        }


        binding.emptyView.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);

        // Page 1 replaces whatever the adapter holds, such as rows left from before a refresh or a
        // filter change; later pages are appended at the end.
        if (page == 1) {
            adapterProducts.clear();
        }

        adapterProducts.addProducts(parseProductsList, adapterProducts.getItemCount());
        // Advanced only after a page that produced products. For example, once page 1 is shown,
        // the next loadPage requests page 2.
        this.page++;

        scheduleScrollCheck();

        binding.emptyView.setVisibility(adapterProducts.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        RxBus.get().post("PRODUCTS_UPDATE_FINISHED", true);


    }




    /**
     * Runs addProductsToAdapter through the activity's runOnUiThread. With no activity the list is
     * dropped and the loading flags stay as they were.
     */
    public final void showProductsOnUi(List<? extends Product> list) {

        Activity activityBase = getBaseActivity();
        if (activityBase != null) {
            activityBase.runOnUiThread(() -> addProductsToAdapter(list, this));
        }

    }


    /**
     * With no sort options it calls setLoadingState(false); with some it enables sort and calls
     * setLoadingState(true). Both steps are skipped when the fragment is not attached.
     */
    public final void updateSortOrders(SortFiltersActivity filtersActivity) {

        if (filtersActivity == null) {
            Logger.getLogger("PF").warn("SortFiltersActivity was null in manageSortOrders");

            return;
        }

        if (sortManager.getOptions().size() == 0) {

            if (!isAdded()) {
                return;
            }

            filtersActivity.setLoadingState(false);

            return;
        }

        if (!isAdded()) {
            return;
        }


        filtersActivity.setSortEnabled(true);
        filtersActivity.setLoadingState(true);

    }


    /**
     * Posted to the scroll view's queue so the check sees the height after the rows just added,
     * not the old height.
     */
    public final void scheduleScrollCheck() {

        binding.scrollView.post(() -> loadMoreIfNotScrollable(ProductsFragment.this));
    }


    // loads the next page when the content does not fill the screen yet
    public static final void loadMoreIfNotScrollable(ProductsFragment productsFragment) {

        // Direction 1 asks whether the view can scroll further down. A short page that leaves no
        // room to scroll triggers the next page, and each page added schedules another check,
        // until the screen fills or the end is reached.
        if (!productsFragment.binding.scrollView.canScrollVertically(1) && !productsFragment.isEndReached && !productsFragment.isLoadingPage) {
            productsFragment.loadPage();
        }
    }


    /**
     * Builds a single-choice dialog from sortManager's options and pre-checks the last option
     * marked selected. If options 0 and 2 are both marked, 2 is checked; with none marked, -1
     * leaves every item unchecked.
     */
    public final void showSortDialog() {

        getAnalytics().logScreen(getBaseActivity(), "sort_products");
        AnalyticsTracker analyticsTracker = getAnalyticsTracker();
        if (analyticsTracker != null) {
            analyticsTracker.trackScreen("sort_products");
        }


        List<SortOption> sortOrders = sortManager.getOptions();
        int selectedIndex = -1;

        String[] labels = new String[sortOrders.size()];
        for (int i = 0; i < sortOrders.size(); i++) {

            labels[i] = sortOrders.get(i).getLabel();

            if (sortOrders.get(i).isSelected()) {
                selectedIndex = i;
            }
        }

        new AlertDialog.Builder(getBaseActivity())
                .setSingleChoiceItems(
                        labels,
                        selectedIndex,
                        (dialog, index) -> onSortOptionSelected(sortOrders, this, dialog, index)
                )
                .show();
    }

    /**
     * Dismisses the dialog first, then stores the choice and clears and reloads the list, so the
     * next request carries the new sort value.
     */
    public static final void onSortOptionSelected(List<SortOption> sortOrders, ProductsFragment productsFragment, DialogInterface dialog, int index) {

        dialog.dismiss();

        SortOption selectedOption = sortOrders.get(index);
        selectedOption.setSelected(true);

        productsFragment.sortManager.setSelected(selectedOption);
        productsFragment.reloadProducts();
    }


    /**
     * Only RESULT_FILTERED with a data intent reloads. Unlike reloadProducts, the adapter is not
     * cleared here; the old rows are replaced when the first page arrives.
     */
    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == FiltersActivity.RESULT_FILTERED) {

            if (intent != null) {

                onRefresh();
                binding.progressBar.setVisibility(View.VISIBLE);
                shopifyLoading = false;
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Builds the grid, adapter and scroll listener, reads the source from the arguments, then
     * starts loading. restartLoading stays last because loadPage needs the flags, ids and scroll
     * listener set above.
     */
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_category, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        binding = (CategoryFragmentBinding) inflate;

        getAnalytics().logScreen(getBaseActivity(), "products");

        AnalyticsTracker analyticsTracker = getAnalyticsTracker();
        if (analyticsTracker != null) {

            analyticsTracker.trackScreen("products");
        }

        binding.recyclerView.setHasFixedSize(false);


        int numColumns;
        // Tablets get 3 columns in landscape and 4 in portrait; phones get 1 for NEW_LAYOUT and 2
        // for any other layout.
        if (MrShopApplication.Companion.isTablet()) {

            numColumns = MrShopApplication.Companion.isLandscape() ? 3 : 4;

        } else {

            // Phones require settings to be present; checkNotNull throws otherwise.
            Settings settings = SessionManager.getSettings(getActivity());
            Intrinsics.checkNotNull(settings);
            Settings.ShopLayout shopLayout = Settings.ShopLayout.Companion.fromValue(settings.getLayoutValue());

            if (shopLayout == Settings.ShopLayout.NEW_LAYOUT) {
                numColumns = 1;
            } else {
                numColumns = 2;
            }
        }
        this.numColumns = numColumns;

        mLayoutManager = new GridLayoutManager(getActivity(), numColumns);


        binding.recyclerView.setLayoutManager(mLayoutManager);

        BaseActivity activityBase = getBaseActivity();
        Intrinsics.checkNotNull(activityBase);
        adapterProducts = new ProductsAdapter(this, activityBase);

        Intrinsics.checkNotNull(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            // Products take one cell and the loading row takes the full width; any other view type
            // returns -1.
            @Override
            public int getSpanSize(int position) {

                ProductsAdapterBase adapterBase = getAdapterProducts(ProductsFragment.this);
                Intrinsics.checkNotNull(adapterBase);

                int itemType = adapterBase.getItemViewType(position);

                if (itemType != ProductsAdapterBase.TYPE_PRODUCT) {

                    if (itemType != ProductsAdapterBase.TYPE_LOADING) {
                        return -1;
                    }
                    return getNumColumns(ProductsFragment.this);
                }
                return 1;
            }
        });

        binding.recyclerView.setAdapter(adapterProducts);

        // Paging follows the outer scroll view. Nested scrolling is turned off for the
        // RecyclerView so that the scroll view does the scrolling.
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(createScrollListener());
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false);


        Bundle arguments = getArguments();
        // Without arguments the fragment shows the home category from settings as a showcase.
        if (arguments != null) {

            this.categoryId = arguments.getString("categoryId");

            if (SessionManager.getSettings(getBaseActivity()) != null) {
                // Compares the id as a string, so categoryId "12" matches a home category id of
                // 12.
                this.showcaseScreen = Intrinsics.areEqual(this.categoryId, String.valueOf(SessionManager.getSettings(getBaseActivity()).getHomeCategoryId()));
            } else {
                this.showcaseScreen = false;
            }

            this.specialOffersFlag = arguments.getBoolean("specialOffersFlag", false);
            this.newProductsFlag = arguments.getBoolean("newProductsFlag", false);
            this.brandsProductsFlag = arguments.getBoolean("brandsProductsFlag", false);
            this.giftProductsFlag = arguments.getBoolean("giftListProductsFlag", false);

            this.brandId = arguments.getString("brandId");
            this.encodedFacets = arguments.getString("encodedFacetsFlag");

            this.productsWebPath = arguments.getString("productsWebPath");

            shopifySortKey = arguments.getString("shopifySort");
            shopifyReverse = arguments.getBoolean("shopifyReverse", false);


            String orderFlag = arguments.getString("orderFlag");

            // A non-empty orderFlag preselects a sort before the first request is sent.
            if (!TextUtils.isEmpty(orderFlag)) {

                SortManager sortManager = this.sortManager;
                Intrinsics.checkNotNull(orderFlag);
                sortManager.selectOrder(orderFlag);
            }
        } else {

            this.showcaseScreen = true;

            Settings settings = SessionManager.getSettings(getBaseActivity());
            this.categoryId = settings != null ? settings.getHomeCategoryId() : null;
        }

        setHasOptionsMenu(true);
        restartLoading();


        return binding.getRoot();
    }


    @Override
    public void onDetach() {
        ThemeManager themeManager = ThemeManager.Companion.getInstance();
        if (themeManager != null) {
            // Undoes the registration made in onResume.
            themeManager.unregister(this);
        }
        super.onDetach();
    }


    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Only the notifications item is handled here; it counts as consumed even when no
        // navigator is available.
        if (menuItem.getItemId() != R.id.action_notifications) {
            return super.onOptionsItemSelected(menuItem);
        }
        BaseActivity activityBase = getBaseActivity();
        if (activityBase != null) {
            Navigator navigator = activityBase.getNavigator();
            if (navigator != null) {
                navigator.openNotifications();
            }
        }
        return true;
    }

    /**
     * Takes a new filter string from the bus, turning an empty one into null. It is stored in
     * CartBadge on showcase screens and in encodedFacets otherwise, then the list is cleared and
     * reloaded.
     */
    @Subscribe(tags = {@Tag("PRODUCTS_UPDATE")})
    public final void onProductsUpdated(@Nullable String facets) {

        if (showcaseScreen) {
            CartBadge.setFacets(getBaseActivity() != null ? getBaseActivity() : getContext(), TextUtils.isEmpty(facets) ? null : facets);
        } else {
            encodedFacets = TextUtils.isEmpty(facets) ? null : facets;
        }

        reloadProducts();
    }


    /**
     * Resets pagination for both paths and fetches the first page. Clearing isLoadingPage lets a
     * refresh start even while an earlier request is still outstanding.
     */
    public final void onRefresh() {

        recyclerViewFooterScrollView.scrollTo(0);
        recyclerViewFooterScrollView.setFooterVisible(false);

        page = 1;
        paginationValue = null;
        isLoadingPage = false;
        isEndReached = false;
        loadPage();
    }


    /**
     * Registers for theme changes and sends one analytics event per source; gift and web-path
     * screens without another flag fall under trackCategory. It then reloads everything if any
     * shown product lacks its details.
     */
    @Override
    public void onResume() {
        super.onResume();

        ThemeManager themeManager = ThemeManager.Companion.getInstance();
        if (themeManager != null) {
            themeManager.register(this);
        }

        if (specialOffersFlag) {
            Analytics analytics = getBaseActivity().getAnalytics();
            Intrinsics.checkNotNull(analytics);
            analytics.trackSpecialOffers();
        } else if (newProductsFlag) {
            Analytics analytics = getBaseActivity().getAnalytics();
            Intrinsics.checkNotNull(analytics);
            analytics.trackNewProducts();
        } else if (brandsProductsFlag) {
            Analytics analytics = getBaseActivity().getAnalytics();
            Intrinsics.checkNotNull(analytics);
            analytics.trackBrands();
        } else {
            Analytics analytics = getBaseActivity().getAnalytics();
            Intrinsics.checkNotNull(analytics);
            analytics.trackCategory();
        }

        // The first product found without loaded details triggers one full reload, and the loop
        // stops there.
        Iterator<Product> iterator = this.adapterProducts.getItems().iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            Product product = iterator.next();

            if (product != null && !product.isDetailsLoaded()) {
                reloadProducts();
                return;
            }
        }


    }

    /**
     * Passes a product whose wishlist state changed to the adapter so its row can be refreshed.
     */
    @Subscribe(tags = {@Tag("WISHLIST_UPDATE")})
    public final void onWishlistUpdated(@Nullable Product product) {

        ProductsAdapter productsAdapter = this.adapterProducts;
        Intrinsics.checkNotNull(productsAdapter);
        productsAdapter.updateProduct(product);
    }


}
