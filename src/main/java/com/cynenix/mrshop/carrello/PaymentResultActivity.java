/*
 * Shows the outcome of a payment from three intent extras, taking the title, message and button
 * from an EmptyStateModel built for the success or failure topic. On success the title carries the
 * reference when one is given, and the message is the shop's own or a default. On failure the
 * model's own texts are used. The button only forwards the tap to the model's action.
 */
package com.cynenix.mrshop.carrello;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import unnamed.BindingUtils;
import unnamed.EmptyStateModel;
import unnamed.EmptyStateTopic;

/**
 * The payment result ("success", "message", "reference"): the order made, with its reference and the
 * shop's message (e.g. bank transfer instructions), or the failure. Its button is the empty state's
 * (PAYMENT_OK: start over after the order; PAYMENT_FAILED: back to the summary).
 */
public class PaymentResultActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_result);
        // A missing "success" extra counts as a failure.
        boolean success = getIntent().getBooleanExtra("success", false);
        String reference = getIntent().getStringExtra("reference");
        String message = getIntent().getStringExtra("message");
        // Example: success with reference "A12" and no message gives the order_placed_reference
        // title filled with A12 and the default order_placed_message text; a null or empty
        // reference falls back to order_placed.
        EmptyStateModel model = success
                ? new EmptyStateModel(this, EmptyStateTopic.PAYMENT_OK,
                        TextUtils.isEmpty(reference) ? getString(R.string.order_placed) : getString(R.string.order_placed_reference, reference),
                        TextUtils.isEmpty(message) ? getString(R.string.order_placed_message) : message)
                : new EmptyStateModel(this, EmptyStateTopic.PAYMENT_FAILED, true);
        // The image takes the same topic as the model, so picture and texts always agree.
        BindingUtils.setEmptyScreenDrawable(findViewById(R.id.result_image), success ? EmptyStateTopic.PAYMENT_OK : EmptyStateTopic.PAYMENT_FAILED);
        ((TextView) findViewById(R.id.result_title)).setText(model.getEmptyTitle());
        ((TextView) findViewById(R.id.result_message)).setText(model.getEmptyMessage());
        Button button = findViewById(R.id.result_button);
        button.setText(model.getActionText());
        button.setOnClickListener(v -> model.onActionClick());
    }
}
