/*
 * Data binding for a product row with three views: root layout, image and title. setItem stores
 * the ProductItemData and raises dirty bit 0x1, invalidateAll sets bit 0x2, and each schedules a
 * rebind. executeBindings takes and clears the flags under the lock, attaches the click listener
 * only on 0x2, and loads the item's image and title when either bit is set. A click calls select()
 * on whatever item is current at click time.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;
import com.cynenix.mrshop.theme_based_layouts.ProductSquareImageView;

public class ProductItemBinding extends ProductItemBindingBase implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Nullable
    private final View.OnClickListener clickCallback;

    private long mDirtyFlags = -1L;
    
    public ProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views, and the constructor below casts indexes 0, 1 and 2 to the
        // root layout, image and title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ProductSquareImageView) bindings[1]
            , (CustomFontTextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        clickCallback = new ClickHandler(this, 1);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing drops a pending 0x1, which does no harm because the 0x3
            // mask in executeBindings covers both bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is handled, the id setItem reports through notifyPropertyChanged; any
        // other id returns false and changes nothing.
        if (4 == variableId) {
            setItem((ProductItemData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ProductItemData Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemImageUrl = null;
        String itemTitle = null;
        ProductItemData item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both strings null, so the image and the title are bound to
                // null.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                }
        }
        // Right after construction the flags are 0x2, so both the listener and the views bind;
        // after a later setItem they are 0x1, so only the views rebind.
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingUtils.loadImage(this.imageView, itemImageUrl);
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        ProductItemData item = mItem;



        if (item != null) {
            item.select();
        }
    }
}
