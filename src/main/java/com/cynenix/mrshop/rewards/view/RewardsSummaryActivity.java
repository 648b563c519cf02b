/*
 * Shows the rewards summary: onCreate inflates the data-binding layout, sets the title and toolbar
 * back button, then creates RewardsViewModel with this activity as its listener. The view model
 * answers through onInfoRetrieved or onServerError. Both hide the progress bar, and only the
 * success path attaches the view model to the layout. Each binding access throws an
 * uninitialized-property exception if onCreate has not assigned it yet.
 */
package com.cynenix.mrshop.rewards.view;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.RewardsSummaryBinding;
import unnamed.RewardsViewModel;

public final class RewardsSummaryActivity extends BaseActivity implements RewardsViewModel.Listener {
    @Nullable
    private RewardsViewModel viewModel;
    private RewardsSummaryBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, R.layout.activity_rewards_summary);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(...)");
        this.binding = (RewardsSummaryBinding) contentBinding;
        this.setTitle(this.getString(R.string.rewards));
        this.setBackButton(this.findViewById(R.id.toolbar));
        // Built last, after binding is assigned, so a callback raised while the view model starts
        // still finds a bound layout.
        this.viewModel = new RewardsViewModel(this, this);
    }

    @Override
    public void onInfoRetrieved() {
        RewardsSummaryBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        // GONE removes the spinner from the layout rather than just hiding it.
        currentBinding.progressBar.setVisibility(View.GONE);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        // The view model is attached only once its data has arrived, and executePendingBindings
        // applies the layout expressions at once instead of on the next frame.
        currentBinding.setViewModel(this.viewModel);
        currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.executePendingBindings();
    }

    @Override
    public void onServerError() {
        RewardsSummaryBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }

        currentBinding.progressBar.setVisibility(View.GONE);
    }
}
