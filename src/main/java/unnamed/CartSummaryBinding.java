/*
 * Binds a CartSummaryViewModel to a five-view layout: a root LinearLayout, three text views for
 * currency, cart text and total, and one view whose visibility follows the model. Changes are
 * recorded as bits in mDirtyFlags under the object's lock. executeBindings takes a snapshot of the
 * bits, clears them, and refreshes only the views those bits affect. The visible ObservableBoolean
 * is registered as local field 0, so its changes arrive through onFieldChange.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;

public class CartSummaryBinding extends CartSummaryBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CustomFontTextView mboundView1;
    @NonNull
    private final CustomFontTextView mboundView2;
    @NonNull
    private final CustomFontTextView mboundView3;
    @NonNull
    private final View mboundView4;
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1L;

    public CartSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, CartSummaryBinding.sIncludes, CartSummaryBinding.sViewsWithIds));
    }

    @Override
    public void setViewModel(@Nullable CartSummaryViewModel cartSummaryViewModel) {
        this.viewModel = cartSummaryViewModel;
        synchronized(this) {
            // Bit 1 marks a new view model. It refreshes both the texts and the visibility.
            this.mDirtyFlags |= 2;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    public final boolean onChangeVisibleField(ObservableBoolean visibleField, int bindingId) {
        // Only field ID 0 of the observable counts as a change. Any other ID is ignored and
        // reported as unhandled.
        if(bindingId != 0) {
            return false;
        }
        synchronized(this) {
            this.mDirtyFlags |= 1;
            return true;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock means a change flagged during binding leaves a bit
        // set for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String total = null;
        String cartText;
        String currency = null;
        ObservableBoolean isVisible = null;
        boolean visible = false;
        CartSummaryViewModel viewModel = this.viewModel;
        // bit 0: visibility field changed, bit 1: view model changed
        long bindingChanges = 7L & dirtyFlags;
        if(bindingChanges != 0L) {
            if((dirtyFlags & 6L) != 0L && viewModel != null) {
                cartText = viewModel.getCartText();
                currency = viewModel.getCurrency();
                total = viewModel.getTotal();
            }
            else {
                cartText = null;
            }
            if(viewModel != null) {
                isVisible = viewModel.getVisible();
            }
            // Re-registers local field 0 with the current model's observable, or with null when
            // there is no model, so later flips reach onChangeVisibleField.
            this.updateRegistration(0, isVisible);
            if(isVisible != null) {
                visible = isVisible.get();
            }
        }
        else {
            cartText = null;
        }
        // With a null view model, all three texts are set to null and the view's visibility flag
        // is false.
        if((dirtyFlags & 6L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, currency);
            TextViewBindingAdapter.setText(this.mboundView2, cartText);
            TextViewBindingAdapter.setText(this.mboundView3, total);
        }
        if(bindingChanges != 0L) {
            BindingUtils.setVisible(this.mboundView4, visible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs, because bit 2 alone already triggers every update path
            // in executeBindings.
            this.mDirtyFlags = 4L;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if(localFieldId != 0) {
            return false;
        }
        return this.onChangeVisibleField(((ObservableBoolean)object), fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ID 4 is the view model. The same ID is sent through notifyPropertyChanged in
        // setViewModel.
        if(4 == variableId) {
            this.setViewModel(((CartSummaryViewModel)variable));
        }
        else {
            return false;
        }
        return true;
    }

    public CartSummaryBinding(DataBindingComponent bindings, View root, Object[] mapBindings) {
        // 1 is the number of observable local fields, and only the visibility field is tracked.
        super(bindings, root, 1);
        this.mboundView0 = (LinearLayout)mapBindings[0];
        // Clearing each view's tag takes away the marker used by mapBindings to find it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (CustomFontTextView)mapBindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (CustomFontTextView)mapBindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CustomFontTextView)mapBindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (View)mapBindings[4];
        this.mboundView4.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
