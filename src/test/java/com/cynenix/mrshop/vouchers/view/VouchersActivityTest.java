/*
 * Checks the voucher screen end to end: after logging in, the navigator's openVouchers must start
 * an activity for a result with the given request code. The test then builds a fresh
 * VouchersActivity from that exact started intent, so it sees the same extras the real launch
 * would. It waits for the list to fill, taps the first row and expects RESULT_OK with that row's
 * code under VOUCHER_KEY.
 */
package com.cynenix.mrshop.vouchers.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ApiTestCase;

/** The vouchers list the cart opens for a result and the profile menu opens. */
public class VouchersActivityTest extends ApiTestCase {

    @Test
    public void listsTheCustomersVouchersAndReturnsTheChosenCode() {
        logIn();
        activity.getNavigator().openVouchers(1234);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1234, opened.requestCode);

        VouchersActivity vouchers = Robolectric.buildActivity(VouchersActivity.class, opened.intent).setup().get();
        RecyclerView list = vouchers.findViewById(R.id.vouchers_list);
        // The adapter fills only after the vouchers call answers, so counting right after setup
        // would see zero rows; 4 is the logged-in customer's voucher count.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());
        // The code text is read from the same row before the click, so the expected value is
        // exactly what the user tapped.
        TextView code = list.getChildAt(0).findViewById(R.id.voucher_code);
        list.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(vouchers).getResultCode());
        Intent result = shadowOf(vouchers).getResultIntent();
        assertEquals(code.getText().toString(), result.getStringExtra(VouchersActivity.VOUCHER_KEY));
    }
}
