package com.cynenix.mrshop;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.softairgames.R;

import unnamed.ActivityRewardsHistoryBindingImpl;
import unnamed.ActivitySplashScreenBindingImpl;
import unnamed.ItemOrderBindingImpl;
import unnamed.ProgressdialogFooterBindingImpl;
import unnamed.RewardsSummaryBindingImpl;
import unnamed.CategoryFragmentBindingImpl;
import unnamed.FragmentSearchBindingImpl;
import unnamed.ItemFilterBindingImpl;
import unnamed.ProductItemBinding2Impl;

/** Hand-written layout-id to binding mapping (plain layouts, no data-binding tags). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_splash_screen) {
            return new ActivitySplashScreenBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_order) return new ItemOrderBindingImpl(component, view);
        if (layoutId == R.layout.progressdialog_footer) return new ProgressdialogFooterBindingImpl(component, view);
        if (layoutId == R.layout.activity_rewards_history) return new ActivityRewardsHistoryBindingImpl(component, view);
        if (layoutId == R.layout.activity_rewards_summary) return new RewardsSummaryBindingImpl(component, view);
        if (layoutId == R.layout.fragment_search) return new FragmentSearchBindingImpl(component, view);
        if (layoutId == R.layout.fragment_category) return new CategoryFragmentBindingImpl(component, view);
        if (layoutId == R.layout.item_product) return new ProductItemBinding2Impl(component, view);
        if (layoutId == R.layout.item_filter) return new ItemFilterBindingImpl(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // A binding layout's root carries the tag "layout/<layout name>_0".
        try {
            return R.layout.class.getField(tag.substring("layout/".length(), tag.lastIndexOf('_'))).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
