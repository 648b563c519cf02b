/*
 * Loads vouchers from the server into the local store and shows what the store gives back in a
 * RecyclerView. When the request gives nothing, it shows the stored vouchers with a no-internet
 * message. show is the single path that fills the list, hides the progress view and toggles the
 * empty view. A row tap ends the screen with that voucher's code.
 */
package com.cynenix.mrshop.vouchers.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartRule;
import unnamed.DatabaseHelper;
import unnamed.ShopApiClient;

/**
 * The customer's vouchers (GET vouchers, kept in the local store; the stored ones when the request
 * fails). Tapping one returns its code to the caller as "voucherKey" with RESULT_OK.
 */
public class VouchersActivity extends BaseActivity {
    public static final String VOUCHER_KEY = "voucherKey";

    /**
     * Replaced as a whole by show; the adapter takes its rows and count from it.
     */
    private final List<CartRule> vouchers = new ArrayList<>();
    private RecyclerView list;
    private View progress;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        setBackButton((Toolbar) findViewById(R.id.toolbar));
        list = findViewById(R.id.vouchers_list);
        progress = findViewById(R.id.progress);
        emptyView = findViewById(R.id.vouchers_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new VoucherAdapter());
        ShopApiClient.INSTANCE.getVouchers(this, result -> {
            // Any null result is taken as a failed request, whatever the reason.
            if (result == null) {
                showMessage(list, getString(R.string.no_internet));
                show(DatabaseHelper.getInstance().findCartRulesSorted());
            } else {
                // Cleared first so that vouchers no longer on the server are not kept; the list
                // shown is the one the save returns.
                DatabaseHelper.getInstance().clearCartRules();
                DatabaseHelper.getInstance().saveCartRulesAsync(this, result, this::show);
            }
        });
    }

    private void show(List<CartRule> rules) {
        progress.setVisibility(View.GONE);
        vouchers.clear();
        // A null list shows as empty, with the empty view visible.
        if (rules != null) {
            vouchers.addAll(rules);
        }
        list.getAdapter().notifyDataSetChanged();
        emptyView.setVisibility(vouchers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void select(CartRule voucher) {
        // Only the code goes back; leaving without a tap gives the caller RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra(VOUCHER_KEY, voucher.getCode()));
        finish();
    }

    private class VoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CartRule voucher = vouchers.get(position);
            ((TextView) holder.itemView.findViewById(R.id.voucher_code)).setText(voucher.getCode());
            ((TextView) holder.itemView.findViewById(R.id.voucher_name)).setText(voucher.getName());
            ((TextView) holder.itemView.findViewById(R.id.voucher_description)).setText(voucher.getDescription());
            ((TextView) holder.itemView.findViewById(R.id.voucher_value)).setText(voucher.getValue());
            // Set on every bind, so a recycled row always selects the voucher it now shows.
            holder.itemView.setOnClickListener(v -> select(voucher));
        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }
    }
}
