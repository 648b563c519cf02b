/*
 * Lists the user's saved addresses, either to manage them or, when launched with a shipping or
 * billing flag, to pick one and return it to the caller. Every onResume reloads the list, so
 * addresses added or edited in AddressActivity appear on return. A load replaces the local
 * database copy with the server's list, then fills the adapter from the database. When the server
 * gives no usable list, it falls back to whatever is stored. Long-pressing a deletable address
 * asks for confirmation, deletes it on the server, removes the local record and reloads.
 */
package com.cynenix.mrshop.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import io.realm.RealmResults;
import unnamed.AddressAdapter;
import unnamed.AddressActionListener;
import unnamed.SavedAddress;
import unnamed.Result2;
import unnamed.Dialogs;
import unnamed.DatabaseHelper;
import unnamed.ShopApiClient;
import unnamed.ResultCallback;
import unnamed.ResultCallback2;
import unnamed.CountryLoader;

public class AddressesListActivity extends BaseActivity implements AddressActionListener {
    private Context context;
    /**
     * True when opened to pick a shipping or billing address. A tap then returns the address
     * instead of opening the editor.
     */
    private boolean select = false;
    private AddressAdapter adapter;
    private TextView actionAdd;
    private ProgressBar progressBar;
    private View noAddressesView;
    /**
     * Set only after the server's addresses have been saved locally and added to the adapter. It
     * decides whether the fallback block runs.
     */
    private boolean addressesRetrieved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_indirizzi);
        getAnalytics().trackScreen(this, "addresses");
        context = this;
        setBackButton(findViewById(R.id.toolbar));

        // Both checks run, so an intent carrying both flags ends up with the billing title.
        if (getIntent().getBooleanExtra("shipping", false)) {
            getSupportActionBar().setTitle(getString(R.string.shipping_address));
            select = true;
        }

        if (getIntent().getBooleanExtra("billing", false)) {
            getSupportActionBar().setTitle(getString(R.string.billing_address));
            select = true;
        }


        actionAdd = findViewById(R.id.action_add);
        progressBar = findViewById(R.id.progress);
        noAddressesView = findViewById(R.id.avviso);
        // The notice starts hidden and the spinner visible until the first load finishes.
        noAddressesView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        RecyclerView recyclerViewStati = findViewById(R.id.lista_indirizzi);
        recyclerViewStati.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerViewStati.setLayoutManager(llm);
        adapter = new AddressAdapter(this);
        recyclerViewStati.setAdapter(adapter);

        actionAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without asking for a result; the new address shows up because onResume
                // reloads the list.
                startActivity(new Intent(AddressesListActivity.this, AddressActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAddresses();
        screenTracker.onAddressesResumed();
    }

    /**
     * Queries the whole local address table each time it is called.
     */
    public final RealmResults<SavedAddress> getStoredAddresses() {
        return DatabaseHelper.getInstance().findAllAddresses();
    }

    /**
     * Clears the list and fetches addresses from the server, showing the stored copy when the
     * fetch does not succeed. The countries request runs alongside and does not update the list.
     */
    public final void loadAddresses() {
        // Cleared before the request so stale rows are not shown while loading.
        adapter.clear();
        progressBar.setVisibility(View.VISIBLE);
        noAddressesView.setVisibility(View.GONE);
        ShopApiClient.INSTANCE.getAddresses(this, new ResultCallback2<JsonArray>() {
            @Override
            public void onResult(JsonArray result) {
                // Reset on every response so an earlier successful load cannot suppress the
                // fallback.
                addressesRetrieved = false;
                progressBar.setVisibility(View.GONE);

                // Cleared again so rows from an earlier fill are not shown twice.
                adapter.clear();

                if (result != null) {
                    // Any non-null response replaces the local copy, so addresses gone from the
                    // server also vanish locally. An empty array clears the store and saves
                    // nothing, so the fallback below shows an empty list and the no-addresses
                    // notice.
                    DatabaseHelper.getInstance().clearAddressRecords();
                    if (result.size() > 0) {
                        DatabaseHelper.getInstance().saveAddressesAsync(context, result, new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                // Rows are read back from the database rather than from the JSON,
                                // so both this path and the fallback show the same SavedAddress
                                // objects.
                                if (result) {
                                    addressesRetrieved = true;
                                    for (SavedAddress address :
                                            getStoredAddresses()) {
                                        adapter.add(address);
                                    }

                                    noAddressesView.setVisibility(adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
                                } else {
                                    // When the save fails, addressesRetrieved stays false, so the
                                    // fallback below runs as well.
                                    Snackbar.make(getWindow().getDecorView().getRootView(), getString(R.string.address_list_error), Snackbar.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                } else {
                    // A null response leaves the local store untouched, so the previously saved
                    // addresses are what the fallback shows.
                    Snackbar.make(getWindow().getDecorView().getRootView(), getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
                }

                // Fall back to the locally stored addresses
                if (!addressesRetrieved) {
                    for (SavedAddress address :
                            getStoredAddresses()) {
                        adapter.add(address);
                    }

                    noAddressesView.setVisibility(adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
                }
            }
        });

        // Refreshes the stored region table the same way: a non-null response clears it, and only
        // a non-empty one is saved. A null response keeps the existing regions.
        CountryLoader.loadCountries(this, new ResultCallback<JsonArray>() {
            @Override
            public void onResult(JsonArray result) {
                if (result != null) {
                    DatabaseHelper.getInstance().clearRegions();
                    if (result.size() > 0) {
                        DatabaseHelper.getInstance().saveRegionsAsync(context, result, new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onAddressClick(SavedAddress address) {
        // Management mode opens the editor with the id under "id_address", the extra
        // AddressActivity reads to switch to editing.
        if (!select) {
            Intent editAddress = new Intent(context, AddressActivity.class);
            editAddress.putExtra("id_address", address.getId());
            startActivity(editAddress);
        } else {
            Intent data = new Intent();
            data.putExtra("id", address.getId());
            // Shipping is checked first: it returns code 300 with the shipping flag, otherwise 400
            // with the billing flag. An intent carrying both flags therefore returns 300. The
            // caller gets the address id under "id".
            int code = 0;
            if (getIntent().getBooleanExtra("shipping", false)) {
                code = 300;
                data.putExtra("shipping", true);
            } else {
                code = 400;
                data.putExtra("billing", true);
            }
            setResult(code, data);
            finish();
        }
    }

    @Override
    public void onAddressLongClick(SavedAddress address) {
        if (address != null) {
            // Addresses that cannot be deleted ignore the long press entirely.
            if (address.canDelete()) {
                final String addressId = address.getId();
                new android.app.AlertDialog.Builder(context).setTitle(getString(R.string.confirm_delete_address)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShopApiClient.INSTANCE.deleteAddress(AddressesListActivity.this, addressId, new ResultCallback2<Result2<Boolean>>() {
                            @Override
                            public void onResult(Result2<Boolean> result) {
                                // A null result is a session that could not be renewed, which the
                                // screen reports itself (session_expired).
                                if (result == null) {
                                    return;
                                }
                                if (result.getData()) {
                                    // The local record is removed before reloading, so even if the
                                    // refetch fails, the fallback list no longer shows it.
                                    DatabaseHelper.getInstance().clearAddressById(addressId);
                                    loadAddresses();
                                } else {
                                    // The server refused the delete, so the address stays and the
                                    // server's message explains why.
                                    Dialogs.showDialog(context, context.getString(R.string.address_list_error), result.getMessage(), "Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            }
                        });
                    }
                }).show();
            }
        }
    }
}
