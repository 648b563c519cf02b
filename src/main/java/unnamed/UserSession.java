/*
 * Filled by Gson from the shop settings and read-only afterwards, since every field has only a
 * getter. A value missing from the settings keeps the Java default: flags read as false,
 * coordinates as 0.0, and the contact, store id and base URL as null, so callers must handle
 * those.
 */
package unnamed;

/**
 * The part of the shop settings that the product, store and page screens read as the session:
 * support contact, wishlist and stock flags, the store and its position, the site's base URL.
 */
public class UserSession {
    private String supportContact;
    private boolean wishlistEnabled;
    private boolean stockQuantityVisible;
    private boolean fidelityEnabled;
    private double latitude;
    private double longitude;
    private String storeId;
    private String baseUrl;

    public String getSupportContact() {
        return supportContact;
    }

    public boolean isWishlistEnabled() {
        return wishlistEnabled;
    }

    public boolean isStockQuantityVisible() {
        return stockQuantityVisible;
    }

    public boolean isFidelityEnabled() {
        return fidelityEnabled;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
