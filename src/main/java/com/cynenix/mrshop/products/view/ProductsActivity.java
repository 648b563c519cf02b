/*
 * Hosts a ProductsFragment in its container under a sort and filters bar, taking the title from
 * the intent or from the stored category. The bar follows a SortFilterViewModel through property
 * callbacks. Sort and filter selections, and the bus's product-count event, are handed to whatever
 * fragment is in the container. In search mode, the fragment appears only once a search is sent,
 * with a search web path as its only argument.
 */
package com.cynenix.mrshop.products.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Observable;

import com.cynenix.mrshop.base.view.SortFiltersActivity;
import com.cynenix.mrshop.filters.view.FiltersActivity;
import com.cynenix.softairgames.R;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import unnamed.Category;
import unnamed.DatabaseHelper;
import unnamed.KeyboardUtils;
import unnamed.ProductRepository;
import unnamed.ProductsFragment;
import unnamed.SortFilterViewModel;

/**
 * A product list with its sort and filter bar: the ProductsFragment gets this screen's extras as
 * its arguments (a category, a listing flag, a web path...). In search mode (extra {@link #SEARCH})
 * the list shows what the typed text finds.
 */
public class ProductsActivity extends SortFiltersActivity {
    public static final String TITLE = "title";
    public static final String SEARCH = "search";
    /**
     * The filters screen answers to the fragment that started it, under this request code.
     */
    private static final int REQUEST_FILTERS = 3;

    private Button sortButton;
    private Button filtersButton;
    private View bar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        setBackButton((Toolbar) findViewById(R.id.toolbar));
        SortFilterViewModel viewModel = new SortFilterViewModel(this);
        setSfViewModel(viewModel);
        bar = findViewById(R.id.sort_filter_bar);
        sortButton = findViewById(R.id.sort_button);
        filtersButton = findViewById(R.id.filters_button);
        sortButton.setOnClickListener(v -> viewModel.onSortClick());
        filtersButton.setOnClickListener(v -> viewModel.onFiltersClick());
        // One callback serves all four fields, and each change redraws the whole bar from the
        // current values.
        Observable.OnPropertyChangedCallback update = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showBar(viewModel);
            }
        };
        viewModel.getSortEnabled().addOnPropertyChangedCallback(update);
        viewModel.getFiltersEnabled().addOnPropertyChangedCallback(update);
        viewModel.getLoadingState().addOnPropertyChangedCallback(update);
        viewModel.getSelectedFilters().addOnPropertyChangedCallback(update);
        // Drawn once here, because the callbacks fire only on later changes.
        showBar(viewModel);
        // May fall back to a generic string while the category is not stored yet; the block below
        // sets the title again once the store is filled.
        setTitle(title());
        String categoryId = getIntent().getStringExtra("categoryId");
        // The fetch happens only when the title would come from a category the store lacks; a
        // title extra or a known category skips it.
        if (TextUtils.isEmpty(getIntent().getStringExtra(TITLE)) && categoryId != null && DatabaseHelper.Companion.getInstance().findCategory(categoryId) == null) {
            // Opened by a link before the catalog stored its categories: they are stored as the catalog stores them, for the name.
            ProductRepository.INSTANCE.getCategoryChildren(this, "", categories ->
                    DatabaseHelper.Companion.getInstance().saveCategoriesAsync(this, categories, saved -> setTitle(title())));
        }
        EditText searchField = findViewById(R.id.search_field);
        if (getIntent().getBooleanExtra(SEARCH, false)) {
            searchField.setVisibility(View.VISIBLE);
            // No list appears until the first search, and every search replaces it.
            searchField.setOnEditorActionListener((v, actionId, event) -> search(v.getText().toString(), actionId, event));
        } else if (savedInstanceState == null) {
            // On recreation the fragment manager restores the existing fragment, so a new one is
            // made only on a first start.
            showProducts(getIntent().getExtras());
        }
        // Registered for onProductsCounted; onDestroy unregisters it so the bus holds no destroyed
        // screen.
        RxBus.get().register(this);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /** The title the opener gave, else the category's name. */
    private String title() {
        String title = getIntent().getStringExtra(TITLE);
        String categoryId = getIntent().getStringExtra("categoryId");
        // With no title and categoryId "7" stored as "Shoes", the title is "Shoes". If "7" is not
        // stored, the title is the search or products string, depending on the search extra.
        if (TextUtils.isEmpty(title) && categoryId != null) {
            Category category = DatabaseHelper.Companion.getInstance().findCategory(categoryId);
            title = category != null ? category.getName() : null;
        }
        return TextUtils.isEmpty(title) ? getString(getIntent().getBooleanExtra(SEARCH, false) ? R.string.search : R.string.products) : title;
    }

    private boolean search(String text, int actionId, KeyEvent event) {
        // Handles only the search action or an Enter key event; returning false leaves every other
        // action to the field's default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        KeyboardUtils.hideKeyboard(this);
        Bundle arguments = new Bundle();
        // The text is trimmed and encoded, so "red shoes " becomes search?query=red%20shoes.
        arguments.putString("productsWebPath", "search?query=" + Uri.encode(text.trim()));
        showProducts(arguments);
        return true;
    }

    private void showProducts(Bundle arguments) {
        ProductsFragment fragment = new ProductsFragment();
        fragment.setArguments(arguments != null ? arguments : new Bundle());
        // commitNow adds the fragment at once, so fragment() finds it straight after; replace
        // drops the previous search's list.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    private void showBar(SortFilterViewModel viewModel) {
        // The bar shows only while getLoadingState is true.
        bar.setVisibility(viewModel.getLoadingState().get() ? View.VISIBLE : View.GONE);
        sortButton.setEnabled(viewModel.getSortEnabled().get());
        filtersButton.setEnabled(viewModel.getFiltersEnabled().get());
        int selected = viewModel.getSelectedFilters().get();
        // With 2 filters selected, the button uses filters_count with 2; with 0, it shows the
        // plain filters text.
        filtersButton.setText(selected > 0 ? getString(R.string.filters_count, selected) : getString(R.string.filters));
    }

    @Nullable
    private ProductsFragment fragment() {
        // Null before the first search in search mode, so every caller checks first.
        return (ProductsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onSortSelected() {
        if (fragment() != null) {
            fragment().showSortDialog();
        }
    }

    /** The filters screen's result goes to the list (its onActivityResult reloads it). */
    @Override
    public void onFiltersSelected() {
        if (fragment() != null) {
            fragment().startActivityForResult(new Intent(this, FiltersActivity.class), REQUEST_FILTERS);
        }
    }

    @Subscribe(tags = {@Tag("PRODUCTS_COUNT_FINISHED")})
    public void onProductsCounted(Integer count) {
        if (fragment() != null) {
            fragment().updateCount();
        }
    }
}
