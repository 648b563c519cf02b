/*
 * Data binding for a category row that shows a name, title, subtitle and image inside a clickable
 * root layout. setItem stores the CategoryItemData and raises dirty bit 0x1, and invalidateAll,
 * which the constructor also calls, sets 0x2; both schedule a rebind. executeBindings swaps the
 * flags to zero under the lock. It then copies the item's four strings into the views when either
 * bit is set, and attaches the click listener only for 0x2. Clicks arrive in
 * _internalCallbackOnClick, which calls select() on the current item.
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
import com.cynenix.mrshop.theme_based_layouts.SquareImageView;

public class CategoryItemBinding extends CategoryItemBindingBase implements ClickHandler.Listener {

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
    
    public CategoryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 5 views, and the casts below take index 0 as the root layout, 1 as
        // the image, 2 as the title, 3 as the subtitle and 4 as the name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public CategoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomFontTextView) bindings[3]
            , (SquareImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (CustomFontTextView) bindings[2]
            , (CustomFontTextView) bindings[4]
            );
        this.subtitleView.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.nameView.setTag(null);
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
            // This assigns instead of OR-ing, so a pending 0x1 is dropped, but the 0x3 test in
            // executeBindings still rebinds the item's views.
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
        // Only variable id 4 is accepted, the same id setItem announces through
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (4 == variableId) {
            setItem((CategoryItemData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CategoryItemData item) {
        this.mItem = item;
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
            // Copying and zeroing inside the lock means a setItem that arrives during binding
            // raises a fresh flag, which stays pending for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemSubTitle = null;
        String itemImageUrl = null;
        String itemTitle = null;
        String itemName = null;
        CategoryItemData item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all four strings stay null, which clears the texts and passes a
                // null URL to BindingUtils.loadImage.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read item.subtitle
                    itemSubTitle = item.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, itemSubTitle);
            BindingUtils.loadImage(this.imageView, itemImageUrl);
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            TextViewBindingAdapter.setText(this.nameView, itemName);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        CategoryItemData item = mItem;



        // The item is read once into a local, and a null item makes the click do nothing.
        if (item != null) {
            item.select();
        }
    }
}
