/*
 * Records in a shared IntRef the quantity shown in a cart row's text field just before its first
 * edit, so that CartAdapter's done handler can work with the change from that value.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Ref.IntRef;

public final class QuantityTextWatcher implements TextWatcher {
    public final Object item;
    public final IntRef tempQuantity;

    public QuantityTextWatcher(Object item, IntRef tempQuantity) {
        this.item = item;
        this.tempQuantity = tempQuantity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Skips items whose quantity is not editable, child items that have a parent id, and empty
        // text.
        if (!((CartItem2) this.item).isQuantityEditable() || ((CartItem2) this.item).getParentId() != null || charSequence.length() == 0) {
            return;
        }
        // Integer.parseInt throws on decimal or non-numeric text.
        int quantity = Integer.parseInt(StringsKt.trim(charSequence.toString()).toString());
        IntRef ref = this.tempQuantity;
        // Only the first value since the last reset is kept, and the done handler sets it back to
        // 0.
        if (ref.element == 0) {
            ref.element = quantity;
        }
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
