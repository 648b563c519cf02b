/*
 * Read-only accessors for an item's descriptive fields, from title, quantity, SKU and brand to
 * priority, timestamp, description, URL and category.
 */
package unnamed;

public interface Metadata {
    public abstract String getTitle();
    public abstract int getQuantity();
    public abstract String getSku();
    public abstract String getBrand();

    public abstract int getPriority();
    public abstract long getTimestamp();
    public abstract String getDescription();
    public abstract String getUrl();
    public abstract String getCategory();
}
