/*
 * Abstract data-binding class for a layout with a RecyclerView list and a StyleableToolbar. It
 * exposes both views as final fields alongside a bindable AppInfoHelper view model.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;

public abstract class ListToolbarBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StyleableToolbar toolbar;

    @Bindable
    public AppInfoHelper viewModel;

    public ListToolbarBinding(Object component, View root, int localFieldCount,
                              RecyclerView recyclerView, StyleableToolbar toolbar) {
        super(component, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * Concrete subclasses supply the implementation; the parameter may be null.
     */
    public abstract void setViewModel(@Nullable AppInfoHelper viewModel);
}
