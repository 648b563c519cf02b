/*
 * A Realm-stored order line whose price and total are ready-made display strings; nothing here
 * computes the total from price and quantity.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * One line of an order.
 */
public class OrderItem extends RealmObject {

    private String image;
    private String name;
    /**
     * OrderItemsAdapter shows this as given after the quantity, e.g. quantity 2 and price "5.00"
     * appear as "2 × 5.00".
     */
    private String price;
    private int quantity;
    private String total;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
