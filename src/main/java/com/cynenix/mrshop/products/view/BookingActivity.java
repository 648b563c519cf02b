/*
 * Parses the booking info from JSON with snake_case field names and lists one ProductBooking for
 * each day from its available-from value to its available-to value. Every tap goes to
 * onDayClicked, which moves the start or end, marks the days between them and enables confirm. The
 * confirm click then returns the range.
 */
package com.cynenix.mrshop.products.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookingInfo;
import unnamed.ProductBooking;
import unnamed.ProductBookingAdapter;

/**
 * Booking dates: the days of the product's booking info (extra "keyBooking", its JSON) in a list; the first tap
 * picks the first day, the next the last one. The chosen range goes back (seconds) in RESULT_START and RESULT_END.
 */
public class BookingActivity extends BaseActivity implements ProductBooking.Listener {
    public static final String RESULT_START = "bookingStart";
    public static final String RESULT_END = "bookingEnd";
    /**
     * Seconds in a day; the day values are treated as seconds and are stepped by this amount.
     */
    private static final long DAY = 86_400L;

    private final List<ProductBooking> days = new ArrayList<>();
    private ProductBooking first;
    private ProductBooking last;
    private ProductBookingAdapter adapter;
    private Button confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        setBackButton(findViewById(R.id.toolbar));
        setTitle(R.string.booking_title);
        BookingInfo info = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(getIntent().getStringExtra("keyBooking"), BookingInfo.class);
        // Without info or either bound, the list stays empty and the price text stays as the
        // layout set it.
        if (info != null && info.getAvailableFrom() != null && info.getAvailableTo() != null) {
            // Both ends are included: from 0 to 172800 gives the three days 0, 86400 and 172800. A
            // to value before the from value gives no days.
            for (long day = info.getAvailableFrom(); day <= info.getAvailableTo(); day += DAY) {
                days.add(new ProductBooking(day, this));
            }
            ((TextView) findViewById(R.id.booking_price)).setText(getString(R.string.booking_price_per_day, info.getPricePerDay()));
        }
        adapter = new ProductBookingAdapter(this);
        adapter.setItems(days, R.layout.item_product_booking);
        RecyclerView list = findViewById(R.id.booking_days);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        confirm = findViewById(R.id.booking_confirm);
        // Stays off until the first tap, so the click handler always finds first already set.
        confirm.setEnabled(false);
        confirm.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_START, first.getDay())
                    .putExtra(RESULT_END, (last != null ? last : first).getDay()));
            finish();
        });
    }

    @Override
    public void onDayClicked(ProductBooking day) {
        // A tap starts a new range when nothing is chosen yet, when a range is already complete,
        // or when it falls before the start; otherwise it closes the range. For example, taps on
        // days 5 then 3 give start 3, a tap on 7 then gives 3 to 7, and the next tap starts over.
        // Tapping the start again closes a one-day range.
        if (first == null || last != null || day.getDay() < first.getDay()) {
            first = day;
            last = null;
        } else {
            last = day;
        }
        long end = (last != null ? last : first).getDay();
        // Every day is marked again, so days outside a shrunk or restarted range are cleared.
        for (ProductBooking each : days) {
            each.setSelected(each.getDay() >= first.getDay() && each.getDay() <= end);
        }
        adapter.notifyDataSetChanged();
        confirm.setEnabled(true);
    }
}
