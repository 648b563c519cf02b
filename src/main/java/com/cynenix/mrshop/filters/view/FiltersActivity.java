/*
 * Lists the stored FilterItems from Realm in a FilterAdapter. onFiltersChanged posts the encoded
 * facets on RxBus under "PRODUCTS_UPDATE" and puts the adapter into loading while the list behind
 * updates. The last facets sent are kept and returned with RESULT_FILTERED on finish; if they were
 * never changed, no result is set.
 */
package com.cynenix.mrshop.filters.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import com.google.android.material.snackbar.Snackbar;
import com.hwangjr.rxbus.RxBus;

import unnamed.FilterAdapter;
import unnamed.FilterItem;

/**
 * The filters of the product list behind it (the facets its last page stored): each tap filters
 * the list at once; "clear" drops them all. On leaving, result 3 carries the filters in use.
 */
public class FiltersActivity extends BaseActivity {
    public static final int RESULT_FILTERED = 3;
    public static final String FACETS = "facets";

    private FilterAdapter adapter;
    private String facets;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        setBackButton((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.filters);
        RecyclerView list = findViewById(R.id.filters_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FilterAdapter(this, null, false, getRealm().where(FilterItem.class).findAll(), true);
        list.setAdapter(adapter);
        // Clearing sends an empty string, which still counts as a change and is returned on
        // leaving.
        findViewById(R.id.clear_filters).setOnClickListener(v -> onFiltersChanged(""));
        // This only closes the screen: the filtering already happened on each change.
        findViewById(R.id.show_products).setOnClickListener(v -> finish());
    }

    /** The list behind reloads with these filters (comma-separated ids; empty: none). */
    public void onFiltersChanged(String encodedFacets) {
        facets = encodedFacets;
        adapter.showLoading();
        RxBus.get().post("PRODUCTS_UPDATE", encodedFacets);
    }

    public void onProductsUpdateFailed() {
        // The failure shows only as a message over the list; no retry is made and the kept facets
        // stay as sent.
        Snackbar.make(findViewById(R.id.filters_list), R.string.error_loading, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void finish() {
        // Null means the filters were never touched, so the caller receives no filtered result.
        if (facets != null) {
            setResult(RESULT_FILTERED, new Intent().putExtra(FACETS, facets));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        adapter.unregister();
        super.onDestroy();
    }
}
