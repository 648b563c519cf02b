/*
 * Realm-stored CMS page keyed by id and read only through getters; title and content may be null
 * when they are not stored.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A CMS page of the shop: a title and HTML content.
 */
public class CmsPage extends RealmObject {

    @PrimaryKey
    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
