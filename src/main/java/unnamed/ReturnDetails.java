/*
 * A plain holder with getters only. ReturnDetailsViewModel and ReturnHistoryViewModel parse JSON
 * into it, and the two return adapters read it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A return request as the shop keeps it (GET returns, returns/{id}): its id, the order it is for,
 * its status and date, and the products sent back with their quantities.
 */
public class ReturnDetails {
    private String id;
    private String orderReference;
    private String status;
    /**
     * ReturnHistoryAdapter wraps it in a Date, so it is read as milliseconds since the epoch.
     */
    private long date;
    /**
     * Starts empty, so an instance whose items are never set returns an empty list rather than
     * null.
     */
    private List<OrderItem> items = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getOrderReference() {
        return orderReference;
    }

    public String getStatus() {
        return status;
    }

    public long getDate() {
        return date;
    }

    public List<OrderItem> getItems() {
        return items;
    }
}
