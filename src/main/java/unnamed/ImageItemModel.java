/*
 * Immutable holder of one pager picture's path, which the page binding reads for Glide.
 */
package unnamed;

/**
 * One picture of the product image pager: its address.
 */
public class ImageItemModel {
    private final String path;

    public ImageItemModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
