package com.cynenix.mrshop;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.softairgames.R;

import unnamed.ActivitySplashScreenBindingImpl;
import unnamed.ActivityWebPaymentBindingImpl;
import unnamed.ShowcaseBindingImpl;
import unnamed.CustomerServiceBindingImpl;
import unnamed.MultipleStoresBindingImpl;
import unnamed.StoreBindingImpl;
import unnamed.StoreDetailsBindingImpl;
import unnamed.StoreMapLayoutBindingImpl;

/** Hand-written layout-id to binding mapping (plain layouts, no data-binding tags). */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_splash_screen) {
            return new ActivitySplashScreenBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_web_payment) {
            return new ActivityWebPaymentBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_customer_service) {
            return new CustomerServiceBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_customer_demo) {
            return new ShowcaseBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_multiple_stores) {
            return new MultipleStoresBindingImpl(component, view);
        }
        if (layoutId == R.layout.store_map_layout) {
            return new StoreMapLayoutBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_store) {
            return new StoreBindingImpl(component, view);
        }
        if (layoutId == R.layout.store_details) {
            return new StoreDetailsBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
