/*
 * A Realm object for one product picture: its URL and whether it is the cover; cover reads false
 * unless it is set.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * A picture of a product; the one marked as cover gives the product its cover URL.
 */
public class ProductMedia extends RealmObject {

    private boolean cover;
    private String url;

    public boolean isCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
