/*
 * Shows a cart in a RecyclerView as a mixed list of product rows, coupon rows and a totals row,
 * and picks each row's layout from the item's runtime class. Items are appended one at a time with
 * addItem and dropped all at once with clearItems. Binding attaches a controller that calls back
 * into this adapter, which turns taps into confirmation dialogs, navigation or
 * fragment.requestQuantityUpdate calls. For product rows, a QuantityTextWatcher and the keyboard's
 * done action share one IntRef per bind: the watcher records the quantity shown before editing,
 * and the done handler reads it and resets it.
 */
package unnamed;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Ref.IntRef;

public final class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> implements CartItemController.CartItemListener {
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and CartViewHolder both
     * switch on them, so all three places must agree.
     */
    private static final int TYPE_PRODUCT = 1;
    private static final int TYPE_DISCOUNT = 2;
    private static final int TYPE_TOTAL_INFO = 3;

    private final CartFragment fragment;
    private final BaseActivity context;
    /**
     * Holds CartItem2, CartCoupon and CartSummaryFactory objects in display order, and adapter
     * positions are indexes into this list.
     */
    private final ArrayList<Object> items;

    public CartAdapter(CartFragment fragment, BaseActivity context) {
        this.fragment = fragment;
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void addItem(final Object item) {
        items.add(item);
        // Only the new last position is notified, so rows already shown are not rebound.
        notifyItemInserted(items.size() - 1);
    }

    public void clearItems() {
        items.clear();
        // Every position goes away at once, so the whole list is invalidated instead of each
        // removal being notified.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CartViewHolder viewHolder, int position) {
        final Object item = items.get(position);
        if (item instanceof CartItem2) {
            // A new controller is made on each bind, so a recycled row never keeps the previous
            // item's controller; executePendingBindings applies it at once rather than on the next
            // frame.
            viewHolder.getCartBinding().setController(new CartItemController(context, (CartItem2) item, null, this));
            viewHolder.getCartBinding().executePendingBindings();
            // Per-bind box shared by the done handler and the text watcher below; 0 means no
            // pre-edit quantity has been recorded yet.
            final IntRef tempQuantity = new IntRef();
            if (viewHolder.getCartBinding() != null && viewHolder.getCartBinding().quantityInput != null)
                viewHolder.getCartBinding().quantityInput.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Blank text counts as 0, and spaces are trimmed and then stripped before
                        // parsing, so "1 2" parses as 12; non-numeric text makes parseDouble
                        // throw.
                        double quantity = Double.parseDouble((v.getText().toString() != null && !v.getText().toString().isEmpty() ? StringsKt.trim(v.getText().toString()).toString() : "0").replace(" ", ""));
                        // Subtracts the value the watcher captured before editing: with 3 shown
                        // and 5 typed the result is 2, while with nothing captured the typed value
                        // passes through unchanged.
                        quantity = quantity - tempQuantity.element;
                        // A negative maximum means no cap. With a maximum of 10, a quantity of 4
                        // is sent as is, and a quantity of 12 falls to the next branch and is sent
                        // as 10.
                        if (((CartItem2) item).getMaxQuantity() < 0.00 || quantity < ((CartItem2) item).getMaxQuantity()) {
                            fragment.requestQuantityUpdate((CartItem2) item, quantity);
                            if (viewHolder.getCartBinding() != null && viewHolder.getCartBinding().getController() != null && viewHolder.getCartBinding().getController().getQuantity() != null)
                                viewHolder.getCartBinding().getController().getQuantity().set(quantity);
                            // Reset so that the next edit captures a fresh starting value.
                            tempQuantity.element = 0;
                        } else if (quantity >= ((CartItem2) item).getMaxQuantity()) {
                            // capped at the maximum quantity
                            fragment.requestQuantityUpdate((CartItem2) item, ((CartItem2) item).getMaxQuantity());
                            if (viewHolder.getCartBinding() != null && viewHolder.getCartBinding().getController() != null && viewHolder.getCartBinding().getController().getQuantity() != null)
                                viewHolder.getCartBinding().getController().getQuantity().set(((CartItem2) item).getMaxQuantity());
                            tempQuantity.element = 0;
                        } else {
                            // Reached only when neither comparison holds, as with a NaN quantity,
                            // and the value is sent unchanged.
                            fragment.requestQuantityUpdate((CartItem2) item, quantity);
                            if (viewHolder.getCartBinding() != null && viewHolder.getCartBinding().getController() != null && viewHolder.getCartBinding().getController().getQuantity() != null)
                                viewHolder.getCartBinding().getController().getQuantity().set(quantity);
                            tempQuantity.element = 0;
                        }
                        // Returning true consumes the done action; any other action returns false
                        // and keeps its default handling.
                        return true;
                    }
                    return false;
                });
            if (viewHolder.getCartBinding() != null && viewHolder.getCartBinding().quantityInput != null) {
                // The row's watcher from an earlier bind goes first, so an edit reaches only this item's.
                viewHolder.getCartBinding().quantityInput.removeTextChangedListener((TextWatcher) viewHolder.getCartBinding().quantityInput.getTag(R.id.quantity_input));
                QuantityTextWatcher watcher = new QuantityTextWatcher(item, tempQuantity);
                // The watcher is stored as a tag under the field's own id so that the next bind of
                // this recycled view can find it and remove it.
                viewHolder.getCartBinding().quantityInput.setTag(R.id.quantity_input, watcher);
                viewHolder.getCartBinding().quantityInput.addTextChangedListener(watcher);
            }
        } else if (item instanceof CartCoupon) {
            viewHolder.getCartDiscountBinding().setController(new CartItemController(context, null, (CartCoupon) item, this));
            viewHolder.getCartDiscountBinding().executePendingBindings();
        } else if (item instanceof CartSummaryFactory) {
            viewHolder.getCartTotalBinding().setController(new CartTotalController(context, (CartSummaryFactory) item));
            viewHolder.getCartTotalBinding().executePendingBindings();
        }
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // An unknown view type leaves view null, and the CartViewHolder constructor then throws on
        // it.
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case TYPE_PRODUCT:
                view = layoutInflater.inflate(R.layout.item_cart, viewGroup, false);
                break;
            case TYPE_DISCOUNT:
                view = layoutInflater.inflate(R.layout.item_cart_discount, viewGroup, false);
                break;
            case TYPE_TOTAL_INFO:
                view = layoutInflater.inflate(R.layout.item_cart_total, viewGroup, false);
                break;
            default:
                break;
        }
        return new CartViewHolder(view, viewType);
    }


    @Override
    public void onCouponResult(Result2<Cart> result) {
        // Passes the cart's errors to the fragment's dialog, or null when the result carries no
        // cart.
        fragment.showErrorDialog(result.getData() != null ? result.getData().getErrors() : null);
    }

    @Override
    public void confirmCouponRemoval(final String couponId) {
        // A null id shows nothing; confirming removes the coupon through the fragment's view
        // model.
        if (couponId != null)
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.remove_coupon_alert))
                    .setNegativeButton(context.getString(com.cynenix.softairgames.R.string.cancel), null)
                    .setPositiveButton(context.getString(R.string.yes), (dialog, which) -> CartFragment.getViewModel(fragment).removeCoupon(couponId)).show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in the same order as in onBindViewHolder. Any other object gets the
        // product layout, but onBindViewHolder binds nothing for it.
        if (items.get(position) instanceof CartItem2)
            return TYPE_PRODUCT;
        else if (items.get(position) instanceof CartCoupon)
            return TYPE_DISCOUNT;
        else if (items.get(position) instanceof CartSummaryFactory)
            return TYPE_TOTAL_INFO;
        else
            return TYPE_PRODUCT;
    }

    @Override
    public void onProductSelected(CartItem2 cartItem) {
        if (context.getNavigator() != null)
            context.getNavigator().openProduct(Objects.requireNonNull(cartItem != null ? cartItem.getProductId() : null), cartItem.getCombinationId(), cartItem.getProductName());
    }


    @Override
    public void onDeleteRequested(final CartItem2 cartItem) {
        // Asks only when getReadOnly is exactly FALSE; a null item or a null flag shows no dialog.
        if (cartItem != null ? Boolean.FALSE.equals(cartItem.getReadOnly()) : false)
            new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.confirm_delete_product))
                    .setNegativeButton(context.getString(com.cynenix.softairgames.R.string.cancel), null)
                    .setPositiveButton(context.getString(R.string.yes), (dialog, which) -> {
                        if (context.getEventLogger() != null) {
                            // Throws when the product id is null, which also stops the removal
                            // request below from running.
                            context.getEventLogger().trackProductRemoved(Objects.requireNonNull(cartItem.getProductId()));
                        }
                        if (context.getEventLogger() != null) {
                            context.getEventLogger().trackCartItemRemoved(cartItem);
                        }
                        // Deletion is sent as an update to quantity 0, after the two tracking
                        // calls, each of which runs only when a logger exists.
                        fragment.requestQuantityUpdate(cartItem, 0.00);
                    })
                    .show();
    }

    @Override
    public void onQuantityChanged(CartItem2 cartItem, double newQty) {
        // Forwards controller quantity changes straight to the fragment, without the maximum cap
        // that is applied to typed input.
        fragment.requestQuantityUpdate(cartItem, newQty);
    }

    public static final class CartViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the binding that matches the view type is set and the other two stay null, so
         * callers must use the getter that matches the row.
         */
        private @Nullable ItemCartBinding cartBinding;
        private @Nullable ItemCartDiscountBinding cartDiscountBinding;
        private @Nullable ItemCartTotalBinding cartTotalBinding;

        public final @Nullable ItemCartBinding getCartBinding() {
            return cartBinding;
        }

        public final @Nullable ItemCartDiscountBinding getCartDiscountBinding() {
            return cartDiscountBinding;
        }

        public final @Nullable ItemCartTotalBinding getCartTotalBinding() {
            return cartTotalBinding;
        }

        public CartViewHolder(@Nullable View view, int viewType) {
            // Throws when onCreateViewHolder produced no view because the type was unknown.
            super(Objects.requireNonNull(view));
            switch (viewType) {
                case TYPE_PRODUCT:
                    cartBinding = DataBindingUtil.bind(view);
                    break;
                case TYPE_DISCOUNT:
                    cartDiscountBinding = DataBindingUtil.bind(view);
                    break;
                case TYPE_TOTAL_INFO:
                    cartTotalBinding = DataBindingUtil.bind(view);
                    break;
                default:
                    break;
            }
        }
    }

}
