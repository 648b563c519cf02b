/*
 * Connects each layout resource id to the binding class that binds that layout's views.
 * getDataBinder compares the id against each known layout in turn and builds the matching binding
 * over the given root view. getLayoutId works the other way: it turns the tag on a binding
 * layout's root view back into a layout id by looking the name up as a static field of R.layout.
 * Together they let the runtime bind a view that is already inflated, where the tag gives the id
 * and the id picks the binding. An id with no branch yields null, and a tag that cannot be read
 * yields 0.
 */
package com.cynenix.mrshop;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.softairgames.R;

import unnamed.ActivityRewardsHistoryBindingImpl;
import unnamed.ActivityCheckoutBindingImpl;
import unnamed.ActivitySplashScreenBindingImpl;
import unnamed.AddressBindingImpl;
import unnamed.ProfileBindingImpl;
import unnamed.ActivityOrderReturnBindingImpl;
import unnamed.OrderDetailBindingImpl;
import unnamed.ReturnDetailsBindingImpl;
import unnamed.ReturnHistoryBindingImpl;
import unnamed.ItemOrderBindingImpl;
import unnamed.ProgressdialogFooterBindingImpl;
import unnamed.RewardsSummaryBindingImpl;
import unnamed.ActivityWebPaymentBindingImpl;
import unnamed.ShowcaseBindingImpl;
import unnamed.CustomerServiceBindingImpl;
import unnamed.MultipleStoresBindingImpl;
import unnamed.StoreBindingImpl;
import unnamed.StoreDetailsBindingImpl;
import unnamed.StoreMapLayoutBindingImpl;
import unnamed.OrderSummaryBindingImpl;
import unnamed.ActivityProductDetailBindingImpl;
import unnamed.ImageItemBindingImpl;
import unnamed.ItemProductBookingBindingImpl;
import unnamed.ActivityLoginBindingImpl;
import unnamed.ActivityLoginNoFbBindingImpl;
import unnamed.ActivitySignupBindingImpl;
import unnamed.FontTextBindingImpl;
import unnamed.ItemAttachmentBindingImpl;
import unnamed.ItemCheckboxBindingImpl;
import unnamed.ItemDateBindingImpl;
import unnamed.ItemFileBindingImpl;
import unnamed.ItemSelectBindingImpl;
import unnamed.ItemSingleCheckboxBindingImpl;
import unnamed.ItemSwitchBindingImpl;
import unnamed.ItemTextFieldBindingImpl;
import unnamed.ItemVotingBindingImpl;
import unnamed.CategoryFragmentBindingImpl;
import unnamed.FragmentSearchBindingImpl;
import unnamed.ItemFilterBindingImpl;
import unnamed.ItemProductBindingImpl;
import unnamed.CartBindingImpl;
import unnamed.EmptyViewBindingImpl;
import unnamed.FermoPointsBindingImpl;
import unnamed.ItemCartBindingImpl;
import unnamed.ItemCartDiscountBindingImpl;
import unnamed.ItemCartTotalBindingImpl;

