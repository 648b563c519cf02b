package unnamed;

/**
 * A {@link ModelItemAdapter} whose models are the items themselves
 *
 * @param <Item> the type of the adapter items
 */
public class ItemAdapter<Item extends AdapterItem> extends ModelItemAdapter<Item, Item> {

    public ItemAdapter() {
        // The raw cast lets the shared DEFAULT interceptor serve any Item type, because model and
        // item are the same type.
        super((ItemInterceptor<Item, Item>) (ItemInterceptor) ItemInterceptor.DEFAULT);
    }

    public static <Item extends AdapterItem> ItemAdapter<Item> create() {
        return new ItemAdapter<Item>();
    }
}
