/*
 * A Realm-stored notification that is read only through getters; its date is a millisecond
 * timestamp, and nothing here sets any field.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A notification sent to the customer.
 */
public class Notification extends RealmObject {

    /**
     * Realm keeps this id unique among stored notifications.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String message;
    private long date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /** When it was sent, in milliseconds. */
    public long getDate() {
        return date;
    }
}
