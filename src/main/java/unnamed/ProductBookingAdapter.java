/*
 * RecyclerView adapter that shows the ProductBooking items held by ItemListAdapter in rows
 * inflated from item_product_booking. onCreateViewHolder inflates a row and wraps it in a
 * BookingViewHolder, which binds the view once through DataBindingUtil. onBindViewHolder then
 * gives that stored binding a new ProductBookingViewModel for the item at the position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ProductBookingAdapter extends ItemListAdapter<ProductBooking> {

    @NotNull
    private final BaseActivity context;

    public ProductBookingAdapter(@NotNull BaseActivity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast holds because onCreateViewHolder is the only creator of holders here and always
        // returns a BookingViewHolder.
        BookingViewHolder vh = (BookingViewHolder) holder;
        final ProductBooking item = getItem(position);
        // For a null item the row is left as it was last bound, so a recycled row keeps its
        // previous content.
        if (item != null) {
            ItemProductBookingBinding viewDataBinder = vh.getBinding();
            // Throws if DataBindingUtil.bind produced no binding for this row.
            Intrinsics.checkNotNull(viewDataBinder);
            viewDataBinder.setViewModel(new ProductBookingViewModel(item));
            // Applies the new model to the views at once instead of waiting for the next scheduled
            // binding pass.
            vh.getBinding().executePendingBindings();
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_booking, parent, false);
        Intrinsics.checkNotNull(itemView);
        return new BookingViewHolder(itemView);
    }

    public final class BookingViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        private final ItemProductBookingBinding binding;

        public BookingViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.binding = (ItemProductBookingBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ItemProductBookingBinding getBinding() {
            return binding;
        }
    }
}
