/*
 * Filled by Gson from the profile reply; a flag the reply leaves out stays false.
 */
package unnamed;

/**
 * The logged-in customer's profile as the shop reports it (GET customers/me): whether the customer
 * has vouchers and reward points, which decides the profile menu's optional entries.
 */
public class UserProfile {
    private boolean hasCoupons;
    private boolean hasRewards;

    public boolean hasCoupons() {
        return hasCoupons;
    }

    public boolean hasRewards() {
        return hasRewards;
    }
}
