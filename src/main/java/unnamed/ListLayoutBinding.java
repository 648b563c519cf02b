/*
 * Binds a list screen: an outer linear layout, a relative layout holding the list, a progress bar
 * and an included empty-view layout, all driven by a ListViewModel. A bit set in mDirtyFlags marks
 * what changed: setViewModel, invalidateAll and changes to the view model's observable empty flag
 * each set bits and request a rebind. executeBindings then takes and clears the bits under the
 * lock and updates only the affected views. It also hands the view model to the included binding
 * and runs that binding's own pending work, so both refresh together.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.ColoredPrimaryProgressBar;
import com.cynenix.softairgames.R;

public class ListLayoutBinding extends BaseListLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The five slots match the five entries that mapBindings fills: root, relative layout,
        // recycler, progress bar and included binding. Slot 1, the relative layout, includes the
        // empty_view layout, whose binding lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"empty_view"}, new int[]{4}, new int[]{R.layout.empty_view});

        // Null means no views are looked up by id; every bound view is found through the layout's
        // binding tags.
        sViewsWithIds = null;
    }

    // -----------------------------------------------------------------------------------------------------------------

    @NonNull
    private final LinearLayout mboundView0;

    @NonNull
    private final RelativeLayout mboundView1;

    @Nullable
    private final EmptyViewBinding mboundView11;

    // -----------------------------------------------------------------------------------------------------------------

    private long mDirtyFlags = -1L;

    // -----------------------------------------------------------------------------------------------------------------

    public ListLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an Object[5] indexed as sIncludes
        // declares; the second constructor casts each slot by that index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // -----------------------------------------------------------------------------------------------------------------

    public ListLayoutBinding(DataBindingComponent bindingComponent,
                             View root,
                             Object[] bindings) {
        // The 1 is the number of observable slots this binding tracks, matching the single
        // updateRegistration slot 0 used in executeBindings.
        super(bindingComponent,
                root,
                1,
                (ColoredPrimaryProgressBar) bindings[3],
                (RecyclerView) bindings[2]);

        this.mboundView0 = ((LinearLayout) bindings[0]);
        // Clearing the tags removes the markers mapBindings relied on, so the views no longer
        // carry binding metadata.
        this.mboundView0.setTag(null);

        this.mboundView1 = ((RelativeLayout) bindings[1]);
        this.mboundView1.setTag(null);

        this.mboundView11 = ((EmptyViewBinding) bindings[4]);
        // Registers the included binding as a child of this one, so its rebinds are driven from
        // here.
        setContainedBinding(this.mboundView11);


        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);

        setRootTag(root);

        // Replaces the initial -1 flags with 4, so the first executeBindings applies the
        // background, passes the view model on and reads the empty state.
        invalidateAll();
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and is handled on the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ListViewModel viewModel = this.viewModel;
        boolean viewModelEmpty = false;

        // Bit 1 is an empty-flag change, bit 2 a new view model and bit 4 a full invalidation. Any
        // of them means the empty state must be read again.
        long isEmpty = dirtyFlags & 7L;
        boolean viewModelEmptyInverse = false;

        if (isEmpty != 0) {
            ObservableBoolean mEmpty = viewModel != null ?
                    viewModel.getEmptyObservable() :
                    null;

            // Watches the observable in slot 0 and drops any previous one, so a new view model's
            // flag replaces the old. A null observable just clears the slot.
            updateRegistration(0, mEmpty);

            // A missing view model or observable counts as not empty.
            viewModelEmpty = mEmpty != null ? mEmpty.get() : false;
            viewModelEmptyInverse = !viewModelEmpty;
        }

        // The background colour comes from a resource, so it is only set on a full invalidation,
        // not when the view model or the flag changes.
        if ((dirtyFlags & 4L) != 0) {
            BindingUtils.setBackgroundColor(
                    this.mboundView0,
                    ViewDataBinding.getColorFromResource(
                            this.mboundView0,
                            R.color.sfondo_pagina)
            );
        }

        // 6 is bits 2 and 4: a new view model or a full invalidation. For example, flags 1 (only
        // the empty flag changed) gives 1 & 6 = 0, so the included binding keeps its view model.
        if ((dirtyFlags & 6) != 0)
            this.mboundView11.setViewModel(viewModel);

        // The progress bar and the list take opposite visibility. With empty true, the progress
        // bar is shown and the list is hidden.
        if (isEmpty != 0) {
            // progress bar
            BindingUtils.setVisible(progressBar, viewModelEmpty);

            // list
            BindingUtils.setVisible(recyclerView, viewModelEmptyInverse);
        }

        // included empty view
        ViewDataBinding.executeBindingsOn(this.mboundView11);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0)
                return true;
        }

        // Work still pending in the included binding counts as pending here too.
        if (this.mboundView11.hasPendingBindings())
            return true;

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR, so earlier bits are dropped. Bit 4 on its own already
            // forces every update in executeBindings.
            this.mDirtyFlags = 4L;
        }
        // The included binding is invalidated too, so its own first pass runs with this one.
        this.mboundView11.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered slot, the ObservableBoolean from
                // getEmptyObservable.
                return this.markDirtyOnBoolean((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);

        // children have to have lifecycle owner set too
        this.mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId,
                               @Nullable Object object) {
        // Id 4 is the same id that setViewModel reports through notifyPropertyChanged. Any other
        // id is not handled and returns false.
        if (4 == variableId) {
            this.setViewModel((ListViewModel) object);

            return true;
        }
        return false;
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void setViewModel(@Nullable ListViewModel viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            // Bit 2 makes the next pass read the empty state again and pass the new view model to
            // the included binding.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);

        super.requestRebind();
    }

    // -----------------------------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // -----------------------------------------------------------------------------------------------------------------

    private boolean markDirtyOnBoolean(ObservableBoolean object,
                                       int fieldId) {
        // Field id 0 is what an ObservableBoolean reports when its value changes. It sets bit 1,
        // so only the visibilities are updated.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
}
