/*
 * Realm stores each category under its id. children and products hold other Realm objects, and
 * createCopy makes a detached copy of one category. Both lists start as empty RealmLists, so a new
 * category can take elements without a null check.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A catalogue category with its subcategories and products; idParent links it to its parent and position orders it
 * among its siblings.
 */
public class Category extends RealmObject {

    @PrimaryKey
    private String id;
    private String idParent;
    private int position;
    private String name;
    private Boolean last;
    private Boolean showInChildren;
    private RealmList<Category> children = new RealmList<>();
    private RealmList<Product> products = new RealmList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * The value is boxed and may be null; CategoryAdapter compares it with Boolean.TRUE, so null
     * counts as false there.
     */
    public Boolean isLast() {
        return last;
    }

    /** The category is listed again as the first of its children (false when the shop does not say). */
    public boolean showInChildren() {
        return Boolean.TRUE.equals(showInChildren);
    }

    public RealmList<Category> getChildren() {
        return children;
    }

    public RealmList<Product> getProducts() {
        return products;
    }

    /** An unmanaged copy of this category (the same children and products), for screens outside the store. */
    public Category createCopy() {
        // Every field is assigned directly, including idParent and position, which have no
        // getters. The copy's lists start empty from their initializers, and addAll fills them in
        // the same order.
        Category copy = new Category();
        copy.id = id;
        copy.idParent = idParent;
        copy.position = position;
        copy.name = name;
        copy.last = last;
        copy.showInChildren = showInChildren;
        if (children != null) {
            copy.children.addAll(children);
        }
        if (products != null) {
            copy.products.addAll(products);
        }
        return copy;
    }
}
