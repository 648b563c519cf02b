/*
 * Binds a category row layout to a CategoryItemViewModel: it sets the title text, the title's
 * visibility, the content area's visibility and a click listener on the action view. Changes are
 * tracked in a dirty-flag bitmask: bit 1 means the view model changed and bit 2 means a full
 * invalidation. executeBindings takes and clears that mask under the object lock, then updates
 * only the views covered by the set bits. Clicks on the action view come back through onClick,
 * which forwards them to the current view model.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.CustomFontTextView;
import com.cynenix.softairgames.R;

public class HomeCategoriesItemBinding extends HomeCategoriesItemBindingBase implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Index 4 of the bindings array is the RecyclerView, which the base class receives;
        // mapBindings allocates 5 slots, numbered 0 through 4.
        viewsWithIds.put(R.id.item_home_categories_recycler_view, 4);
    }

    /**
     * Starts with every bit set, so any binding pass before the constructor finishes counts as
     * dirty.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final CustomFontTextView titleView;
    @NonNull
    private final CustomFontTextView actionView;
    @NonNull
    private final LinearLayout contentLayout;
    @Nullable
    private final View.OnClickListener clickCallback;

    public HomeCategoriesItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    public HomeCategoriesItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[4]
                );
        // Indexes 0 to 3 are the tagged views of the layout; clearing their tags after lookup
        // leaves them free for other use.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (CustomFontTextView) bindings[1];
        this.titleView.setTag(null);
        this.actionView = (CustomFontTextView) bindings[2];
        this.actionView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[3];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View v) {
        CategoryItemViewModel viewModel = this.viewModel;
        // With no view model set, a click is silently ignored.
        if (viewModel != null) {
            viewModel.onActionClick();
        }
    }

    @Override
    public void setViewModel(@Nullable CategoryItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Set under the lock so that a concurrent executeBindings can't clear the bit before
            // this change has been seen.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and cleared in one locked step, so a change made while binding
            // sets fresh bits and is picked up by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CategoryItemViewModel viewModel = this.viewModel;
        boolean titleVisibility = false;
        boolean contentVisibility = false;
        String title = null;

        if ((dirtyFlags & 3) != 0) {
            // A null view model leaves title null and both visibilities false, so the title is
            // emptied and the content area is hidden.
            if (viewModel != null) {
                titleVisibility = viewModel.isTitleVisible();
                contentVisibility = viewModel.isContentVisible();
                title = viewModel.getTitle();
            }
        }
        // Example: the constructor sets flags to 2, and setViewModel then ORs in 1 to make 3; both
        // this block and the listener block run. A later setViewModel alone gives 1, so the text
        // and visibility are refreshed but the listener is not set again.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            BindingAdapters.setTitleVisible(this.titleView, titleVisibility);
            BindingAdapters.setVisible(this.contentLayout, contentVisibility);
        }
        if ((dirtyFlags & 2) != 0) {
            this.actionView.setOnClickListener(clickCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any pending bits with the full-invalidation bit,
            // which the mask 3 also covers.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the view model's binding id, and it matches the id sent by
        // notifyPropertyChanged in setViewModel.
        if (4 == variableId) {
            setViewModel((CategoryItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