/** Hand-written layout-id to binding mapping (plain layouts; a row bound from its view carries the tag layout/<name>_0). */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Builds a new binding object on every call and caches nothing, so two calls for the same view
     * give two separate bindings over it.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each resource id in R.layout is distinct, so at most one branch can match and the order
        // of the checks does not change the result.
        if (layoutId == R.layout.activity_splash_screen) {
            return new ActivitySplashScreenBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_order) return new ItemOrderBindingImpl(component, view);
        if (layoutId == R.layout.progressdialog_footer) return new ProgressdialogFooterBindingImpl(component, view);
        if (layoutId == R.layout.activity_rewards_history) return new ActivityRewardsHistoryBindingImpl(component, view);
        // Binding class names do not always follow the layout name: activity_rewards_summary is
        // bound by RewardsSummaryBindingImpl. When renaming, search this table by layout, not by
        // class.
        if (layoutId == R.layout.activity_rewards_summary) return new RewardsSummaryBindingImpl(component, view);
        if (layoutId == R.layout.activity_web_payment) {
            return new ActivityWebPaymentBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_customer_service) {
            return new CustomerServiceBindingImpl(component, view);
        }
        // activity_customer_demo is bound by ShowcaseBindingImpl, another pair whose names differ.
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
        if (layoutId == R.layout.activity_product_detail) return new ActivityProductDetailBindingImpl(component, view);
        // item_image_pager is bound by ImageItemBindingImpl.
        if (layoutId == R.layout.item_image_pager) return new ImageItemBindingImpl(component, view);
        if (layoutId == R.layout.item_product_booking) return new ItemProductBookingBindingImpl(component, view);
        if (layoutId == R.layout.activity_login) return new ActivityLoginBindingImpl(component, view);
        if (layoutId == R.layout.activity_login_no_fb) return new ActivityLoginNoFbBindingImpl(component, view);
        if (layoutId == R.layout.activity_signup) return new ActivitySignupBindingImpl(component, view);
        // Each item_custom_field_* layout has its own binding class. A new field layout needs its
        // own branch here, or binding it yields null.
        if (layoutId == R.layout.item_custom_field_text) return new ItemTextFieldBindingImpl(component, view);
        if (layoutId == R.layout.item_custom_field_switch) return new ItemSwitchBindingImpl(component, view);
        if (layoutId == R.layout.item_custom_field_checkbox) return new ItemCheckboxBindingImpl(component, view);
        if (layoutId == R.layout.item_single_checkbox) return new ItemSingleCheckboxBindingImpl(component, view);
        if (layoutId == R.layout.item_custom_field_select) return new ItemSelectBindingImpl(component, view);
        if (layoutId == R.layout.item_custom_field_date) return new ItemDateBindingImpl(component, view);
        // The message field layout is bound by FontTextBindingImpl, whose name does not follow its
        // layout.
        if (layoutId == R.layout.item_custom_field_message) return new FontTextBindingImpl(component, view);
        if (layoutId == R.layout.item_custom_field_attachment) return new ItemAttachmentBindingImpl(component, view);
        if (layoutId == R.layout.item_custom_field_file) return new ItemFileBindingImpl(component, view);
        if (layoutId == R.layout.item_custom_field_voting) return new ItemVotingBindingImpl(component, view);
        if (layoutId == R.layout.activity_profile) return new ProfileBindingImpl(component, view);
        // activity_indirizzo is bound by AddressBindingImpl.
        if (layoutId == R.layout.activity_indirizzo) return new AddressBindingImpl(component, view);
        if (layoutId == R.layout.activity_order_details) return new OrderDetailBindingImpl(component, view);
        if (layoutId == R.layout.activity_order_return) return new ActivityOrderReturnBindingImpl(component, view);
        if (layoutId == R.layout.activity_order_return_details) return new ReturnDetailsBindingImpl(component, view);
        if (layoutId == R.layout.activity_order_return_history) return new ReturnHistoryBindingImpl(component, view);
        if (layoutId == R.layout.fragment_search) return new FragmentSearchBindingImpl(component, view);
        if (layoutId == R.layout.fragment_category) return new CategoryFragmentBindingImpl(component, view);
        if (layoutId == R.layout.item_product) return new ItemProductBindingImpl(component, view);
        if (layoutId == R.layout.item_filter) return new ItemFilterBindingImpl(component, view);
        if (layoutId == R.layout.activity_order_summary) return new OrderSummaryBindingImpl(component, view);
        if (layoutId == R.layout.fragment_cart) return new CartBindingImpl(component, view);
        if (layoutId == R.layout.item_cart) return new ItemCartBindingImpl(component, view);
        if (layoutId == R.layout.item_cart_discount) return new ItemCartDiscountBindingImpl(component, view);
        if (layoutId == R.layout.item_cart_total) return new ItemCartTotalBindingImpl(component, view);
        if (layoutId == R.layout.empty_view) return new EmptyViewBindingImpl(component, view);
        if (layoutId == R.layout.activity_checkout) return new ActivityCheckoutBindingImpl(component, view);
        if (layoutId == R.layout.activity_fermo_points) return new FermoPointsBindingImpl(component, view);
        // An unknown id gives null, which the merged mapper treats as a layout this mapper does
        // not handle.
        return null;
    }

    /**
     * Only the first view of a multi-root layout is bound, through the single-view overload. An
     * empty array gives null rather than throwing on views[0].
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    /**
     * Example: for the tag layout/item_cart_0, the substring runs from index 7 (the length of
     * "layout/") up to the last underscore, giving item_cart. getField then finds
     * R.layout.item_cart, and getInt(null) reads it because the field is static.
     */
    @Override
    public int getLayoutId(String tag) {
        // A binding layout's root carries the tag "layout/<layout name>_0".
        try {
            // Cutting at lastIndexOf keeps names that contain underscores whole: in
            // layout/item_cart_total_0 only the final _0 is dropped, leaving item_cart_total.
            return R.layout.class.getField(tag.substring("layout/".length(), tag.lastIndexOf('_'))).getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Several inputs end here: a null tag, a tag with no underscore after index 7 (the
            // substring throws), or a name with no R.layout field. Resource id 0 is never a valid
            // id, so 0 means no layout.
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
