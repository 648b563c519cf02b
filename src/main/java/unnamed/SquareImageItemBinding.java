/*
 * Data binding that shows a square image inside a RelativeLayout container and drives both from an
 * OrderViewModel. Setting the view model or invalidating sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then clears the flags under the lock and applies only what they call
 * for: the label as the image's content description when either bit is set, and the container's
 * click listener only on a full rebind. Clicks on the container arrive in onClick, which calls
 * onClicked on the view model when one is set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cynenix.mrshop.theme_based_layouts.SquareImageView;

public class SquareImageItemBinding extends ViewDataBinding2 implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // bit 0: view model changed, bit 1: full rebind
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback131;

    public SquareImageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks for 2 views under root, and the next constructor takes index 0 as the
        // container and index 1 as the image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public SquareImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SquareImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            );
        // These tags were only needed to locate the views during mapBindings, so they are reset to
        // null.
        this.image.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        mCallback131 = new ClickHandler(this, 1);
        // A full rebind starts out pending, so the first executeBindings sets the label and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared in one locked step. A setViewModel that runs at the same time
        // is either applied in this pass or sets its bit again for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so the whole pass uses one view model even if
        // it is replaced meanwhile.
        OrderViewModel viewModel = this.viewModel;
        java.lang.String viewModelLabel = null;
        // Mask 0x3 covers both bits. For example, 0x1 after setViewModel or 0x2 after
        // invalidateAll both refresh the label, and a null view model leaves the description null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.getLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtils.setContentDescription(this.image, viewModelLabel);
        }
        // This runs only on a full rebind (0x2). setViewModel alone sets 0x1, so the unchanging
        // listener is not reattached each time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.container.setOnClickListener(mCallback131);
        }
    }
    // listener Impl
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        OrderViewModel viewModel = this.viewModel;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // When no view model is set, a click does nothing.
        if (viewModelJavaLangObjectNull) {
            viewModel.onClicked();
        }
    }

    @Override
    public void setViewModel(@Nullable OrderViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 4 is the variable id this binding uses for viewModel, the same id that setVariable
        // checks.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag word, whatever its bits, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted, and any other id is ignored and returns false.
        if (4 == variableId) {
            setViewModel((OrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are tracked and no field change
        // triggers a rebind here.
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than OR-ed, so a pending 0x1 is replaced by 0x2.
                // The label is still refreshed because executeBindings tests mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
