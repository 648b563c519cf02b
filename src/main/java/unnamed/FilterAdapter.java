/*
 * Shows filter options from a Realm collection in a RecyclerView. Each bound row gets a new
 * FilterSliderController, built from the activity, the row's range slider, the selection mode, the
 * item, the filter type and this adapter as its listener. When a controller starts an update, it
 * calls showLoading, which opens a progress dialog. The PRODUCTS_UPDATE_FINISHED bus event closes
 * that dialog and reports a false result to the activity. The constructor registers the adapter
 * with RxBus, so unregister has to be called when the screen is done with it, or the bus keeps the
 * adapter.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.filters.view.FiltersActivity;
import com.cynenix.softairgames.R;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

/**
 * Adapter for filter list with optional range sliders.
 */
public final class FilterAdapter extends RealmRecyclerViewAdapter<FilterItem, FilterAdapter.FilterViewHolder> implements FilterSliderController.Listener {

    /**
     * Passed to every controller to choose single or multiple selection.
     */
    private final boolean uniqueSelection;
    @NotNull
    private final FiltersActivity activity;
    @Nullable
    private final String inputType;
    /**
     * Holds the dialog from the last showLoading call, which onProductsUpdatedFinished dismisses.
     */
    @Nullable
    private ProgressDialog dialog;

    public FilterAdapter(@NotNull FiltersActivity activity, @Nullable String filterType, boolean singleSelection, @Nullable OrderedRealmCollection<FilterItem> filterOptions, boolean autoUpdate) {
        super(filterOptions, autoUpdate);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.inputType = filterType;
        this.uniqueSelection = singleSelection;
        // From here on, bus events tagged PRODUCTS_UPDATE_FINISHED reach onProductsUpdatedFinished
        // until unregister is called.
        RxBus.get().register(this);
    }

    @Override
    public void showLoading() {
        dialog = Dialogs.showProgress(this.activity);
    }

    /**
     * Unregister from event bus.
     */
    public final void unregister() {
        RxBus.get().unregister(this);
    }

    @Override
    public void onBindViewHolder(@NotNull FilterViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // With no collection set, rows are left unbound.
        if (getData() == null) {
            return;
        }
        List<FilterItem> items = getData();
        Intrinsics.checkNotNull(items);
        FilterItem filterItem = items.get(position);
        Intrinsics.checkNotNull(filterItem);
        ItemFilterBinding binding = holder.getBinding();
        Intrinsics.checkNotNull(binding);
        // A new controller is made on every bind, including when a recycled holder is bound again,
        // so no controller state carries over between items.
        binding.setController(new FilterSliderController(this.activity, holder.getBinding().rangeSlider, this.uniqueSelection, filterItem, this.inputType, this));
        holder.getBinding().executePendingBindings();
    }

    @Override
    @NotNull
    public FilterViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing false lets RecyclerView attach the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(itemView);
    }

    @Subscribe(tags = {@Tag("PRODUCTS_UPDATE_FINISHED")})
    public final void onProductsUpdatedFinished(@Nullable Boolean value) {
        Dialogs.dismiss(dialog);
        // A null event value throws NullPointerException, but only after the dialog has been
        // dismissed.
        Intrinsics.checkNotNull(value);
        if (!value) {
            this.activity.onProductsUpdateFailed();
        }
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        private final ItemFilterBinding binding;

        public FilterViewHolder(@Nullable View itemView) {
            super(itemView);
            Intrinsics.checkNotNull(itemView);
            this.binding = (ItemFilterBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ItemFilterBinding getBinding() {
            return this.binding;
        }
    }
}
